/*
 * Supplies per-theme resource ids for the bottom floating input bar, and each constant overrides
 * every abstract getter. The input view reads these ids when it builds itself and again when its
 * emotion or like icon changes. Every icon getter returns a color resource rather than a drawable,
 * because the view tints icon-font text with it. LIGHT shows a shadow and uses dark text on white,
 * while DARK and Alpha hide the shadow and use white text and icons.
 */
package com.meltavex.chimesns.android.feed.comment;

import com.meltavex.chimesns.android.R;

/**
 * 底部浮动输入框的样式
 */
public enum BottomFloatInputTheme {
    /**
     * All five icon getters share one color resource, so the liked and unliked states differ only
     * by the glyph setLiked picks.
     */
    LIGHT{
        @Override public final int getBackgroundColor() {
            return R.color.white;
        }

        @Override public final boolean isShowShadow() {
            return true;
        }

        @Override public final int getEditBackground() {
            return R.drawable.edit_bg_30dp_height;
        }

        @Override public final int getEditTextColor() {
            return R.color.black;
        }

        @Override public final int getEditTextHintColor() {
            return R.color.bottom_input_hint_light;
        }

        @Override public final int getEmoitonIcon() {
            return R.color.common_svg_chat_color;
        }

        @Override public final int getKeyboardIcon() {
            return R.color.common_svg_chat_color;
        }

        @Override public final int getNoLikeIcon() {
            return R.color.common_svg_chat_color;
        }

        @Override public final int getLikedIcon() {
            return R.color.common_svg_chat_color;
        }

        @Override public final int getShareIcon() {
            return R.color.common_svg_chat_color;
        }
    },
    /**
     * Hint text uses the same white as typed text, unlike LIGHT, which has a separate hint color.
     */
    DARK{
        @Override public final int getBackgroundColor() {
            return R.color.black;
        }

        @Override public final boolean isShowShadow() {
            return false;
        }

        @Override public final int getEditBackground() {
            return R.drawable.edit_bg_30dp_height_dark;
        }

        @Override public final int getEditTextColor() {
            return R.color.white;
        }

        @Override public final int getEditTextHintColor() {
            return R.color.white;
        }

        @Override public final int getEmoitonIcon() {
            return R.color.white;
        }

        @Override public final int getKeyboardIcon() {
            return R.color.white;
        }

        @Override public final int getNoLikeIcon() {
            return R.color.white;
        }

        @Override public final int getLikedIcon() {
            return R.color.white;
        }

        @Override public final int getShareIcon() {
            return R.color.white;
        }
    },
    /**
     * Same values as DARK except for the half_black background color.
     */
    Alpha {
        @Override public final int getBackgroundColor() {
            return R.color.half_black;
        }

        @Override public final boolean isShowShadow() {
            return false;
        }

        @Override public final int getEditBackground() {
            return R.drawable.edit_bg_30dp_height_dark;
        }

        @Override public final int getEditTextColor() {
            return R.color.white;
        }

        @Override public final int getEditTextHintColor() {
            return R.color.white;
        }

        @Override public final int getEmoitonIcon() {
            return R.color.white;
        }

        @Override public final int getKeyboardIcon() {
            return R.color.white;
        }

        @Override public final int getNoLikeIcon() {
            return R.color.white;
        }

        @Override public final int getLikedIcon() {
            return R.color.white;
        }

        @Override public final int getShareIcon() {
            return R.color.white;
        }
    };

    /**
     * Color resource id, resolved through Resources.getColor for the bar background.
     */
    public abstract int getBackgroundColor();
    /**
     * True makes the up-shadow view VISIBLE, and false makes it GONE.
     */
    public abstract boolean isShowShadow();

    /**
     * Drawable resource id applied with setBackgroundResource to the layout around the edit text.
     */
    public abstract int getEditBackground();
    public abstract int getEditTextColor();
    public abstract int getEditTextHintColor();

    /**
     * Emotion-button color while the extra panel is hidden; getKeyboardIcon replaces it while the
     * panel is shown.
     */
    public abstract int getEmoitonIcon();
    public abstract int getKeyboardIcon();
    /**
     * getNoLikeIcon and getLikedIcon are chosen by the flag passed to setLiked.
     */
    public abstract int getNoLikeIcon();
    public abstract int getLikedIcon();
    public abstract int getShareIcon();
}
