package com.nornetra.sure3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import storefront.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void startServer() throws Exception {
        server = AccountServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.register_url)).getPort());
    }

    /** The preview's Create button, as a user reaches it from the launcher. */
    private static RegisterActivity openRegister() throws Exception {
        DemoActivity demo = Journey.start(DemoActivity.class, Journey.demoIntent());
        demo.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Journey.start(RegisterActivity.class, shadowOf(demo).getNextStartedActivity());
    }

    /** Fills the form, presses Create and waits for the answer to reach the main thread. */
    private static Intent create(RegisterActivity register, String email, String password) throws InterruptedException {
        ((EditText) register.findViewById(R.id.email)).setText(email);
        ((EditText) register.findViewById(R.id.password)).setText(password);
        ShadowToast.reset();
        register.findViewById(R.id.create_button).performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(register).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void createMakesTheStoreAndOpensTheDashboard() throws Exception {
        startServer();
        Intent next = create(openRegister(), "joe@pizza.example", "secret");

        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("logged_in", false));
        assertEquals("joe@pizza.example", prefs.getString("email", null));
        assertEquals("secret", prefs.getString("password", null));
        assertEquals("joe's_pizza", prefs.getString("site_name", null));
        for (String key : new String[]{"username", "site_active", "site_id", "user_activation_code", "type"}) {
            assertNotNull(key, prefs.getString(key, null));
        }
        DashboardActivity dashboard = Journey.start(DashboardActivity.class, next);
        assertEquals("JOE'S PIZZA", ((TextView) dashboard.findViewById(R.id.dba)).getText().toString());
    }

    @Test
    public void emptyFieldsNoServerAndATakenEmailKeepTheForm() throws Exception {
        RegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.email)).setText("");
        register.findViewById(R.id.create_button).performClick();
        assertEquals(register.getString(R.string.error_field_required),
                ((EditText) register.findViewById(R.id.email)).getError().toString());
        assertEquals(register.getString(R.string.error_field_required),
                ((EditText) register.findViewById(R.id.password)).getError().toString());

        assertNull(create(register, "joe@pizza.example", "secret"));
        assertEquals("Oh no! The server isn't available", ShadowToast.getTextOfLatestToast());

        startServer();
        assertNotNull(create(register, "joe@pizza.example", "secret"));
        assertNull(create(register, "joe@pizza.example", "other"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already registered"));
    }
}
