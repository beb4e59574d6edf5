/*
 * Settings screen for the bottom gesture overlay. It loads width, thickness, transparency, color,
 * alignment and an enable flag from the shared preferences, and shows them in seek bars, a switch,
 * a color preview and a position dialog. Each change is committed back to the preferences before
 * BottomGestureService is started again, and disabling stops the service instead. Enabling goes
 * through showOverlayPermissionDialog, which from Android M may send the user to the overlay
 * permission screen; onActivityResult then matches the switch to the permission. Seek bar moves
 * only update fields, and the value is saved when the touch ends.
 */
package com.draritro.knobbyfree.activities;

import a.r.h;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.knob.core.ImageColorHelper;
import app.ui.listeners.GestureAlignmentListener;
import app.ui.listeners.StartGestureServiceListener;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.R;
import com.draritro.knobbyfree.services.BottomGestureService;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

public class GestureSettingActivity extends AppCompatActivity implements View.OnClickListener, ColorPickerDialogListener, SeekBar.OnSeekBarChangeListener {
    public SwitchCompat enableSwitch;
    public LinearLayout alignmentView;
    public RelativeLayout colorView;
    public RelativeLayout enableGestureView;
    public SeekBar sizeSeekBar;
    public SeekBar thicknessSeekBar;
    public SeekBar transparencySeekBar;
    public ImageView colorPreview;
    /**
     * These are start values only; onCreate overwrites all three from the preferences with
     * fallbacks 300, 30 and 60.
     */
    public int gestureWidth = 300;
    public int gestureHeight = 40;
    public int gestureTransparency = 60;
    /**
     * Display width in pixels, used as the maximum of the size seek bar.
     */
    public int screenWidth;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition takes effect only when called right after the activity
        // finishes, which super.onBackPressed does.
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chkEnableGesture:
                // The switch has already toggled itself on this click, so isChecked is the new
                // state. It is saved first; then enabling asks for overlay permission and
                // disabling stops the service.
                AppKnob.preferences.edit().putBoolean("bottomgesture", this.enableSwitch.isChecked()).commit();
                if (this.enableSwitch.isChecked()) {
                    showOverlayPermissionDialog();
                    return;
                } else {
                    stopService(new Intent(this, BottomGestureService.class));
                    return;
                }
            case R.id.viewAlignment:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(getString(R.string.txt_selectPosition));
                String[] presetsArray = getApplicationContext().getResources().getStringArray(R.array.array_gesture_position);
                // Galignement is the selected index in array_gesture_position, 7 when unset.
                // Handling of a tapped item is left to GestureAlignmentListener, and the OK button
                // to StartGestureServiceListener.
                int alignment = AppKnob.preferences.getInt("Galignement", 7);
                GestureAlignmentListener alignmentListener = new GestureAlignmentListener(this);
                builder.setSingleChoiceItems(presetsArray, alignment, alignmentListener);
                builder.setPositiveButton(getString(R.string.txt_Ok), new StartGestureServiceListener(this));
                builder.create().show();
                return;
            case R.id.viewColor:
                // When h.i() returns false, the buy dialog of the static AppKnob.mainActivity is
                // shown and this screen finishes, so that field must be non-null here.
                if (!h.i()) {
                    AppKnob.mainActivity.showBuyDialog();
                    finish();
                    return;
                }
                int[] presets = ColorPickerDialog.MATERIAL_COLORS;
                // The picker opens on the saved GColor, or on colorAccent when none is saved.
                int currentColor = AppKnob.preferences.getInt("GColor", ContextCompat.getColor(this, R.color.colorAccent));
                DialogFragment colorPicker = new ColorPickerDialog();
                Bundle arguments = new Bundle();
                // The dialog id is passed to the picker; onColorSelected does not check it.
                arguments.putInt("id", 1001);
                arguments.putInt("dialogType", 1);
                arguments.putInt("color", currentColor);
                arguments.putIntArray("presets", presets);
                arguments.putBoolean("alpha", true);
                arguments.putBoolean("allowCustom", true);
                arguments.putBoolean("allowPresets", true);
                arguments.putInt("dialogTitle", R.string.cpv_default_title);
                arguments.putBoolean("showColorShades", true);
                arguments.putInt("colorShape", 1);
                colorPicker.setArguments(arguments);
                // getFragmentManager is used because the picker is held as a platform
                // DialogFragment, not a support fragment.
                colorPicker.show(getFragmentManager(), "color-picker-dialog");
                return;
            case R.id.viewEnableGesture:
                // A row tap toggles the switch by hand, then follows the same save-then-act steps
                // as a direct tap on the switch.
                this.enableSwitch.setChecked(!this.enableSwitch.isChecked());
                AppKnob.preferences.edit().putBoolean("bottomgesture", this.enableSwitch.isChecked()).commit();
                if (this.enableSwitch.isChecked()) {
                    showOverlayPermissionDialog();
                    return;
                } else {
                    stopService(new Intent(this, BottomGestureService.class));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor and setNavigationBarColor exist only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int statusBarColor = getResources().getColor(R.color.colorPrimaryDark);
            // Without this flag the status and navigation bar colors are not applied.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(statusBarColor);
        }
        setContentView(R.layout.gesture_setting_layout);
        // Shows the up arrow that onOptionsItemSelected handles through onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Gesture setting");
        this.colorView = findViewById(R.id.viewColor);
        this.colorView.setOnClickListener(this);
        this.colorPreview = findViewById(R.id.imgColor);
        ImageColorHelper.applyColor(this.colorPreview, AppKnob.preferences.getInt("GColor", ContextCompat.getColor(this, R.color.colorAccent)));
        this.gestureWidth = AppKnob.preferences.getInt("Gwidth", 300);
        this.gestureHeight = AppKnob.preferences.getInt("Gheight", 30);
        this.gestureTransparency = AppKnob.preferences.getInt("Gtransparency", 60);
        // getSize gives the display width in pixels; on a screen 1080 pixels wide the size bar
        // runs 0 to 1080, so the gesture can span the full width.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
        this.sizeSeekBar = findViewById(R.id.seekBarSize);
        this.sizeSeekBar.setMax(this.screenWidth);
        this.sizeSeekBar.setProgress(this.gestureWidth);
        this.sizeSeekBar.setOnSeekBarChangeListener(this);
        this.transparencySeekBar = findViewById(R.id.seekBarTransparency);
        // setMax comes before setProgress so a saved value above the default maximum of 100 is not
        // clamped; a thickness of 120 survives only because the maximum is raised to 150 first.
        this.transparencySeekBar.setMax(100);
        this.transparencySeekBar.setProgress(this.gestureTransparency);
        this.transparencySeekBar.setOnSeekBarChangeListener(this);
        this.thicknessSeekBar = findViewById(R.id.seekBarThickness);
        this.thicknessSeekBar.setMax(150);
        this.thicknessSeekBar.setProgress(this.gestureHeight);
        this.thicknessSeekBar.setOnSeekBarChangeListener(this);
        this.enableGestureView = findViewById(R.id.viewEnableGesture);
        this.enableGestureView.setOnClickListener(this);
        this.alignmentView = findViewById(R.id.viewAlignment);
        this.alignmentView.setOnClickListener(this);
        this.enableSwitch = findViewById(R.id.chkEnableGesture);
        this.enableSwitch.setOnClickListener(this);
        // With no saved flag the switch starts on.
        this.enableSwitch.setChecked(AppKnob.preferences.getBoolean("bottomgesture", true));
        // Before Android M overlay permission is granted at install, so the saved state stands;
        // from M without the permission the switch is shown off while the preference keeps its
        // value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            return;
        }
        this.enableSwitch.setChecked(false);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // The color is committed, read back for the preview, and then the service is started
        // again.
        AppKnob.preferences.edit().putInt("GColor", color).commit();
        ImageColorHelper.applyColor(this.colorPreview, AppKnob.preferences.getInt("GColor", ContextCompat.getColor(this, R.color.colorPrimaryDark)));
        startService(new Intent(this, BottomGestureService.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any result reaches here, including a cancel, and request code 1234 is not checked.
            // From M the switch shows the saved flag only if overlay permission is now granted.
            this.enableSwitch.setChecked(Settings.canDrawOverlays(this) ? AppKnob.preferences.getBoolean("bottomgesture", false) : false);
        }
        // The service is started whatever the result.
        startService(new Intent(this, BottomGestureService.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekBarSize:
                // Only the fields change while dragging, so the preferences and the service are
                // touched once per drag, in onStopTrackingTouch.
                this.gestureWidth = progress;
                return;
            case R.id.seekBarThickness:
                this.gestureHeight = progress;
                return;
            case R.id.seekBarTransparency:
                this.gestureTransparency = progress;
                return;
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekBarSize:
                // Commits the width last set by onProgressChanged, then starts the service again.
                AppKnob.preferences.edit().putInt("Gwidth", this.gestureWidth).commit();
                startService(new Intent(this, BottomGestureService.class));
                return;
            case R.id.seekBarThickness:
                AppKnob.preferences.edit().putInt("Gheight", this.gestureHeight).commit();
                startService(new Intent(this, BottomGestureService.class));
                return;
            case R.id.seekBarTransparency:
                AppKnob.preferences.edit().putInt("Gtransparency", this.gestureTransparency).commit();
                startService(new Intent(this, BottomGestureService.class));
                return;
            default:
                return;
        }
    }

    public void showOverlayPermissionDialog() {
        // Same rule as onCreate: before M, or with the permission granted, the switch shows the
        // saved flag, here false when unset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            this.enableSwitch.setChecked(AppKnob.preferences.getBoolean("bottomgesture", false));
        } else {
            // The switch stays off until onActivityResult finds the permission granted.
            this.enableSwitch.setChecked(false);
            AlertDialog.Builder permissionDialog = new AlertDialog.Builder(this);
            permissionDialog.setTitle(getString(R.string.app_name));
            permissionDialog.setMessage("App need overlay permission to show floating volume control. please allow ?");
            permissionDialog.setIcon(R.mipmap.ic_launcher);
            DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The package URI opens the overlay setting for this app directly, and the
                        // result comes back to onActivityResult.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + GestureSettingActivity.this.getPackageName()));
                        GestureSettingActivity.this.startActivityForResult(intent, 1234);
                    }
                }
            };
            permissionDialog.setPositiveButton("Ok", okClickListener);
            DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Cancel keeps the switch off, but bottomgesture stays saved as true from the
                    // click that opened the dialog.
                    GestureSettingActivity.this.enableSwitch.setChecked(false);
                }
            };
            permissionDialog.setNegativeButton("Cancel", cancelClickListener);
            permissionDialog.create().show();
        }
        // show does not block, so this runs whether or not the dialog was shown and before the
        // user answers it.
        startService(new Intent(this, BottomGestureService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
