/*
 * Shows Android progress, message and confirm dialogs from one Context and keeps a handle to the
 * last one shown, so each show first dismisses the previous dialog if it is still on screen. The
 * full methods marked @UiThread build and show the dialogs. The shorter overloads only fill in
 * defaults (null title, not cancelable) and delegate, so a subclass that overrides the full
 * methods also governs every overload. The default button listeners close the current dialog.
 */
package com.prilavik.islamicapp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class DialogUtil {

	@RootContext
	protected Context context;

	/**
	 * The most recently shown dialog, replaced on every show; closeCurrentDialog checks isShowing,
	 * so a reference to an already dismissed dialog is harmless.
	 */
	private Dialog currentDialog;

	@UiThread
	public void showLoadingDialog(String title, String message, Boolean cancelable) {
		closeCurrentDialog();
		// Indeterminate spinner; cancelable decides whether the user can dismiss it with back.
		currentDialog = ProgressDialog.show(context, title, message, true, cancelable);
	}

	public void showLoadingDialog(int message, Boolean cancelable) {
		// The resource id is resolved to text here, on the calling thread, before delegating.
		showLoadingDialog(null, context.getString(message), cancelable);
	}

	public void showLoadingDialog(String message) {
		showLoadingDialog(null, message, false);
	}

	@UiThread
	public void showMessageDialog(String title, String message, OnClickListener clickListener, boolean isCancelable) {
		closeCurrentDialog();
		final AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(isCancelable).create();
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", clickListener);
		alertDialog.show();
		currentDialog = alertDialog;
	}

	public void showMessageDialog(String title, String message) {
		OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes whichever dialog is tracked as current when OK is clicked, which is this
				// one unless another dialog was shown since.
				closeCurrentDialog();

			}
		};
		showMessageDialog(title, message, clickListener, false);
	}

	public void showMessageDialog(String message) {
		showMessageDialog(null, message);
	}

	public void showMessageDialog(String message, OnClickListener clickListener) {
		showMessageDialog(null, message, clickListener, false);
	}

	public void showMessageDialog(String title, String message, OnClickListener clickListener) {
		showMessageDialog(title, message, clickListener, false);
	}

	public void showMessageDialog(String message, OnClickListener clickListener, boolean isCancelable) {
		showMessageDialog(null, message, clickListener, isCancelable);
	}

	@UiThread
	public void showConfirmDialog(String title, String message, String positive, String negative, OnClickListener yesClickListener,
			OnClickListener noClickListener) {
		closeCurrentDialog();
		// Not cancelable, so the user has to pick one of the two buttons.
		AlertDialog confirmDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).create();
		confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, yesClickListener);
		confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, noClickListener);
		confirmDialog.show();
		currentDialog = confirmDialog;
	}

	public void showConfirmDialog(String message, String positive, String negative, OnClickListener yesClickListener) {
		OnClickListener noClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeCurrentDialog();

			}
		};
		showConfirmDialog(null, message, positive, negative, yesClickListener, noClickListener);
	}

	@UiThread
	public void dismissCurrentDialog() {
		closeCurrentDialog();
	}

	/**
	 * Runs on whatever thread calls it; public callers reach it through dismissCurrentDialog or
	 * one of the show methods.
	 */
	private void closeCurrentDialog() {

		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();

		}
	}
}
