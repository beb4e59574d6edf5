// Stand-in for the colour-picker library's dialog: an AlertDialog titled by argument "dialogTitle"
// showing one swatch per colour of argument "presets"; a tap reports the colour to the activity
// (a ColorPickerDialogListener) and closes, closing reports the dismissal.
package com.jaredrummler.android.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ColorPickerDialog extends DialogFragment {
    // Default preset colours (ARGB).
    public static final int[] MATERIAL_COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF607D8B
    };

    public static final int SWATCHES_PER_ROW = 4;

    public int dialogId;
    // Kept from onCreateDialog: the activity may be gone by the time onDismiss runs.
    public ColorPickerDialogListener listener;

    public ColorPickerDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        dialogId = arguments.getInt("id");
        listener = activity instanceof ColorPickerDialogListener ? (ColorPickerDialogListener) activity : null;
        int[] presets = arguments.getIntArray("presets");
        if (presets == null) {
            presets = MATERIAL_COLORS;
        }

        float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (6 * density);
        LinearLayout grid = new LinearLayout(activity);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 3, margin * 3, margin * 3, margin * 3);
        LinearLayout row = null;
        for (int index = 0; index < presets.length; index++) {
            if (index % SWATCHES_PER_ROW == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final int color = presets[index];
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(view -> pick(color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1f);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        int title = arguments.getInt("dialogTitle");
        if (title != 0) {
            builder.setTitle(title);
        }
        builder.setView(grid);
        return builder.create();
    }

    public void pick(int color) {
        if (listener != null) {
            listener.onColorSelected(dialogId, color);
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed(dialogId);
        }
    }
}
