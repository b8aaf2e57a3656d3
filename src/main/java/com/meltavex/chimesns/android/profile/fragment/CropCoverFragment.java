/*
 * Full-screen screen for cropping a cover image. show() starts it with an image Uri, getArgs
 * stores that Uri, and onViewCreated sizes the ScaleImageView crop rectangle and loads the image.
 * Done writes the crop to a new cache file and returns that file's Uri under the same key, which
 * obtainResult reads back. A touch listener hides the bottom buttons while a gesture is in
 * progress.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.FileUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.view.ScaleImageView;

import java.io.File;

public class CropCoverFragment extends BaseFragment {
  private static final String EXTRA_IMAGE_URI = "image_uri";

  ScaleImageView mPreviewImage;
  View mBottomLayout;

  private Uri mImgUri;

  @Override public int getContentLayout() {
    return R.layout.fragment_crop_cover;
  }

  @Override public boolean isShowTitleBar() {
    return false;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Both calls make the status bar transparent so the image can sit under it, since the title
    // bar is off.
    StatusBarUtil.setTransparent(getActivity());
    StatusBarColorUtil.setStatusBarColor(getActivity(), Color.TRANSPARENT, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    float screenWidth = DisplayUtil.getScreenWidth();
    // The crop box spans the screen width at a 375:145 ratio, rounded. For example, a width of
    // 1080 gives 1080 / 375 × 145 = 417.6, plus 0.5 is 418.1, cast to 418.
    mPreviewImage.setRect(screenWidth, (int) (screenWidth / 375F * 145F + 0.5F));

    if (mImgUri != null) {
      ImageLoader.loadUrlWithOptions(mPreviewImage, mImgUri.toString(), new LoadOptions().asOriginal());
    }

    mPreviewImage.setOnTouchListener(mOnTouchListener);
  }

  @Override public void getArgs(Bundle bundle) {
    super.getArgs(bundle);
    // Reads the Uri that show() put under EXTRA_IMAGE_URI; a missing entry leaves mImgUri null,
    // and no image is loaded.
    mImgUri = bundle.getParcelable(EXTRA_IMAGE_URI);
  }

  void onDoneClick() {
    // A timestamped name gives each save its own file in the "crop" cache directory.
    File file = new File(FileUtils.getCacheDir2("crop"), "crop_" + System.currentTimeMillis() + ".jpg");
    boolean success = mPreviewImage.saveImage(file.getAbsolutePath(), 1080);
    if (success) {
      Intent intent = new Intent();
      intent.putExtra(EXTRA_IMAGE_URI, Uri.fromFile(file));
      getActivity().setResult(Activity.RESULT_OK, intent);
      getActivity().finish();
    } else {
      // On failure it shows a toast and stays open so the user can retry.
      Methods.showToastById(R.string.crop_cover_save_error);
    }
  }

  void onUndoClick() {
    // Undo puts the image back to its initial size and position through initSize.
    mPreviewImage.initSize();
  }

  void onCancelClick() {
    // Cancel goes through the activity's back handling, so no result is set.
    getActivity().onBackPressed();
  }

  /**
   * Returns false so the touch is not consumed and ScaleImageView still gets the events for its
   * own gestures; the listener only toggles the bottom bar.
   */
  private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent ev) {
      switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          mBottomLayout.setVisibility(View.INVISIBLE);
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          mBottomLayout.setVisibility(View.VISIBLE);
          break;
      }
      return false;
    }
  };

  public static Uri obtainResult(Intent data) {
    return data.getParcelableExtra(EXTRA_IMAGE_URI);
  }

  public static void show(Fragment fragment, Uri imgUri, int requestCode) {
    Bundle args = new Bundle();
    args.putParcelable(EXTRA_IMAGE_URI, imgUri);
    TerminalIAcitvity.showForResult(fragment, CropCoverFragment.class, args, requestCode);
  }
}
