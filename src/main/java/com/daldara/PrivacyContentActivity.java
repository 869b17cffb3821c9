/*
 * Displays a policy page in a WebView from the url extra set by PrivacyActivity, with a button
 * that only closes this screen and returns to the prompt.
 */
package com.daldara;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class PrivacyContentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String packageName = getPackageName();
        setContentView(getResources().getIdentifier("privacy_content", "layout", packageName));

        WebView webView = findViewById(getResources().getIdentifier("webview", "id", packageName));
        Button acknowledgedButton = findViewById(getResources().getIdentifier("acknowledged_button", "id", packageName));

        // With a WebViewClient set, links clicked on the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);

        acknowledgedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
