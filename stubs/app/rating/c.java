// Stand-in for the like-button library's listener (obfuscated name app.rating.c): called by
// com.like.LikeButton when a tap likes or unlikes it.
package app.rating;

import com.like.LikeButton;

public interface c {
    void liked(LikeButton button);

    void unLiked(LikeButton button);
}
