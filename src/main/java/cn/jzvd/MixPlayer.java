/*
 * Subclasses the player library's JzvdStd only to keep a handle on its inflated root layout once
 * init has run.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The course player, for audio and video sections alike: the library's standard player, which
 * MyMixPlayerList gives its own layout and completion handling. rootLayout is the root of that
 * layout, whose background shows behind an audio section.
 */
public class MixPlayer extends JzvdStd {
    /**
     * Null until init has run, so code that sets its background needs init to have happened first.
     */
    public ViewGroup rootLayout;

    public MixPlayer(Context context) {
        super(context);
    }

    public MixPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The player inflates its layout into itself; the layout's root is its first child.
        rootLayout = (ViewGroup) getChildAt(0);
    }
}
