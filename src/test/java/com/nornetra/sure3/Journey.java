package com.nornetra.sure3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Walks the app from its launcher the way a user does. */
final class Journey {

    /** Starts the activity that the manifest names MAIN/LAUNCHER, as a home screen would. */
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static GetStartedActivity openForm() throws ClassNotFoundException {
        Activity main = launch();
        main.findViewById(R.id.get_started_button).performClick();
        return start(GetStartedActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** A registered account in the prefs, as RegisterActivity leaves it, then the launcher. */
    static Activity launchRegistered() throws ClassNotFoundException {
        RuntimeEnvironment.getApplication().getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("email", "joe@pizza.example").putString("password", "secret")
                .putString("username", "joe@pizza.example").putString("site_active", "1")
                .putString("site_id", "7").putString("site_name", "joes_pizza")
                .putString("user_activation_code", "c0ffee").putString("type", "demo")
                .putBoolean("logged_in", true).commit();
        return launch();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void pickColor(GetStartedActivity form, int buttonId, String hex) {
        form.findViewById(buttonId).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, EditText.class).setText(hex);
        find(picker, Button.class).performClick();
    }

    /** Draws the view once, as the screen would; the cover flow reports its position only then. */
    static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The color at the view's center, as drawn. */
    static int colorAt(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** A form that passes validation: Joe's Pizza, Lobster, a theme color with alpha. */
    static Intent demoIntent() throws ClassNotFoundException {
        GetStartedActivity form = openForm();
        ((EditText) form.findViewById(R.id.dba)).setText("Joe's Pizza");
        ((EditText) form.findViewById(R.id.phone)).setText("5551234567");
        pickColor(form, R.id.btnThemeColor, "#8033B5E5");
        pickColor(form, R.id.btnAccentColor, "#112233");
        ((android.widget.Spinner) form.findViewById(R.id.fonts_spinner)).setSelection(10);
        draw(form.findViewById(R.id.coverflow));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.demo_button).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    /** What a WebView hands its client when a page can't be loaded. */
    static WebResourceError loadError() {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "host lookup";
            }
        };
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
