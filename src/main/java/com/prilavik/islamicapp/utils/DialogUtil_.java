/*
 * Subclass of DialogUtil that binds its Context and runs each UI-bound method on the main thread
 * by posting the parent call to a main-Looper Handler. The convenience overloads in DialogUtil
 * call the overridden full methods, so they are posted too, while any resource lookup in them
 * still happens on the caller's thread. Each getInstance_ call builds a new object, so the tracked
 * current dialog belongs to one instance.
 */
package com.prilavik.islamicapp.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public final class DialogUtil_
    extends DialogUtil
{

    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private DialogUtil_(Context context) {
        context_ = context;
        init_();
    }

    public static DialogUtil_ getInstance_(Context context) {
        return new DialogUtil_(context);
    }

    private void init_() {
        // Copies the bound Context into the parent field used to build dialogs; rebind calls this
        // so later dialogs use the new Context.
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final String positive, final String negative, final DialogInterface.OnClickListener yesClickListener, final DialogInterface.OnClickListener noClickListener) {
        // Returns at once; the dialog appears when the main thread runs this post, in the same
        // order as other posted calls.
        handler_.post(new Runnable() {


            public void run() {
                DialogUtil_.super.showConfirmDialog(title, message, positive, negative, yesClickListener, noClickListener);
            }

        }
        );
    }

    @Override
    public void showMessageDialog(final String title, final String message, final DialogInterface.OnClickListener clickListener, final boolean isCancelable) {
        handler_.post(new Runnable() {


            public void run() {
                DialogUtil_.super.showMessageDialog(title, message, clickListener, isCancelable);
            }

        }
        );
    }

    @Override
    public void showLoadingDialog(final String title, final String message, final Boolean cancelable) {
        handler_.post(new Runnable() {


            public void run() {
                DialogUtil_.super.showLoadingDialog(title, message, cancelable);
            }

        }
        );
    }

    @Override
    public void dismissCurrentDialog() {
        handler_.post(new Runnable() {


            public void run() {
                DialogUtil_.super.dismissCurrentDialog();
            }

        }
        );
    }

}
