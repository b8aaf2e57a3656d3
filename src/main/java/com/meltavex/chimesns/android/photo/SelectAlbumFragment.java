/*
 * Lets the user pick a device media album from a drop-down list and shows that album's photos in a
 * PhotoListFragment placed in R.id.container, and also starts a camera capture when event 1004
 * arrives. An AlbumLoader cursor fills mAlbumList once and selects the first album. The popup
 * anchored to the toolbar lists the same albums through TemplateAlbumAdapter, and picking one runs
 * setSelectAlbum again. For a capture, createImageFile picks a target path, which is kept in
 * mCurrentPath across state saves so that onActivityResult can ask the media scanner to index the
 * new photo. onViewCreated builds the list, adapter and popup before starting the loader, because
 * onLoadFinished uses all three.
 */
package com.meltavex.chimesns.android.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v4.os.EnvironmentCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.loader.AlbumLoader;
import com.zhihu.matisse.internal.ui.widget.ListeningListPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectAlbumFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {
    /**
     * Used by both initLoader and destroyLoader, so the two calls refer to the same loader.
     */
    private static final int LOADER_LIST_ID = 1;
    private static final int REQUEST_CODE_CAMERA = 10;
    private ImageView mBackView;
    private TextView mSelectView;
    private ListeningListPopupWindow mListPopupWindow;
    private TemplateAlbumAdapter mAlbumsAdapter;
    /**
     * Screen width in pixels, read in onViewCreated and used for the popup content width and the
     * list view's layout params.
     */
    private int mPopupWindowWidth;
    private View mToolBarView;
    /**
     * The same list instance backs mAlbumsAdapter, so adding albums or changing their isSelect
     * flags, followed by notifyDataSetChanged, updates the popup rows.
     */
    private List<Album> mAlbumList;
    private Album mAlbum;
    /**
     * Set on the first non-empty cursor so that later cursors are ignored and albums are never
     * appended twice.
     */
    private boolean isLoadAlbum;
    private TextView mApplyView;
    /**
     * Absolute path of the latest capture target, stored under "current_path" and restored in
     * onViewCreated so it outlives recreation of the fragment while the camera app runs.
     */
    private String mCurrentPath;

    /**
     * Builds JPEG_<yyyyMMdd_HHmmss>.jpg in the public Pictures directory, using Locale.US so the
     * digits do not depend on the device locale; it only names the file, and returns null unless
     * that location's storage state is MEDIA_MOUNTED.
     */
    private File createImageFile() {
        File imageFile = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageName = String.format("JPEG_%s.jpg", timeStamp);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File tmpFile = new File(storageDir, imageName);
        String state = EnvironmentCompat.getStorageState(tmpFile);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            imageFile = tmpFile;
        }
        return imageFile;
    }

    /**
     * index is the popup row position, which maps straight into mAlbumList because the adapter
     * shows that list in order.
     */
    private void onItemSelected(Context context, int index) {
        mAlbum = mAlbumList.get(index);
        setSelectAlbum();
        mListPopupWindow.dismiss();
    }

    /**
     * INVISIBLE keeps the back and apply buttons' layout space while the popup is open, so the
     * title bar does not shift.
     */
    private void setActivityTitleVisibility(int visibility) {
        mBackView.setVisibility(visibility);
        mApplyView.setVisibility(visibility);


    }

    /**
     * Shows the chosen album's name, marks it as the only selected album for the row highlight,
     * and swaps in a new PhotoListFragment for it. commitAllowingStateLoss lets the swap go
     * through even when it runs after the state has been saved, for example when the loader
     * finishes late.
     */
    private void setSelectAlbum() {
        mSelectView.setText(mAlbum.getDisplayName(RenrenApplication.getContext()));
        // Every flag is cleared first so that at most one album is marked selected.
        for (int i = 0; i < mAlbumList.size(); i++) {
            mAlbumList.get(i).isSelect = false;
        }

        mAlbum.isSelect = true;
        mAlbumsAdapter.notifyDataSetChanged();

        PhotoListFragment photoListFragment = PhotoListFragment.newInstance(mAlbum, false);


        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, photoListFragment, PhotoListFragment.class.getSimpleName()).commitAllowingStateLoss();

    }

    private void startCapture() {

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that can handle the capture intent, startActivityForResult would throw,
        // so in that case nothing happens.
        if (captureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = createImageFile();
            // A null file means external storage is not mounted, and the capture is silently
            // skipped.
            if (photoFile == null) {
                return;
            }
            mCurrentPath = photoFile.getAbsolutePath();
            // getUriForFile needs a FileProvider declared under this authority. The content URI
            // and the write-permission grant let the camera app write the photo to photoFile.
            Uri uri = FileProvider.getUriForFile(mContext, "com.meltavex.chimesns.android.fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Opens this fragment through TerminalIAcitvity.show with no arguments.
     */
    public static void show(Context context) {
        TerminalIAcitvity.show(context, SelectAlbumFragment.class, null);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_select_pic_merge;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }


    // 拍照成功加载到图库中

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(mCurrentPath);
            Uri contentUri = Uri.parse("file://" + file);
            mediaScanIntent.setData(contentUri);
            mContext.sendBroadcast(mediaScanIntent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_path", mCurrentPath);
    }

    @Override
    public void onClick(View v) {
        // Only mSelectView registers this listener. The popup height is the space below that view:
        // with heightPixels 1920, a view top of 72 and a view height of 96, it is 1920 − 72 − 96 =
        // 1752.
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // 位置是高度去掉上方高度去掉距下方的高度
        int height = mContext.getResources().getDisplayMetrics().heightPixels - location[1] - v.getHeight();
        mListPopupWindow.setHeight(height);

        mListPopupWindow.show();
        // The list view is sized to the full screen width and the computed height after show().
        mListPopupWindow.getListView().setLayoutParams(new FrameLayout.LayoutParams(mPopupWindowWidth, height));
        mListPopupWindow.getListView().setBackgroundColor(mContext.getResources().getColor(R.color.white));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // id and args are ignored because this fragment runs a single loader.
        return AlbumLoader.newInstance(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(LOADER_LIST_ID);
    }

    @Override
    public void onEvent(int event, Object args) {
        // Only event code 1004 starts a capture, and all other events are ignored.
        if (event == 1004) {
            startCapture();
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves mAlbumList empty, and no photo list fragment is shown.
        if (data == null) return;

        if (data.getCount() > 0 && !isLoadAlbum) {
            isLoadAlbum = true;
            while (data.moveToNext()) {
                Album album = Album.valueOf(data);
                mAlbumList.add(album);
            }
            // The first album is selected by default, and getCount() > 0 ensures index 0 exists.
            mAlbum = mAlbumList.get(0);
            setSelectAlbum();
            mAlbumsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The saved path is restored first so that a camera result arriving after recreation still
        // finds its file.
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentPath = savedInstanceState.getString("current_path");
        }
        // The selection is held in a process-wide singleton, so it is emptied here so that picks
        // from an earlier session do not carry over.
        SelectPhotoCollection.getInstance().clear();
        mBackView = (ImageView) view.findViewById(R.id.back_btn);
        mSelectView = (TextView) view.findViewById(R.id.selected_album);
        mApplyView = (TextView) view.findViewById(R.id.button_apply);
        mSelectView.setOnClickListener(this);
        mAlbumList = new ArrayList<>();
        mAlbumsAdapter = new TemplateAlbumAdapter(mContext, mAlbumList);
        // onShow flips the title arrow up and hides the title buttons, and the dismiss listener
        // below undoes both.
        mListPopupWindow = new ListeningListPopupWindow(mContext, new ListeningListPopupWindow.IListeningPopupWindow() {
            @Override
            public final void onShow() {
                mSelectView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppUtils.getDrawable2(R.drawable.title_arrow_up), null);
                setActivityTitleVisibility(View.INVISIBLE);
            }
        });
        mListPopupWindow.setModal(true);
        mListPopupWindow.setAnimationStyle(R.style.take_photo_anim);
        mPopupWindowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mListPopupWindow.setContentWidth(mPopupWindowWidth);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(parent.getContext(), position);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSelectView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppUtils.getDrawable2(R.drawable.title_arrow_down), null);
                setActivityTitleVisibility(View.VISIBLE);
            }
        });
        // Lets a press-and-drag on the album title open the popup as well as a click.
        mSelectView.setOnTouchListener(mListPopupWindow.createDragToOpenListener(mSelectView));
        mToolBarView = view.findViewById(R.id.toolbar);
        mListPopupWindow.setAnchorView(mToolBarView);
        mListPopupWindow.setAdapter(mAlbumsAdapter);
        // Started last because onLoadFinished uses mAlbumList, mAlbumsAdapter and the popup.
        getLoaderManager().initLoader(LOADER_LIST_ID, null, this);

    }

    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

}
