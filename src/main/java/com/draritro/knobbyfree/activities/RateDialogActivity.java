/*
 * Shows the rating popup and records the user's response in AppKnob.preferences. Opening the popup
 * and closing it both set launch_count to 0. A rating change marks isRateclicked and, for ratings
 * above 2, calls h.openStorePage with this app's package name before finishing.
 */
package com.draritro.knobbyfree.activities;

import a.r.h;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.R;

public class RateDialogActivity extends Activity {

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public void onClick(View view) {
            AppKnob.preferences.edit().putLong("launch_count", 0).commit();
            RateDialogActivity.this.finish();
        }
    }

    class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
        RatingChangeListener() {
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Written on every rating change, even one not made by the user, before the rating is
            // checked.
            AppKnob.preferences.edit().putBoolean("isRateclicked", true).commit();
            // Only good ratings lead to the store page
            if (fromUser && rating > 2.0f) {
                // Example: a rating of 3.0 passes the check and opens the store, while 2.0 does
                // not; the dialog finishes in both cases.
                h.openStorePage(RateDialogActivity.this.getPackageName(), RateDialogActivity.this);
            }
            RateDialogActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rating_popup);
        // commit writes synchronously, so the reset is stored before the close and rating
        // listeners are attached.
        AppKnob.preferences.edit().putLong("launch_count", 0).commit();
        findViewById(R.id.txtClose).setOnClickListener(new CloseClickListener());
        ((RatingBar) findViewById(R.id.ratingbar)).setOnRatingBarChangeListener(new RatingChangeListener());
    }
}
