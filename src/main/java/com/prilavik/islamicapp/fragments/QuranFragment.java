/*
 * Shows a Qur'an reading web page and plays its audio natively. afterViews loads the page with
 * JavaScript on and registers the fragment as the AdvancedWebView listener. It also installs a
 * WebViewClient that starts a MediaPlayer for each mp3 resource the page loads. When the page
 * finishes, the progress bar is hidden and a script hides the page's own audio player. Download
 * and external-page requests are only logged.
 */
package com.prilavik.islamicapp.fragments;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.utils.BusUtil;
import com.prilavik.islamicapp.utils.DialogUtil;

import im.delight.android.webview.AdvancedWebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_quran)
public class QuranFragment extends BaseFragment implements AdvancedWebView.Listener {

    @Bean
    DialogUtil dialogUtil;
    int RENDERER_COUNT = 1;
    int minBufferMs = 1000;
    int minRebufferMs = 5000;
    @ViewById(R.id.webview)
    protected AdvancedWebView webView;
    @ViewById(R.id.progress_bar)
    protected ProgressBar progressBar;

    @AfterViews
    protected void afterViews() {
        BusUtil.BUS.post("Read Qur'an");
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        webView.loadUrl("http://www.houseofquran.com/mobileqsys/mobile.html");
        webView.getSettings().setJavaScriptEnabled(true);
        // setListener routes page start, finish and error, download requests and external-page
        // requests to this fragment's callbacks.
        webView.setListener(getActivity(), this);

        // The client is replaced on the UI thread, where WebView calls must be made.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setWebViewClient(new WebViewClient() {
                    // Plays mp3 resources natively instead of through the page; each player is
                    // released when it completes, and one that can't be prepared is skipped.
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        if (url.endsWith(".mp3")) {
                            // MediaPlayer.create prepares the player synchronously and returns
                            // null when it can't, hence the null check that follows.
                            MediaPlayer player = MediaPlayer.create(getContext(), Uri.parse(url));
                            if (player != null) {
                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                                player.start();
                            }
                        }
                        // The super call keeps WebViewClient's default handling for every
                        // resource, mp3 or not.
                        super.onLoadResource(view, url);
                    }
                });
            }
        });

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
        // Runs on every finished load, so the script is injected again after each navigation.
        progressBar.setVisibility(View.GONE);
        // Hides the page's audio player and stretches the content to the bottom
        webView.loadUrl("javascript:(function() { document.getElementsByClassName('jp-audio')[0].style.display = 'none'; document.getElementById('wrapper').style.bottom = '0px'; })()");
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Logs the URL, user agent and content disposition; nothing is downloaded here.
        Log.d("bura", url + " - " + userAgent + " - " + contentDisposition);
    }

    @Override
    public void onExternalPageRequest(String url) {
        // Links AdvancedWebView treats as external are only logged, not opened.
        Log.d("bura2", url);
    }

    public static QuranFragment newInstance() {
        return new QuranFragment_();
    }
}
