// Stand-in for the like-button library's LikeButton: a button toggled by a tap, which then calls
// its OnLikeListener; liked shows "Applied" on green, unliked "Apply" on grey.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

public class LikeButton extends Button {
    public static final int LIKED_BACKGROUND = 0xFF2E7D32;
    public static final int UNLIKED_BACKGROUND = 0xFFE0E0E0;
    public static final int UNLIKED_TEXT = 0xFF212121;

    public boolean liked;
    public OnLikeListener listener;

    public LikeButton(Context context) {
        super(context);
        refresh();
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    // Sets the state without calling the listener.
    public void setLiked(boolean liked) {
        this.liked = liked;
        refresh();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    // A tap toggles the state and tells the listener.
    @Override
    public boolean performClick() {
        liked = !liked;
        refresh();
        if (listener != null) {
            if (liked) {
                listener.liked(this);
            } else {
                listener.unLiked(this);
            }
        }
        return super.performClick();
    }

    public void refresh() {
        setText(liked ? "Applied" : "Apply");
        setBackgroundColor(liked ? LIKED_BACKGROUND : UNLIKED_BACKGROUND);
        setTextColor(liked ? Color.WHITE : UNLIKED_TEXT);
    }
}
