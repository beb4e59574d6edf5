/*
 * Clicking its view opens the buy dialog of the static AppKnob.mainActivity.
 */
package app.ui.theme;

import android.view.View;

import com.draritro.knobbyfree.AppKnob;

public class ThemePremiumClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AppKnob.mainActivity.showBuyDialog();
    }
}
