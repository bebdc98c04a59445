/*
 * Opens the back-end web page through the dashboard's first button and checks its WebView client.
 * The checks cover the title and the starting admin URL, and that finishing that URL loads nothing
 * more while finishing any other page runs the header-removal script. They also cover which links
 * stay in the view, and that both a link no app can open and a page load error end in a toast.
 */
package com.nornetra.sure3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackEndActivityTest {

    @Test
    public void loadsTheAdminPageWithoutItsHeader() throws Exception {
        DashboardActivity dashboard = DashboardActivityTest.openDashboard();
        // The first Button under the content view is the Reports entry, which fixes the expected
        // title and the report path.
        Journey.find(dashboard.findViewById(android.R.id.content), Button.class).performClick();
        BackEndActivity backEnd = Journey.start(BackEndActivity.class, shadowOf(dashboard).getNextStartedActivity());
        String url = "https://demo.storefront.example/login/app_login_admin_pannel/joe@pizza.example/c0ffee/report";

        assertEquals("Reports", backEnd.getTitle().toString());
        WebView webView = backEnd.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, url);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, "https://demo.storefront.example/demoadmin/orders");
        assertEquals("javascript:document.getElementById('header').remove()", shadowOf(webView).getLastLoadedUrl());

        // The store's own host stays in the WebView (false), while a tel: link and a look-alike
        // host are sent out as ACTION_VIEW intents (true).
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://demo.storefront.example/demoadmin/menu"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5551234567"));
        Intent outside = shadowOf(backEnd).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("tel:5551234567", outside.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://notstorefront.example/"));
        assertEquals("https://notstorefront.example/", shadowOf(backEnd).getNextStartedActivity().getDataString());

        // With checkActivities on, the shadow refuses intents that no activity resolves, so the
        // tel: link fails and the client answers with a toast.
        shadowOf(backEnd.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5551234567"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oh no! "));

        client.onReceivedError(webView, null, Journey.loadError());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oh no! "));
    }
}
