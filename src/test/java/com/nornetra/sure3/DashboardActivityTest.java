/*
 * Checks the dashboard of a registered user: the store name, the bottom toolbar's view, contact,
 * share and log out actions, and the row of buttons that each open a back-end page. openDashboard
 * and tap are the shared steps. Each test starts from a freshly registered session, acts on the
 * toolbar menu or a button, and reads from the shadow the intent the dashboard started next.
 */
package com.nornetra.sure3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardActivityTest {

    /**
     * Starts the dashboard from the intent fired by the activity that Journey.launchRegistered
     * returns, so the dashboard gets exactly what that launch passed it.
     */
    static DashboardActivity openDashboard() throws Exception {
        return Journey.start(DashboardActivity.class, shadowOf(Journey.launchRegistered()).getNextStartedActivity());
    }

    /**
     * Fires the menu item by id and drains the main looper so posted work runs. Returns the next
     * started intent, or null when the action started nothing, as log out does before its dialog
     * is answered.
     */
    private static Intent tap(DashboardActivity dashboard, int itemId) {
        ((Toolbar) dashboard.findViewById(R.id.toolbar_bottom)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void showsTheStoreName() throws Exception {
        assertEquals("JOES PIZZA", ((TextView) openDashboard().findViewById(R.id.dba)).getText().toString());
    }

    @Test
    public void viewAndContactUsOpenTheStoreAndTheMail() throws Exception {
        DashboardActivity dashboard = openDashboard();
        Intent view = tap(dashboard, R.id.action_view);
        assertEquals(BackEndActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("JOES PIZZA", view.getCharSequenceExtra("title").toString());
        assertEquals("http://demo.storefront.example/demo/home/joes_pizza", view.getStringExtra("url"));

        // The contact action starts a chooser, and the real mail intent is its EXTRA_INTENT, whose
        // mailto URI carries the recipient as its scheme-specific part.
        Intent mail = tap(dashboard, R.id.action_contact_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("team@storefront.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Inquiry full storefront services", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Phone number: (800)-888 8888\nEmail: joe@pizza.example"));

        // A phone written straight into the preferences, then read by a second dashboard, must
        // replace the default number in the mail body.
        dashboard.getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE).edit().putString("phone", "5551234567").commit();
        mail = tap(Journey.start(DashboardActivity.class, new Intent(dashboard, DashboardActivity.class)), R.id.action_contact_us)
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Phone number: 5551234567\n"));
    }

    @Test
    public void shareWritesTheStoreQrCodeAsJpeg() throws Exception {
        Intent chooser = tap(openDashboard(), R.id.action_share);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://demo.storefront.example/demo/home/joes_pizza"));

        // The share action leaves a JPEG named temporary_file.jpg in external storage, and
        // decoding it with ZXing's QR reader must give back the store URL; the class runs in
        // native graphics mode so the bitmap has real pixels.
        Bitmap qr = BitmapFactory.decodeStream(new FileInputStream(new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg")));
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("http://demo.storefront.example/demo/home/joes_pizza", text);
    }

    @Test
    public void logOutAsksFirstAndYesClearsTheAccount() throws Exception {
        DashboardActivity dashboard = openDashboard();
        SharedPreferences prefs = dashboard.getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE);

        // Log out only opens a dialog, so tap returns null, and No must leave the flag, the keys
        // and the activity as they were.
        assertNull(tap(dashboard, R.id.action_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("logged_in", false));
        assertEquals("joes_pizza", prefs.getString("site_name", null));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertFalse(dashboard.isFinishing());

        tap(dashboard, R.id.action_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After Yes the flag is false and each of the eight account keys RegisterActivity writes
        // holds an empty string rather than being removed; then MainActivity starts and the
        // dashboard finishes.
        assertFalse(prefs.getBoolean("logged_in", true));
        for (String key : new String[]{"email", "password", "username", "site_active", "site_id", "site_name", "user_activation_code", "type"}) {
            assertEquals(key, "", prefs.getString(key, null));
        }
        assertEquals(MainActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void eachButtonOpensItsBackEndPage() throws Exception {
        DashboardActivity dashboard = openDashboard();
        String admin = "https://demo.storefront.example/login/app_login_admin_pannel/joe@pizza.example/c0ffee/";
        Map<String, String> pages = new LinkedHashMap<>();
        pages.put("Reports", admin + "report");
        pages.put("Orders", admin + "orders");
        pages.put("Style", admin + "store_style");
        pages.put("Settings", admin + "store_details");
        pages.put("Menu", admin + "catalogue");
        pages.put("Coupons", admin + "coupons");
        // Upgrade is the only page outside the admin login path.
        pages.put("Upgrade", "http://203.0.113.10/storefront_v2/demo_preview");

        // The parent of the first Button found holds all the page buttons, and its child count
        // must equal the seven titles. Each button is matched by its own text, so their order is
        // not checked.
        ViewGroup buttons = (ViewGroup) Journey.find(dashboard.findViewById(android.R.id.content), Button.class).getParent();
        assertEquals(pages.size(), buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            button.performClick();
            Intent page = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(BackEndActivity.class.getName(), page.getComponent().getClassName());
            String title = button.getText().toString();
            assertEquals(title, page.getStringExtra("title"));
            assertEquals(pages.get(title), page.getStringExtra("url"));
        }
    }
}
