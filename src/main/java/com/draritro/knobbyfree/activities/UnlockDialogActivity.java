/*
 * Shows a dialog-style screen with no title bar that offers a store link. Tapping viewBuyNow calls
 * h.openStorePage with a fixed package name and leaves this screen open. Tapping txtClose finishes
 * it.
 */
package com.draritro.knobbyfree.activities;

import a.r.h;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.draritro.knobbyfree.R;

public class UnlockDialogActivity extends AppCompatActivity {

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unlock_dialog);
        findViewById(R.id.viewBuyNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package name is fixed here, not taken from getPackageName() as in the rating
                // popup.
                h.openStorePage("com.example.knoby.knobvolumecontrol", UnlockDialogActivity.this);
            }
        });
        findViewById(R.id.txtClose).setOnClickListener(new CloseClickListener());
    }
}
