// Stand-in for the like-button library's listener: called by LikeButton when a tap likes or
// unlikes it.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton button);

    void unLiked(LikeButton button);
}
