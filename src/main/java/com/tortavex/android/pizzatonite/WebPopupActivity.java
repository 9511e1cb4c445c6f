/*
 * Shows the restaurant's web site in an in-app WebView with a small toolbar for done, back,
 * forward and refresh. The WebViewClient's page start and finish callbacks set isLoading and call
 * updateButtons, which sets the toolbar's whole state. Back and forward follow the WebView's
 * history, and while a page loads the refresh button is replaced by a progress bar.
 */
package com.tortavex.android.pizzatonite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public class WebPopupActivity extends ActionBarActivity {

    private WebView webView;

    private ProgressBar progressBar;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton refreshButton;

    /**
     * True between a page's start and finish callbacks, and read only by updateButtons.
     */
    private boolean isLoading = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_popup);

        webView = (WebView)findViewById(R.id.webView);
        progressBar = (ProgressBar)findViewById(R.id.web_actionbar_progress);
        backButton = (ImageButton)findViewById(R.id.web_actionbar_back);
        forwardButton = (ImageButton)findViewById(R.id.web_actionbar_forward);
        refreshButton = (ImageButton)findViewById(R.id.web_actionbar_refresh);


        String site = "http://" + getResources().getString(R.string.pizza_site_url);

        Toolbox.setupWebViewSettings(webView);

        // Installed before loadUrl so the first page's start event already updates the toolbar;
        // having a client also keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isLoading = true;
                updateButtons();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isLoading = false;
                updateButtons();
            }
        });

        webView.loadUrl(site);

        findViewById(R.id.web_actionbar_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.web_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        findViewById(R.id.web_actionbar_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForward();
            }
        });

        findViewById(R.id.web_actionbar_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    private void onRefresh() {
        webView.reload();
    }

    private void onBack() {
        webView.goBack();
    }

    private void onForward() {
        webView.goForward();
    }

    /**
     * Refresh uses INVISIBLE so it keeps its place in the toolbar, while the progress bar uses
     * GONE when hidden.
     */
    private void updateButtons() {
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
        refreshButton.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
}
