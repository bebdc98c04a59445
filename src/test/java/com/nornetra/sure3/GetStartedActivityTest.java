/*
 * Checks the style form that leads to the preview. The checks cover field validation and error
 * focus, the colour pickers, the six values passed to DemoActivity, and the font spinner drawn in
 * each font. They also cover the category spinner that fills the cover flow, picking a background
 * by scrolling or tapping, refilling from the preview's try-again intent, and the up arrow. Most
 * tests open the form with Journey.openForm, act on views by id, then read from the shadow the
 * intent the form started, so a null intent means validation stopped the preview.
 */
package com.nornetra.sure3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NavUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GetStartedActivityTest {

    @Test
    public void demoButtonShowsEachFieldsErrorAndFocusesTheLastFailingOne() throws Exception {
        GetStartedActivity form = Journey.openForm();
        EditText dba = form.findViewById(R.id.dba);
        EditText phone = form.findViewById(R.id.phone);
        Button theme = form.findViewById(R.id.btnThemeColor);
        Button accent = form.findViewById(R.id.btnAccentColor);

        // An empty form fails all four checks at once: both text fields get the required message
        // and each colour button gets its own invalid-colour message.
        form.findViewById(R.id.demo_button).performClick();
        assertEquals(form.getString(R.string.error_field_required), dba.getError().toString());
        assertEquals(form.getString(R.string.error_field_required), phone.getError().toString());
        assertEquals(form.getString(R.string.error_invalid_theme_color), theme.getError().toString());
        assertEquals(form.getString(R.string.error_invalid_accent_color), accent.getError().toString());

        // These values are non-empty yet still rejected, which moves both fields from the required
        // message to the invalid one; the picked colours clear the button errors.
        dba.setText("Jo");
        phone.setText("555123456");
        Journey.pickColor(form, R.id.btnThemeColor, "#33B5E5");
        Journey.pickColor(form, R.id.btnAccentColor, "#112233");
        form.findViewById(R.id.demo_button).performClick();
        assertEquals(form.getString(R.string.error_invalid_dba), dba.getError().toString());
        assertEquals(form.getString(R.string.error_invalid_phone), phone.getError().toString());
        assertNull(theme.getError());
        // The phone is checked after the name, so as the last failing field it takes focus, and no
        // preview starts.
        assertTrue(phone.isFocused());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void colorPickerTintsTheButtonAndClearsItsError() throws Exception {
        GetStartedActivity form = Journey.openForm();
        Button theme = form.findViewById(R.id.btnThemeColor);
        Button accent = form.findViewById(R.id.btnAccentColor);
        form.findViewById(R.id.demo_button).performClick();

        // Both #AARRGGBB and #RRGGBB are accepted; the six-digit #112233 tints as the opaque
        // 0xFF112233, and picking one colour clears only that button's error.
        Journey.pickColor(form, R.id.btnThemeColor, "#FF33B5E5");
        assertNull(theme.getError());
        assertEquals(0xFF33B5E5, Journey.colorAt(theme));
        assertNotNull(accent.getError());

        Journey.pickColor(form, R.id.btnAccentColor, "#112233");
        assertNull(accent.getError());
        assertEquals(0xFF112233, Journey.colorAt(accent));
    }

    @Test
    public void validFormStartsDemoWithTheSixValues() throws Exception {
        Intent demo = Journey.demoIntent();
        assertEquals(DemoActivity.class.getName(), demo.getComponent().getClassName());
        assertEquals("Joe's Pizza", demo.getStringExtra("dbaNew"));
        assertEquals("5551234567", demo.getStringExtra("phoneNew"));
        assertEquals("#33B5E5", demo.getStringExtra("color1New"));
        assertEquals("#112233", demo.getStringExtra("color2New"));
        assertEquals("Lobster", demo.getStringExtra("fontNew"));
        // The background is a bare file name such as american_2.jpg, not a full URL.
        assertTrue(demo.getStringExtra("bgNew").matches("american_\\d\\.jpg"));
    }

    @Test
    public void everyFontRowIsDrawnInItsOwnTypeface() throws Exception {
        GetStartedActivity form = Journey.openForm();
        Spinner fonts = form.findViewById(R.id.fonts_spinner);
        SpinnerAdapter adapter = fonts.getAdapter();
        // 22 fonts, and every drop-down row must carry a typeface other than Typeface.DEFAULT.
        assertEquals(22, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            Typeface typeface = ((TextView) adapter.getDropDownView(i, null, fonts)).getTypeface();
            assertNotNull(typeface);
            assertNotEquals(Typeface.DEFAULT, typeface);
        }
        // Building row 21 between the two reads checks that drawing a later row does not change
        // what row 3 shows in the drop-down, the closed view and the selected child.
        Typeface fourth = ((TextView) adapter.getDropDownView(3, null, fonts)).getTypeface();
        adapter.getDropDownView(21, null, fonts);
        assertEquals(fourth, ((TextView) adapter.getView(3, null, fonts)).getTypeface());
        fonts.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fourth, ((TextView) fonts.getChildAt(0)).getTypeface());
    }

    @Test
    public void eachCategoryFillsTheCoverFlowWithItsImages() throws Exception {
        GetStartedActivity form = Journey.openForm();
        Spinner categories = form.findViewById(R.id.planets_spinner);
        FeatureCoverFlow coverFlow = form.findViewById(R.id.coverflow);
        // 25 categories. Each selection must make the cover flow's adapter match, in size and
        // first URL, the string array named by the lower-cased category plus _array, for example
        // american_array.
        assertEquals(25, categories.getCount());
        for (int i = 0; i < categories.getCount(); i++) {
            categories.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            String category = categories.getSelectedItem().toString().toLowerCase();
            List<String> urls = Arrays.asList(form.getResources().getStringArray(
                    form.getResources().getIdentifier(category + "_array", "array", form.getPackageName())));
            assertEquals(category, urls.size(), coverFlow.getAdapter().getCount());
            assertEquals(category, urls.get(0), coverFlow.getAdapter().getItem(0));
        }
        // No toast appears while a network is active; once the active network is null,
        // re-selecting a category shows Network isn't available.
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Position 24 was selected last, so choosing 0 is a real change and runs the category
        // handler again.
        categories.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network isn't available", ShadowToast.getTextOfLatestToast());
    }

    /** On a wide screen the cover flow shows many covers and hands over positions past its count. */
    @Test
    @Config(qualifiers = "w1200dp-h800dp")
    public void scrollingOrTappingACoverPicksTheBackground() throws Exception {
        // A valid form is set up first so that every click of the demo button starts a preview
        // whose bgNew can be read.
        GetStartedActivity form = Journey.openForm();
        ((EditText) form.findViewById(R.id.dba)).setText("Joe's Pizza");
        ((EditText) form.findViewById(R.id.phone)).setText("5551234567");
        Journey.pickColor(form, R.id.btnThemeColor, "#33B5E5");
        Journey.pickColor(form, R.id.btnAccentColor, "#112233");
        FeatureCoverFlow coverFlow = form.findViewById(R.id.coverflow);
        List<String> urls = Arrays.asList(form.getResources().getStringArray(R.array.american_array));

        // Drawing lays the covers out. The preview started right after must use a background that,
        // with the shared prefix added back, is one of the American URLs.
        Journey.draw(coverFlow);
        form.findViewById(R.id.demo_button).performClick();
        String scrolled = shadowOf(form).getNextStartedActivity().getStringExtra("bgNew");
        assertTrue(scrolled, urls.contains("http://demo.shopmaker.example/resources/img/backgrounds/" + scrolled));

        for (int i = 0; i < coverFlow.getChildCount(); i++) {
            View cover = coverFlow.getChildAt(i);
            // Taps the centre of each laid-out cover; x is kept at least 1 so a cover starting off
            // the left edge still gets a touch inside the flow.
            float x = Math.max(cover.getLeft() + cover.getWidth() / 2f, 1);
            float y = cover.getTop() + cover.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            coverFlow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // A down and an up 50 ms apart at one point count as a tap rather than a scroll.
            coverFlow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            form.findViewById(R.id.demo_button).performClick();
            String tapped = shadowOf(form).getNextStartedActivity().getStringExtra("bgNew");
            // Whichever child was tapped, the background it picks must still be a listed American
            // image.
            assertTrue(tapped, urls.contains("http://demo.shopmaker.example/resources/img/backgrounds/" + tapped));
        }
    }

    @Test
    public void openedFromTheDemoTheFormShowsItsValues() throws Exception {
        // The extras the preview's try-again choice sends, as DemoActivityTest checks.
        Intent tryAgain = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GetStartedActivity.class)
                .putExtra("dbaTesting", "Joe's Pizza").putExtra("phoneTesting", "5551234567")
                .putExtra("color1Testing", "#33B5E5").putExtra("color2Testing", "#112233")
                .putExtra("bgTesting", "american_2.jpg").putExtra("fontTesting", "Lobster")
                .putExtra("where", "Demo");
        GetStartedActivity form = Journey.start(GetStartedActivity.class, tryAgain);

        assertEquals("Joe's Pizza", ((EditText) form.findViewById(R.id.dba)).getText().toString());
        assertEquals("5551234567", ((EditText) form.findViewById(R.id.phone)).getText().toString());
        Button theme = form.findViewById(R.id.btnThemeColor);
        assertEquals(0xFF33B5E5, Journey.colorAt(theme));
        assertEquals("Lobster", ((Spinner) form.findViewById(R.id.fonts_spinner)).getSelectedItem());

        form.findViewById(R.id.demo_button).performClick();
        Intent demo = shadowOf(form).getNextStartedActivity();
        // A new demo keeps the colours and font but takes its background from the cover flow
        // again, so only an american_ name is required, not the passed american_2.jpg.
        assertTrue(demo.getStringExtra("bgNew").matches("american_\\d\\.jpg"));
        assertEquals("#33B5E5", demo.getStringExtra("color1New"));
        assertEquals("#112233", demo.getStringExtra("color2New"));
        assertEquals("Lobster", demo.getStringExtra("fontNew"));
    }

    @Test
    public void upArrowLeadsToTheDeclaredParent() throws Exception {
        GetStartedActivity form = Journey.openForm();
        // Home is handled, and the parent intent points to MainActivity.
        assertTrue(shadowOf(form).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(form).getComponent().getClassName());
    }
}
