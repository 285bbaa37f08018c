/*
 * Shows either a web address or one slide image in a WebView, choosing by whether the "url" extra
 * is present. With no url the screen counts as opened from a slide. In that case onCreate sets a
 * static flag on PagerItemFragment, and onDestroy clears it together with the zoom-button flag.
 * The pager therefore sees the zoom screen as open only between those two calls. The action bar's
 * up arrow simply finishes the activity.
 */
package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;

/**
 * Shows a page in a WebView: the "url" extra under the "title" extra, or a campaign 110 slide
 * image (extra "image_uri") that the user can pinch to zoom.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Set once in onCreate so that onDestroy knows whether it must reset the slide flags.
     */
    private boolean fromSlide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("url");
        String imageUri = getIntent().getStringExtra(com.garriza.campaign110.PagerItemFragment.IMAGE_URI);
        // A missing url selects the slide case even when image_uri is also missing; the page then
        // stays blank.
        fromSlide = url == null;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            String title = getIntent().getStringExtra("title");
            if (title != null) {
                actionBar.setTitle(title);
            }
        }

        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        // Pinch zoom with no on-screen buttons; a wide viewport plus overview mode starts the page
        // scaled to the screen width.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (fromSlide) {
            com.garriza.campaign110.PagerItemFragment.isWebViewOnCreateCalled = true;
            webView.getSettings().setAllowFileAccess(true);
            if (imageUri != null) {
                // The image is wrapped in a bare HTML page at full width with no margin, so it
                // fills the screen and can be zoomed. The file: base address lets file-based image
                // addresses load.
                webView.loadDataWithBaseURL("file:///", "<html><body style=\"margin:0\"><img src=\""
                        + imageUri + "\" style=\"width:100%\"/></body></html>", "text/html", "utf-8", null);
            }
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen rather than navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fromSlide) {
            // Back on the slides: the zoom is over.
            com.garriza.campaign110.PagerItemFragment.isWebViewOnCreateCalled = false;
            com.garriza.campaign110.PagerItemFragment.isBtnZoomPressed = false;
        }
    }
}
