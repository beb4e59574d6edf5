// Stand-in for the colour-picker library's listener, which the picker's activity implements.
package com.jaredrummler.android.colorpicker;

public interface ColorPickerDialogListener {
    void onColorSelected(int dialogId, int color);

    void onDialogDismissed(int dialogId);
}
