/*
 * Extends MusollahsFragment with a searchable list. onCreate injects dialogUtil, service,
 * mapsService and adapter, and onCreateView inflates R.layout.fragment_musollahss unless the
 * superclass returns a view. onViewCreated fires a private notifier, and its callback
 * onViewChanged binds listView and editText. That callback also sends row clicks to
 * onListItemClicked and each text change in the search field to onTextChange, then ends with
 * afterViews. MusollahsResult events from the Otto bus are handed unchanged to the superclass.
 */
package com.prilavik.islamicapp.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.adapters.MusollahAdapter_;
import com.prilavik.islamicapp.events.MusollahsResult;
import com.prilavik.islamicapp.models.Musollah;
import com.prilavik.islamicapp.services.MapsService_;
import com.prilavik.islamicapp.services.PrilaVikService_;
import com.prilavik.islamicapp.utils.DialogUtil_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates the layout in onCreateView and binds the view fields in onViewCreated.
 */
public final class MusollahsFragment_
    extends MusollahsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier before init_ makes the listener registration there target this
        // fragment. Restoring the old one afterwards leaves the previously current notifier in
        // place again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null whenever no content view is held, that is, before onCreateView and after
        // onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The view is inflated unattached; the fragment manager places the returned view in
            // the container.
            contentView_ = inflater.inflate(R.layout.fragment_musollahss, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        listView = null;
        // Both bound views are dropped with the root so the destroyed hierarchy is not retained.
        editText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogUtil = DialogUtil_.getInstance_(getActivity());
        service = PrilaVikService_.getInstance_(getActivity());
        mapsService = MapsService_.getInstance_(getActivity());
        adapter = MusollahAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        // The same R.id.search view is fetched again below as a TextView, which EditText extends,
        // to attach the watcher.
        editText = ((EditText) hasViews.findViewById(R.id.search));
        {
            AdapterView<?> view = ((AdapterView<?> ) hasViews.findViewById(R.id.listView));
            if (view!= null) {
                view.setOnItemClickListener(new OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row's object comes from the adapter at the clicked position and must
                        // be a Musollah, otherwise the cast throws.
                        MusollahsFragment_.this.onListItemClicked(((Musollah) parent.getAdapter().getItem(position)));
                    }

                }
                );
            }
        }
        {
            final TextView view = ((TextView) hasViews.findViewById(R.id.search));
            if (view!= null) {
                // Each view created after onDestroyView gets its own watcher through the next
                // onViewChanged, since the watcher is attached to the view instance.
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only this callback forwards anything. The text, the view and the change
                        // counts go to onTextChange on every edit, including programmatic setText
                        // calls.
                        MusollahsFragment_.this.onTextChange(s, view, before, start, count);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        afterViews();
    }

    /**
     * Otto looks for subscribers only among this class's own methods, so each one is declared
     * again here.
     */
    @Subscribe
    @Override
    public void onMusollahsResult(MusollahsResult event) {
        super.onMusollahsResult(event);
    }

}
