package app.ui.theme;

import app.rating.c;

/**
 * Holds the knob type id, not the pager position, of its apply button.
 */
public class ThemeLikeListener implements c {

    public final int position;

    public ThemeLikeListener(int position) {
        this.position = position;
    }

}
