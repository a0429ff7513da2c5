/*
 * Shows the user manual in a WebView under a header bar whose back control finishes the activity.
 * onCreate calls super first, then binds the views and configures the WebView, so the bound fields
 * can only be used after ButterKnife.bind. The streaming-state callbacks do nothing here.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.utils.FileUtils;

public class UserManualActivity extends BaseActivity {
    @BindView(R.id.user_manual_webview)
    WebView manualWebView;
    @BindView(R.id.header_title)
    TextView headerTitle;

    @Override
    protected void updateStreamingState(final boolean md5Valid) { }

    @Override
    protected void onStreamingStateChanged(final boolean md5Valid) { }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Bound only after super.onCreate, because binding needs the content view to be in place.
        ButterKnife.bind(this);

        headerTitle.setText(R.string.user_manual_title);
        setupWebView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_manual;
    }

    @OnClick(R.id.header_back_navigation)
    public void onBackClicked() {
        finish();
    }

    private void setupWebView() {
        final WebSettings webSettings = manualWebView.getSettings();
        // Overview mode with a wide viewport loads the page zoomed out to fit the screen width;
        // pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        manualWebView.loadUrl(FileUtils.getUserManualUrl());
    }
}
