package app.ui.theme;

import com.draritro.knobbyfree.AppKnob;
import com.like.LikeButton;
import com.like.OnLikeListener;

/**
 * Holds the knob type id, not the pager position, of its apply button.
 */
public class ThemeLikeListener implements OnLikeListener {

    public final int knobType;

    public ThemeLikeListener(int knobType) {
        this.knobType = knobType;
    }

    // Applies the theme: the pages and the floating panel read knobTypeIndex.
    @Override
    public void liked(LikeButton button) {
        AppKnob.preferences.edit().putInt("knobTypeIndex", knobType).commit();
    }

    @Override
    public void unLiked(LikeButton button) {
    }

}
