/*
 * Checks the preview screen that a valid style form opens. The checks cover the welcome dialog,
 * the demo URL, and the JavaScript that restyles each finished page with the chosen name, phone,
 * colours and font, including its phone and tablet variants. They also cover link routing, error
 * toasts, and the Back dialog that goes on to registration or back to the form with the same six
 * values. Every test starts DemoActivity from Journey.demoIntent, whose extras
 * GetStartedActivityTest checks.
 */
package com.nornetra.sure3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    /**
     * Reports a finished demo page to the client and returns the URL loaded in response, which is
     * the restyling javascript: URL.
     */
    private static String restyleScript(DemoActivity demo) {
        WebView webView = demo.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://demo.shopmaker.example/demo/home/demo_preview");
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void previewLoadsTheDemoAndRestylesEachFinishedPage() throws Exception {
        DemoActivity demo = Journey.start(DemoActivity.class, Journey.demoIntent());
        assertEquals("Looking Good!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        WebView webView = demo.findViewById(R.id.webView);
        assertEquals("http://demo.shopmaker.example/demo/home/demo_preview", shadowOf(webView).getLastLoadedUrl());

        String script = restyleScript(demo);
        assertTrue(script.startsWith("javascript:"));
        // The apostrophe in the name appears as \' in the script so it does not close the
        // JavaScript string literal.
        assertTrue(script.contains("textContent = 'Joe\\'s Pizza'"));
        assertTrue(script.contains("textContent = '5551234567'"));
        assertTrue(script.contains("background-color:#33B5E5 !important"));
        assertTrue(script.contains("background-color:#112233 !important"));
        assertTrue(script.contains("fontFamily = 'Lobster'"));
        // This check and the absence of pickup_logo mark the phone script; the large-screen test
        // expects pickup_logo.
        assertTrue(script.contains("cart_btn').length == 3"));
        assertFalse(script.contains("pickup_logo"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // URLs on the demo host load in the WebView, while any other host goes out as an
        // ACTION_VIEW intent, even one whose name only contains the demo host's name.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://demo.shopmaker.example/menu"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://elsewhere.example/"));
        Intent outside = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://elsewhere.example/", outside.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://notshopmaker.example/"));
        assertEquals("http://notshopmaker.example/", shadowOf(demo).getNextStartedActivity().getDataString());

        // With unresolved intents failing, the tel: link cannot be opened, and the client shows a
        // toast starting with Oh no! and the test goes on.
        shadowOf(demo.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5551234567"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oh no! "));

        client.onReceivedError(webView, null, Journey.loadError());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oh no! "));
    }

    @Test
    @Config(qualifiers = "large")
    public void aLargeScreenGetsTheTabletScript() throws Exception {
        DemoActivity demo = Journey.start(DemoActivity.class, Journey.demoIntent());
        String script = restyleScript(demo);
        assertTrue(script.contains("pickup_logo"));
        assertTrue(script.contains("textContent = 'Joe\\'s Pizza'"));
    }

    @Test
    public void backOffersCreateAndTryAgainWithTheSameValues() throws Exception {
        DemoActivity demo = Journey.start(DemoActivity.class, Journey.demoIntent());

        demo.onBackPressed();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Back opens a choice dialog instead of leaving, and Yes stores the phone in the shared
        // preferences and starts RegisterActivity with the six values renamed to *ToRegister.
        assertEquals("Let's Rock and Roll!", shadowOf(choice).getTitle());
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5551234567", demo.getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE)
                .getString("phone", null));
        Intent register = shadowOf(demo).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("Joe's Pizza", register.getStringExtra("dbaToRegister"));
        assertEquals("5551234567", register.getStringExtra("phoneToRegister"));
        assertEquals("#33B5E5", register.getStringExtra("color1ToRegister"));
        assertEquals("#112233", register.getStringExtra("color2ToRegister"));
        assertEquals("Lobster", register.getStringExtra("fontToRegister"));
        // The background travels as a .jpg file name, the same one the try-again path returns as
        // bgTesting.
        assertTrue(register.getStringExtra("bgToRegister").endsWith(".jpg"));

        demo.onBackPressed();
        // No sends the values back to the form as *Testing extras with where set to Demo, the set
        // GetStartedActivityTest uses to refill its fields.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tryAgain = shadowOf(demo).getNextStartedActivity();
        assertEquals(GetStartedActivity.class.getName(), tryAgain.getComponent().getClassName());
        assertEquals("Demo", tryAgain.getStringExtra("where"));
        assertEquals("Joe's Pizza", tryAgain.getStringExtra("dbaTesting"));
        assertEquals("5551234567", tryAgain.getStringExtra("phoneTesting"));
        assertEquals("#33B5E5", tryAgain.getStringExtra("color1Testing"));
        assertEquals("#112233", tryAgain.getStringExtra("color2Testing"));
        assertEquals("Lobster", tryAgain.getStringExtra("fontTesting"));
        assertEquals(register.getStringExtra("bgToRegister"), tryAgain.getStringExtra("bgTesting"));
    }
}
