/*
 * Shows one image by URL, using a plain ImageView for GIFs and the zoomable ImageDisplayView for
 * all other images, with an optional smaller preview shown until the full image arrives. onCreate
 * reads the arguments set by newInstance, and onViewCreated binds the views, starts the loads and
 * shows the progress bar. The fragment listens to the image loader on the GIF path and to the
 * display view otherwise. Every success or error callback hides the progress bar, except the
 * preview error callback.
 */
package com.meltavex.chimesns.android.img.display;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.ImageUtil;
import com.meltavex.chimesns.android.img.ImageViewTargetLoadListener;
import com.meltavex.chimesns.android.img.ImgTarget;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;

/**
 * 图片展示Fragment
 *
 */
public class ImageDisplayFragment extends Fragment implements ImageViewTargetLoadListener, ImageDisplayView.OnImageDisplayListener {
    private static final String TAG = "ImageDisplayFragment";

    public static final String ARG_KEY_PREVIEW_URL = "preview_url";
    public static final String ARG_KEY_URL = "url";
    private static final String ARG_KEY_WIDTH = "preview_width";
    private static final String ARG_KEY_HEIGHT = "preview_height";

    /**
     * Filled from the arguments in onCreate; the preview width and height stay 0 unless the
     * four-argument newInstance was used.
     */
    private String mImageUrl;
    private String mPreviewUrl;
    private int mPreviewWidth;
    private int mPreviewHeight;

    public static ImageDisplayFragment newInstance(String url) {
        ImageDisplayFragment fragment = new ImageDisplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ImageDisplayFragment newInstance(String previewUrl, String url) {
        ImageDisplayFragment fragment = new ImageDisplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_URL, url);
        bundle.putString(ARG_KEY_PREVIEW_URL, previewUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ImageDisplayFragment newInstance(String previewUrl, String url, int previewWidth, int previewHeight) {
        ImageDisplayFragment fragment = new ImageDisplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_URL, url);
        bundle.putString(ARG_KEY_PREVIEW_URL, previewUrl);
        bundle.putInt(ARG_KEY_WIDTH, previewWidth);
        bundle.putInt(ARG_KEY_HEIGHT, previewHeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Bound in ImageDisplayFragment_ViewBinding
    ImageDisplayView mImageDisplayView;
    ImageView mGifDisplayView;
    ProgressBar mLoadProgressBar;

    /**
     * The framework needs an empty public constructor to re-create the fragment; arguments are
     * passed through newInstance instead.
     */
    public ImageDisplayFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPreviewUrl = getArguments().getString(ARG_KEY_PREVIEW_URL);
            mPreviewWidth = getArguments().getInt(ARG_KEY_WIDTH, 0);
            mPreviewHeight = getArguments().getInt(ARG_KEY_HEIGHT, 0);
            mImageUrl = getArguments().getString(ARG_KEY_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_display_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // With no URL nothing is loaded and the progress bar is never shown, because this return
        // skips the end of the method.
        if (TextUtils.isEmpty(mImageUrl)) {
            return;
        } else if (ImageUtil.isGif(mImageUrl)) {
            // Gif images are shown in a plain ImageView
            mGifDisplayView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mPreviewUrl)) {
                // Loads the preview as a Drawable and shows it only if the GIF view is still
                // empty, so a full GIF that arrives first is not replaced by its preview.
                ImageLoader.load(getContext(), new ImgTarget() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onLoadComplete(Object resource) {
                        Drawable drawable = (Drawable) resource;
                        if (mGifDisplayView.getDrawable() == null) {
                            mGifDisplayView.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onLoadCanceled(Drawable placeholder) {

                    }

                    @Override
                    public Class getResourceType() {
                        return Drawable.class;
                    }
                }, mPreviewUrl, LoadOptions.create().size(mPreviewWidth, mPreviewHeight));
            }

            // The full GIF is loaded with noCache on and fallback off, and reports back to this
            // fragment's onLoadComplete or onLoadFailed.
            LoadOptions options = LoadOptions.create();
            options.noCache = true;
            options.fallback = false;
            ImageLoader.loadUrlWithListener(mGifDisplayView, mImageUrl, options, this);
        } else {
            mImageDisplayView.setVisibility(View.VISIBLE);
            mImageDisplayView.setOnImageDisplayListener(this);

            if (!TextUtils.isEmpty(mPreviewUrl)) {
                // For still images the GIF view holds the preview while the full image loads;
                // onImageLoaded hides it once the full image is in.
                mGifDisplayView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlWithOptions(mGifDisplayView, mPreviewUrl, LoadOptions.create().size(mPreviewWidth, mPreviewHeight));
            }

            mImageDisplayView.load(mImageUrl);
        }

        // Shown on both paths and hidden by whichever completion or error callback comes first.
        mLoadProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete(Drawable resource) {
        // Gif image loading complete
        mLoadProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        mLoadProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadCanceled(Drawable placeholder) {

    }

    /**
     * Nothing to do here; the display view has already adjusted the scale of tall images before it
     * calls this.
     */
    @Override
    public void onReady() {

    }

    @Override
    public void onImageLoaded() {
        log("onImageLoaded() called url = " + mImageUrl);
        mGifDisplayView.setVisibility(View.GONE);
        mLoadProgressBar.setVisibility(View.GONE);
    }

    /**
     * Preview errors are only logged and leave the progress bar visible while the full image load
     * goes on.
     */
    @Override
    public void onPreviewLoadError(Exception e) {
        log("onPreviewLoadError() called with: e = [" + e + "]");
    }

    @Override
    public void onPreviewReleased() {

    }

    /**
     * An error from the full image or from a tile ends the wait, so the progress bar is hidden.
     */
    @Override
    public void onImageLoadError(Exception e) {
        log("onImageLoadError() called with: e = [" + e + "]");
        mLoadProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onTileLoadError(Exception e) {
        log("onTileLoadError() called with: e = [" + e + "]");
        mLoadProgressBar.setVisibility(View.GONE);
    }

    // Logging is disabled
    private void log(String msg) {
    }
}
