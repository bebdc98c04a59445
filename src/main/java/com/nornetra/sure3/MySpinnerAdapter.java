/*
 * Supplies the rows of a font-picker list, drawing each row in the font its text names.
 * getDropDownView maps the row text to a .ttf asset, loads it into the shared font field and
 * applies it to the row. getView builds the collapsed view normally, then calls getDropDownView
 * for the same position only to refresh that field, and copies the typeface across. getView
 * therefore depends on getDropDownView assigning font on every path, which the default case
 * guarantees.
 */
package com.nornetra.sure3;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for a list of font names. Each drop-down row is drawn in the typeface its text names,
 * and so is the collapsed view.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Both fields are overwritten on every view built, so they describe the last row rendered.
     */
    String currentItem;
    Typeface font;

    /**
     * The one resource id is used for both the collapsed and the drop-down rows, and both methods
     * cast the result to TextView, so the layout's root must be a TextView.
     */
    public MySpinnerAdapter(Context context, int textViewResourceId,
                            List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView tv = (TextView) v;
        // This value is overwritten at once by the getDropDownView call below, which reads the
        // same position's text.
        currentItem = tv.getText().toString();

        // Building this position's drop-down row sets font to this item's typeface.
        getDropDownView(position, null, parent);
        // The drop-down row built just above is thrown away; only the typeface it left in font is
        // used. Because it was built with a null convertView, the superclass inflated a new view
        // for it and no visible row was altered.
        tv.setTypeface(font);

        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // The superclass binds the item text for this position, and the switch then chooses the
        // typeface from that text.
        View v = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) v;
        currentItem = tv.getText().toString();

        // Matching is exact and case-sensitive against the display names, so a list entry must be
        // spelled exactly like a case label to get its own font.
        switch(currentItem) {
            case "Architects Daughter":
                // Each asset file is named after the display name plus regular.ttf at the root of
                // assets. A new Typeface is read on every call, with no caching, and
                // createFromAsset throws a RuntimeException if the file is absent.
                font = Typeface.createFromAsset(getContext().getAssets(), "Architects Daughter regular.ttf");
                tv.setTypeface(font);
                break;
            case "Chewy":
                font = Typeface.createFromAsset(getContext().getAssets(), "Chewy regular.ttf");
                tv.setTypeface(font);
                break;
            case "Courgette":
                font = Typeface.createFromAsset(getContext().getAssets(), "Courgette regular.ttf");
                tv.setTypeface(font);
                break;
            case "Crafty Girls":
                font = Typeface.createFromAsset(getContext().getAssets(), "Crafty Girls regular.ttf");
                tv.setTypeface(font);
                break;
            case "Dancing Script":
                font = Typeface.createFromAsset(getContext().getAssets(), "Dancing Script regular.ttf");
                tv.setTypeface(font);
                break;
            case "Droid Serif":
                font = Typeface.createFromAsset(getContext().getAssets(), "Droid Serif regular.ttf");
                tv.setTypeface(font);
                break;
            case "Gloria Hallelujah":
                font = Typeface.createFromAsset(getContext().getAssets(), "Gloria Hallelujah regular.ttf");
                tv.setTypeface(font);
                break;
            case "Indie Flower":
                font = Typeface.createFromAsset(getContext().getAssets(), "Indie Flower regular.ttf");
                tv.setTypeface(font);
                break;
            case "Joti One":
                font = Typeface.createFromAsset(getContext().getAssets(), "Joti One regular.ttf");
                tv.setTypeface(font);
                break;
            case "Kaushan Script":
                font = Typeface.createFromAsset(getContext().getAssets(), "Kaushan Script regular.ttf");
                tv.setTypeface(font);
                break;
            case "Lobster":
                font = Typeface.createFromAsset(getContext().getAssets(), "Lobster regular.ttf");
                tv.setTypeface(font);
                break;
            case "Noto Sans":
                font = Typeface.createFromAsset(getContext().getAssets(), "Noto Sans regular.ttf");
                tv.setTypeface(font);
                break;
            case "Nunito":
                font = Typeface.createFromAsset(getContext().getAssets(), "Nunito regular.ttf");
                tv.setTypeface(font);
                break;
            case "Oswald":
                font = Typeface.createFromAsset(getContext().getAssets(), "Oswald regular.ttf");
                tv.setTypeface(font);
                break;
            case "Philosopher":
                font = Typeface.createFromAsset(getContext().getAssets(), "Philosopher regular.ttf");
                tv.setTypeface(font);
                break;
            case "Rambla":
                font = Typeface.createFromAsset(getContext().getAssets(), "Rambla regular.ttf");
                tv.setTypeface(font);
                break;
            case "Rock Salt":
                font = Typeface.createFromAsset(getContext().getAssets(), "Rock Salt regular.ttf");
                tv.setTypeface(font);
                break;
            case "Sancreek":
                font = Typeface.createFromAsset(getContext().getAssets(), "Sancreek regular.ttf");
                tv.setTypeface(font);
                break;
            case "Shojumaru":
                font = Typeface.createFromAsset(getContext().getAssets(), "Shojumaru regular.ttf");
                tv.setTypeface(font);
                break;
            case "Trochut":
                font = Typeface.createFromAsset(getContext().getAssets(), "Trochut regular.ttf");
                tv.setTypeface(font);
                break;
            case "Ubuntu":
                font = Typeface.createFromAsset(getContext().getAssets(), "Ubuntu regular.ttf");
                tv.setTypeface(font);
                break;
            case "Vollkorn":
                font = Typeface.createFromAsset(getContext().getAssets(), "Vollkorn regular.ttf");
                tv.setTypeface(font);
                break;
            default:
                // Any name not listed falls back to Chewy. For example, lobster in lower case
                // matches no label and is drawn in Chewy, and the fallback also ensures font is
                // always assigned for getView.
                font = Typeface.createFromAsset(getContext().getAssets(), "Chewy regular.ttf");
                tv.setTypeface(font);
                break;
        }

        return v;
    }
}
