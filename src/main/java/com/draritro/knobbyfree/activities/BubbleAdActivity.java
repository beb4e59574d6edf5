/*
 * Popup activity that picks one of three promoted apps at random and shows its title, subtitle and
 * icon. Tapping the icon or the download button passes the chosen package name to h.openStorePage.
 * Tapping the close text finishes the activity.
 */
package com.draritro.knobbyfree.activities;

import a.r.h;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritro.knobbyfree.R;

import java.util.Random;

public class BubbleAdActivity extends Activity implements View.OnClickListener {

    /**
     * adIndex indexes the four parallel arrays packageNames, subtitles, titles and icons, so all
     * four must keep the same length and order.
     */
    public int adIndex = 0;
    public TextView closeView;
    public ImageView downloadView, iconView;
    public String[] packageNames = {"com.light.bubblee", "com.example.shotonlogofree", "com.example.redeemerfree"};
    public String[] subtitles = {"Try free app for cool charging animations",
            "Add ShotOn watermark to camera photos.",
            "Get daily updates for free app sales and offers."
    };
    public String[] titles = {"Bubbles Charging Animations",
            "ShotOn Watermark on Photos",
            "Redeemer Free"
    };
    public int[] icons = {R.drawable.bubble_icon, R.drawable.logo_big, R.drawable.redeemer_ad};
    public TextView subtitleView;
    public TextView titleView;

    @Override
    public void onClick(View v) {
        // The icon and the download button share one case, so both act the same way on the chosen
        // entry.
        switch (v.getId()) {
            case R.id.imgAppIconAd:
            case R.id.imgDownloadNowAd:
                h.openStorePage(this.packageNames[this.adIndex], this);
                return;
            case R.id.txtClose:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubblee_popup);
        // nextInt(3) yields 0, 1 or 2, which is valid for every array only while they all match
        // the length of packageNames.
        this.adIndex = new Random().nextInt(this.packageNames.length);
        this.titleView = findViewById(R.id.txtAdTitle);
        this.titleView.setText(this.titles[this.adIndex]);
        this.subtitleView = findViewById(R.id.txtAdSubTitle);
        this.subtitleView.setText(this.subtitles[this.adIndex]);
        this.iconView = findViewById(R.id.imgAppIconAd);
        this.iconView.setImageResource(this.icons[this.adIndex]);
        this.iconView.setOnClickListener(this);
        this.closeView = findViewById(R.id.txtClose);
        this.closeView.setOnClickListener(this);
        this.downloadView = findViewById(R.id.imgDownloadNowAd);
        this.downloadView.setOnClickListener(this);
    }
}
