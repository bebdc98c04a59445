/*
 * Stand-in for the color picker library's ColorPickerDialog, which no registry serves: only the
 * members that GetStartedActivity calls. A plain dialog where the color is typed as hex, #RRGGBB,
 * or #AARRGGBB while the alpha slider is on; OK hands it to the listener.
 */
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final EditText hexValue;
    private boolean alphaSliderVisible;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        hexValue = new EditText(context);
        hexValue.setSingleLine();
        hexValue.setText(String.format("#%06X", 0xFFFFFF & initialColor));
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(hexValue);
        layout.addView(ok);
        setContentView(layout);
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
    }

    public void setHexValueEnabled(boolean enabled) {
        hexValue.setEnabled(enabled);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private void onOk() {
        String text = hexValue.getText().toString().trim();
        int color;
        try {
            color = Color.parseColor(text.startsWith("#") ? text : "#" + text);
        } catch (IllegalArgumentException e) {
            hexValue.setError("#RRGGBB" + (alphaSliderVisible ? " or #AARRGGBB" : ""));
            return;
        }
        if (!alphaSliderVisible) {
            color |= 0xFF000000;
        }
        if (listener != null) {
            listener.onColorChanged(color);
        }
        dismiss();
    }
}
