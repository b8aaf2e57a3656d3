/*
 * Lets the user swap the picture in one slot of a collage template and returns the edited template
 * to the caller. onViewCreated builds a preview of the template, loads each slot's image with its
 * saved transform, then re-applies saved filters one slot at a time once all images have loaded or
 * ten seconds pass. Photos come either from a list passed in at launch or from device albums that
 * a cursor loader fills into a popup list. Each change feeds a child PhotoListFragment. A picked
 * photo arrives as event 1008 in onEvent and replaces the selected slot. Done returns the template
 * with RESULT_OK, back returns RESULT_CANCELED, and a result from the search-listing screen is
 * passed straight through.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.meger.photo.bean.SelectFilter;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.meger.photo.bean.Transform;
import com.meltavex.chimesns.android.meger.photo.factory.TemplateFactory;
import com.meltavex.chimesns.android.meger.photo.filter.ComboEffect;
import com.meltavex.chimesns.android.meger.photo.filter.PhotoFilterProcessor;
import com.meltavex.chimesns.android.meger.photo.filter.UploadImageUtil;
import com.meltavex.chimesns.android.meger.photo.template.Template;
import com.meltavex.chimesns.android.meger.photo.view.CoverImgView;
import com.meltavex.chimesns.android.photo.PhotoBean;
import com.meltavex.chimesns.android.photo.PhotoListFragment;
import com.meltavex.chimesns.android.photo.TemplateAlbumAdapter;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.IconTextView;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.loader.AlbumLoader;
import com.zhihu.matisse.internal.ui.widget.ListeningListPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 替换模板中的图片.
 */

public class ReplacePhotoFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * This key is used for the launch argument, the Done result extra and the saved state alike.
     */
    public static final String TEMPLATE_BEAN = "template_bean";
    /**
     * The launcher writes this list under the literal "photo_bean_list", so that text and this
     * value must match.
     */
    private static final String PHOTO_BEAN_LIST = "photo_bean_list";
    private static final int LOADER_LIST_ID = 1;
    /**
     * 查询 listing 图片的 request code
     */
    private static final int REQUEST_CODE_SEARCH_LISTING_PIC = 1;

    public ListeningListPopupWindow mListPopupWindow;
    private TemplateBean mTemplateBean;
    /**
     * When non-null, the screen is in list mode: the album button is disabled, no loader starts,
     * and the screen name and analytics category switch to the online variants.
     */
    private ArrayList<PhotoBean> mPhotoBeanList;

    private LinearLayout mTemplatePhotoPreview;
    private TextView mSelectAlbumBtn;
    private TextView mDoneView;
    private IconTextView mBackView;
    private TextView mTitleView;
    /**
     * The list is shared with mAlbumsAdapter, and onLoadFinished fills it only once.
     */
    private List<Album> mAlbumList;
    private TemplateAlbumAdapter mAlbumsAdapter;
    private Album mAlbum;

    private int mPopupWindowWidth;
    private View mDynamicView;
    /**
     * This is set on the first non-empty cursor so later loader deliveries do not append the same
     * albums again.
     */
    private boolean isLoadAlbum;
    private PhotoFilterProcessor mFilterProcessor;

    public static void show(Fragment fragment, TemplateBean templateBean, int requestCode) {
        show(fragment, templateBean, null, requestCode);
    }

    /**
     * A null list selects album mode; a non-null list limits the choice to those photos.
     */
    public static void show(Fragment fragment, TemplateBean templateBean, ArrayList<PhotoBean> list, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(TEMPLATE_BEAN, templateBean);
        bundle.putParcelableArrayList("photo_bean_list", list);
        TerminalIAcitvity.showForResult(fragment, ReplacePhotoFragment.class, bundle, requestCode);
    }

    @Override
    public String getScreenName() {
        return mPhotoBeanList != null ? "Online Collage Pic Replace" : "Collage Pic Replace";
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mTemplateBean = args.getParcelable(TEMPLATE_BEAN);
        mPhotoBeanList = args.getParcelableArrayList(PHOTO_BEAN_LIST);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_replace_photo;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        StatusBarColorUtil.setStatusBarColor(getActivity(), AppUtils.getColor2(R.color.black), false);
        mBackView = view.findViewById(R.id.back_btn);
        mTitleView = view.findViewById(R.id.title);
        mDoneView = view.findViewById(R.id.next_btn);
        mTemplatePhotoPreview = view.findViewById(R.id.fragment_merge_photo_header);
        mSelectAlbumBtn = view.findViewById(R.id.camera_roll_view);
        mBackView.setOnClickListener(this);
        mDoneView.setOnClickListener(this);
        mSelectAlbumBtn.setOnClickListener(this);

        mTitleView.setText(R.string.album_name_all);
        mDoneView.setText("Done");
        mDoneView.setEnabled(true);
        mDoneView.setTextColor(AppUtils.getColor2(R.color.white));
        // Example: if 30dp converts to 90 px on a 1080 px short side, the button and the preview
        // are at most 990 px wide.
        mSelectAlbumBtn.setMaxWidth(Variables.screenShortSide - Methods.dipToPx(30));

        int width = Variables.screenShortSide - Methods.dipToPx(30);
        int height = Methods.dipToPx(290);
        // The preview must be added before the loops below, since they look up slot and text views
        // by Template.IMG_IDS and Template.TEXT_IDS inside mTemplatePhotoPreview.
        mDynamicView = TemplateFactory.createView(mTemplatePhotoPreview, mTemplateBean.getTemplateName(), mTemplateBean.getImgCount(), width, height);
        mTemplatePhotoPreview.addView(mDynamicView);
        mAlbumList = new ArrayList<>();
        mAlbumsAdapter = new TemplateAlbumAdapter(mContext, mAlbumList);

        mListPopupWindow = new ListeningListPopupWindow(mContext, new ListeningListPopupWindow.IListeningPopupWindow() {
            @Override
            public void onShow() {
            }
        });
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(position);
            }
        });
        // Besides the click that opens the popup, dragging from the album button can also open it.
        mSelectAlbumBtn.setOnTouchListener(mListPopupWindow.createDragToOpenListener(mSelectAlbumBtn));
        mListPopupWindow.setModal(true);
        mPopupWindowWidth = Variables.screenShortSide;
        mListPopupWindow.setContentWidth(mPopupWindowWidth);
        mListPopupWindow.setAnchorView(mTemplatePhotoPreview);
        mListPopupWindow.setAnimationStyle(R.style.take_photo_anim);
        mListPopupWindow.setAdapter(mAlbumsAdapter);

        mFilterProcessor = new PhotoFilterProcessor();
        final List<Integer> filterQueue = new ArrayList<>();
        // The latch counts one per slot; each slot's load callback counts down once, and the
        // filter thread waits on it so filters run only on loaded images.
        final CountDownLatch latch = new CountDownLatch(mTemplateBean.getImgCount());
        for (int i = 0; i < mTemplateBean.getImgCount(); i++) {
            final int id = Template.IMG_IDS[i];
            final CoverImgView imgView = mTemplatePhotoPreview.findViewById(id);

            // The tag holds the slot index, which onClick writes back as the selected position.
            imgView.setTag(i);
            imgView.setChecked(i == mTemplateBean.getPosition());
            final Transform transform = mTemplateBean.getTransform(i);

            // Filter position 0 is treated as no filter, so only slots with a non-zero filter are
            // queued; replacing a photo in onEvent resets it to 0.
            if (mTemplateBean.getFilter(i).position != 0) {
                filterQueue.add(i);
            }

            imgView.setImg(mTemplateBean.getImgPath(i), new CoverImgView.ImgLoadCallback() {
                @Override
                public void onImgLoaded() {
                    // The saved transform is applied only after the image has loaded, and only if
                    // it is valid.
                    if (transform.isValid()) {
                        imgView.setTransform(transform);
                    }
                    latch.countDown();
                }
            });
            imgView.setOnClickListener(this);
        }
        // The progress bar shown here is dismissed by processFilterQueue once the queue is empty.
        if (filterQueue.size() > 0) {
            showProgressBar();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // The boolean result is ignored, so after ten seconds the filters run even
                        // if some slots have not finished loading.
                        latch.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // When interrupted, no filters are applied.
                        return;
                    }
                    // processFilterQueue touches views, so it is posted to the main-thread handler
                    // instead of running on this thread.
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            processFilterQueue(filterQueue);
                        }
                    });
                }
            };
            thread.start();
        }

        final ArrayList<String> txtList = mTemplateBean.getTxtList();
        for (int i = 0; i < txtList.size(); i++) {
            int id = Template.TEXT_IDS[i];
            TextView text = mTemplatePhotoPreview.findViewById(id);
            text.setText(txtList.get(i));
        }
        // 传入了图片列表时只从该列表中选择, 不再加载相册
        if (mPhotoBeanList != null) {
            // In list mode the photo list is shown at once, and onLoadFinished never runs because
            // no loader is started.
            mSelectAlbumBtn.setEnabled(false);
            mSelectAlbumBtn.setText(R.string.search_listing_pic_title);
            mSelectAlbumBtn.setCompoundDrawables(null, null, null, null);
            showPhotoFragment();
        } else {
            // This starts the album query; the cursor arrives in onLoadFinished.
            getLoaderManager().initLoader(LOADER_LIST_ID, null, this);
        }
    }

    /**
     * Applies queued filters one at a time: each processor callback, success or failure, calls
     * this again until the queue is empty. The chain stops early once the fragment is no longer
     * added.
     */
    private void processFilterQueue(final List<Integer> filterQueue) {
        if (!isAdded()) {
            return;
        }
        if (filterQueue.isEmpty()) {
            dismissProgressBar();
            return;
        }
        // remove(0) takes slots in queue order, which is ascending slot index.
        int index = filterQueue.remove(0);
        final CoverImgView imgView = (CoverImgView) mTemplatePhotoPreview.findViewById(Template.IMG_IDS[index]);
        SelectFilter filter = mTemplateBean.getFilter(index);
        // The saved filter position indexes the combo-effect list.
        ComboEffect comboEffect = UploadImageUtil.getComboEffects().get(filter.position);
        // Progress is a percentage turned into a 0–1 strength; for example 75 becomes 0.75f.
        float s = filter.progress / 100.0f;
        mFilterProcessor.processPhoto(imgView.getOriginBitmap(), comboEffect.filterType, s, new PhotoFilterProcessor.OnPhotoFilterProcessListener() {
            @Override
            public void onNormalFilterSuccess(final Bitmap bitmap) {
                // A null bitmap keeps the slot's current image, but the chain still moves on to
                // the next slot.
                if (bitmap != null) {
                    imgView.setImgWithFilter(bitmap);
                }
                processFilterQueue(filterQueue);
            }

            @Override
            public void onProcessFailed() {
                processFilterQueue(filterQueue);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        back();
        return true;
    }

    private void back() {
        new GTMEventSender.EventBuilder().setCategory((mPhotoBeanList != null ? "CollageOnline-Templates-Replace-Pic" : "Templates-Replace-Pic"))
                .setAction("Back").send();
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    @Override
    public void onClick(View view) {
        // Any click except on an EditText hides the soft keyboard first.
        if (!(view instanceof EditText)) {
            KeyboardUtil.hideKeyboard(view);
        }
        switch (view.getId()) {
            case R.id.camera_roll_view:
                // Example: with a 2340 px real height, a 72 px status bar, a 144 px navigation bar
                // and 364dp at 1092 px, the popup is 2340 − 72 − 144 − 1092 = 1032 px high.
                int antuHeight = Methods.getStatusBarHeight()
                        + Methods.getNavigationBarHeight()
                        + Methods.dipToPx(364);
                int height = Methods.getRealScreenHeight(mContext) - antuHeight;
                mListPopupWindow.setHeight(height);
                mListPopupWindow.show();
                // The list view's size and background are set after show(), each time the popup
                // opens.
                mListPopupWindow.getListView().setLayoutParams(new FrameLayout.LayoutParams(mPopupWindowWidth, height));
                mListPopupWindow.getListView().setBackgroundColor(mContext.getResources().getColor(R.color.black));
                // The popup is reused, so the 15dp spacer footer is added only once; passing false
                // makes it unselectable.
                if (mListPopupWindow.getListView().getFooterViewsCount() == 0) {
                    View footerView = new View(mContext);
                    footerView.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayUtil.dpToPx(15.0F)));
                    mListPopupWindow.getListView().addFooterView(footerView, null, false);
                }
                break;
            case R.id.next_btn:
                new GTMEventSender.EventBuilder().setCategory((mPhotoBeanList != null ? "CollageOnline-Templates-Replace-Pic" : "Templates-Replace-Pic")).setAction("Done").send();
                Intent intent = new Intent();
                // The cast picks the Parcelable overload of putExtra, so the caller reads the
                // edited template back as a parcelable under TEMPLATE_BEAN.
                intent.putExtra(TEMPLATE_BEAN, (Parcelable) mTemplateBean);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.back_btn:
                back();
                break;
            default:
                // Tapping a slot checks only that slot, makes its tag the current position and
                // posts event 1009 with the image id of that slot.
                if (view instanceof CoverImgView) {
                    for (int id = 0; id < mTemplateBean.getImgCount(); id++) {
                        CoverImgView imgView = mTemplatePhotoPreview.findViewById(Template.IMG_IDS[id]);
                        imgView.setChecked(imgView == view);
                    }
                    mTemplateBean.setPosition((int) view.getTag());
                    long imgId = mTemplateBean.getImgId(mTemplateBean.getPosition());
                    EventBus.getDefault().post(new EventCenter<>(1009, Long.valueOf(imgId)));
                }
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return AlbumLoader.newInstance(mContext);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor  cursor) {
        // A null cursor is ignored and leaves the album list unchanged.
        if (cursor == null) {
            return;
        }
        if (cursor.getCount() > 0 && !isLoadAlbum) {
            isLoadAlbum = true;
            while (cursor.moveToNext()) {
                Album album = Album.valueOf(cursor);
                mAlbumList.add(album);
            }
            // The first album becomes the default selection, and setSelectAlbum shows its photos.
            mAlbum = mAlbumList.get(0);
            setSelectAlbum();
            mAlbumsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(LOADER_LIST_ID);
        if (mFilterProcessor != null) {
            // processFilterQueue also stops on its own once isAdded() is false.
            mFilterProcessor.processing = false;
        }
    }

    @Override
    public void onEvent(int eventCode, Object data) {
        switch (eventCode) {
            // Codes 1005 and 1006 are received but do nothing here.
            case 1005:
            case 1006:
                break;
            case 1008:
                // Code 1008 carries the PhotoBean picked in the photo list.
                PhotoBean photoBean = (PhotoBean) data;
                // A photo already used in any slot, the selected one included, is rejected with a
                // toast.
                if (hasSelect(photoBean.id)) {
                    Methods.showToastByIdWithFlag(R.string.merge_photo_has_select, false);
                    return;
                }
                new GTMEventSender.EventBuilder().setCategory((mPhotoBeanList != null ? "CollageOnline-Templates-Replace-Pic" : "Templates-Replace-Pic")).setAction("Replace Pic").send();
                // The new photo goes into the selected slot. Its filter is reset to 0 and its
                // transform is reset, so earlier edits are not applied to the new picture.
                mTemplateBean.setCurrentId(photoBean.id);
                mTemplateBean.setCurrentPath(photoBean.path);
                mTemplateBean.getFilter(mTemplateBean.getPosition()).position = 0;
                mTemplateBean.getTransform(mTemplateBean.getPosition()).reset();

                CoverImgView view = mTemplatePhotoPreview.findViewById(Template.IMG_IDS[mTemplateBean.getPosition()]);
                view.setImg(photoBean.path);
                view.resetRotate();
                long[] allIds = new long[]{photoBean.id};
                // Event 1014 carries the new photo's id in a one-element array.
                EventBus.getDefault().post(new EventCenter<>(1014, allIds));
                break;
            case 1024:
                new GTMEventSender.EventBuilder().setCategory("Templates-Replace-Pic").setAction("Search Listing Pics").send();
                // An OK result from this screen is passed on by onActivityResult.
                SearchListingPicFragment.showForResult(this, mTemplateBean, REQUEST_CODE_SEARCH_LISTING_PIC);
                break;
            default:
                break;
        }
    }

    private void onItemSelected(final int position) {
        // The position comes from the popup list and indexes mAlbumList directly.
        mAlbum = mAlbumList.get(position);
        setSelectAlbum();
        mListPopupWindow.dismiss();
    }

    /**
     * Marks exactly one album as selected, shows its name on the button and rebuilds the photo
     * list for it.
     */
    private void setSelectAlbum() {
        mSelectAlbumBtn.setText(mAlbum.getDisplayName(RenrenApplication.getContext()));
        for (int i = 0; i < mAlbumList.size(); i++) {
            mAlbumList.get(i).isSelect = false;
        }
        mAlbum.isSelect = true;
        mAlbumsAdapter.notifyDataSetChanged();
        showPhotoFragment();
    }

    private void showPhotoFragment() {
        // The selected slot's image id is passed along so the photo list knows which photo the
        // slot holds.
        long imgId = mTemplateBean.getImgId(mTemplateBean.getPosition());
        PhotoListFragment fragment = mPhotoBeanList != null ? PhotoListFragment.newInstance(mPhotoBeanList,
                false, true, imgId) :
                PhotoListFragment.newInstance(mAlbum, false, false, true, true, true, imgId);
        // Replacing under the same tag keeps one photo list at a time; commitAllowingStateLoss
        // lets the swap run even after state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment, PhotoListFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the search-listing screen is handled: its data becomes this
        // screen's own OK result and the activity finishes.
        if (requestCode == REQUEST_CODE_SEARCH_LISTING_PIC
                && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Linear scan over every slot's image id; for example, with three slots and ids 11, 12 and 13,
     * id 12 returns true.
     */
    private boolean hasSelect(long id) {
        for (int i = 0; i < mTemplateBean.getImgCount(); i++) {
            if (id == mTemplateBean.getImgId(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that getArgs reads.
        outState.putParcelable(TEMPLATE_BEAN, mTemplateBean);
        outState.putParcelableArrayList(PHOTO_BEAN_LIST, mPhotoBeanList);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop; the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
