/*
 * Shows images through ImageLoader and keeps the last source so a recycled view can load it again.
 * loadImage records a resource id, or a uri with its options and listener, and then starts the
 * load. reload replays whichever source was recorded. reset forgets the source so that a later
 * reload does nothing until a new loadImage call.
 */
package com.meltavex.chimesns.android.img.recycling.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.LoadListener;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;

/**
 * {@link AppCompatImageView} that loads its content through {@link ImageLoader} and remembers
 * the last source so that it can be loaded again with {@link #reload()}.
 */

public class AutoAttachRecyclingImageView extends AppCompatImageView {

    private static final String TAG = "AutoImageView";

    /**
     * Non-zero only after loadImage(int); reload treats 0 as no resource and then falls back to
     * the uri.
     */
    private int resId;
    private String uri;
    private LoadOptions option;
    private LoadListener listener;

    public AutoAttachRecyclingImageView(Context context) {
        super(context);
    }

    public AutoAttachRecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoAttachRecyclingImageView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);

        // Reads the custom attribute at index 0 as a resource id; 0 is returned when it is absent,
        // hence the > 0 check below. This local shadows the field, so an image set from XML is
        // shown but reload does not replay it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoAttachRecyclingImageView, defStyle, 0);
        int resId = typedArray.getResourceId(0, 0);

        if (resId > 0) {
            setImageResource(resId);
        }

        // Hands the TypedArray back to the framework; it must not be read after this call.
        typedArray.recycle();
    }

    /**
     * Loads a drawable resource and remembers it for {@link #reload()}.
     *
     * @param resId the resource id
     */
    public void loadImage(int resId) {
        // Recorded before loading so reload can replay it. The uri is left in place, but reload
        // prefers a non-zero resId until reset clears it.
        this.resId = resId;
        ImageLoader.loadResId(this, resId);

    }

    public void loadImage(String uri) {
        loadImage(uri, null);
    }

    public void loadImage(String uri, LoadOptions options) {
        loadImage(uri, options, null);
    }

    public void loadImage(String uri, LoadOptions option, LoadListener listener) {
        new StringBuilder("loadImage: ").append(getTag()).append(" ").append(hashCode()).append(" ");

        // Options and listener are stored with the uri so reload repeats the same request. A resId
        // from an earlier load is not cleared here, so it still wins in reload.
        this.uri = uri;
        this.option = option;
        this.listener = listener;

        ImageLoader.loadUrlWithListener(this, uri, option, listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new StringBuilder("onAttachedToWindow: ").append(getTag()).append(" ").append(hashCode());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        new StringBuilder("onDetachedFromWindow: ").append(getTag()).append(" ").append(hashCode());
    }

    public void reload() {
        // A resource id takes precedence. A null or empty uri with resId 0 makes reload a no-op.
        if (resId != 0) {
            loadImage(resId);
        } else {
            if (!TextUtils.isEmpty(uri)) {
                loadImage(uri, option, listener);
            }
        }

    }

    /**
     * option is kept, but reload never reaches it while uri is null, and the next uri load
     * overwrites it.
     */
    public void reset() {
        uri = null;
        listener = null;
        resId = 0;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        new StringBuilder("setImageDrawable: ").append(getTag()).append(" ").append(hashCode()).append(" ")
                .append(drawable);
    }

    /**
     * @param resId resource id
     */
    @Override
    public void setImageResource(int resId) {
        // Routes every resource load, including the one from the constructor, through ImageLoader
        // instead of the framework. It does not update the resId field.
        ImageLoader.loadResId(this, resId);
    }
}
