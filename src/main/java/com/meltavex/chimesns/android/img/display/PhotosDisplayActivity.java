/*
 * Full-screen pager that previews a list of photos handed over by the static show methods, with an
 * optional delete icon and an edit button. The fields getArgs reads from a bundle drive onCreate,
 * which builds the adapter and places the pager at the start page. mPosition follows the selected
 * page, and delete and edit both act on the item at mPosition. Delete and a finished merge return
 * RESULT_OK, and back returns RESULT_CANCELED, all with the current path list and template map
 * from getResultData.
 */
package com.meltavex.chimesns.android.img.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.meger.photo.factory.TemplateFactory;
import com.meltavex.chimesns.android.meger.photo.ui.FilterFragment;
import com.meltavex.chimesns.android.meger.photo.ui.MergePhotoFragment;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotosDisplayActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Result key for the list of current paths; PHOTO_TEMPLATES keys the path-to-template map in
     * both the launch Intent and the result.
     */
    public static final String PHOTO_PATHS = "photo_paths";
    public static final String PHOTO_TEMPLATES = "photo_templates";
    private static final String ARG_KEY_ITEMS = "photo_items";
    private static final String ARG_KEY_POSITION = "position";
    private static final String IS_SHOW_DELETE_ICON = "is_show_delete_icon";
    private static final String IS_SHOW_EDIT = "is_show_edit";
    /**
     * Carried as a long; onResume acts only when the value is exactly 1.
     */
    private static final String IS_SHOW_AUDIOFOLAT = "is_show_audiofolat";
    private static final String TAG = "PhotosDisplayActivity";
    /**
     * Request codes that onActivityResult uses to tell the merge editor from the filter editor.
     */
    private static final int REQUEST_CODE_MERGE_PHOTO = 1;
    private static final int REQUEST_CODE_FILTER_PHOTO = 2;
    /**
     * Package-private so PhotosDisplayActivity_ViewBinding can assign these views.
     */
    ViewPager mViewPager;
    TextView mIndexTV;
    View mEditLayout;
    View mEditBtn;
    ImageView mRightView;

    private PhotosDisplayAdapter mPhotosAdapter;
    private ArrayList<PhotoDisplayItem> mPhotoDisplayItems;
    /**
     * Keyed by item url; null when the launch used a show overload that puts no templates.
     */
    private HashMap<String, TemplateBean> mPhotoTemplates;
    /**
     * Index of the visible page, kept current by onPageSelected.
     */
    private int mPosition;
    private boolean isShowIcon;
    private boolean isShowEdit;
    private long isShowAudio;

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // A missing key gives a null list, which onCreate replaces with an empty one; the position
        // defaults to 0, the flags to false and the audio value to 0.
        this.mPhotoDisplayItems = bundle.getParcelableArrayList(ARG_KEY_ITEMS);
        this.mPhotoTemplates = (HashMap<String, TemplateBean>) bundle.getSerializable(PHOTO_TEMPLATES);
        this.mPosition = bundle.getInt(ARG_KEY_POSITION, 0);
        this.isShowIcon = bundle.getBoolean(IS_SHOW_DELETE_ICON);
        this.isShowEdit = bundle.getBoolean(IS_SHOW_EDIT);
        this.isShowAudio = bundle.getLong(IS_SHOW_AUDIOFOLAT);
    }

    @Override
    public String getScreenName() {
        return "Pic Preview";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_MERGE_PHOTO:
                if (resultCode == RESULT_OK) {
                    List<String> mergePhotos = data.getStringArrayListExtra("data");

                    String newPath = mergePhotos.get(0);
                    TemplateBean compositeResult = data.getParcelableExtra("template_bean");
                    String oldPath = this.mPhotoDisplayItems.get(this.mPosition).url;
                    this.mPhotoDisplayItems.get(this.mPosition).url = newPath;
                    this.mPhotoTemplates.remove(oldPath);
                    this.mPhotoTemplates.put(newPath, compositeResult);
                    this.mPhotosAdapter.notifyDataSetChanged();
                    setResult(RESULT_OK, getResultData());
                    finish();
                }
                return;
            case REQUEST_CODE_FILTER_PHOTO:
                // A filter result changes the url in place and keeps the screen open; no result is
                // set here, so the new path reaches the caller only through a later getResultData
                // call, such as the one in onBackPressed.
                if (resultCode == RESULT_OK) {
                    String filePath = data.getStringExtra("img_path");
                    this.mPhotoDisplayItems.get(this.mPosition).url = filePath;
                    this.mPhotosAdapter.notifyDataSetChanged();
                }
        }
    }

    /**
     * Bound to the back view by PhotosDisplayActivity_ViewBinding.
     */
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        new GTMEventSender.EventBuilder().setCategory("Pic-Preview").setAction("Back").send();
        // setResult must come before super.onBackPressed, which finishes the activity; the caller
        // still gets the current paths, even with RESULT_CANCELED.
        setResult(RESULT_CANCELED, getResultData());
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The path is read before any removal, so the delete branch can still drop that path's
        // template after the item is gone.
        String photoPath = this.mPhotoDisplayItems.get(this.mPosition).url;
        switch (v.getId()) {
            case R.id.feed_photos_activity_right:
                new GTMEventSender.EventBuilder().setCategory("Pic-Preview").setAction("Delete").send();
                // Only the activity's list shrinks; the adapter keeps its own copy, but the screen
                // finishes right after.
                this.mPhotoDisplayItems.remove(this.mPosition);
                if (mPhotoTemplates != null) {
                    mPhotoTemplates.remove(photoPath);
                }
                setResult(RESULT_OK, getResultData());
                this.finish();
                break;
            case R.id.edit:
                new GTMEventSender.EventBuilder().setCategory("Pic-Preview").setAction("Edit").send();
                TemplateBean beanPhoto = null;
                if (mPhotoTemplates != null) {
                    beanPhoto = mPhotoTemplates.get(photoPath);
                }
                // A photo with a template opens the merge editor with that template, and any other
                // photo opens the filter editor with its path.
                if (beanPhoto != null) {
                    TemplateFactory.fillAccountTexts();
                    MergePhotoFragment.show(this, beanPhoto, REQUEST_CODE_MERGE_PHOTO);
                } else {
                    FilterFragment.show(this, photoPath, REQUEST_CODE_FILTER_PHOTO);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_photos_activity);
        StatusBarUtil.setTransparent(this);
        this.setStatusBarColor(0, false);
        // Runs after setContentView so the views exist when the binding looks them up by id.
        ButterKnife.bind(this);
        if (this.mPhotoDisplayItems == null) {
            this.mPhotoDisplayItems = new ArrayList<PhotoDisplayItem>();
        }
        this.mPhotosAdapter = new PhotosDisplayAdapter(this.getSupportFragmentManager());
        this.mViewPager.setAdapter(this.mPhotosAdapter);
        // setItems copies the references, so later url changes on these same item objects are seen
        // by the adapter once it is notified.
        this.mPhotosAdapter.setItems(this.mPhotoDisplayItems);
        this.mViewPager.setCurrentItem(this.mPosition);
        this.mViewPager.addOnPageChangeListener(this);
        // The label takes a 1-based index and the count; position 2 of 5 items passes 3 and 5.
        this.mIndexTV.setText(this.getString(R.string.media_index, this.mPosition + 1, this.mPhotosAdapter.getCount()));

        // The click listener is attached only when the delete icon is shown.
        if (isShowIcon) {
            this.mRightView.setOnClickListener(this);
            this.mRightView.setVisibility(View.VISIBLE);
        } else {
            this.mRightView.setVisibility(View.GONE);
        }

        if (isShowEdit) {
            this.mEditLayout.setVisibility(View.VISIBLE);
            this.mEditBtn.setOnClickListener(this);
        } else {
            this.mEditLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.mPosition = position;
        // The label is updated only while it is shown on screen.
        if (mIndexTV.isShown()) {
            this.mIndexTV.setText(this.getString(R.string.media_index, position + 1, this.mPhotosAdapter.getCount()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GTMEventSender.sendScreenView("Pic Preview");
        if (isShowAudio == 1) {
            VarComponent.getActivity().isShowFloatAudio(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        outstate.putParcelableArrayList(ARG_KEY_ITEMS, this.mPhotoDisplayItems);
        outstate.putSerializable(PHOTO_TEMPLATES, this.mPhotoTemplates);
        // Saves the pager's current item instead of mPosition; the audio value is not saved.
        outstate.putInt(ARG_KEY_POSITION, this.mViewPager.getCurrentItem());
        outstate.putBoolean(IS_SHOW_DELETE_ICON, this.isShowIcon);
        outstate.putBoolean(IS_SHOW_EDIT, this.isShowEdit);
    }

    /**
     * Builds the result from the urls in list order plus the template map, which may be null.
     */
    private Intent getResultData() {
        Intent intent = new Intent();
        ArrayList<String> mPhotoList = new ArrayList<>();
        for (PhotoDisplayItem item : mPhotoDisplayItems) {
            mPhotoList.add(item.url);
        }
        intent.putStringArrayListExtra(PHOTO_PATHS, mPhotoList);
        intent.putExtra(PHOTO_TEMPLATES, mPhotoTemplates);
        return intent;
    }

    /**
     * Does nothing for null or empty paths. This overload and the Fragment one are the only ones
     * that pass templates and the edit flag, and they start for a result.
     */
    public static void show(Activity activity, List<String> paths, HashMap<String, TemplateBean> templates, int currentPosition, boolean isShowDeleteIcon, boolean isShowEdit, int requestCode) {
        if ((paths == null) || paths.isEmpty()) {
            return;
        }
        ArrayList<PhotoDisplayItem> items = PhotoDisplayItem.createArrayList(paths);
        Intent intent = new Intent(activity, PhotosDisplayActivity.class);
        intent.putParcelableArrayListExtra(ARG_KEY_ITEMS, items);
        intent.putExtra(PHOTO_TEMPLATES, templates);
        intent.putExtra(ARG_KEY_POSITION, currentPosition);
        intent.putExtra(IS_SHOW_DELETE_ICON, isShowDeleteIcon);
        intent.putExtra(IS_SHOW_EDIT, isShowEdit);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The false literal selects the boolean overload, so one path opens at index 0 with no delete
     * icon.
     */
    public static void show(Context context, String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        show(context, paths, 0, false);
    }


    /**
     * Passes the items unchanged, so preview URLs and sizes set by the caller reach the adapter;
     * there is no null or empty check here.
     */
    public static void show(Context context, ArrayList<PhotoDisplayItem> items, int currentPosition) {
        Intent intent = new Intent(context, PhotosDisplayActivity.class);
        intent.putParcelableArrayListExtra(ARG_KEY_ITEMS, items);
        intent.putExtra(ARG_KEY_POSITION, currentPosition);
        context.startActivity(intent);
    }

    public static void show(Context context, List<String> paths, int currentPosition) {
        PhotosDisplayActivity.show(context, paths, currentPosition, false);
    }

    /**
     * Java picks this overload for an int argument over the long one below, so the audio extra is
     * set only when a long such as 1L is passed.
     */
    public static void show(Context context, List<String> paths, int currentPosition, int flags) {
        if ((paths == null) || paths.isEmpty()) {
            return;
        }
        ArrayList<PhotoDisplayItem> items = PhotoDisplayItem.createArrayList(paths);
        Intent intent = new Intent(context, PhotosDisplayActivity.class);
        intent.putParcelableArrayListExtra(ARG_KEY_ITEMS, items);
        intent.putExtra(ARG_KEY_POSITION, currentPosition);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * The value goes in as a long because getArgs reads it with getLong.
     */
    public static void show(Context context, List<String> paths, int currentPosition, long is_show_audiofolat) {
        if ((paths == null) || paths.isEmpty()) {
            return;
        }
        ArrayList<PhotoDisplayItem> items = PhotoDisplayItem.createArrayList(paths);
        Intent intent = new Intent(context, PhotosDisplayActivity.class);
        intent.putParcelableArrayListExtra(ARG_KEY_ITEMS, items);
        intent.putExtra(ARG_KEY_POSITION, currentPosition);
        intent.putExtra(IS_SHOW_AUDIOFOLAT, is_show_audiofolat);
        context.startActivity(intent);
    }

    public static void show(Context context, List<String> paths, int currentPosition, boolean isShowDeleteIcon) {
        if ((paths == null) || paths.isEmpty()) {
            return;
        }
        ArrayList<PhotoDisplayItem> items = PhotoDisplayItem.createArrayList(paths);
        Intent intent = new Intent(context, PhotosDisplayActivity.class);
        intent.putParcelableArrayListExtra(ARG_KEY_ITEMS, items);
        intent.putExtra(ARG_KEY_POSITION, currentPosition);
        intent.putExtra(IS_SHOW_DELETE_ICON, isShowDeleteIcon);
        context.startActivity(intent);
    }

    /**
     * The result is delivered to the fragment's onActivityResult and not to its host activity's.
     */
    public static void show(Fragment fragment, List<String> paths, HashMap<String, TemplateBean> templates, int currentPosition, boolean isShowDeleteIcon, boolean isShowEdit, int requestCode) {
        if ((paths == null) || paths.isEmpty()) {
            return;
        }
        ArrayList<PhotoDisplayItem> items = PhotoDisplayItem.createArrayList(paths);
        Intent intent = new Intent(fragment.getContext(), PhotosDisplayActivity.class);
        intent.putParcelableArrayListExtra(ARG_KEY_ITEMS, items);
        intent.putExtra(PHOTO_TEMPLATES, templates);
        intent.putExtra(ARG_KEY_POSITION, currentPosition);
        intent.putExtra(IS_SHOW_DELETE_ICON, isShowDeleteIcon);
        intent.putExtra(IS_SHOW_EDIT, isShowEdit);
        fragment.startActivityForResult(intent, requestCode);
    }
}
