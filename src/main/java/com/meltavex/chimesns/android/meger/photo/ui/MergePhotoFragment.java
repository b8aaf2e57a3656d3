/*
 * Runs the collage editor screen. It takes a TemplateBean from the arguments, or from saved state
 * after recreation, and builds the collage view for the bean's template inside the header. The
 * user can switch templates, filter one photo or all photos, edit the template's text fields, and
 * zoom, rotate, replace or drag-swap photos. The mode field holds one of four MODE_ values, and
 * refreshOperation rebuilds the operation strip and panel visibility from it. The bean is the
 * shared state: image views hold live gesture transforms, so saveImgTransforms must copy them into
 * the bean before the header is rebuilt or the bean leaves the screen. On Next the collage is
 * rendered to a 940-pixel-wide PNG, returned as the activity result together with the bean, and
 * uploaded.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.recycling.drawable.RoundedDrawable;
import com.meltavex.chimesns.android.meger.photo.adapter.FilterAdapter;
import com.meltavex.chimesns.android.meger.photo.adapter.QuickTemplateAdapter;
import com.meltavex.chimesns.android.meger.photo.bean.SelectFilter;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.meger.photo.bean.Transform;
import com.meltavex.chimesns.android.meger.photo.factory.TemplateFactory;
import com.meltavex.chimesns.android.meger.photo.filter.ComboEffect;
import com.meltavex.chimesns.android.meger.photo.filter.PhotoFilterProcessor;
import com.meltavex.chimesns.android.meger.photo.filter.UploadImageUtil;
import com.meltavex.chimesns.android.meger.photo.template.Template;
import com.meltavex.chimesns.android.meger.photo.view.CoverImgView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.subscribe.SubscribeGuideActivity;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.FileUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.FullScreenGuideView;
import com.meltavex.chimesns.android.view.IconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MergePhotoFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PhotoFilterProcessor.OnPhotoFilterProcessListener, CoverImgView.OnDragSwapListener {

    /**
     * One key serves three purposes: the fragment argument, the saved-state entry and the
     * result-intent extra for the bean, including the bean that comes back from
     * ReplacePhotoFragment.
     */
    public static final String TEMPLATE_BEAN = "template_bean";
    /**
     * Request codes are matched in onActivityResult: replacing a photo, choosing from the template
     * store, and unlocking a template through the invite flow.
     */
    private static final int REQUEST_CODE_REPLACE_PHOTO = 2;
    private static final int REQUEST_CODE_SELECT_TEMPLATE = 1;
    /**
     * Loader id that onDestroy destroys through the loader manager.
     */
    private static final int LOADER_LIST_ID = 1;
    private static final int REQUEST_CODE_LOCK_INVITE = 3;

    /**
     * The mode constants also index sOperations, so their values must stay 0 to 3 and keep this
     * order.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_FILTER = 1;
    public static final int MODE_TXT = 2;
    public static final int MODE_SINGLE = 3;

    /**
     * The icon, label and view id arrays are parallel and indexed alike; initBottomBar builds one
     * labelled button per index, and onClick handles the ids as operation_templates,
     * operation_filters and operation_texts.
     */
    public static final int[] sDefaultOperations = {R.drawable.template_shop, R.drawable.icon_filter, R.drawable.icon_text};
    public static final int[] sDefaultTexts = {R.string.template_ops_templates, R.string.template_ops_filters, R.string.template_ops_text};
    public static final int[] sDefaultIds = {R.id.operation_templates, R.id.operation_filters, R.id.operation_texts};

    /**
     * Icons for single-photo mode. Position i gets the view id sOperationId[i], so onClick reads
     * them by position: id1 replace, id2 zoom out, id3 zoom in, id4 and id5 rotate (id4 passes
     * true), id6 filter.
     */
    public static final int[] sFilterOperations = {R.drawable.template_replace_photo, R.drawable.scale_down, R.drawable.scale_up, R.drawable.rotate, R.drawable.rotate_1, R.drawable.filter};
    public static final int[] sFilterTexts = {R.string.template_ops_replace, R.string.template_ops_zoom_out, R.string.template_ops_zoom_in, R.string.template_ops_rotate, R.string.template_ops_rotate, R.string.template_ops_filter};

    /**
     * Text mode has six slots of the same icon; refreshOperation makes all but the first
     * invisible.
     */
    public static final int[] sTxtOperations = {R.drawable.icon_text, R.drawable.icon_text, R.drawable.icon_text, R.drawable.icon_text, R.drawable.icon_text, R.drawable.icon_text};
    public static final int[] sOperationId = {R.id.operation_id1, R.id.operation_id2, R.id.operation_id3, R.id.operation_id4, R.id.operation_id5, R.id.operation_id6};

    /**
     * Indexed by mode. Default and filter modes share the three default icons and take their
     * labels from sDefaultTexts by the same index, so those two arrays must be the same length.
     */
    public static final int[][] sOperations = {sDefaultOperations, sDefaultOperations, sTxtOperations, sFilterOperations};

    private TextView mApplyView;
    private IconTextView mBackView;
    private XTextView mTitleView;
    private View mDynamicView;
    private LinearLayout mHeaderView;
    private RecyclerView mTemplateListView;
    private RecyclerView mFilterListView;
    private RecyclerView mFilterTypeListView;
    private FilterAdapter mFilterAdapter;
    private FilterAdapter mFilterTypeAdapter;
    private QuickTemplateAdapter mQuickTemplateAdapter;
    private View mOperationBackBtnView;
    private View mFilterBackBtnView;
    private View mMainBar;
    private TextView mTemplateIndicator;
    private TextView mFilterIndicator;
    private TextView mTextIndicator;
    private ViewGroup mOperationTextHeadLayout;
    private IconTextView mOperationTextLeft;
    private IconTextView mOperationTextRight;
    private TextView mOperationTextDone;
    private View mOperationContainnerView;
    private LinearLayout mOperationView;
    private LinearLayout mTxtContainnerView;
    private View mTxtScollView;
    private LinearLayout mBottomBar;
    private LinearLayout.LayoutParams mOperationLayoutParams;
    /**
     * Current MODE_ value; every click handler reads it to decide what a button means, and
     * refreshOperation uses it as an array index.
     */
    private int mode;
    private View mProgressTypeView;
    private TextView mChangeFilterWayView;
    private TextView mProgressTvView;
    private SeekBar mFilterProgressView;
    /**
     * Quick-template entries. Index 0 is the "Store" placeholder inserted in onViewCreated, so
     * real templates start at index 1.
     */
    private List<TemplateNameAndEx> mTemplateList;
    private List<ComboEffect> mFilterList;
    /**
     * Edit state passed between screens: per-slot image paths, transforms and filters, the text
     * list and the selected slot. A replace-photo result swaps in a whole new instance.
     */
    private TemplateBean mTemplateBean;
    private PhotoFilterProcessor mFilterProcessor;
    private EditImgGuideView mEditImgGuideView;
    /**
     * Flipped by the change-filter-way button, which sets the button's label from it.
     */
    private boolean isAll = true;
    /**
     * Both show overloads put the bean in the arguments and open this fragment inside
     * TerminalIAcitvity for a result. The result carries the bean under TEMPLATE_BEAN, and on
     * RESULT_OK also a "data" list with the rendered file path.
     */
    public static void show(Fragment fragment, TemplateBean templateBean, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable(TEMPLATE_BEAN, templateBean);
        TerminalIAcitvity.showForResult(fragment, MergePhotoFragment.class, args, requestCode);
    }

    public static void show(Activity activity, TemplateBean templateBean, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable(TEMPLATE_BEAN, templateBean);
        TerminalIAcitvity.showForResult(activity, MergePhotoFragment.class, args, requestCode);
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        // onViewCreated replaces this value when saved state exists.
        mTemplateBean = args.getParcelable(TEMPLATE_BEAN);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_edit_merge_photo;
    }

    @Override
    public String getScreenName() {
        return "Edit Templates";
    }

    @Override
    public boolean onBackPressed() {
        // While the first-edit guide is attached, back is consumed and does nothing, so the guide
        // has to be dismissed first. Otherwise back() returns a cancelled result. Both paths
        // return true, so the host never runs its own back handling.
        if (mEditImgGuideView != null && mEditImgGuideView.isAttachedToWindow()) {
            return true;
        }
        back();
        return true;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarColorUtil.setStatusBarColor(getActivity(), AppUtils.getColor2(R.color.black),false);
        // Saved state wins over the arguments, so edits stored by onSaveInstanceState survive
        // recreation.
        if (savedInstanceState != null) {
            mTemplateBean = savedInstanceState.getParcelable(TEMPLATE_BEAN);
        }
        mFilterProcessor = new PhotoFilterProcessor();
        // Adjust-pan mode pans the window instead of resizing it when the keyboard opens for text
        // fields, so the collage height computed in createTemplate stays valid.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mBackView = view.findViewById(R.id.back_btn);
        mTitleView = view.findViewById(R.id.title);
        mApplyView = view.findViewById(R.id.next_btn);


        // The title bar is hidden (isShowTitleBar returns false) and the right-hand button is used
        // as an always-enabled white "Next".
        mTitleView.setVisibility(View.GONE);
        mApplyView.setText("Next");
        mApplyView.setTextColor(Color.WHITE);
        mApplyView.setEnabled(true);
        mHeaderView = view.findViewById(R.id.fragment_merge_photo_header);
        mTemplateListView = view.findViewById(R.id.fragment_edit_merge_photo_templatelist);
        mFilterListView = view.findViewById(R.id.fragment_edit_merge_photo_filter_list);
        mFilterTypeListView = view.findViewById(R.id.fragment_edit_merge_photo_filter_list_progress_type);
        mChangeFilterWayView = view.findViewById(R.id.fragment_edit_merge_photo_change_filter_way);
        mChangeFilterWayView.setOnClickListener(this);
        mOperationBackBtnView = view.findViewById(R.id.fragment_edit_merge_photo_back_operation);
        mMainBar = view.findViewById(R.id.main_bar);
        mTemplateIndicator = view.findViewById(R.id.template_indicator);
        mFilterIndicator = view.findViewById(R.id.filter_indicator);
        mTextIndicator = view.findViewById(R.id.text_indicator);
        mOperationContainnerView = view.findViewById(R.id.fragment_edit_merge_photo_operation_containner);
        mOperationView = view.findViewById(R.id.fragment_edit_merge_photo_operation);
        mBottomBar = view.findViewById(R.id.main_operation_bottom_bar);
        mOperationTextHeadLayout = view.findViewById(R.id.edit_text_operation_layout);
        mOperationTextLeft = view.findViewById(R.id.iconText_left);
        mOperationTextRight = view.findViewById(R.id.iconText_Right);
        mOperationTextDone = view.findViewById(R.id.textView_done);
        mOperationTextLeft.setOnClickListener(this);
        mOperationTextRight.setOnClickListener(this);
        mOperationTextDone.setOnClickListener(this);
        view.findViewById(R.id.template_bar).setOnClickListener(this);
        view.findViewById(R.id.filter_bar).setOnClickListener(this);
        view.findViewById(R.id.text_bar).setOnClickListener(this);
        mTxtScollView = view.findViewById(R.id.fragment_edit_merge_photo_txt_scrollview);
        mTxtContainnerView = view.findViewById(R.id.fragment_edit_merge_photo_txt_containner);
        mFilterBackBtnView = view.findViewById(R.id.fragment_edit_merge_photo_filter_back);
        mProgressTypeView = view.findViewById(R.id.fragment_edit_merge_photo_filter_progress_type);
        mProgressTvView = view.findViewById(R.id.fragment_edit_merge_photo_progress_tv);
        mFilterProgressView = view.findViewById(R.id.fragment_edit_merge_photo_filter_progress);
        mFilterProgressView.setOnSeekBarChangeListener(this);

        mBackView.setOnClickListener(this);
        mApplyView.setOnClickListener(this);
        mOperationBackBtnView.setOnClickListener(this);
        mFilterBackBtnView.setOnClickListener(this);

        // The centring layout manager makes smoothScrollToPosition bring the chosen template to
        // the middle of the strip, as onTemplateChanged needs.
        LinearLayoutManager sLayoutRecycler = new CenterLayoutManager(mContext);
        sLayoutRecycler.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTemplateListView.setLayoutManager(sLayoutRecycler);
        // Only templates that fit the bean's image count are offered. The Store entry goes in
        // first, so the index from changeTemplate already includes it when positionTemplate
        // scrolls.
        mTemplateList = TemplateFactory.getTemplatesByMaxImgCount(mTemplateBean.getImgCount());
        mTemplateList.add(0, new TemplateNameAndEx("Store"));
        positionTemplate(changeTemplate());
        // Tapping index 0 opens the template store; any other entry goes through the lock checks
        // in onTemplateChanged.
        mQuickTemplateAdapter = new QuickTemplateAdapter(mTemplateList, (index, templateNameAndEx) -> {
            if (index == 0) {
                selectTemplateFromStore();
            } else {
                onTemplateChanged(templateNameAndEx);
            }
        });
        mTemplateListView.setAdapter(mQuickTemplateAdapter);
        LinearLayoutManager layoutRecycler = new LinearLayoutManager(mContext);
        layoutRecycler.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterListView.setLayoutManager(layoutRecycler);
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterTypeListView.setLayoutManager(layout);
        // Both filter adapters share one list, so the isCustom flags set by selectFilter appear in
        // both strips at once.
        mFilterList = UploadImageUtil.getComboEffects();
        mFilterAdapter = new FilterAdapter(mFilterList);
        mFilterListView.setAdapter(mFilterAdapter);
        mFilterTypeAdapter = new FilterAdapter(mFilterList);
        mFilterTypeListView.setAdapter(mFilterTypeAdapter);
        // The collage is built before the bottom bar. The weighted layout params must exist before
        // initBottomBar and refreshOperation add children with them; weight 1 splits the bar width
        // equally.
        createTemplate();
        mOperationLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mOperationLayoutParams.weight = 1;
        mOperationLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        initBottomBar();
        // The screen starts in default mode, which shows the template strip and hides the
        // operation strip and the bottom bar.
        mode = MODE_DEFAULT;
        refreshOperation();
        showNextGuide();
    }

    /**
     * Sets isSelect on every entry, true only where the name equals the bean's template name, and
     * returns the last matching index. If nothing matches it returns 1, the first real template
     * after Store; for example, for [Store, A, B] with bean template B it returns 2.
     */
    private int changeTemplate() {
        int index = 1;
        for (int i = 0; i < mTemplateList.size(); i++) {
            TemplateNameAndEx templateNameAndEx = mTemplateList.get(i);
            templateNameAndEx.isSelect = mTemplateBean.getTemplateName().equals(templateNameAndEx.name);
            if (templateNameAndEx.isSelect) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Rebuilds the collage from scratch for the bean's template. The collage height is the screen
     * height minus the status bar minus 264dp kept for the controls; with a 1920 px screen, a 72
     * px status bar and 264dp equal to 792 px, the height is 1056 px.
     */
    private void createTemplate() {
        mHeaderView.removeAllViews();
        int width = DisplayUtil.getScreenWidth();
        int sHeight = DisplayUtil.getScreenHeight();
        int statusBarHeight = Methods.getStatusBarHeight();
        int height = sHeight - statusBarHeight - DisplayUtil.dpToPx(264);
        int count = mTemplateBean.getImgCount();
        mDynamicView = TemplateFactory.createView(mHeaderView, mTemplateBean.getTemplateName(), count, width, height);
        mHeaderView.addView(mDynamicView);
        // Text rows are built after the new view is attached because initTxtContainner looks up
        // the template's text views in the header.
        initTxtContainner();
        List<Integer> filters = new ArrayList();
        // The latch counts one load callback per image, so filter reapplication waits until every
        // image is loaded and getOriginBitmap has a bitmap to work on.
        final CountDownLatch latch = new CountDownLatch(count);
        for (int i = 0; i < count; i++) {
            // IMG_IDS[i] is the view id for slot i. The slot index is stored as the view tag, and
            // the click, drag-swap and selection code reads it back.
            int id = Template.IMG_IDS[i];
            CoverImgView imgView = (CoverImgView) mHeaderView.findViewById(id);
            imgView.setTag(i);
            Transform transform = mTemplateBean.getTransform(i);
            SelectFilter filter = mTemplateBean.getFilter(i);
            // A filter position of 0 means no filter (onEvent removes the filter for index 0), so
            // only slots that have a real filter are queued for reprocessing.
            if (filter.position != 0) {
                filters.add(i);
            }
            imgView.setImg(mTemplateBean.getImgPath(i), new CoverImgView.ImgLoadCallback() {
                @Override
                public void onImgLoaded() {
                    // A saved transform is applied only after its image has loaded, and only if
                    // the bean reports it as valid; otherwise the view keeps its default fit.
                    if (transform.isValid()) {
                        imgView.setTransform(transform);
                    }
                    latch.countDown();
                }
            });
            imgView.setOnClickListener(this);
            // Drag-swap is enabled only when the template has more than one image.
            imgView.setDragSwapEnabled(count > 1, MergePhotoFragment.this);
            imgView.setGestureEnable(true);
        }
        // A worker thread waits up to 10 seconds for the loads; the result of the timed await is
        // not checked, so processing starts even if some loads are still pending. Processing is
        // posted to the main handler so filter callbacks and view updates run on the UI thread.
        if (filters.size() > 0) {
            showProgressBar();
            new Thread() {
                @Override
                public void run() {
                    try {
                        latch.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            processFilterQueue(filters);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Ensures the bean has a text list; when it is absent or empty, the list is filled from the
     * template's own default texts in TEXT_IDS order, stopping at the first id the template lacks.
     * It then builds one input row per entry and links each row to its header text view through
     * tags in both directions.
     */
    private void initTxtContainner() {
        ArrayList<String> txtList = mTemplateBean.getTxtList();
        if (txtList == null || txtList.size() == 0) {
            txtList = new ArrayList<String>();
            for (int resId : Template.TEXT_IDS) {
                TextView txtView = (TextView) mHeaderView.findViewById(resId);
                if (txtView == null) {
                    break;
                }
                txtList.add(txtView.getText().toString());
            }
            mTemplateBean.setTxtList(txtList);
        }
        // Old rows are removed and the scroll position reset, since this also runs after a
        // template change and after Done.
        mTxtContainnerView.removeAllViews();
        mTxtScollView.scrollTo(0, 0);
        for (int i = 0; i < txtList.size(); i++) {
            RelativeLayout layout = (RelativeLayout) AppUtils.inflate2(R.layout.view_merge_txt);
            EditText editText = layout.findViewById(R.id.et_input_Text);
            IconTextView iconTextView = layout.findViewById(R.id.clear_input_text);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(44)));
            String txt = txtList.get(i);
            editText.setText(txt);
            // Entry i is shown in the header view TEXT_IDS[i], so the list must be no longer than
            // the number of text views the current template has.
            int resId = Template.TEXT_IDS[i];
            TextView txtView = mHeaderView.findViewById(resId);
            // The header is rewritten only when the text differs, so unchanged defaults keep what
            // the template set.
            if (!txtView.getText().toString().equals(txt)) {
                txtView.setText(txt);
                TemplateFactory.setTypedText(txtView, txt);
            }
            iconTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                    iconTextView.setVisibility(View.GONE);
                }
            });
            txtView.setOnClickListener(mTxtClickListener);
            txtView.setTag(editText);
            editText.setTag(txtView);

            // On any focus change the edit chrome (prev, next and Done) replaces the operation
            // container and main bar. The focused field shows its clear icon if it has text, and
            // its linked header text view (the field's tag) gets the blue rounded background; on
            // blur both are removed.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    View contain = (View) v.getTag();

                    if (View.GONE == mOperationTextHeadLayout.getVisibility()) {
                        mOperationContainnerView.setVisibility(View.GONE);
                        mMainBar.setVisibility(View.GONE);
                        mOperationTextHeadLayout.setVisibility(View.VISIBLE);
                    }
                    if (hasFocus) {
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            iconTextView.setVisibility(View.VISIBLE);
                        }
                        contain.setBackground(getResources().getDrawable(R.drawable.bg_txt_round_blue));
                    } else {
                        iconTextView.setVisibility(View.GONE);
                        contain.setBackground(null);
                    }
                }
            });

            // Fields whose header view is of phone type get the phone keyboard.
            if (TemplateFactory.getTextType(txtView) == TemplateFactory.TextType.PHONE) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                new TextWatcherListener("phone", editText);
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Each change is mirrored at once into the header view and into the bean's text
                // list. The slot comes from indexOf on the header view's id, which must be one of
                // TEXT_IDS for the set call to get a valid index.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    TextView txtView = (TextView) editText.getTag();
                    String text = s.toString();
                    txtView.setText(text);
                    int index = indexOf(txtView.getId());
                    mTemplateBean.getTxtList().set(index, text);
                    TemplateFactory.setTypedText(txtView, text);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear icon shows only when the trimmed text is non-empty, so a field
                    // holding only spaces shows no icon.
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        iconTextView.setVisibility(View.VISIBLE);
                    } else {
                        iconTextView.setVisibility(View.GONE);
                    }
                }
            });

            mTxtContainnerView.addView(layout);
        }
    }

    /**
     * Linear search of TEXT_IDS; returns -1 when the id is not a template text id.
     */
    public int indexOf(int id) {
        for (int i = 0; i < Template.TEXT_IDS.length; i++) {
            if (id == Template.TEXT_IDS[i]) {
                return i;
            }
        }
        return -1;
    }

    private void back() {
        // The cancelled result still carries the bean, so the caller receives the current edit
        // state.
        Intent intent = new Intent();
        intent.putExtra(TEMPLATE_BEAN, (Parcelable) mTemplateBean);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    /**
     * Applies the selected slot's filter to every queued slot, one at a time. It takes the head of
     * the queue, copies only the filter position into that slot's SelectFilter, and processes the
     * slot's original bitmap. Success and failure both recurse, and an empty queue dismisses the
     * progress bar. The strength is progress / 100, so 80 becomes 0.8.
     */
    private void filterQueue(List<Integer> filters) {
        if (filters.isEmpty()) {
            dismissProgressBar();
            return;
        }
        int position = filters.remove(0);
        CoverImgView imgView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[position]);
        SelectFilter filter = mTemplateBean.getCurrentFilter();
        ComboEffect effect = mFilterList.get(filter.position);
        SelectFilter filterItem = mTemplateBean.getFilter(position);
        filterItem.position = filter.position;
        float f = (float) filter.progress / 100F;
        mFilterProcessor.processPhoto(imgView.getOriginBitmap(), effect.filterType, f, new PhotoFilterProcessor.OnPhotoFilterProcessListener() {
            @Override
            public void onNormalFilterSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    imgView.setImgWithFilter(bitmap);
                }
                filterQueue(filters);
            }

            @Override
            public void onProcessFailed() {
                filterQueue(filters);
            }
        });
    }

    /**
     * Reapplies each queued slot's own stored filter and strength, used after createTemplate
     * rebuilds the views. It stops without further work once the fragment is no longer added, so
     * no callback touches a detached header.
     */
    private void processFilterQueue(List<Integer> filters) {
        if (!isAdded()) return;
        if (filters.isEmpty()) {
            dismissProgressBar();
            return;
        }
        int position = filters.remove(0);
        CoverImgView imgView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[position]);
        SelectFilter filterItem = mTemplateBean.getFilter(position);
        ComboEffect effect = mFilterList.get(filterItem.position);
        float f = (float) filterItem.progress / 100F;
        mFilterProcessor.processPhoto(imgView.getOriginBitmap(), effect.filterType, f, new PhotoFilterProcessor.OnPhotoFilterProcessListener() {
            @Override
            public void onNormalFilterSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    imgView.setImgWithFilter(bitmap);
                }
                processFilterQueue(filters);
            }

            @Override
            public void onProcessFailed() {
                processFilterQueue(filters);
            }
        });
    }

    /**
     * Queues every slot for filterQueue. The latch is counted down to zero inside the loop, so the
     * worker's await returns at once and the thread only posts the queue back to the main handler.
     */
    private void photosFilter() {
        int count = mTemplateBean.getImgCount();
        final List<Integer> filters = new ArrayList();
        final CountDownLatch latch = new CountDownLatch(count);
        for (int i = 0; i < count; i++) {
            filters.add(i);
            latch.countDown();
        }
        // The list is non-empty whenever the template has at least one image.
        if (filters.size() > 0) {
            showProgressBar();
            new Thread() {
                @Override
                public void run() {
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            filterQueue(filters);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Copies every image view's current gesture transform into the bean. It has to run before the
     * header is rebuilt, before the bean goes to ReplacePhotoFragment or into a result, and before
     * state is saved, or zoom and rotation made since the last save are lost.
     */
    private void saveImgTransforms() {
        for (int i = 0; i < mTemplateBean.getImgCount(); i++) {
            int id = Template.IMG_IDS[i];
            CoverImgView imgView = (CoverImgView) mHeaderView.findViewById(id);
            mTemplateBean.setTransform(i, imgView.getTransform());
        }
    }

    /**
     * Rebuilds the operation strip for the current mode, then sets panel visibility. Default and
     * filter modes get icon-plus-label TextViews; the other modes get plain ImageViews. Ids come
     * from sOperationId by position, so in default and filter modes the three entries get
     * operation_id1 to id3, which onClick handles together with the template, filter and text
     * bars.
     */
    private void refreshOperation() {
        updateIndicator();
        mOperationView.removeAllViews();
        int[] operations = sOperations[mode];

        for (int i = 0; i < operations.length; i++) {
            int res = operations[i];
            View child;
            if(mode == MODE_DEFAULT || mode == MODE_FILTER) {
                TextView textView = new TextView(mContext);
                textView.setText(sDefaultTexts[i]);
                textView.setTextColor(Color.LTGRAY);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                textView.setGravity(Gravity.CENTER);
                textView.setCompoundDrawablePadding(DisplayUtil.dpToPx(2));
                Drawable drawable = getContext().getDrawable(res);
                drawable.setBounds(0, 0, DisplayUtil.dpToPx(20), DisplayUtil.dpToPx(20));
                textView.setCompoundDrawables(null, drawable, null, null);
                child = textView;
            }else {
                ImageView imgView = new ImageView(mContext);
                imgView.setImageResource(res);
                child = imgView;
            }
            child.setId(sOperationId[i]);
            child.setOnClickListener(this);
            mOperationView.addView(child, mOperationLayoutParams);
            // INVISIBLE rather than GONE keeps the hidden slots' weighted space, so the one
            // visible text icon keeps its position.
            if (mode == MergePhotoFragment.MODE_TXT && i != 0) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        switch (mode) {
            case MODE_DEFAULT:
                mMainBar.setVisibility(View.VISIBLE);
                mTxtScollView.setVisibility(View.GONE);
                mTemplateListView.setVisibility(View.VISIBLE);
                mFilterListView.setVisibility(View.GONE);
                mChangeFilterWayView.setVisibility(View.GONE);
                mOperationContainnerView.setVisibility(View.VISIBLE);
                mFilterBackBtnView.setVisibility(View.GONE);
                mProgressTypeView.setVisibility(View.GONE);
                mBottomBar.setVisibility(View.GONE);
                mOperationBackBtnView.setVisibility(View.GONE);
                mOperationView.setVisibility(View.GONE);
                break;
            case MODE_FILTER:
                mMainBar.setVisibility(View.VISIBLE);
                mTxtScollView.setVisibility(View.GONE);
                mChangeFilterWayView.setVisibility(View.GONE);
                mOperationContainnerView.setVisibility(View.VISIBLE);
                mFilterBackBtnView.setVisibility(View.GONE);
                mProgressTypeView.setVisibility(View.GONE);
                mOperationTextHeadLayout.setVisibility(View.GONE);
                mTemplateListView.setVisibility(View.GONE);
                mBottomBar.setVisibility(View.GONE);
                mFilterListView.setVisibility(View.VISIBLE);
                mOperationBackBtnView.setVisibility(View.GONE);
                mOperationView.setVisibility(View.GONE);
                break;
            case MODE_TXT:
                // In text mode the main bar shows only while the prev/next/Done head layout is
                // hidden, so the two never appear together.
                mMainBar.setVisibility(mOperationTextHeadLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mFilterBackBtnView.setVisibility(View.GONE);
                mOperationContainnerView.setVisibility(View.VISIBLE);
                mTxtScollView.setVisibility(View.VISIBLE);
                mChangeFilterWayView.setVisibility(View.GONE);
                mTemplateListView.setVisibility(View.GONE);
                mFilterListView.setVisibility(View.GONE);
                mProgressTypeView.setVisibility(View.GONE);
                mBottomBar.setVisibility(View.GONE);
                mOperationBackBtnView.setVisibility(View.GONE);
                mOperationView.setVisibility(View.GONE);
                // the text head layout keeps its current visibility in text mode
                return;
            case MODE_SINGLE:
                mMainBar.setVisibility(View.GONE);
                mTxtScollView.setVisibility(View.GONE);
                mChangeFilterWayView.setVisibility(View.GONE);
                mOperationContainnerView.setVisibility(View.VISIBLE);
                mFilterBackBtnView.setVisibility(View.GONE);
                mProgressTypeView.setVisibility(View.GONE);
                mOperationTextHeadLayout.setVisibility(View.GONE);
                mTemplateListView.setVisibility(View.GONE);
                mBottomBar.setVisibility(View.VISIBLE);
                mFilterListView.setVisibility(View.GONE);
                mOperationBackBtnView.setVisibility(View.GONE);
                mOperationView.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }
        // Reached only in default, filter and single modes: leaving text mode always hides the
        // text edit head.
        mOperationTextHeadLayout.setVisibility(View.GONE);
    }

    private void updateIndicator() {
        // Each indicator is enabled only in its own mode; single mode enables none of them.
        mTemplateIndicator.setEnabled(mode == MODE_DEFAULT);
        mFilterIndicator.setEnabled(mode == MODE_FILTER);
        mTextIndicator.setEnabled(mode == MODE_TXT);
    }

    /**
     * Tapping a header text view: in single mode the selected photo is unchecked first. The edit
     * chrome is then shown, the tapped text is highlighted and its field focused, and the screen
     * enters text mode.
     */
    private View.OnClickListener mTxtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new GTMEventSender.EventBuilder()
                    .setCategory("Templates-Replace-Text")
                    .setAction("Pick up")
                    .send();
            if (mode == MODE_SINGLE) {
                CoverImgView mImageView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[mTemplateBean.getPosition()]);
                mImageView.setChecked(false);
            }
            if (View.GONE == mOperationTextHeadLayout.getVisibility()) {
                mOperationContainnerView.setVisibility(View.GONE);
                mMainBar.setVisibility(View.GONE);
                mOperationTextHeadLayout.setVisibility(View.VISIBLE);
            }
            resetTxt(v);
            mode = MODE_TXT;
            refreshOperation();
        }
    };

    private void resetTxt(View v) {
        // The blue background marks the current text field; iconText_left and iconText_right find
        // it by checking for a non-null background, so every other text view must be cleared
        // first.
        for (int i = 0; i < mTemplateBean.getTxtCount(); i++) {
            TextView child = (TextView) mHeaderView.findViewById(Template.TEXT_IDS[i]);
            child.setBackground(null);
        }
        v.setBackground(getResources().getDrawable(R.drawable.bg_txt_round_blue));
        // The header view's tag is its linked EditText. The cursor goes to the end of the text and
        // the keyboard opens.
        EditText editText = (EditText) v.getTag();
        editText.setFocusable(true);
        int position = editText.getText().toString().length();
        editText.setSelection(position);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyboardUtil.showKeyboard(editText);
    }

    /**
     * Marks only the ComboEffect at the given index as custom, refreshes both filter strips and
     * scrolls both to that index.
     */
    private void selectFilter(int select) {
        for (int i = 0; i < mFilterList.size(); i++) {
            ComboEffect effect = mFilterList.get(i);
            effect.isCustom = i == select;
        }
        mFilterAdapter.notifyDataSetChanged();
        mFilterTypeAdapter.notifyDataSetChanged();
        positionFilter(select);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click except on edit fields and the prev/next text
        // arrows, so moving between text fields keeps it open.
        if (!(v instanceof EditText) && v.getId() != R.id.iconText_left && v.getId() != R.id.iconText_Right) {
            KeyboardUtil.hideKeyboard(v);
        }
        CoverImgView mImageView;
        switch (v.getId()) {
            case R.id.back_btn:
                back();
                return;
            case R.id.next_btn:
                new GTMEventSender.EventBuilder()
                        .setCategory("Edit-Templates")
                        .setAction("Next")
                        .send();
                // Next is disabled so a second tap cannot export twice. The selection check and
                // text highlights are removed so they do not show up in the rendered image.
                mApplyView.setEnabled(false);
                mImageView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[mTemplateBean.getPosition()]);
                if (mImageView != null) {
                    mImageView.setChecked(false);
                }
                for (int i = 0; i < mTemplateBean.getTxtCount(); i++) {
                    TextView txtView = (TextView) mHeaderView.findViewById(Template.TEXT_IDS[i]);
                    txtView.setBackground(null);
                }

                // The collage is drawn at a fixed width of 940 px. scaleY is taken from the
                // rounded height so the drawing fills the bitmap exactly; for a 1080 × 1056 view,
                // scale ≈ 0.8704, height = (int)(919.11 + 0.5) = 919, and scaleY = 919 / 1056 ≈
                // 0.8703.
                float scale = 940F / mDynamicView.getWidth();
                int height = (int) (mDynamicView.getHeight() * scale + 0.5F);
                float scaleY = (float) height / mDynamicView.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(940, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.save();
                canvas.scale(scale, scaleY);
                mDynamicView.draw(canvas);
                canvas.restore();

                // The same canvas is pointed at a second bitmap of equal size, and the render is
                // drawn into it through RoundedDrawable; the second bitmap is the one saved.
                Bitmap bitmapRound = Bitmap.createBitmap(940, height, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmapRound);
                RoundedDrawable rd = new RoundedDrawable(bitmap, 5F, 1, 0xffe1e2e6);
                rd.setBounds(0, 0, 940, height);
                rd.draw(canvas);
                ArrayList<String> urls = new ArrayList<>();
                // A random UUID file name in the merge_pic cache directory gives each export its
                // own file.
                String url = FileUtils.getCacheDir2("merge_pic") + "/" + (UUID.randomUUID().toString()) + ".png";
                try {
                    File file = FileUtils.saveBitmap(bitmapRound, url);
                    urls.add(url);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("data", urls);
                    // Transforms are saved before the bean is put into the intent. The result is
                    // set and the activity finished before the upload starts, and the upload
                    // callback touches no views of this fragment.
                    saveImgTransforms();
                    intent.putExtra(TEMPLATE_BEAN, (Parcelable) mTemplateBean);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    uploadImg(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.template_bar:
            case R.id.operation_id1:
                // In filter or text mode this button returns to default mode. In single mode it is
                // Replace: transforms are saved first because ReplacePhotoFragment receives the
                // bean and returns a new one.
                if (mode == MODE_FILTER || mode == MODE_TXT) {
                    mode = MODE_DEFAULT;
                } else if (mode == MODE_SINGLE) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("Edit-Templates")
                            .setAction("Replace Pic")
                            .send();
                    FirebaseProvider.sendEvent("Post Publisher", "Template Edit", "Change Template", null, null, null);
                    saveImgTransforms();
                    ReplacePhotoFragment.show(this, mTemplateBean, REQUEST_CODE_REPLACE_PHOTO);
                }
                refreshOperation();
                break;
            case R.id.filter_bar:
            case R.id.operation_id2:
                // From default mode it enters filter mode and highlights the selected slot's
                // current filter; from text mode it enters filter mode; in single mode this slot
                // is zoom out on the selected photo.
                if (mode == MODE_DEFAULT) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("Edit-Templates")
                            .setAction("Filter")
                            .send();
                    FirebaseProvider.sendEvent("Post Publisher", "Template Edit", "Change Filter", null, null, null);
                    mode = MODE_FILTER;
                    SelectFilter mFilter = mTemplateBean.getCurrentFilter();
                    if (mFilter != null) {
                        selectFilter(mFilter.position);
                    }
                } else if (mode == MODE_TXT) {
                    mode = MODE_FILTER;
                } else if (mode == MODE_SINGLE) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("Edit-Templates")
                            .setAction("Zoom-")
                            .send();
                    mImageView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[mTemplateBean.getPosition()]);
                    mImageView.scale(false);
                }
                refreshOperation();
                break;
            case R.id.text_bar:
            case R.id.operation_id3:
                // Enters text mode from default or filter mode; in single mode this slot is zoom
                // in.
                if (mode == MODE_DEFAULT || mode == MODE_FILTER) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("Edit-Templates")
                            .setAction("Text Change")
                            .send();
                    FirebaseProvider.sendEvent("Post Publisher", "Template Edit", "Change Text", null, null, null);
                    mode = MODE_TXT;
                } else if (mode == MODE_SINGLE) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("Edit-Templates")
                            .setAction("Zoom+")
                            .send();
                    mImageView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[mTemplateBean.getPosition()]);
                    mImageView.scale(true);
                }
                refreshOperation();
                break;
            case R.id.fragment_edit_merge_photo_back_operation:
                new GTMEventSender.EventBuilder()
                        .setCategory("Edit-Templates")
                        .setAction("Toggle button")
                        .send();
                // Toggle back: unchecks every photo and returns to default mode.
                for (int i = 0; i < mTemplateBean.getImgCount(); i++) {
                    int id = Template.IMG_IDS[i];
                    mImageView = (CoverImgView) mHeaderView.findViewById(id);
                    mImageView.setChecked(false);
                }
                mode = MODE_DEFAULT;
                refreshOperation();
                break;
            case R.id.operation_templates:
            case R.id.operation_filters:
            case R.id.operation_texts:
                // Bottom-bar buttons uncheck every photo and map their id to default, filter or
                // text mode.
                for (int i = 0; i < mTemplateBean.getImgCount(); i++) {
                    int id = Template.IMG_IDS[i];
                    mImageView = (CoverImgView) mHeaderView.findViewById(id);
                    mImageView.setChecked(false);
                }
                mode = v.getId() == R.id.operation_templates ? MODE_DEFAULT : (v.getId() == R.id.operation_filters ? MODE_FILTER : MODE_TXT);
                refreshOperation();
                break;
            case R.id.iconText_left:
                // Moves the highlight to the previous text with wrap-around: with 3 texts, current
                // 0 goes to 2. If no text is highlighted nothing happens. Next works the same way
                // forward, so current 2 goes to 0.
                for (int i = 0; i < mTemplateBean.getTxtCount(); i++) {
                    TextView child = (TextView) mHeaderView.findViewById(Template.TEXT_IDS[i]);
                    if (child.getBackground() != null) {
                        int position = i == 0 ? mTemplateBean.getTxtCount() - 1 : i - 1;
                        View view = mHeaderView.findViewById(Template.TEXT_IDS[position]);
                        resetTxt(view);
                        return;
                    }
                }
                break;
            case R.id.iconText_Right:
                for (int i = 0; i < mTemplateBean.getTxtCount(); i++) {
                    TextView child = (TextView) mHeaderView.findViewById(Template.TEXT_IDS[i]);
                    if (child.getBackground() != null) {
                        int position = i == mTemplateBean.getTxtCount() - 1 ? 0 : i + 1;
                        View view = mHeaderView.findViewById(Template.TEXT_IDS[position]);
                        resetTxt(view);
                        return;
                    }
                }
                break;
            case R.id.textView_done:
                // The bean's text list is already current from the keystrokes, so rebuilding the
                // rows from it drops focus and highlights, and the screen stays in text mode with
                // the edit head hidden.
                initTxtContainner();
                mOperationContainnerView.setVisibility(View.VISIBLE);
                mOperationTextHeadLayout.setVisibility(View.GONE);
                mode = MODE_TXT;
                refreshOperation();

                break;
            case R.id.operation_id4:
            case R.id.operation_id5:
                // Rotate acts only in single mode, where operation_id4 and operation_id5 exist;
                // id4 passes true to rotate.
                if (!(mode == MODE_DEFAULT || mode == MODE_FILTER)) {
                    if (mode == MODE_SINGLE) {
                        new GTMEventSender.EventBuilder()
                                .setCategory("Edit-Templates")
                                .setAction("Reloate")
                                .send();
                        mImageView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[mTemplateBean.getPosition()]);
                        mImageView.rotate(v.getId() == R.id.operation_id4);
                    }
                }
                refreshOperation();
                break;
            case R.id.operation_id6:
                // The filter slot in single mode works as a toggle: the first tap swaps the bottom
                // bar for the filter strip, and the next tap, with the bar hidden, restores the
                // single-mode layout through refreshOperation.
                if (mBottomBar.getVisibility() == View.VISIBLE) {
                    mBottomBar.setVisibility(View.GONE);
                    mFilterListView.setVisibility(View.VISIBLE);
                } else {
                    refreshOperation();
                }
                break;
            case R.id.fragment_edit_merge_photo_change_filter_way:
                isAll = isAll ? false : true;
                if (isAll) {
                    mChangeFilterWayView.setText("All");
                } else {
                    mChangeFilterWayView.setText("Only filters to selected");
                }
                break;
            case R.id.fragment_edit_merge_photo_filter_back:
                // Reuses the filter-pick handler with the slot's current filter index, so it moves
                // between the filter strip and the strength panel and reprocesses the photo, as
                // tapping the current filter again does.
                onEvent(1017, mTemplateBean.getCurrentFilter().position);
                break;
            default:
                // Photo tap: the operation chrome comes back if text editing had hidden it.
                // Tapping the photo that is already selected in single mode unchecks it and
                // returns to default mode.
                if (v instanceof CoverImgView) {
                    if (View.GONE == mOperationContainnerView.getVisibility()) {
                        mOperationContainnerView.setVisibility(View.VISIBLE);
                        mMainBar.setVisibility(View.VISIBLE);
                        mOperationTextHeadLayout.setVisibility(View.GONE);
                    }
                    if (mode == MODE_SINGLE && mTemplateBean.getPosition() == (int) v.getTag()) {
                        ((CoverImgView) v).setChecked(false);
                        mode = MODE_DEFAULT;
                        refreshOperation();
                        return;
                    }
                    for (int i = 0; i < mTemplateBean.getImgCount(); i++) {
                        int id = Template.IMG_IDS[i];
                        CoverImgView child = (CoverImgView) mHeaderView.findViewById(id);
                        // Only the tapped view stays checked; the slot index from its tag becomes
                        // the bean's selected position.
                        child.setChecked(child == v);
                    }
                    mTemplateBean.setPosition((int) v.getTag());
                    SelectFilter filter = mTemplateBean.getCurrentFilter();
                    selectFilter(filter.position);
                    // Single mode is entered and the strip rebuilt unless the screen is already in
                    // single mode and the new photo has a filter; in that case the current panel,
                    // for example an open filter strip, stays as it is.
                    if (mode != MODE_SINGLE || filter.position == 0) {
                        mode = MODE_SINGLE;
                        refreshOperation();
                    }
                    if (mFilterProcessor != null)
                        resetProgressUI(filter.progress);
                    // Offers the first-edit guide for the tapped photo.
                    showGuide((CoverImgView) v);
                }
                break;
        }
    }

    private void positionTemplate(int pos) {
        // Scroll offset is half of the screen width minus 136dp; for example, with a 1080 px
        // screen and 136dp equal to 408 px, the entry's start lands 336 px from the left.
        int padding = (DisplayUtil
                .getScreenWidth() - DisplayUtil.dpToPx(136)) / 2;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mTemplateListView.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(pos, padding);
    }

    private void positionFilter(int selected) {
        // Both filter strips scroll to the same index so they stay aligned.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mFilterListView.getLayoutManager();
        mLayoutManager.scrollToPosition(selected);
        LinearLayoutManager mLayoutFilterTypeManager = (LinearLayoutManager) mFilterTypeListView.getLayoutManager();
        mLayoutFilterTypeManager.scrollToPosition(selected);
    }

    /**
     * Used for the template strip so smooth scrolls centre their target instead of stopping at the
     * nearest edge.
     */
    static class CenterLayoutManager extends LinearLayoutManager {

        CenterLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller linearSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }

        static class CenterSmoothScroller extends LinearSmoothScroller {
            CenterSmoothScroller(Context context) {
                super(context);
            }

            // scrolls so that the target view's centre lines up with the centre of the list
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Example: list box 0 to 1000 and target view 100 to 300 give 500 − 200 = 300 px,
                // moving the view's centre to the middle of the list.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel scale inversely with screen density; at 480 dpi this is
                // about 0.104 ms per pixel, so 1000 px take about 104 ms.
                return 50f / displayMetrics.densityDpi;
            }
        }
    }

    private void startPhotoFilter() {
        // Filters only the selected slot with its own filter and strength (progress / 100). The
        // result comes back to this fragment's onNormalFilterSuccess or onProcessFailed, and both
        // dismiss the progress bar.
        CoverImgView imgView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[mTemplateBean.getPosition()]);
        SelectFilter filter = mTemplateBean.getCurrentFilter();
        ComboEffect mComboEffect = mFilterList.get(filter.position);
        float f = (float) filter.progress / 100F;
        showProgressBar();
        mFilterProcessor.processPhoto(imgView.getOriginBitmap(), mComboEffect.filterType, f, this);
    }

    public void resetProgressUI(int progress) {
        // Updates only the numeric label; callers that also need the seek bar moved call
        // setProgress themselves.
        String progressTx = progress + "";
        mProgressTvView.setText(progressTx);
    }

    private void selectTemplateFromStore() {
        new GTMEventSender.EventBuilder()
                .setCategory("Edit-Templates")
                .setAction("Store")
                .send();
        // The store gets the current template name and image count; it returns the chosen template
        // name in the "data" extra under REQUEST_CODE_SELECT_TEMPLATE.
        SelectTemplateFragment.showForResult(this, mTemplateBean.getTemplateName(), mTemplateBean.getImgCount(), REQUEST_CODE_SELECT_TEMPLATE);
    }

    private void onTemplateChanged(TemplateNameAndEx templateNameAndEx) {
        // Guests who tap a member-locked template are sent to the subscription guide. When the VIP
        // guide is on, non-guests go to the invite flow for locked templates or to the
        // subscription guide for member-locked ones.
        if (AccountManager.INSTANCE.getAccount().isGuest() && templateNameAndEx.isMemberLock) {
            SubscribeGuideActivity.show(getActivity(), templateNameAndEx.name, templateNameAndEx.thumbnail);
            return;
        }
        if (AccountManager.showVipGuide() && !AccountManager.INSTANCE.getAccount().isGuest()) {
            if (templateNameAndEx.isLock) {
                LockTemplateInviteFragment.showForResult(this, templateNameAndEx, REQUEST_CODE_LOCK_INVITE);
                return;
            } else if (templateNameAndEx.isMemberLock) {
                SubscribeGuideActivity.show(getActivity(), templateNameAndEx.name, templateNameAndEx.thumbnail);
                return;
            }
        }
        // Choosing the template already in use is a no-op.
        if (templateNameAndEx.name.equals(mTemplateBean.getTemplateName())) {
            return;
        }

        // Transforms are saved before the bean switches templates, because createTemplate discards
        // the current image views. The strip is then re-marked, the collage rebuilt and the new
        // entry scrolled to the centre.
        saveImgTransforms();
        mTemplateBean.changeTemplate(templateNameAndEx.name);
        int position = changeTemplate();
        mQuickTemplateAdapter.notifyDataSetChanged();
        createTemplate();
        mTemplateListView.smoothScrollToPosition(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_TEMPLATE:
                if (resultCode == Activity.RESULT_OK) {
                    saveImgTransforms();
                    // The store returns the chosen template name in "data". After a cancel the
                    // strip is re-marked and scrolled back to the current template.
                    mTemplateBean.changeTemplate(data.getStringExtra("data"));
                    int position = changeTemplate();
                    positionTemplate(position);
                    mQuickTemplateAdapter.notifyDataSetChanged();
                    createTemplate();
                } else {
                    int position = changeTemplate();
                    positionTemplate(position);
                }
                break;
            case REQUEST_CODE_REPLACE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Each slot is compared with the current bean before it is replaced. A slot
                    // whose path, transform or filter differs gets its filter cleared, its
                    // transform reset and its image reloaded unrotated. Matching slots keep their
                    // rendering, and the returned selection is checked.
                    TemplateBean selectTemplateBean = data.getParcelableExtra(TEMPLATE_BEAN);
                    for (int i = 0; i < selectTemplateBean.getImgCount(); i++) {
                        CoverImgView imgView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[i]);
                        imgView.setChecked(selectTemplateBean.getPosition() == i);
                        if (!mTemplateBean.getImgPath(i).equals(selectTemplateBean.getImgPath(i))
                                || !mTemplateBean.getTransform(i).equals(selectTemplateBean.getTransform(i))
                                || !mTemplateBean.getFilter(i).equals(selectTemplateBean.getFilter(i))) {
                            selectTemplateBean.getFilter(i).position = 0;
                            selectTemplateBean.getTransform(i).reset();
                            imgView.setImg(selectTemplateBean.getImgPath(i));
                            imgView.resetRotate();
                        }
                    }
                    // The returned bean becomes the edit state only after the loop, which compares
                    // against the old bean. The strips then highlight the selected slot's filter.
                    mTemplateBean = selectTemplateBean;
                    SelectFilter filter = mTemplateBean.getFilter(mTemplateBean.getPosition());
                    selectFilter(filter.position);
                }
                break;
            case REQUEST_CODE_LOCK_INVITE:
                if (resultCode == Activity.RESULT_OK) {
                    // The unlocked template comes back in "template_item" and goes through
                    // onTemplateChanged again, so the lock checks run once more.
                    TemplateNameAndEx templateNameAndEx = data.getParcelableExtra("template_item");
                    if (templateNameAndEx != null) {
                        onTemplateChanged(templateNameAndEx);
                    }
                }
                break;
        }
    }

    /**
     * Result of startPhotoFilter: the bitmap goes to whichever slot is selected when the callback
     * arrives.
     */
    @Override
    public void onNormalFilterSuccess(Bitmap bitmap) {
        if (bitmap != null) {
            CoverImgView mImageView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[mTemplateBean.getPosition()]);
            mImageView.setImgWithFilter(bitmap);
        }

        dismissProgressBar();
    }

    @Override
    public void onProcessFailed() {
        dismissProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(LOADER_LIST_ID);
        if (mFilterProcessor != null) {
            // onEvent ignores filter picks while this flag is true, so it is cleared when the
            // fragment is destroyed.
            mFilterProcessor.processing = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label and the selected slot's strength; the setProgress call
        // in onEvent reports fromUser as false and does not come back here.
        if (fromUser) {
            resetProgressUI(progress);
            mTemplateBean.getCurrentFilter().progress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Filtering runs when the drag ends, not on every step: in filter mode it reapplies to all
        // slots, otherwise only to the selected slot.
        if (mode == MODE_FILTER) {
            photosFilter();
        } else {
            startPhotoFilter();
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Transforms are captured before the bean is parcelled, so zoom and rotation survive
        // recreation.
        saveImgTransforms();
        outState.putParcelable(TEMPLATE_BEAN, mTemplateBean);
    }

    @Override
    public void onDragSwap(CoverImgView view, CoverImgView dragView) {
        // Slot indices come from the view tags. The bean swaps the two slots' data, and in single
        // mode the selection and check mark follow the moved photo: if slot 0 was selected and
        // swapped with 2, slot 2 becomes selected.
        int index1 = (int) view.getTag();
        int index2 = (int) dragView.getTag();
        mTemplateBean.swapImg(index1, index2);
        if (mode == MODE_SINGLE) {
            if (mTemplateBean.getPosition() == index1) {
                mTemplateBean.setPosition(index2);
                view.setChecked(false);
                dragView.setChecked(true);
            } else if (mTemplateBean.getPosition() == index2) {
                mTemplateBean.setPosition(index1);
                view.setChecked(true);
                dragView.setChecked(false);
            }
        }
    }

    @Override
    public void onEvent(int eventCode, Object data) {
        // Event 1017 is a filter pick, whose data is an index into mFilterList. Picks are ignored
        // while the processor is still working.
        if (eventCode == 1017) {
            PhotoFilterProcessor processor = mFilterProcessor;
            if (processor != null) {
                if (processor.processing) {
                    return;
                }
            }
            // The template strip is hidden as soon as a filter is picked.
            mTemplateListView.setVisibility(View.GONE);
            int select = (int) data;

            new GTMEventSender.EventBuilder()
                    .setCategory("Templates-Filter")
                    .setAction(mFilterList.get(select).filterName)
                    .send();

            CoverImgView mImageView = (CoverImgView) mHeaderView.findViewById(Template.IMG_IDS[mTemplateBean.getPosition()]);
            SelectFilter mFilter = mTemplateBean.getCurrentFilter();
            // Index 0 removes the filter: the photo is restored, the strength panel is hidden, and
            // the photo is reprocessed (all slots in filter mode).
            if (select == 0) {
                mImageView.removeFilter();
                mFilter.position = 0;
                mFilterListView.setVisibility(View.VISIBLE);
                mFilterTypeListView.setVisibility(View.GONE);
                mChangeFilterWayView.setVisibility(View.GONE);
                mProgressTypeView.setVisibility(View.GONE);
                mFilterProgressView.setVisibility(View.GONE);
                selectFilter(select);
                if (mode == MODE_FILTER) {
                    photosFilter();
                } else {
                    startPhotoFilter();
                }
                return;
            }

            // In the filter strip, tapping the current filter opens the strength panel, while a
            // new filter resets strength to 80. In the strength panel, tapping the current filter
            // returns to the strip. For example, current filter 3 at 50 and a tap on 5 stores 5,
            // strength 80, processed at 0.8.
            if (mFilterListView.getVisibility() == View.VISIBLE) {
                if (mFilter.position == select) {
                    mFilterListView.setVisibility(View.GONE);
                    mFilterTypeListView.setVisibility(View.VISIBLE);
                    mChangeFilterWayView.setVisibility(View.GONE);
                    mProgressTypeView.setVisibility(View.VISIBLE);
                    mFilterProgressView.setVisibility(View.VISIBLE);
                } else {
                    mFilterListView.setVisibility(View.VISIBLE);
                    mFilterTypeListView.setVisibility(View.GONE);
                    mChangeFilterWayView.setVisibility(View.GONE);
                    mProgressTypeView.setVisibility(View.GONE);
                    mFilterProgressView.setVisibility(View.GONE);
                    mFilter.progress = 80;
                }
            } else {
                if (select == mFilter.position) {
                    mFilterListView.setVisibility(View.VISIBLE);
                    mFilterTypeListView.setVisibility(View.GONE);
                    mChangeFilterWayView.setVisibility(View.GONE);
                    mProgressTypeView.setVisibility(View.GONE);
                    mFilterProgressView.setVisibility(View.GONE);
                } else {
                    mFilter.progress = 80;
                }
            }

            // The index is stored before the UI sync so the label, seek bar, highlights and
            // reprocessing all use the new filter.
            mFilter.position = select;
            resetProgressUI(mFilter.progress);
            mFilterProgressView.setProgress(mFilter.progress);
            selectFilter(select);
            if (mode == MODE_FILTER) {
                photosFilter();
            } else {
                startPhotoFilter();
            }
        }
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    /**
     * A user upgrade event rebinds the quick-template strip on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnLockUpdate(UpgradeUserEvent event) {
        mQuickTemplateAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the three labelled bottom-bar buttons once per view; refreshOperation only changes
     * the bar's visibility, and its buttons are handled by the operation_templates,
     * operation_filters and operation_texts cases.
     */
    private void initBottomBar() {
        for (int i = 0; i < sDefaultOperations.length; i++) {
            int res = sDefaultOperations[i];
            TextView textView = new TextView(mContext);
            textView.setText(sDefaultTexts[i]);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setGravity(Gravity.CENTER);
            textView.setCompoundDrawablePadding(DisplayUtil.dpToPx(2));
            Drawable drawable = getContext().getDrawable(res);
            drawable.setBounds(0, 0, DisplayUtil.dpToPx(20), DisplayUtil.dpToPx(20));
            textView.setCompoundDrawables(null, drawable, null, null);
            textView.setId(sDefaultIds[i]);
            textView.setOnClickListener(this);
            mBottomBar.addView(textView, mOperationLayoutParams);
        }
    }


    private void showGuide(CoverImgView coverImgView) {
        // Shown only while the "merge_photo_first_edit_img" flag is still true. The guide is kept
        // in a field so onBackPressed can consume back while it is attached.
        boolean isFirst = SharedPrefHelper.getBoolean2("merge_photo_first_edit_img", true);
        if (isFirst) {
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mEditImgGuideView = new EditImgGuideView(getContext(), coverImgView);
                    mEditImgGuideView.show(getActivity());
                }
            });
        }
    }

    private void showNextGuide() {
        // Posted to the root view so it runs after layout. The guide image sits top right, 2dp
        // below the status bar, and the flag is cleared on dismiss so it appears only once.
        boolean isFirst = SharedPrefHelper.getBoolean2("merge_photo_next_guide", true);
        if (isFirst) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    FullScreenGuideView guideView = new FullScreenGuideView(mContext);
                    guideView.setBackground(0xe8080c1c);
                    int topMargin = Methods.getStatusBarHeight() + DisplayUtil.dpToPx(2);
                    int rightMargin = DisplayUtil.dpToPx(2);
                    ImageView imageView = new ImageView(guideView.activity);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, topMargin, rightMargin, 0);
                    guideView.guideView.addView(imageView, layoutParams);
                    imageView.setImageResource(R.drawable.merge_photo_next_guide);
                    guideView.dismissListener = () -> {
                        SharedPrefHelper.putBoolean2("merge_photo_next_guide", false);
                    };
                    guideView.show();
                }
            });

        }
    }

    /**
     * Uploads the saved PNG. If the response is a JSON object with a non-empty "img_large", that
     * path is submitted as a tracking record for the edit-templates page.
     */
    private void uploadImg(String url) {
        FeedHttpService.uploadPhotosOnly(url,
                new INetResponse() {
                    @Override
                    public void onValue(INetRequest request, final JsonValue response) {
                        if (response instanceof JsonObject) {
                            String path = ((JsonObject) response).getString("img_large");
                            if (!TextUtils.isEmpty(path)) {
                                new CommonHidePointHttpService(null)
                                        .setBusiness(CommentConstants.templatesLabel)
                                        .setRelatedPage(CommentConstants.editTemplates)
                                        .setOperateObject(path)
                                        .submit();
                            }
                        }
                    }
                }, false
        );
    }
}
