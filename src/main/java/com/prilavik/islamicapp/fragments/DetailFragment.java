/*
 * Shows one item's title, HTML body and cover image, taken from the arguments Bundle that
 * newInstance(title, detail, image) builds. afterViews copies the three strings into fields, posts
 * the title on the bus and makes the share item visible. It then fills the views, loading the
 * image with Picasso. Tapping the image loads the same URL again into a borderless dialog.
 */
package com.prilavik.islamicapp.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.islamicapp.MainActivity;
import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.services.PrilaVikService;
import com.prilavik.islamicapp.services.VerseService;
import com.prilavik.islamicapp.utils.AspectRatioImageView;
import com.prilavik.islamicapp.utils.BusUtil;
import com.prilavik.islamicapp.utils.DialogUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_detail)
public class DetailFragment extends BaseFragment {
    @Bean
    DialogUtil dialogUtil;

    @Bean
    PrilaVikService service;

    @Bean
    VerseService verseService;

    @ViewById(R.id.title)
    TextView titleText;

    @ViewById(R.id.detail)
    TextView detailText;

    @ViewById(R.id.image)
    ImageView coverImage;

    @AfterViews
    protected void afterViews() {
        // With no arguments set, as with the no-argument newInstance, the three fields keep their
        // current values, which are null on a fresh instance.
        Bundle bundle = getArguments();

        if (bundle != null) {
            BusUtil.BUS.post(bundle.getString("title"));

            title = bundle.getString("title");
            detail = bundle.getString("detail");
            image = bundle.getString("image");
        }

        // The body text goes into MainActivity's static content field, so code outside this
        // fragment can read the text of the item on screen.
        MainActivity.content = detail;

        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.VISIBLE));

        titleText.setText(title);
        // Html.fromHtml renders the markup in detail as styled text instead of showing the raw
        // tags.
        detailText.setText(Html.fromHtml(detail));
        // fit() waits until the ImageView is measured and scales the image to its bounds.
        Picasso.with(getContext()).load(image).fit().into(coverImage);
    }

    @Click(R.id.image)
    public void onImageClicked() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.thumbnail);
        final AspectRatioImageView preview = (AspectRatioImageView) dialog.findViewById(R.id.imageview);

        // The target only sets the bitmap; a failed load leaves the preview empty, but the dialog
        // still opens.
        Target target = new Target(){
            @Override
            public void onPrepareLoad(Drawable arg0) {  }
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
                if (bitmap != null) {
                    preview.setImageBitmap(bitmap);
                }
            }
            @Override
            public void onBitmapFailed(Drawable arg0) {
            }
        };

        // Keep a strong reference to the target so Picasso does not lose it
        preview.setTag(target);

        Picasso.with(getContext()).load(image).into(target);
        // Clearing the window background leaves only the layout's own content visible around the
        // image.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.show();
    }

    public static DetailFragment newInstance() {
        return new DetailFragment_();
    }

    /**
     * The keys title, detail and image written here must match the ones afterViews reads back.
     */
    public static DetailFragment newInstance(String title, String detail, String image) {
        DetailFragment fragment = new DetailFragment_();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("detail", detail);
        args.putString("image", image);
        fragment.setArguments(args);

        return fragment;
    }

    String title;
    String detail;
    String image;
}
