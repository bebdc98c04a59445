/*
 * Shows one web page inside a WebView with JavaScript turned on; the page's title and URL come
 * from the "title" and "url" extras of the launching intent. onCreate first styles the action bar
 * and reads the extras. It then attaches a chrome client that drives the window's progress bar and
 * a view client that keeps links to the site's own host inside the WebView, sends every other link
 * to outside apps, and removes the page header from admin pages once they finish loading. Only
 * after both clients are attached does it load the URL.
 */
package com.nornetra.sure3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class BackEndActivity extends AppCompatActivity {
    WebView webView;
    private String title;
    private String url;
    private Boolean tablet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = this;
        // The progress feature has to be requested before setContentView, or Android throws at
        // runtime.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_back_end);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.topbg);
        BitmapDrawable actionBarBackground = new BitmapDrawable(getResources(), bMap);
        actionBar.setBackgroundDrawable(actionBarBackground);

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        tablet = isTablet(this);
        setTitle(title);
        webView = findViewById(R.id.webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports progress from 0 to 100, but the window progress bar runs from 0
                // to 10000, so 45 percent becomes 4500.
                activity.setProgress(progress * 100);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {

                // Only the exact domain or a dot-separated subdomain counts as the site's own. A
                // host that merely ends in the same letters without the dot goes outside, and so
                // does a link with no host (null), such as a mailto link.
                String host = Uri.parse(url).getHost();
                if (host != null && (host.equals("storefront.example") || host.endsWith(".storefront.example"))) {
                    // This is my website, so do not override; let my WebView load the page
                    return false;
                }
                // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // When no app can handle the link, a toast shows the error instead of a crash.
                // Returning true in both cases means the WebView never loads an outside link
                // itself.
                try {
                    v.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Oh no! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return true;
            }



            @Override
            public void onPageFinished(WebView view, String url) {


                super.onPageFinished(view, url);
                Log.i("url:", url);

                // This runs after every finished load whose URL contains "demoadmin". Removing the
                // header with a javascript: URL only works because JavaScript was enabled above.
                if(url.contains("demoadmin")){

                    final String javascript = "javascript:document.getElementById('header').remove()";
                    view.loadUrl(javascript);

                }



            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload also fires for failed subresources such as images, so a single
                // page can raise several toasts.
                Toast.makeText(activity, "Oh no! " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });



        webView.loadUrl(url);


    }
    /**
     * Masks screenLayout down to its size bucket, so large and xlarge screens count as tablets,
     * while small, normal and undefined screens do not.
     */
    public boolean isTablet(Context context) {
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }
}
