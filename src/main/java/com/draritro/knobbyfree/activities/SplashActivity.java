/*
 * Plays a short knob animation as a splash screen and then opens MainActivity. onCreate tints the
 * bars, shows the starting percentage, registers an AngleListener and starts animateTo(300). Every
 * angle update refreshes the percentage label. Reaching 300 launches MainActivity and finishes
 * this activity.
 */
package com.draritro.knobbyfree.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.knob.listener.AngleListener;

import com.draritro.knobbyfree.R;
import com.draritro.knobbyfree.widget.knob.KnobView;

public class SplashActivity extends AppCompatActivity {
    public static final int INITIAL_PROGRESS = 0;
    public KnobView knobView;
    public TextView percentageText;

    public final void updatePercentage() {
        // Scales by 100 and truncates with the int cast: a normalized value of 0.456 becomes 45.6
        // and is shown as "45%".
        this.percentageText.setText(((int) (this.knobView.getNormalizedValue() * 100.0f)) + "%");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        setContentView(R.layout.splash_layout);
        this.knobView = findViewById(R.id.knob);
        this.percentageText = findViewById(R.id.knob_percentage_tv);
        this.knobView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Fills the label before the animation reports its first angle.
        updatePercentage();

        // Opens the main screen once the knob reaches its end position
        this.knobView.setListener(new AngleListener() {
            @Override
            public void onAngleChanged(float angle) {
                SplashActivity.this.updatePercentage();
                // Matches only when the angle equals exactly 300.0, the same target passed to
                // animateTo below.
                if (angle == 300.0f) {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // Finishing removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    SplashActivity.this.finish();
                }
            }
        });
        this.knobView.animateTo(300.0f);
    }
}
