/*
 * Extends QuranFragment. onCreate injects dialogUtil, and onCreateView inflates
 * R.layout.fragment_quran unless the superclass returns a view. onViewCreated fires a private
 * notifier so that onViewChanged binds webView, an AdvancedWebView, and progressBar, then calls
 * afterViews.
 */
package com.prilavik.islamicapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.utils.DialogUtil_;
import im.delight.android.webview.AdvancedWebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates the layout in onCreateView and binds the view fields in onViewCreated.
 */
public final class QuranFragment_
    extends QuranFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with the notifier that is current at that moment, so this fragment's
        // notifier is swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // false leaves attaching the view to the fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_quran, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        webView = null;
        // Both views are cleared with the root so the destroyed web view is not held by the
        // fragment.
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogUtil = DialogUtil_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((AdvancedWebView) hasViews.findViewById(R.id.webview));
        // afterViews runs after both lookups; either field is null if its id is missing from the
        // layout.
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progress_bar));
        afterViews();
    }

}
