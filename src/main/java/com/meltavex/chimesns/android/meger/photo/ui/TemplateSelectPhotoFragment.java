/*
 * A full-screen photo picker for a collage template: the user opens an album, picks up to a
 * maximum number of photos, and sees them placed into a live template preview before moving on to
 * the merge screen. Selection state lives in the shared SelectPhotoCollection singleton and is
 * mirrored into mSelectPhotoList, which feeds both the child PhotoListFragment and the preview.
 * Album rows come from an AlbumLoader cursor; they fill the popup adapter once, and the first
 * album is opened automatically. Numeric event codes and activity results (camera, merge, listing
 * pictures) update the singleton first, then the mirrored list, the title count and sometimes the
 * preview.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.img.recycling.drawable.RoundedDrawable;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.meger.photo.factory.TemplateFactory;
import com.meltavex.chimesns.android.meger.photo.template.Template;
import com.meltavex.chimesns.android.meger.photo.view.CoverImgView;
import com.meltavex.chimesns.android.photo.PhotoBean;
import com.meltavex.chimesns.android.photo.PhotoListFragment;
import com.meltavex.chimesns.android.photo.SelectPhotoCollection;
import com.meltavex.chimesns.android.photo.TemplateAlbumAdapter;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.IconTextView;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.loader.AlbumLoader;
import com.zhihu.matisse.internal.ui.widget.ListeningListPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class TemplateSelectPhotoFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener  {

    /**
     * Request codes that onActivityResult switches on to tell the camera, merge-screen and
     * listing-picture results apart.
     */
    private static final int REQUEST_CODE_CAMERA = 10;
    private static final int REQUEST_CODE_MERGE_PHOTO = 11;

    private static final int REQUEST_CODE_SEARCH_LISTING_PIC = 12;
    /**
     * Bundle keys used by show and getArgs for the launch arguments, and written again by
     * onSaveInstanceState.
     */
    private static final String MAX_SELECT_COUNT = "max_select_count";
    private static final String SELECT_TEMPLATE_NAME = "select_template_name";

    private static final String IS_VIP_TEMPLATE = "is_vip_template";

    private int mMaxSelectCount;
    private boolean isVip;

    /**
     * Set in onViewCreated; the first Next click reports the whole seconds elapsed since then.
     */
    private long mStartTime = 0;
    /**
     * Cleared on the first Next click, so the timing events are sent at most once per fragment
     * instance.
     */
    private boolean firstOpen = true;
    // 当前拍摄的照片路径
    private String mCurrentPath;

    private IconTextView mBackView;
    private TextView mTitleView;
    private TextView mSelectAlbumBtn;
    private TextView mNextView;

    private View mDynamicView;

    private LinearLayout mTemplatePhotoPreview;

    // The album selected by user.
    private Album mAlbum;
    // 已经选中的图片
    private List<PhotoBean> mSelectPhotoList;

    private List<Album> mAlbumList;

    private static final String ALBUM_LIST = "album_list";
    private static final String CURRENT_PATH = "current_path";
    private static final int LOADER_LIST_ID = 1;

    /**
     * Guards onLoadFinished so the album list is filled only once; set to true on restore when
     * saved albums exist, so the loader does not append duplicates.
     */
    private boolean isLoadAlbum;

    private ListeningListPopupWindow mAlbumPopupWindow;
    private TemplateAlbumAdapter mAlbumsAdapter;
    private int mAlbumPopupWindowWidth;

    private String mSelectTemplateName;
    /**
     * Caption strings returned by the merge screen; they are written into the preview's text views
     * and passed forward again on Next.
     */
    private ArrayList<String> mTxtList;

    /**
     * Preview size in pixels: the screen's short side minus 30dp wide and a fixed 290dp tall,
     * passed to TemplateFactory.createView.
     */
    private int mPreviewWidth;

    private int mPreviewHeight;

    /**
     * A maxSelectCount of 0 skips picking entirely and opens the merge screen with whatever the
     * singleton already holds and no captions. Any other value packs the count, template name and
     * vip flag into arguments and opens this fragment for a result.
     */
    public static void show(Fragment fragment, int maxSelectCount, String templateName, boolean isVip, int requestCode){
        if (maxSelectCount == 0) {
            MergePhotoFragment.show(fragment,  new TemplateBean(templateName,
                    SelectPhotoCollection.getInstance().getIdArray(),
                    SelectPhotoCollection.getInstance().getPathArray(), null), requestCode);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_SELECT_COUNT, maxSelectCount);
        bundle.putString(SELECT_TEMPLATE_NAME, templateName);
        bundle.putBoolean(IS_VIP_TEMPLATE,isVip);
        TerminalIAcitvity.showForResult(fragment, TemplateSelectPhotoFragment.class, bundle, requestCode);
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mMaxSelectCount = args.getInt(MAX_SELECT_COUNT);
        mSelectTemplateName = args.getString(SELECT_TEMPLATE_NAME);
        isVip = args.getBoolean(IS_VIP_TEMPLATE);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_template_select_photo;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarColorUtil.setStatusBarColor(getActivity(), AppUtils.getColor2(R.color.black), false);
        mStartTime = System.currentTimeMillis();
        mBackView = view.findViewById(R.id.back_btn);
        mTitleView = view.findViewById(R.id.title);
        mNextView = view.findViewById(R.id.next_btn);
        mTemplatePhotoPreview = view.findViewById(R.id.fragment_merge_photo_preview);
        mSelectAlbumBtn = view.findViewById(R.id.camera_roll_view);

        mBackView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        mSelectAlbumBtn.setOnClickListener(this);

        // Must exist before updatePreviewView runs below, because that method reads its size; an
        // empty list produces the placeholder preview.
        mSelectPhotoList = new ArrayList<>();

        // 选中图片数量 清零
        mTitleView.setText(getString(R.string.select_photo_title, mMaxSelectCount, 0));

        // The album button's width is capped at the same width as the preview.
        mSelectAlbumBtn.setMaxWidth(Variables.screenShortSide - Methods.dipToPx(30));

        mPreviewWidth = Variables.screenShortSide - Methods.dipToPx(30);

        mPreviewHeight = Methods.dipToPx(290);

        updatePreviewView();

        // On a fresh start the singleton is cleared and given the limit plus a plural message;
        // with a maximum of 4 the message is formatted with 4 as both the quantity and the
        // argument.
        if (savedInstanceState == null) {
            SelectPhotoCollection.getInstance().clear();
            SelectPhotoCollection.getInstance().setLimit(mMaxSelectCount, AppUtils.getQuantityString2(R.plurals.merge_photo_template_max,mMaxSelectCount , mMaxSelectCount ));
            mAlbumList = new ArrayList<>();
        } else {
            // Restore path. onSaveInstanceState always writes ALBUM_LIST, so the list is expected
            // to be present here.
            mAlbumList = savedInstanceState.getParcelableArrayList(ALBUM_LIST);
            isLoadAlbum = !mAlbumList.isEmpty();
            mCurrentPath = savedInstanceState.getString(CURRENT_PATH);
            SelectPhotoCollection.getInstance().restoreState(savedInstanceState);
            mSelectPhotoList.addAll(SelectPhotoCollection.getInstance().selectedPhotos);
            resetSelectCount();

            // Restoring always reopens the album at index 0, paired with the restored selection.
            if (isLoadAlbum) {
                mAlbum = mAlbumList.get(0);
                PhotoListFragment fragment = PhotoListFragment.newInstance(mAlbum,mSelectPhotoList);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragment_photos, fragment, PhotoListFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        }

        // The adapter is given mAlbumList; onLoadFinished adds albums to that same list and then
        // calls notifyDataSetChanged.
        mAlbumsAdapter = new TemplateAlbumAdapter(mContext, mAlbumList);

        mAlbumPopupWindow = new ListeningListPopupWindow(mContext, new ListeningListPopupWindow.IListeningPopupWindow() {
            @Override
            public final void onShow() {
            }
        });

        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(position);
            }
        });

        // Besides its click listener, the album button also opens the popup through a drag
        // gesture.
        mSelectAlbumBtn.setOnTouchListener(mAlbumPopupWindow.createDragToOpenListener(mSelectAlbumBtn));

        mAlbumPopupWindow.setModal(true);

        // The popup spans the full short side of the screen and is anchored to the preview area.
        mAlbumPopupWindowWidth = Variables.screenShortSide;

        mAlbumPopupWindow.setContentWidth(mAlbumPopupWindowWidth);

        mAlbumPopupWindow.setAnchorView(mTemplatePhotoPreview);

        mAlbumPopupWindow.setAnimationStyle(R.style.take_photo_anim);

        mAlbumPopupWindow.setAdapter(mAlbumsAdapter);

        // The loader runs on both fresh start and restore; on restore isLoadAlbum keeps its result
        // from being appended again.
        getLoaderManager().initLoader(LOADER_LIST_ID, null, this);
    }

    @Override
    public String getScreenName() {
        return "Collage Pic Select";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.back_btn:
                // The analytics category is "Collage-Pic-Select" when a template name is set and
                // "Common-Pic-Select" otherwise; every event sent by this class uses the same
                // rule.
                new GTMEventSender.EventBuilder().setCategory(TextUtils.isEmpty(mSelectTemplateName)?"Common-Pic-Select":"Collage-Pic-Select").setAction("Back").send();
                getActivity().finish();
                break;
            case R.id.camera_roll_view:

                // Popup height is the screen height minus status bar, navigation bar and 364dp.
                // For example, with 1920 px height, a 72 px status bar, a 144 px navigation bar
                // and 364dp equal to 1092 px at 3x density, the height is 612 px.
                int windowSizeHeight = mContext.getResources().getDisplayMetrics().heightPixels - Methods.getStatusBarHeight() - Methods.getNavigationBarHeightFromMetrics() - Methods.dipToPx(364);
                mAlbumPopupWindow.setHeight(windowSizeHeight);
                mAlbumPopupWindow.show();
                // The list view is given the same width and computed height as the popup, on a
                // black background.
                mAlbumPopupWindow.getListView().setLayoutParams(new FrameLayout.LayoutParams(mAlbumPopupWindowWidth, windowSizeHeight));
                mAlbumPopupWindow.getListView().setBackgroundColor(mContext.getResources().getColor(R.color.black));
                // The popup can be opened many times, so the 15dp non-selectable spacer footer is
                // added only when the list has no footer yet.
                if (mAlbumPopupWindow.getListView().getFooterViewsCount() == 0) {
                    View dummyFooter = new View(mContext);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(15.0F));
                    dummyFooter.setLayoutParams(params);
                    mAlbumPopupWindow.getListView().addFooterView(dummyFooter, null, false);
                }
                break;

            case R.id.next_btn:

                new GTMEventSender.EventBuilder().setCategory(TextUtils.isEmpty(mSelectTemplateName)?"Common-Pic-Select":"Collage-Pic-Select").setAction("Next").send();

                // A local flag captures firstOpen before it is cleared, so both timing events
                // below fire together on the first click only.
                boolean firstClick = false;
                if(firstOpen){
                    firstClick = true;
                    firstOpen = false;
                }
                if(firstClick){
                    new CommonHidePointHttpService(null)
                            .setBusiness(CommentConstants.postPublisher)
                            .setRelatedPage(CommentConstants.templates)
                            .setBehavior(CommentConstants.chooseTemplateToClickNext)
                            .setLabel((System.currentTimeMillis()-mStartTime)/1000+"")
                            .submit();
                    FirebaseProvider.sendEvent("Post Publisher", "Templates", "Choose one template2click next", null, (System.currentTimeMillis()-mStartTime)/1000+"", null);
                }

                // Passes the singleton's current ids and paths plus any captions; the outcome
                // returns under REQUEST_CODE_MERGE_PHOTO.
                MergePhotoFragment.show(this,  new TemplateBean(mSelectTemplateName,
                        SelectPhotoCollection.getInstance().getIdArray(),
                        SelectPhotoCollection.getInstance().getPathArray(), mTxtList), REQUEST_CODE_MERGE_PHOTO);

                break;
            default:break;

        }
    }

    @Override
    public boolean onBackPressed() {
        // Logs the back action and then lets the base class decide whether the press is consumed.
        new GTMEventSender.EventBuilder().setCategory(TextUtils.isEmpty(mSelectTemplateName)?"Common-Pic-Select":"Collage-Pic-Select").setAction("Back").send();
        return super.onBackPressed();
    }

    @Override
    public void onEvent(int code, Object obj) {
        switch (code){
            case 1015:
                new GTMEventSender.EventBuilder().setCategory(TextUtils.isEmpty(mSelectTemplateName)?"Common-Pic-Select":"Collage-Pic-Select").setAction("Delete Pic").send();
                SelectPhotoCollection.getInstance().remove((PhotoBean)obj);
                mSelectPhotoList.remove(obj);
                resetSelectCount();
                break;
            case 1005:
            case 1006:
                mSelectPhotoList.clear();
                mSelectPhotoList.addAll(SelectPhotoCollection.getInstance().selectedPhotos);
                resetSelectCount();
                updatePreviewView();
                break;

            case 1004:
                new GTMEventSender.EventBuilder().setCategory(TextUtils.isEmpty(mSelectTemplateName)?"Common-Pic-Select":"Collage-Pic-Select").setAction("Camera").send();
                startCapture();
                break;

            case 1023:
                new GTMEventSender.EventBuilder().setCategory(TextUtils.isEmpty(mSelectTemplateName)?"Common-Pic-Select":"Collage-Pic-Select").setAction("Listing Pics").send();
                SearchListingPicFragment.showForResult(this, REQUEST_CODE_SEARCH_LISTING_PIC);
                break;
            default:break;
        }

    }

    // Selected count
    private void resetSelectCount() {
        int count = SelectPhotoCollection.getInstance().count();
        mTitleView.setText(getString(R.string.select_photo_title, mMaxSelectCount, count));
        if (count == 0) {
            mNextView.setTextColor(Color.parseColor("#818282"));
            mNextView.setEnabled(false);
        } else {
            mNextView.setTextColor(AppUtils.getColor2(R.color.white));
            mNextView.setEnabled(true);
        }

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
        if (data.getCount() > 0 && !isLoadAlbum) {
            isLoadAlbum =true;
            while (data.moveToNext()) {
                Album item = Album.valueOf(data);
                mAlbumList.add(item);
            }

            mAlbum = mAlbumList.get(0);

            setSelectAlbum();

            mAlbumsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * 选择相册
     *
     * @param position position
     */
    private void onItemSelected(int position) {
        mAlbum = mAlbumList.get(position);
        setSelectAlbum();
        mAlbumPopupWindow.dismiss();
    }

    /**
     * Clears isSelect on every album before marking the chosen one, so only one row is
     * highlighted. The child list is then replaced with one for this album and the current
     * selection. commitAllowingStateLoss lets the replace go through even after state has been
     * saved, such as when the loader finishes late.
     */
    private void setSelectAlbum(){
        mSelectAlbumBtn.setText(mAlbum.getDisplayName(RenrenApplication.getContext()));

        for (int i = 0; i < mAlbumList.size(); i++) {
            mAlbumList.get(i).isSelect = false;
        }

        mAlbum.isSelect = true;
        mAlbumsAdapter.notifyDataSetChanged();

        PhotoListFragment fragment = PhotoListFragment.newInstance(mAlbum,mSelectPhotoList);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_photos, fragment, PhotoListFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the album loader with the fragment.
        getLoaderManager().destroyLoader(LOADER_LIST_ID);
    }

    /**
     * Does nothing if no app handles image capture or if storage is not mounted. The target path
     * is kept in mCurrentPath, which is also saved in the instance state, so the result handler
     * can scan the file after recreation.
     */
    private void startCapture() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            File photoFile = createImageFile();
            // external storage not mounted
            if (photoFile == null) {
                return;
            }
            mCurrentPath = photoFile.getAbsolutePath();
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(
                        mContext,
                        "com.meltavex.chimesns.android.fileprovider",
                        photoFile);
            } else {
                imageUri = Uri.fromFile(photoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Builds a random UUID .jpg name in the public Pictures directory without creating the file.
     * It returns null unless that location's storage state is MEDIA_MOUNTED.
     */
    private File createImageFile(){
        File image = null;
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        UUID uuid = UUID.randomUUID();
        String imageFileName = uuid + ".jpg";
        image = new File(storageDir, imageFileName);
        String state = EnvironmentCompat.getStorageState(image);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        return image;
    }

    /**
     * 更新 预览框
     */
    private void updatePreviewView() {

        mTemplatePhotoPreview.removeAllViews();

        if (mSelectPhotoList.size() > 0) {

            mDynamicView = TemplateFactory.createView(mTemplatePhotoPreview, mSelectTemplateName, mSelectPhotoList.size(), mPreviewWidth, mPreviewHeight);

            mTemplatePhotoPreview.addView(mDynamicView);

            for (int i = 0; i < mSelectPhotoList.size(); i++) {
                int resId = Template.IMG_IDS[i];
                CoverImgView coverimg = (CoverImgView)mTemplatePhotoPreview.findViewById(resId);
                coverimg.setImg(mSelectPhotoList.get(i).path);
            }
        } else {

            // With no selection, a one-slot layout of the same template shows the filtered default
            // background as a placeholder.
            mDynamicView = TemplateFactory.createView(mTemplatePhotoPreview, mSelectTemplateName, 1, mPreviewWidth, mPreviewHeight);
            mTemplatePhotoPreview.addView(mDynamicView);
            CoverImgView child = ((CoverImgView)mTemplatePhotoPreview.findViewById(Template.IMG_IDS[0]));
            child.setImgWithFilter(RoundedDrawable.drawableToBitmap(AppUtils.getDrawable2(R.drawable.template_photo_default_bg)));

        }
        // Caption i goes into the text view with id TEXT_IDS[i], so the template must provide at
        // least as many text views as there are captions.
        if(mTxtList != null && mTxtList.size() > 0){
            for (int i = 0; i < mTxtList.size(); i++) {
                int resId = Template.TEXT_IDS[i];
                TextView textView = (TextView)mTemplatePhotoPreview.findViewById(resId);
                textView.setText(mTxtList.get(i));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // A successful capture only triggers a media scan so the new photo appears in the
                // albums; it is not added to the selection here.
                if (resultCode == Activity.RESULT_OK) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.parse("file://"+mCurrentPath));
                    // 通知系统相册刷新
                    mContext.sendBroadcast(mediaScanIntent);
                }
                break;
            case REQUEST_CODE_MERGE_PHOTO:
                // A successful merge is passed straight back to this screen's caller, and the
                // picker closes.
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else {

                    // A cancelled merge that returns data carries a possibly different template.
                    // The name, the maximum (0 when TemplateFactory does not know the name), the
                    // captions and the limit are reset, and the selection is rebuilt from the
                    // bean's images.
                    if(data != null) {

                        SelectPhotoCollection.getInstance().clear();
                        TemplateBean templateBean = data.getParcelableExtra("template_bean");

                        mSelectTemplateName = templateBean.getTemplateName();

                        TemplateNameAndEx templateNameAndEx = TemplateFactory.findTemplate(mSelectTemplateName);

                        mMaxSelectCount = templateNameAndEx != null ?  templateNameAndEx.maxImgCount : 0;

                        mTxtList = templateBean.getTxtList();

                        // The singleton was just cleared, so this shows a count of 0;
                        // resetSelectCount below shows the rebuilt count.
                        mTitleView.setText(getString(R.string.select_photo_title, mMaxSelectCount, SelectPhotoCollection.getInstance().count()));

                        SelectPhotoCollection.getInstance().setLimit(mMaxSelectCount, AppUtils.getQuantityString2(R.plurals.merge_photo_template_max,mMaxSelectCount , mMaxSelectCount ));

                        mSelectPhotoList.clear();

                        for (int i = 0; i < templateBean.getImgCount(); i++) {

                            PhotoBean photoBean = new PhotoBean(templateBean.getImgId(i),templateBean.getImgPath(i));
                            SelectPhotoCollection.getInstance().add(photoBean);
                            mSelectPhotoList.add(photoBean);

                        }

                        resetSelectCount();
                        updatePreviewView();
                        // Reopens the first album so the child list is rebuilt with the new
                        // selection. This requires mAlbumList to be non-empty.
                        onItemSelected(0);

                        // Event 1018 is posted to the handler rather than sent directly, so it
                        // runs after this callback returns and after the work queued above.
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new EventCenter<>(1018));
                            }
                        });

                    }
                }
                break;
            case REQUEST_CODE_SEARCH_LISTING_PIC:
                // A non-null returned list replaces the singleton's contents; either way the
                // mirror and count are resynced, but the preview is not redrawn here.
                if(data != null){

                    ArrayList<PhotoBean> photoList =  data.getParcelableArrayListExtra("selected_list");
                    if (photoList != null) {
                        SelectPhotoCollection.getInstance().clear();
                        for (PhotoBean item : photoList) {
                            SelectPhotoCollection.getInstance().add(item);
                        }
                    }

                    mSelectPhotoList.clear();
                    mSelectPhotoList.addAll(SelectPhotoCollection.getInstance().selectedPhotos);
                    resetSelectCount();
                }

                break;
            default:break;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(ALBUM_LIST, new ArrayList<>(mAlbumList));
        outState.putInt(MAX_SELECT_COUNT, mMaxSelectCount);
        outState.putBoolean(IS_VIP_TEMPLATE, isVip);
        outState.putString(SELECT_TEMPLATE_NAME, mSelectTemplateName);
        outState.putString(CURRENT_PATH, mCurrentPath);
        SelectPhotoCollection.getInstance().saveState(outState);
    }
}
