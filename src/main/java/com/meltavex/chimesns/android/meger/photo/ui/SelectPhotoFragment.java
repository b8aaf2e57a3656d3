/*
 * Lets the user pick photos from the device's albums, either as a plain selection or to fill a
 * collage template, and then hands them on. An album cursor loader fills the album list and the
 * album popup, and choosing an album swaps in a child PhotoListFragment for that album. The chosen
 * photos live in the shared SelectPhotoCollection singleton. Integer events tell this fragment to
 * copy that collection into a horizontal strip and update the Next button. Next either returns the
 * paths to the caller or opens MergePhotoFragment, and results from the camera, merge and
 * listing-search screens rewrite the selection.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v4.os.EnvironmentCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.meger.photo.adapter.SelectPhotoAdapter;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.meger.photo.factory.TemplateFactory;
import com.meltavex.chimesns.android.photo.TemplateAlbumAdapter;
import com.meltavex.chimesns.android.photo.PhotoBean;
import com.meltavex.chimesns.android.photo.PhotoListFragment;
import com.meltavex.chimesns.android.photo.SelectPhotoCollection;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.loader.AlbumLoader;
import com.zhihu.matisse.internal.ui.widget.ListeningListPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Gets the album cursor through the loader callbacks and handles taps on the back button, the
 * album title and Next through its own click listener.
 */
public class SelectPhotoFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * The three request codes below tell onActivityResult which screen sent a result back.
     */
    private static final int LOADER_LIST_ID = 1;
    private static final int REQUEST_CODE_MERGE_PHOTO = 11;
    private static final int REQUEST_CODE_CAMERA = 10;
    private static final int REQUEST_CODE_SEARCH_LISTING_PIC = 12;
    /**
     * Bundle keys that are read back in onViewCreated when the fragment is recreated; the count,
     * template and vip keys are also written by show() as arguments.
     */
    private static final String ALBUM_LIST = "album_list";
    private static final String MAX_SELECT_COUNT = "max_select_count";
    private static final String CURRENT_PATH = "current_path";
    /**
     * 模版名称
     */
    private static final String SELECT_TEMPLATE_NAME = "select_template_name";

    private Album mAlbum;
    private List<Album> mAlbumList;
    private ListeningListPopupWindow mListPopupWindow;
    private View mToolBarView;
    private TemplateAlbumAdapter mAlbumsAdapter;
    private TextView mNextView;
    private ImageView mBackView;
    private TextView mMaxLengthView;
    private TextView mSelectView;
    private int mPopupWindowWidth;
    private int mMaxSelectCount;
    /**
     * Set once albums are in mAlbumList, whether loaded or restored, so that a later cursor
     * delivery does not append the same albums a second time.
     */
    private boolean isLoadAlbum;
    private View mEmptyView;
    private RecyclerView mRecycleView;
    private List<PhotoBean> mSelectPhotoList;
    private SelectPhotoAdapter mSelectPhotoAdapter;
    /**
     * 模版名称
     */
    private String mSelectTemplateName;
    /**
     * Text entries of the template; only set from a merge result and passed on in the
     * TemplateBean, so it stays null until then.
     */
    private ArrayList<String> mTxtList;

    /**
     * Absolute path of the file the camera was told to write to; it is kept in the saved state so
     * the media-scan broadcast can still use it if the fragment is recreated while the camera is
     * open.
     */
    private String mCurrentPath;

    /**
     * 是否是vip模版
     */
    private boolean isVip;
    private static final String IS_VIP_TEMPLATE = "is_vip_template";

    /**
     * Passes no template name, so the fragment runs in plain mode and Next returns the selected
     * paths as the result.
     */
    public static void show(Fragment fragment, int maxSelectCount, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_SELECT_COUNT, maxSelectCount);
        TerminalIAcitvity.showForResult(fragment, SelectPhotoFragment.class, bundle, requestCode);
    }

    /**
     * A null template name is left out of the bundle, so getString returns null and the fragment
     * falls back to plain mode.
     */
    public static void show(Fragment fragment, int maxSelectCount, String templateName, boolean isVip, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_SELECT_COUNT, maxSelectCount);
        if(null != templateName){
            bundle.putString(SELECT_TEMPLATE_NAME, templateName);
        }
        bundle.putBoolean(IS_VIP_TEMPLATE, isVip);
        TerminalIAcitvity.showForResult(fragment, SelectPhotoFragment.class, bundle, requestCode);
    }

    public static void show(Activity activity, int maxSelectCount, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_SELECT_COUNT, maxSelectCount);
        TerminalIAcitvity.showForResult(activity, SelectPhotoFragment.class, bundle, requestCode);
    }

    /**
     * Logs Back under the category for the current mode, then lets the base class handle the key.
     */
    @Override
    public boolean onBackPressed() {
        new GTMEventSender.EventBuilder().setCategory(TextUtils.isEmpty(mSelectTemplateName)
                ? "Common-Pic-Select" : "Collage-Pic-Select")
            .setAction("Back").send();
        return super.onBackPressed();
    }

    /**
     * Set in onViewCreated; the first Next tap reports the whole seconds since then, and firstOpen
     * makes sure that report is sent once per instance.
     */
    private long mStartTime = 0L;
    private boolean firstOpen = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStartTime = System.currentTimeMillis();
        mNextView = view.findViewById(R.id.fragment_pre_merge_photo_next);
        mMaxLengthView = view.findViewById(R.id.fragment_pre_merge_photo_maxlength);
        mBackView = view.findViewById(R.id.back_btn);
        view.findViewById(R.id.button_apply).setVisibility(View.GONE);
        mSelectView = view.findViewById(R.id.selected_album);
        mEmptyView = view.findViewById(R.id.fragment_select_photo_empty);
        mRecycleView = view.findViewById(R.id.fragment_select_photo_rv);
        // The selected photos are shown as a horizontal strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mSelectPhotoList = new ArrayList<>();
        mSelectPhotoAdapter = new SelectPhotoAdapter(mSelectPhotoList);
        mRecycleView.setAdapter(mSelectPhotoAdapter);

        // Uses mMaxSelectCount, which getArgs sets from the arguments.
        mMaxLengthView.setText(
            AppUtils.getQuantityString2(R.plurals.up_max_count, mMaxSelectCount, mMaxSelectCount));

        mBackView.setOnClickListener(this);
        mSelectView.setOnClickListener(this);
        mNextView.setOnClickListener(this);

        // Picks the plural resource for the over-limit message, depending on whether a template is
        // being filled.
        int singleMax;
        if (TextUtils.isEmpty(mSelectTemplateName)) {
            singleMax = R.plurals.merge_photo_select_max_count;
        } else {
            singleMax = R.plurals.merge_photo_template_max;
        }
        // On a fresh start the singleton is cleared, because it is shared and could still hold an
        // earlier selection; its limit is then set to the max count.
        if (savedInstanceState == null) {
            SelectPhotoCollection.getInstance().clear();
            SelectPhotoCollection.getInstance().setLimit(mMaxSelectCount,
                AppUtils
                    .getQuantityString2(singleMax, mMaxSelectCount,
                        mMaxSelectCount));
            mAlbumList = new ArrayList<>();
        } else {
            // On recreation the albums, camera path and selection are restored, and the strip is
            // filled again from the singleton.
            mAlbumList = savedInstanceState.getParcelableArrayList(ALBUM_LIST);
            isLoadAlbum = !mAlbumList.isEmpty();
            mCurrentPath = savedInstanceState.getString(CURRENT_PATH);
            SelectPhotoCollection.getInstance().restoreState(savedInstanceState);
            mSelectPhotoList.addAll(SelectPhotoCollection.getInstance().selectedPhotos);
            mSelectPhotoAdapter.notifyDataSetChanged();
            resetSelectCount();
            if (isLoadAlbum) {
                // Reopens the first album's photo list rather than running setSelectAlbum.
                mAlbum = mAlbumList.get(0);
                boolean isTemplate = !TextUtils.isEmpty(mSelectTemplateName);
                PhotoListFragment photoListFragment = PhotoListFragment
                    .newInstance(mAlbum, isTemplate);

                getChildFragmentManager()
                    .beginTransaction()
                    .replace(
                        R.id.fragment_content
                        , photoListFragment
                        , PhotoListFragment.class.getSimpleName()
                    )
                    .commitAllowingStateLoss();
            }

        }
        // The adapter uses mAlbumList itself, so albums added later show up after
        // notifyDataSetChanged.
        mAlbumsAdapter = new TemplateAlbumAdapter(mContext, mAlbumList);
        mListPopupWindow = new ListeningListPopupWindow(mContext,
            new ListeningListPopupWindow.IListeningPopupWindow() {
                @Override
                public void onShow() {
                    mSelectView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppUtils
                            .getDrawable2(R.drawable.title_arrow_up), null);
                    // While the popup is open the back button is hidden; onDismiss shows it again
                    // and turns the arrow back down.
                    setActivityTitleVisibility(View.INVISIBLE);
                }
            });
        mListPopupWindow.setModal(true);
        mListPopupWindow.setAnimationStyle(R.style.take_photo_anim);
        // The popup spans the full screen width; the same value is reused for the list's layout
        // params in onClick.
        mPopupWindowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mListPopupWindow.setContentWidth(mPopupWindowWidth);
        mListPopupWindow
            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                    onItemSelected(position);
                }
            });

        mListPopupWindow
            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSelectView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, AppUtils.getDrawable2(
                            R.drawable.title_arrow_down), null);

                    setActivityTitleVisibility(View.VISIBLE);
                }
            });
        // Lets a drag that starts on the album title open the popup.
        mSelectView.setOnTouchListener(mListPopupWindow.createDragToOpenListener(mSelectView));
        mToolBarView = view.findViewById(R.id.toolbar);
        mListPopupWindow.setAnchorView(mToolBarView);
        mListPopupWindow.setAdapter(mAlbumsAdapter);
        // If non-empty albums were restored, isLoadAlbum is already true, so the loader's cursor
        // only updates nothing.
        getLoaderManager().initLoader(LOADER_LIST_ID, null, this);
    }

    /**
     * position indexes mAlbumList, which is the list the popup adapter shows.
     */
    private void onItemSelected(int position) {
        mAlbum = mAlbumList.get(position);
        setSelectAlbum();
        mListPopupWindow.dismiss();
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the album loader together with the fragment.
        getLoaderManager().destroyLoader(LOADER_LIST_ID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Wrapped in a new ArrayList because putParcelableArrayList takes an ArrayList and the
        // field is declared as a List.
        outState.putParcelableArrayList(ALBUM_LIST, new ArrayList<>(mAlbumList));
        outState.putInt(MAX_SELECT_COUNT, mMaxSelectCount);
        outState.putBoolean(IS_VIP_TEMPLATE, isVip);
        outState.putString(SELECT_TEMPLATE_NAME, mSelectTemplateName);
        outState.putString(CURRENT_PATH, mCurrentPath);
        // The singleton writes its own selection into the same bundle, and restoreState reads it
        // back in onViewCreated.
        SelectPhotoCollection.getInstance().saveState(outState);
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        mMaxSelectCount = bundle.getInt(MAX_SELECT_COUNT);
        mSelectTemplateName = bundle.getString(SELECT_TEMPLATE_NAME);
        isVip = bundle.getBoolean(IS_VIP_TEMPLATE);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_select_photo;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return AlbumLoader.newInstance(mContext);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null) {
            return;
        }
        // Only the first non-empty cursor fills the album list, unless a non-empty list was
        // restored; later deliveries from the loader
        // are ignored so albums are not appended twice. An empty cursor leaves no album selected.
        if (data.getCount() > 0 && !isLoadAlbum) {
            isLoadAlbum = true;
            // Reads every row from the cursor's current position, and each row becomes one Album.
            while (data.moveToNext()) {
                Album album = Album.valueOf(data);
                mAlbumList.add(album);
            }
            // The first album is selected by default and its photo list is shown.
            mAlbum = mAlbumList.get(0);
            setSelectAlbum();
            mAlbumsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the back button is toggled.
     */
    private void setActivityTitleVisibility(int anInt) {
        mBackView.setVisibility(anInt);
    }

    /**
     * Shows the album name, clears every isSelect flag so only mAlbum stays marked, then replaces
     * the child photo list under a fixed tag.
     */
    private void setSelectAlbum() {
        mSelectView.setText(mAlbum.getDisplayName(RenrenApplication.getContext()));
        for (int i = 0; i < mAlbumList.size(); i++) {
            mAlbumList.get(i).isSelect = false;
        }
        mAlbum.isSelect = true;
        mAlbumsAdapter.notifyDataSetChanged();
        boolean isTemplate = !TextUtils.isEmpty(mSelectTemplateName);
        PhotoListFragment photoListFragment = PhotoListFragment.newInstance(mAlbum, isTemplate);
        // commitAllowingStateLoss does not throw when the state is already saved, so this can run
        // from a loader delivery after onSaveInstanceState.
        getChildFragmentManager()
            .beginTransaction()
            .replace(
                R.id.fragment_content
                , photoListFragment
                , PhotoListFragment.class.getSimpleName()
            )
            .commitAllowingStateLoss();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onEvent(int event_code, Object data) {
        switch (event_code) {
            case 1004:
                new GTMEventSender.EventBuilder().setCategory(
                    TextUtils.isEmpty(mSelectTemplateName)
                        ? "Common-Pic-Select"
                        : "Collage-Pic-Select")
                    .setAction("Camera").send();
                // Logs the action, then starts the camera with a file path of our own.
                startCapture();
                break;
            case 1005: //选中图片改变了
            case 1006:
                //选中图片改变了，刷新一下列表
                mSelectPhotoList.clear();
                mSelectPhotoList.addAll(SelectPhotoCollection.getInstance().selectedPhotos);
                mSelectPhotoAdapter.notifyDataSetChanged();
                // Past four items the strip scrolls to the newest; with six photos it scrolls to
                // position 5.
                if (mSelectPhotoList.size() > 4) {
                    ((LinearLayoutManager) mRecycleView.getLayoutManager())
                        .scrollToPosition(mSelectPhotoList.size() - 1);
                }
                resetSelectCount();
                break;
            case 1015:
                new GTMEventSender.EventBuilder().setCategory(TextUtils.isEmpty(mSelectTemplateName)
                    ? "Common-Pic-Select"
                    : "Collage-Pic-Select")
                    .setAction("Delete Pic").send();
                // data is cast to PhotoBean and removed from both the singleton and the strip so
                // they stay in step.
                SelectPhotoCollection.getInstance().remove((PhotoBean) data);
                mSelectPhotoList.remove(data);
                mSelectPhotoAdapter.notifyDataSetChanged();
                resetSelectCount();
                break;
            case 1023:
                new GTMEventSender.EventBuilder().setCategory(TextUtils.isEmpty(mSelectTemplateName)
                    ? "Common-Pic-Select"
                    : "Collage-Pic-Select")
                    .setAction("Listing Pics").send();
                // The picked list comes back under REQUEST_CODE_SEARCH_LISTING_PIC in
                // onActivityResult.
                SearchListingPicFragment.showForResult(this, REQUEST_CODE_SEARCH_LISTING_PIC);
                break;
        }
    }

    /**
     * Strip visibility follows the local list, while the Next label follows the singleton's count.
     */
    private void resetSelectCount() {
        if(mSelectPhotoList.size() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
        }
        int count = SelectPhotoCollection.getInstance().count();
        if (count == 0) {
            mNextView.setText("Next");
            mNextView.setEnabled(false);
        } else {
            // For example, a count of 3 gives "Next (3)" and enables the button; a count of 0
            // gives "Next" and disables it.
            mNextView.setText("Next (" + count + ")");
            mNextView.setEnabled(true);
        }
    }

    @Override
    public String getScreenName() {
        return TextUtils.isEmpty(mSelectTemplateName) ?
            "Common Pic Select" : "Collage Pic Select";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                new GTMEventSender.EventBuilder()
                    .setCategory(TextUtils.isEmpty(mSelectTemplateName)
                        ? "Common-Pic-Select"
                        : "Collage-Pic-Select")
                    .setAction("Back").send();
                getActivity().finish();

                break;
            case R.id.fragment_pre_merge_photo_next:
                new GTMEventSender.EventBuilder().setCategory(
                    !TextUtils.isEmpty(mSelectTemplateName) ? "Collage-Pic-Select"
                        : "Common-Pic-Select")
                    .setAction("Next").send();
                if (firstOpen) {
                    firstOpen = false;
                    // The label is whole seconds, because the long division runs before the string
                    // concatenation; 12,500 ms gives "12".
                    new CommonHidePointHttpService(null).setBusiness(CommentConstants.postPublisher).setRelatedPage(CommentConstants.templates)
                        .setBehavior(CommentConstants.chooseTemplateToClickNext).setLabel("" + (System.currentTimeMillis() - this.mStartTime) / 1000).submit();
                }
                // In plain mode the paths go back under the "data" key; in template mode the ids,
                // paths and text list go to the merge screen.
                if (TextUtils.isEmpty(mSelectTemplateName)) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra("data", SelectPhotoCollection.getInstance().getPaths());
                    mContext.setResult(Activity.RESULT_OK, data);
                    mContext.finish();
                } else {
                    TemplateBean templateBean = new TemplateBean(mSelectTemplateName,
                        SelectPhotoCollection.getInstance().getIdArray(),
                        SelectPhotoCollection.getInstance().getPathArray(),
                        mTxtList);
                    MergePhotoFragment.show(this, templateBean, REQUEST_CODE_MERGE_PHOTO);
                }
                break;
            case R.id.selected_album:
                int[] local = new int[2];
                view.getLocationInWindow(local);
                int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
                // The popup fills the space below the album title: with a 1920 px screen, the
                // view's top at 100 and a height of 56, it is 1764 px.
                int height = heightPixels - local[1] - view.getHeight();
                mListPopupWindow.setHeight(height);
                mListPopupWindow.show();
                // The list's size and background are set after show(), since getListView is used
                // only once the popup is showing.
                mListPopupWindow.getListView().setLayoutParams(new FrameLayout.LayoutParams(mPopupWindowWidth, height));
                mListPopupWindow.getListView().setBackgroundColor(mContext.getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * 启动相机
     */
    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            return;
        }
        File file = createImageFile();
        if (file == null) {
            return;
        }
        mCurrentPath = file.getAbsolutePath();
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(mContext, "com.meltavex.chimesns.android.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Only builds a path with a random UUID name in the public Pictures folder; no file is created
     * here, and null means storage is not mounted.
     */
    private File createImageFile() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        file = new File(file, UUID.randomUUID().toString() + ".jpg");
        if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(file))) {
            return file;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Asks the media scanner to index the new photo so it shows up when albums are
                    // queried.
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mCurrentPath)));
                }
                break;

            case REQUEST_CODE_MERGE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // A finished merge passes its result straight to this screen's caller.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else {
                    // When the merge screen returns a cancel with data, its TemplateBean resets
                    // the template, the limit and the selection so the user can re-pick.
                    if (data != null) {
                        SelectPhotoCollection.getInstance().clear();
                        TemplateBean templateBean = data.getParcelableExtra("template_bean");
                        mSelectTemplateName = templateBean.getTemplateName();
                        TemplateNameAndEx t = TemplateFactory.findTemplate(mSelectTemplateName);
                        // An unknown template name gives a limit of 0.
                        mMaxSelectCount = t != null ? t.maxImgCount : 0;

                        mTxtList = templateBean.getTxtList();
                        mMaxLengthView.setText(
                            AppUtils
                                .getQuantityString2(R.plurals.up_max_count, mMaxSelectCount,
                                    mMaxSelectCount));

                        SelectPhotoCollection.getInstance().setLimit(mMaxSelectCount,
                            AppUtils
                                .getQuantityString2(R.plurals.merge_photo_template_max,
                                    mMaxSelectCount, mMaxSelectCount));
                        mSelectPhotoList.clear();
                        // Images are added in the bean's order, so the strip and the singleton
                        // match the template's slots.
                        for (int i = 0; i < templateBean.getImgCount(); i++) {
                            PhotoBean photoBean = new PhotoBean(templateBean.getImgId(i),
                                templateBean.getImgPath(i));
                            SelectPhotoCollection.getInstance().add(photoBean);
                            mSelectPhotoList.add(photoBean);
                        }
                        mSelectPhotoAdapter.notifyDataSetChanged();
                        resetSelectCount();
                        // Posting through the handler sends event 1018 on a later pass of the main
                        // loop, after this result has been handled.
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new EventCenter(1018));
                            }
                        });
                    }
                }
                break;
            case REQUEST_CODE_SEARCH_LISTING_PIC:
                if (data != null) {
                    ArrayList<PhotoBean> beans = data
                        .getParcelableArrayListExtra("selected_list");
                    // A null list leaves the current selection as it is, but the strip below is
                    // still refreshed from the singleton.
                    if (beans != null) {
                        SelectPhotoCollection.getInstance().clear();
                        for (PhotoBean photoBean : beans) {
                            SelectPhotoCollection.getInstance().add(photoBean);
                        }
                    }
                    mSelectPhotoList.clear();
                    mSelectPhotoList.addAll(SelectPhotoCollection.getInstance().selectedPhotos);
                    mSelectPhotoAdapter.notifyDataSetChanged();
                    resetSelectCount();
                }

                break;
        }


    }
}
