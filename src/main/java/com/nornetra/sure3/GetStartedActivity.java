/*
 * Collects a business name, a phone number, two colors, a font and a background image, checks
 * them, and opens DemoActivity with them as intent extras. onCreate wires the custom action bar,
 * the font and category spinners, the two color buttons and the cover flow. A category selection
 * loads a string array of image URLs into imagesUrlsArray and rebuilds the cover flow through
 * createFeatureCoverFlow, whose click and scroll listeners store the chosen URL in bgNew.
 * goToDemoWebView reads the fields that the listeners fill (themeColorText, accentColorText,
 * fontNew, bgNew) and starts the demo only when every check passes. When the activity is started
 * with a "where" extra equal to "Demo", the form is prefilled from that intent's extras.
 */
package com.nornetra.sure3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.Arrays;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class GetStartedActivity extends AppCompatActivity {
    Button btnDemo;
    Button btnThemeColor;
    Button btnAccentColor;
    /**
     * Replaced by a new dialog on every color-button click, so it only ever refers to the most
     * recently opened picker.
     */
    ColorPickerDialog colorPickerDialog;
    /**
     * Accent color as "#RRGGBB" with the alpha dropped; it stays null until a color is picked or
     * prefilled, and null blocks the demo in goToDemoWebView.
     */
    private String accentColorText;
    /**
     * Theme color in the same "#RRGGBB" form; null until picked or prefilled, and null blocks the
     * demo.
     */
    private String themeColorText;
    /**
     * Holds the "where" intent extra, which decides whether the form is prefilled.
     */
    private String where;
    /**
     * Shared seed for both pickers: whichever button picked last, its color becomes the starting
     * color of the next dialog, theme or accent.
     */
    int color = Color.parseColor("#33b5e5");
    AutoCompleteTextView dbaText;
    Spinner categorySpinner;
    Spinner fontsSpinner;
    LinearLayout layoutColors;
    EditText phoneText;
    private String categorySpinnerSelectedItem;
    private String fontsSpinnerSelectedItem;
    /**
     * URL list of the current category, read by the cover flow listeners and by goToDemoWebView;
     * indices from the cover flow are applied to this array.
     */
    private String[] imagesUrlsArray;
    /**
     * Full URL of the chosen background until goToDemoWebView replaces it with its last path
     * segment; a later press parses that file name again, which yields the same name.
     */
    private String bgNew;
    /**
     * Raw font name from the spinner, sent as the "fontNew" extra.
     */
    private String fontNew;
    private FeatureCoverFlow coverFlow;
    private CoverFlowAdapter coverFlowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        // Custom Actionbar
        final ActionBar actionBar = getSupportActionBar();

        // setDisplayOptions replaces every display flag, so it has to come before
        // setDisplayHomeAsUpEnabled; called afterwards it would clear the up flag again.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.get_started_title_layout);

        // The topbg drawable is decoded into a bitmap and wrapped so it can serve as the action
        // bar background.
        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.topbg);
        Drawable actionBarBackground = new BitmapDrawable(getResources(), bMap);
        actionBar.setBackgroundDrawable(actionBarBackground);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the arrow's shape and paints it in colorPrimary.
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(upArrow);

        btnDemo = findViewById(R.id.demo_button);
        btnDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDemoWebView();
            }
        });

        dbaText = findViewById(R.id.dba);
        phoneText = findViewById(R.id.phone);

        fontsSpinner = findViewById(R.id.fonts_spinner);

        // The list of font names comes from the fonts_array resource, and each name picks an asset
        // file in the listener below.
        MySpinnerAdapter fontsAdapter = new  MySpinnerAdapter(this,
                R.layout.spinner_item, Arrays.asList(getResources().getStringArray(R.array.fonts_array)));

        fontsAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        fontsSpinner.setAdapter(fontsAdapter);
        fontsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // parent.getChildAt(0) is the view the spinner shows for the current choice; the
                // cast expects that view to be a TextView, so the chosen font can be previewed on
                // it.
                fontsSpinnerSelectedItem = parent.getSelectedItem().toString();
                Log.i("Spinner", fontsSpinnerSelectedItem);
                // The name is stored as is, so a name that no case matches is still sent unchanged
                // even though the preview falls back to Chewy.
                fontNew = fontsSpinnerSelectedItem;
                switch (fontsSpinnerSelectedItem) {
                    case "Architects Daughter": {
                        // Each asset file is named "<font name> regular.ttf", matching the spinner
                        // entry exactly, including spaces.
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Architects Daughter regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Chewy": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Chewy regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Courgette": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Courgette regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Crafty Girls": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Crafty Girls regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Dancing Script": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Dancing Script regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Droid Serif": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Droid Serif regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Gloria Hallelujah": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Gloria Hallelujah regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Indie Flower": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Indie Flower regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Joti One": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Joti One regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Kaushan Script": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Kaushan Script regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Lobster": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Lobster regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Noto Sans": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Noto Sans regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Nunito": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Nunito regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Oswald": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Oswald regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Philosopher": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Philosopher regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Rambla": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Rambla regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Rock Salt": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Rock Salt regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Sancreek": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Sancreek regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Shojumaru": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Shojumaru regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Trochut": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Trochut regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Ubuntu": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Ubuntu regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    case "Vollkorn": {
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Vollkorn regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                        break;
                    }
                    default: {
                        // Any name not listed above previews with the Chewy asset.
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "Chewy regular.ttf");
                        ((TextView) parent.getChildAt(0)).setTypeface(externalFont);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        categorySpinner = findViewById(R.id.planets_spinner);

        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(
                this, R.array.category_array, R.layout.spinner_item);
        categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Lowercased so that an entry such as "Italian" matches the case label "italian".
                categorySpinnerSelectedItem = parent.getSelectedItem().toString().toLowerCase();
                Log.i("Spinner", categorySpinnerSelectedItem);

                switch (categorySpinnerSelectedItem) {
                    case "american":
                        imagesUrlsArray = getResources().getStringArray(R.array.american_array);
                        break;
                    case "bakery":
                        imagesUrlsArray = getResources().getStringArray(R.array.bakery_array);
                        break;
                    case "buffet":
                        imagesUrlsArray = getResources().getStringArray(R.array.buffet_array);
                        break;
                    case "chinese":
                        imagesUrlsArray = getResources().getStringArray(R.array.chinese_array);
                        break;
                    case "coffee":
                        imagesUrlsArray = getResources().getStringArray(R.array.coffee_array);
                        break;
                    case "colombian":
                        imagesUrlsArray = getResources().getStringArray(R.array.colombian_array);
                        break;
                    case "cuban":
                        imagesUrlsArray = getResources().getStringArray(R.array.cuban_array);
                        break;
                    case "curry":
                        imagesUrlsArray = getResources().getStringArray(R.array.curry_array);
                        break;
                    case "drinks":
                        imagesUrlsArray = getResources().getStringArray(R.array.drinks_array);
                        break;
                    case "french":
                        imagesUrlsArray = getResources().getStringArray(R.array.french_array);
                        break;
                    case "german":
                        imagesUrlsArray = getResources().getStringArray(R.array.german_array);
                        break;
                    case "indian":
                        imagesUrlsArray = getResources().getStringArray(R.array.indian_array);
                        break;
                    case "italian":
                        imagesUrlsArray = getResources().getStringArray(R.array.italian_array);
                        break;
                    case "japanese":
                        imagesUrlsArray = getResources().getStringArray(R.array.japanese_array);
                        break;
                    case "korean":
                        imagesUrlsArray = getResources().getStringArray(R.array.korean_array);
                        break;
                    case "mexican":
                        imagesUrlsArray = getResources().getStringArray(R.array.mexican_array);
                        break;
                    case "misc":
                        imagesUrlsArray = getResources().getStringArray(R.array.misc_array);
                        break;
                    case "peruvian":
                        imagesUrlsArray = getResources().getStringArray(R.array.peruvian_array);
                        break;
                    case "polish":
                        imagesUrlsArray = getResources().getStringArray(R.array.polish_array);
                        break;
                    case "retail":
                        imagesUrlsArray = getResources().getStringArray(R.array.retail_array);
                        break;
                    case "taiwan":
                        imagesUrlsArray = getResources().getStringArray(R.array.taiwan_array);
                        break;
                    case "thai":
                        imagesUrlsArray = getResources().getStringArray(R.array.thai_array);
                        break;
                    case "vases":
                        imagesUrlsArray = getResources().getStringArray(R.array.vases_array);
                        break;
                    case "vegetarian":
                        imagesUrlsArray = getResources().getStringArray(R.array.vegetarian_array);
                        break;
                    case "vietnam":
                        imagesUrlsArray = getResources().getStringArray(R.array.vietnam_array);
                        break;
                    default:
                        // Unknown categories fall back to the indian image list, so the cover flow
                        // always gets an array.
                        imagesUrlsArray = getResources().getStringArray(R.array.indian_array);
                        break;
                }
                // Every selection rebuilds the cover flow with a new adapter over the freshly
                // loaded URLs.
                createFeatureCoverFlow(imagesUrlsArray);

                // Only warns: the cover flow has already been rebuilt, and its images may fail to
                // load without a network.
                if (!isOnline()) {
                    Toast.makeText(GetStartedActivity.this, "Network isn't available", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        layoutColors = findViewById(R.id.layoutColors);
        btnThemeColor = findViewById(R.id.btnThemeColor);
        btnAccentColor = findViewById(R.id.btnAccentColor);

        btnAccentColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens on the shared color, which may be the theme color if that was
                // picked last.
                colorPickerDialog = new ColorPickerDialog(GetStartedActivity.this, color);
                colorPickerDialog.setAlphaSliderVisible(true);
                colorPickerDialog.setHexValueEnabled(true);
                colorPickerDialog.setTitle("Accent Color");
                colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int i) {
                        color = i;
                        // With PorterDuff SRC the filter color replaces the button background's
                        // own pixels, so the button shows the picked color as a solid fill.
                        btnAccentColor.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
                        // Hex code with Alpha channel
                        Log.i("AccentColor","#" + Integer.toHexString(color));
                        // Hex code without Alpha channel
                        Log.i("AccentColor", String.format("#%06X", (0xFFFFFF & color)));
                        // Masking with 0xFFFFFF drops the alpha: 0x80336699 becomes 0x336699 and
                        // is formatted as "#336699"; the translucency chosen on the alpha slider
                        // is lost in the stored text.
                        accentColorText = String.format("#%06X", (0xFFFFFF & color));
                        // Clears the "missing color" error that goToDemoWebView may have set on
                        // this button.
                        btnAccentColor.setError(null);
                    }
                });
                colorPickerDialog.show();
            }
        });

        btnThemeColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as the accent button, but the result goes to the theme button and
                // themeColorText.
                colorPickerDialog = new ColorPickerDialog(GetStartedActivity.this, color);
                colorPickerDialog.setAlphaSliderVisible(true);
                colorPickerDialog.setHexValueEnabled(true);
                colorPickerDialog.setTitle("Theme Color");
                colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int i) {
                        color = i;
                        btnThemeColor.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
                        // Hex code with Alpha channel
                        Log.i("ThemeColor","#" + Integer.toHexString(color));
                        // Hex code without Alpha channel
                        Log.i("ThemeColor", String.format("#%06X", (0xFFFFFF & color)));
                        // Same alpha drop as for the accent color: only the six RGB hex digits are
                        // kept.
                        themeColorText = String.format("#%06X", (0xFFFFFF & color));
                        btnThemeColor.setError(null);
                    }
                });
                colorPickerDialog.show();
            }
        });

        // If no category selection has filled the array yet, the indian list gives the cover flow
        // content for its first display; a later category selection rebuilds it.
        if (imagesUrlsArray == null) {
            imagesUrlsArray = getResources().getStringArray(R.array.indian_array);
            createFeatureCoverFlow(imagesUrlsArray);
            if (!isOnline()){
                Toast.makeText(this, "Network isn't available", Toast.LENGTH_LONG).show();
            }
        }

        // Prefill the form when values were passed in from the demo screen
        where = getIntent().getStringExtra("where");
        // Prefill runs only when the "where" extra is present. bgTesting is only logged: the cover
        // flow is not moved to the passed background.
        if (where != null) {
            Log.i("Params-", getIntent().getStringExtra("dbaTesting"));
            Log.i("Params-", getIntent().getStringExtra("phoneTesting"));
            Log.i("Params-", getIntent().getStringExtra("color1Testing"));
            Log.i("Params-", getIntent().getStringExtra("color2Testing"));
            Log.i("Params-", getIntent().getStringExtra("bgTesting"));
            Log.i("Params-", getIntent().getStringExtra("fontTesting"));

            // Only the value "Demo" fills the form. A color extra such as "#80FF5722" parses to
            // 0x80FF5722, and the mask turns it into the text "#FF5722".
            if (where.equals("Demo")) {
                dbaText.setText(getIntent().getStringExtra("dbaTesting"), TextView.BufferType.EDITABLE);
                phoneText.setText(getIntent().getStringExtra("phoneTesting"), TextView.BufferType.EDITABLE);
                btnThemeColor.getBackground().setColorFilter(Color.parseColor(getIntent().getStringExtra("color1Testing")), PorterDuff.Mode.SRC);
                themeColorText = String.format("#%06X", (0xFFFFFF & Color.parseColor(getIntent().getStringExtra("color1Testing"))));
                btnAccentColor.getBackground().setColorFilter(Color.parseColor(getIntent().getStringExtra("color2Testing")), PorterDuff.Mode.SRC);
                accentColorText = String.format("#%06X", (0xFFFFFF & Color.parseColor(getIntent().getStringExtra("color2Testing"))));
                // Selecting the passed font name by its adapter position triggers the fonts
                // listener, which sets fontNew and previews the typeface.
                fontsSpinner.setSelection(fontsAdapter.getPosition(getIntent().getStringExtra("fontTesting")));
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // NavUtils goes to the parent activity declared for this activity in the manifest.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebinds the coverflow view to a new adapter over urls and replaces both listeners. The
     * listeners index imagesUrlsArray rather than urls, and the callers pass that same field.
     */
    public void createFeatureCoverFlow(final String[] urls) {
        coverFlow = findViewById(R.id.coverflow);
        coverFlowAdapter = new CoverFlowAdapter(this, urls);
        coverFlow.setAdapter(coverFlowAdapter);

        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a single URL, any clicked position maps to the only entry, index 0.
                if(urls.length == 1) {
                    Log.v("GetStartedActivity", "selected: " + 0);
                    Log.v("BG", "selected: " + imagesUrlsArray[0]);
                    bgNew = imagesUrlsArray[0];
                } else {
                    // The endless cover flow can hand over positions past the adapter's count.
                    position = position % imagesUrlsArray.length;
                    Log.v("GetStartedActivity", "selected: " + position);
                    Log.v("BG", "selected: " + imagesUrlsArray[position]);
                    bgNew = imagesUrlsArray[position];
                }

            }
        });

        // Reaching a resting position counts as a choice, just like a click, so bgNew follows
        // whatever cover ends up centered.
        coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
            @Override
            public void onScrolledToPosition(int position) {
                Log.v("GetStartedActivity", "position: " + position);
                Log.v("BG", "selected: " + imagesUrlsArray[position]);
                // Here the reported position is used directly as the index, without the modulo
                // that the click path applies.
                bgNew = imagesUrlsArray[position];
            }

            @Override
            public void onScrolling() {
                Log.i("GetStartedActivity", "scrolling");
            }
        });
    }

    /**
     * Builds a listener that only logs the scroll position and the scrolling state; it does not
     * touch bgNew.
     */
    private FeatureCoverFlow.OnScrollPositionListener onScrollListener() {
        return new FeatureCoverFlow.OnScrollPositionListener() {

            @Override
            public void onScrolledToPosition(int position) {
                Log.v("Activity", "position: " + position);
            }

            @Override
            public void onScrolling() {
                Log.i("Activity", "scrolling");
            }
        };
    }

    /**
     * Runs when the demo button is pressed: checks the name, the phone and both colors in that
     * order, flags each field that fails, and starts DemoActivity with the extras only when all
     * checks pass.
     */
    public void goToDemoWebView() {
        // Reset errors.
        dbaText.setError(null);
        phoneText.setError(null);
        btnThemeColor.setError(null);
        btnAccentColor.setError(null);

        // Store values at the time of the demo attempt.
        String dba = dbaText.getText().toString();
        String phone = phoneText.getText().toString();

        // cancel records any failure; focusView is overwritten by each later failure, so it ends
        // on the last failing field. With an empty name and no accent color, the accent button
        // gets the focus.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid DBA.
        if (TextUtils.isEmpty(dba)) {
            dbaText.setError(getString(R.string.error_field_required));
            focusView = dbaText;
            cancel = true;
        } else if (!TextUtils.isEmpty(dba) && !isDBAValid(dba)) {
            dbaText.setError(getString(R.string.error_invalid_dba));
            focusView = dbaText;
            cancel = true;
        }

        // Check for a valid phone.
        if (TextUtils.isEmpty(phone)) {
            phoneText.setError(getString(R.string.error_field_required));
            focusView = phoneText;
            cancel = true;
        } else if (!TextUtils.isEmpty(phone) && !isPhoneValid(phone)) {
            phoneText.setError(getString(R.string.error_invalid_phone));
            focusView = phoneText;
            cancel = true;
        }

        // Check for a missing color.
        if (themeColorText == null) {
            btnThemeColor.setError(getString(R.string.error_invalid_theme_color));
            focusView = btnThemeColor;
            cancel = true;
        }
        if (accentColorText == null) {
            btnAccentColor.setError(getString(R.string.error_invalid_accent_color));
            focusView = btnAccentColor;
            cancel = true;
        }

        // Every branch that sets cancel also sets focusView, so focusView is non-null here.
        if (cancel) {
            // There was an error; don't attempt demo and focus the last form field with an error.
            focusView.requestFocus();
        } else {
            // Go to DemoActivity
            Intent intent = new Intent(this, DemoActivity.class);
            // bgNew is set by a click or a scroll on the cover flow; before either, the centered
            // cover is taken. Only the last path segment is sent: a URL ending in
            // /bg/cafe.jpg passes "cafe.jpg".
            if (bgNew == null) {
                // Uses the cover flow's current scroll position as the index into the current
                // category's URL list.
                bgNew = imagesUrlsArray[coverFlow.getScrollPosition()];
            }
            Uri uri = Uri.parse(bgNew);
            // Uri.getLastPathSegment returns null for a URL with no path segments, and bgNew would
            // then be sent as null.
            bgNew = uri.getLastPathSegment();
            intent.putExtra("dbaNew", dba);
            intent.putExtra("bgNew", bgNew);
            intent.putExtra("color1New", themeColorText);
            intent.putExtra("color2New", accentColorText);
            intent.putExtra("phoneNew", phone);
            // fontNew is null if the fonts spinner has not yet reported a selection.
            intent.putExtra("fontNew", fontNew);
            startActivity(intent);
            Log.i("Pressed", "btn Go to Demo");
        }
    }

    /**
     * Accepts any name of three or more characters; content is not checked.
     */
    private boolean isDBAValid(String dba) {
        return dba.length() >= 3;
    }
    /**
     * Accepts any string of ten or more characters, digits or not.
     */
    private boolean isPhoneValid(String phone) {
        return phone.length() >= 10;
    }

    /**
     * Used only to show a warning toast; callers go on building the cover flow whether or not a
     * network exists.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
