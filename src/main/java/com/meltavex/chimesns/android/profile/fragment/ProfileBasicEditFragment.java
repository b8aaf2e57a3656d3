/*
 * Lets a user edit the basic fields of their profile (name, city with region id, license id,
 * service areas, head image and cover image) and save them through a profile updater. The profile
 * arrives either from the launch arguments or from a ProfileViewModel keyed by the current user
 * id; each LiveData emission fills the inputs through onChanged. Every edit path (text watchers,
 * area removal, activity results, crops) calls updateSaveState, which enables Save only when
 * isEdited finds a difference from mBaseInfo. Save validates, clones mBaseInfo with the new values
 * and hands it to an updater whose callbacks end the progress state and either finish the activity
 * or show the error.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.account.register.CityBean;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.MatisseGlideEngine;
import com.meltavex.chimesns.android.img.crop.CropImageActivity;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.profile.event.DismissGuideEvent;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.model.SearchResultInfo;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdateCallback;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdater;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdaterFactory;
import com.meltavex.chimesns.android.profile.view.AreasAdapter;
import com.meltavex.chimesns.android.profile.viewmodel.ProfileViewModel;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.service.ResourceStatus;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.subscribe.ChooseCityActivity;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.IconTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ProfileBasicEditFragment extends BaseFragment implements Observer<Resource<ProfileBaseInfo>>, ProfileInfoUpdateCallback {
    /**
     * Bundle keys shared by show(...) when building the arguments and getArgs when reading them
     * back.
     */
    private final static String KEY_BASE_INFO = "profile_base_info";
    private final static String VALID_LICENSE_ID = "valid_license_id";

    /**
     * Request codes are all distinct so onActivityResult can tell each picker, crop or editor
     * result apart in a single switch.
     */
    private static final int REQUEST_CODE_EDIT_AREAS = 6;

    private static final int REQUEST_CODE_SELECT_CITY = 1;
    private static final int REQUEST_CODE_SELECT_HEAD_IMG = 2;
    private static final int REQUEST_CODE_CROP_HEAD_IMG = 3;
    private static final int REQUEST_CODE_SELECT_COVER_IMG = 4;
    private static final int REQUEST_CODE_CROP_COVER_IMG = 5;

    @BindView(R.id.name_layout)
    TextInputLayout mNameInput;

    @BindView(R.id.add_head_image)
    ImageView mHeadImage;

    @BindView(R.id.city_input)
    TextInputLayout mCityInput;

    @BindView(R.id.licenseId_input)
    TextInputLayout mLicenseInput;

    @BindView(R.id.areas_list)
    RecyclerView mAreasRecyclerView;

    @BindView(R.id.error_layout)
    EmptyErrorView mErrorLayout;

    @BindView(R.id.content_layout)
    ViewGroup mContentLayout;

    /**
     * Working copy of the service areas; the adapter renders this same list, so every change must
     * be followed by a notify call on mAreasAdapter.
     */
    private ArrayList<String> mAreas = new ArrayList<>();
    private AreasAdapter mAreasAdapter;

    /**
     * True while onChanged is writing server values into the inputs, so the text watchers skip
     * updateSaveState until every field is filled.
     */
    private boolean mFrozenNotify;

    /**
     * Local paths of cropped images; a non-empty value alone counts as an edit in isEdited and is
     * passed to the updater on save.
     */
    private String mHeadFilePath;
    private String mCoverFilePath;

    private TextView mSaveBtn;

    private ProfileViewModel mProfileViewModel;

    private ProfileBaseInfo mBaseInfo;
    private String mRegionId;

    /**
     * Set while a save is in flight so onChanged keeps the progress bar up even when the resource
     * itself is not loading.
     */
    private boolean mUpdating;
    /**
     * One-shot flag from the arguments; onChanged clears it after focusing the license field once.
     */
    private boolean openEdit;

    @Override
    public void getArgs(Bundle extra) {
        super.getArgs(extra);
        // Either value may be absent: a null profile makes onCreate load by user id, and the flag
        // defaults to false.
        mBaseInfo = extra.getParcelable(KEY_BASE_INFO);
        openEdit = extra.getBoolean(VALID_LICENSE_ID, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no profile passed in, the view model is looked up by the current user id; otherwise
        // it is built from the supplied data.
        if (mBaseInfo == null) {
            mProfileViewModel = ProfileViewModel.get(getActivity(), AccountUtil.getCurrentUserId());
        } else {
            // 外部传入Profile Base数据
            mProfileViewModel = ProfileViewModel.get(getActivity(), mBaseInfo);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        getTitleBar().setBackgroundResource(R.drawable.profile_titlebar_bg);

        // Animates size changes inside the content layout, such as error text appearing under an
        // input.
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        mContentLayout.setLayoutTransition(transition);

        // The license input gets no validator, so the focus listener set just below is not
        // replaced by one from addTextWatcher; setOnFocusChangeListener keeps only the last
        // listener.
        addTextWatcher(mNameInput, mNameValidator);
        addTextWatcher(mCityInput, mCityValidator);
        addTextWatcher(mLicenseInput, null);
        new TextWatcherListener("licenseId", mLicenseInput.getEditText());
        mLicenseInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new GTMEventSender
                            .EventBuilder()
                            .setCategory("Profile")
                            .setAction("Edit Profile")
                            .setLabel("Edit licenseID")
                            .send();

                }
            }
        });

        // Wrapping row layout so service-area chips flow onto new lines; it is given a context
        // whose screen height has been enlarged.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getWrapContentFlexboxContext(), FlexDirection.ROW, FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        mAreasRecyclerView.setLayoutManager(layoutManager);
        // Removing a chip deletes it from the shared list first, then notifies the removed
        // position, then recomputes Save.
        mAreasAdapter = new AreasAdapter(mAreas, areaIndex -> {
            mAreas.remove(areaIndex);
            mAreasAdapter.notifyItemRemoved(areaIndex);
            updateSaveState();
        });
        mAreasRecyclerView.setAdapter(mAreasAdapter);

        // The error view's retry reloads through the view model, whose new emissions come back to
        // onChanged via the observer registered next.
        mErrorLayout.setNetworkErrorInfo(v -> mProfileViewModel.refresh());
        mProfileViewModel.getProfileBaseInfo().observe(this, this);
    }

    /**
     * Builds a Resources copy from the same assets, metrics and configuration, sets its reported
     * height to a very large pixel count, and exposes it through a ContextWrapper so only the
     * flexbox layout manager sees the changed height.
     */
    private Context getWrapContentFlexboxContext() {
        Resources resources = mContext.getResources();
        DisplayMetrics originDisplayMetrics = resources.getDisplayMetrics();
        Configuration originConfiguration = resources.getConfiguration();
        final Resources changedRes = new Resources(resources.getAssets(), originDisplayMetrics, originConfiguration);
        changedRes.getDisplayMetrics().heightPixels = 1048576;
        return new ContextWrapper(mContext) {
            @Override
            public Resources getResources() {
                return changedRes;
            }
        };
    }

    /**
     * Returns without doing anything when the layout has no EditText. Otherwise each text change
     * recomputes Save unless mFrozenNotify is set.
     */
    private void addTextWatcher(TextInputLayout inputLayout, Validator validator) {
        EditText editText = inputLayout.getEditText();
        if (editText == null) {
            return;
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFrozenNotify) {
                    return;
                }
                updateSaveState();
            }
        });

        // With a validator, losing focus runs it so the error shows as soon as the user leaves the
        // field; gaining focus on the name field sends an analytics event instead.
        if (validator != null) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        validator.validate();
                    } else {
                        if (v.getId() == R.id.name_edit) {
                            new GTMEventSender
                                    .EventBuilder()
                                    .setCategory("Profile")
                                    .setAction("Edit Profile")
                                    .setLabel("Edit name")
                                    .send();
                        }
                    }
                }
            });
        }
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.profile_edit_basic_title);
    }

    @Override
    public View getLeftView(Context context, ViewGroup parent) {
        // Back button shown as a close icon; it goes through the activity's back handling so the
        // unsaved-changes check in onBackPressed still applies.
        IconTextView leftView = (IconTextView) TitleBarUtils.createBackButton(context);
        leftView.setText(R.string.icon_navigation_close);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return leftView;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while the discard dialog is shown; only the
        // positive button finishes the activity, and cancelling leaves the screen open.
        if (isEdited()) {
            // 放弃保存提示
            new DialogBuilder(getActivity())
                    .setTitle(R.string.exit_with_unsaved_changes)
                    .setPositiveButton(R.string.confirm_discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.confirm_cancel, null)
                    .build().show();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        // Save starts disabled and is enabled only by updateSaveState once isEdited reports a
        // change.
        mSaveBtn = TitleBarUtils.createSelectorTextView(context, getString(R.string.save));
        mSaveBtn.setOnClickListener(mSaveListener);
        mSaveBtn.setEnabled(false);
        return mSaveBtn;
    }

    @Override
    public boolean isShowTitleBarLine() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_profile_basic_update;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarColorUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.profile_status_bar), true);
    }

    /**
     * Called from every edit path; it relies on mSaveBtn having been created by getRightView.
     */
    private void updateSaveState() {
        mSaveBtn.setEnabled(isEdited());
    }

    /**
     * Returns false until a profile has loaded. After that, any chosen image or any field
     * differing from mBaseInfo counts as an edit. TextUtils.equals compares text content, so a
     * stored name "Ann" against the typed "Ann " counts as edited even though save trims it. Null
     * stored areas are treated as an empty list, so an empty mAreas then counts as unchanged.
     */
    private boolean isEdited() {
        if (mBaseInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(mHeadFilePath) || !TextUtils.isEmpty(mCoverFilePath) ||
                !TextUtils.equals(mBaseInfo.getUserName(), mNameInput.getEditText().getText())
                || !TextUtils.equals(mBaseInfo.getLocationState(), mCityInput.getEditText().getText())
                || !TextUtils.equals(mBaseInfo.getRegionId(), mRegionId)
                || !TextUtils.equals(mBaseInfo.getLicenseID(), mLicenseInput.getEditText().getText())
                || !Objects.equals(mBaseInfo.getServiceAreas() == null ? new ArrayList<String>() : mBaseInfo.getServiceAreas(), mAreas);
    }

    /**
     * Opens the editor with no arguments.
     */
    public static void show(Context context) {
        TerminalIAcitvity.show(context, ProfileBasicEditFragment.class, null);
    }

    public static void show(Context context, ProfileBaseInfo baseInfo) {
        show(context, baseInfo, false);
    }

    /**
     * Passes no profile, so onCreate loads it by the current user id, while openEdit still focuses
     * the license field after loading.
     */
    public static void show(Context context, boolean openEdit) {
        show(context, null, openEdit);
    }

    /**
     * All launch paths that carry arguments end here, writing the two keys read back in getArgs.
     */
    public static void show(Context context, ProfileBaseInfo baseInfo, boolean openEdit) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_BASE_INFO, baseInfo);
        args.putBoolean(VALID_LICENSE_ID, openEdit);
        TerminalIAcitvity.show(context, ProfileBasicEditFragment.class, args);
    }

    /**
     * Name is checked first; on failure it gets focus and the keyboard. A city failure only shows
     * the error set by its validator.
     */
    private View.OnClickListener mSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mNameValidator.validate()) {
                mNameInput.requestFocus();
                KeyboardUtil.showKeyboard(mNameInput);
                return;
            }
            if (!mCityValidator.validate()) {
                return;
            }

            KeyboardUtil.hideKeyboard(getView());
            //执行保存操作
            ProfileBaseInfo newBaseInfo = mBaseInfo.clone();
            newBaseInfo.setUserName(mNameInput.getEditText().getText().toString().trim());
            newBaseInfo.setLocationState(mCityInput.getEditText().getText().toString().trim());
            newBaseInfo.setRegionId(mRegionId);
            newBaseInfo.setLicenseID(mLicenseInput.getEditText().getText().toString().trim());
            newBaseInfo.setServiceAreas(mAreas);
            // The guide flag defaults to true; the first save posts DismissGuideEvent and stores
            // false, so later saves skip it.
            if(SharedPrefHelper.getBoolean2(getString(R.string.show_guide_sharedpre_key), true)){
                EventBus.getDefault().post(new DismissGuideEvent());
                SharedPrefHelper.putBoolean2(getString(R.string.show_guide_sharedpre_key), false);
            }
            // The updater receives the image paths as they are, which stay empty unless a crop
            // finished, together with the new info.
            ProfileInfoUpdater updater =
                    ProfileInfoUpdaterFactory.createBaseInfoUpdater(
                            newBaseInfo,
                            mHeadFilePath,
                            mCoverFilePath);
            // The flag is set before update starts, so emissions that arrive during the save still
            // show the progress bar; the callbacks clear it.
            mUpdating = true;
            showProgressBar();
            updater.update(ProfileBasicEditFragment.this);
        }
    };

    @Override
    public void onChanged(@Nullable Resource<ProfileBaseInfo> resource) {
        if (resource == null) {
            return;
        }

        // The progress bar stays visible if either a load or a save is running; it is dismissed
        // only when neither is.
        if (resource.status == ResourceStatus.LOADING || mUpdating) {
            // 数据框提交进度条不一样，这里保证提价时一定有进度条
            showProgressBar();
        } else {
            dismissProgressBar();
        }

        // On error the content is hidden behind the error view. The toast appears only when
        // HttpResponseUtil.isErrorResult returns false for the code and message.
        if (resource.status == ResourceStatus.ERROR) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            if (!HttpResponseUtil.isErrorResult(resource.code, resource.message)) {
                Toast.makeText(this.getContext(), resource.message + "(" + resource.code + ")", Toast.LENGTH_SHORT).show();

            }
        } else {
            mErrorLayout.setVisibility(View.GONE);
        }

        // Any emission with data replaces mBaseInfo and refills every input, so local text edits
        // are overwritten by a later emission; mFrozenNotify blocks watcher updates while the
        // fields are written.
        if (resource.data != null) {
            mBaseInfo = resource.data;
            mContentLayout.setVisibility(View.VISIBLE);
            mFrozenNotify = true;
            // Shows the local head path if one was chosen, otherwise the head URL from the newly
            // loaded profile.
            onHeadImgChanged();
            mNameInput.getEditText().setText(mBaseInfo.getUserName());
            mCityInput.getEditText().setText(mBaseInfo.getLocationState());
            mRegionId = mBaseInfo.getRegionId();
            mLicenseInput.getEditText().setText(mBaseInfo.getLicenseID());
            // Areas are copied into the existing list instead of swapping the reference, because
            // the adapter holds that same list.
            mAreas.clear();
            ArrayList<String> areas = mBaseInfo.getServiceAreas();
            if (areas != null) {
                mAreas.addAll(areas);
            }
            mAreasAdapter.notifyDataSetChanged();
            mFrozenNotify = false;

            // The 300 ms delay lets the focus change settle before the keyboard is requested.
            if (openEdit) {
                openEdit = false;
                mLicenseInput.getEditText().requestFocus();
                mLicenseInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.showKeyboard(mLicenseInput.getEditText());
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onUpdateSuccess() {
        // Clears the save state, refreshes login info and closes the screen; the toast uses the
        // application context because the activity is finishing.
        mUpdating = false;
        dismissProgressBar();
        Toast.makeText(RenrenApplication.getContext(), getString(R.string.profile_update_success_toast), Toast.LENGTH_SHORT).show();
        AccountHttpService.fetchLoginInfo();
        getActivity().finish();
    }

    @Override
    public void onUpdateFailed(int code, String errorMsg) {
        // The screen stays open, so the user can retry with the same edits.
        mUpdating = false;
        dismissProgressBar();
        if (!HttpResponseUtil.isErrorResult(code, errorMsg)) {
            Toast.makeText(RenrenApplication.getContext(), errorMsg + "(" + code + ")", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.city_layout)
    public void onCityClicked() {
        // Passes the current trimmed city text to the chooser; the chosen city comes back through
        // onActivityResult.
        ChooseCityActivity.startForResult(this, mCityInput.getEditText().getText().toString().trim(), false);
        new GTMEventSender
                .EventBuilder()
                .setCategory("Profile")
                .setAction("Edit Profile")
                .setLabel("Edit city")
                .send();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard and moving focus to the content layout takes focus away from the
        // inputs, which runs their validators through the focus listeners.
        KeyboardUtil.hideKeyboard(getView());
        mContentLayout.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reads a CityBean, shows its name and uses the literal "1000000" as the region id
            // when the bean has none.
            case 1001:
                // result of ChooseCityActivity
                if (resultCode == Activity.RESULT_OK) {
                    CityBean cityBean = data.getParcelableExtra("args_city_result");
                    mCityInput.getEditText().setText(cityBean.getCityName());
                    mRegionId = TextUtils.isEmpty(cityBean.getRegionId()) ? "1000000" : cityBean.getRegionId();
                }
                break;
            // Search result from the city lookup: shows the result text, stores its id as the
            // region and recomputes Save.
            case REQUEST_CODE_SELECT_CITY:
                if (resultCode == Activity.RESULT_OK) {
                    SearchResultInfo result = data.getParcelableExtra("search_result");
                    mCityInput.getEditText().setText(result.result);
                    mRegionId = result.id;
                    updateSaveState();
                }
                break;
            // Image picks and crops only act on RESULT_OK; a cancelled pick or crop leaves the
            // previous path in place.
            case REQUEST_CODE_SELECT_HEAD_IMG:
                if (resultCode == Activity.RESULT_OK) {
                    onHeadImgSelected(data);
                }
                break;
            case REQUEST_CODE_CROP_HEAD_IMG:
                if (resultCode == Activity.RESULT_OK) {
                    onHeadImgCropped(data);
                }
                break;
            case REQUEST_CODE_SELECT_COVER_IMG:
                if (resultCode == Activity.RESULT_OK) {
                    onCoverImgSelected(data);
                }
                break;
            case REQUEST_CODE_CROP_COVER_IMG:
                if (resultCode == Activity.RESULT_OK) {
                    onCoverImgCropped(data);
                }
                break;
            case REQUEST_CODE_EDIT_AREAS:
                if (resultCode == Activity.RESULT_OK) {
                    // The editor returns the full list, so the local list is replaced rather than
                    // merged.
                    ArrayList<String> areas = data.getStringArrayListExtra("service_areas");
                    mAreas.clear();
                    mAreas.addAll(areas);
                    mAreasAdapter.notifyDataSetChanged();
                    updateSaveState();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Opens the image picker with camera capture through the app's file provider, one selectable
     * image and the given request code, which decides later whether the head or the cover path is
     * updated.
     */
    private void selectPhoto(int requestCode) {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .capture(true)
                .captureStrategy(new CaptureStrategy("com.meltavex.chimesns.android.fileprovider"))
                .maxSelectable(1).restrictOrientation()
                .thumbnailScale()
                .imageEngine(new MatisseGlideEngine())
                .forResult(requestCode);
    }

    /**
     * The picker opens only after storage read permission is granted; a denial shows the
     * permission explanation dialog and nothing else.
     */
    private void changeImg(int requestCode) {
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        selectPhoto(requestCode);
                    } else {
                        PermissionUtils.showPermissionDeniedDialog(ProfileBasicEditFragment.this.getActivity(), R.string.permission_photo_title, R.string.permission_photo_msg);
                    }
                });
    }

    @OnClick(R.id.add_head_image)
    public void onChangeHeadClick() {
        new GTMEventSender
                .EventBuilder()
                .setCategory("Profile")
                .setAction("Edit Profile")
                .setLabel("Change Profile Picture")
                .send();
        changeImg(REQUEST_CODE_SELECT_HEAD_IMG);
    }

    @OnClick(R.id.cover_image)
    void onChangeCoverClick() {
        new GTMEventSender
                .EventBuilder()
                .setCategory("Profile")
                .setAction("Edit Profile")
                .setLabel("Change Cover")
                .send();
        changeImg(REQUEST_CODE_SELECT_COVER_IMG);
    }

    /**
     * Opens the areas editor with the current list; its result is handled under
     * REQUEST_CODE_EDIT_AREAS.
     */
    void onAreasClick() {
        new GTMEventSender
                .EventBuilder()
                .setCategory("Profile")
                .setAction("Edit Profile")
                .setLabel("Edit Service Area")
                .send();
        AreasEditFragment.show(this, mAreas, REQUEST_CODE_EDIT_AREAS);
    }

    /**
     * A local path takes priority over the server URL, so a just-cropped head is previewed before
     * it is saved; the default head drawable covers both loading and failure.
     */
    private void onHeadImgChanged() {
        String headUrl = TextUtils.isEmpty(mHeadFilePath) ? mBaseInfo.getHeadUrl() : mHeadFilePath;
        LoadOptions options = LoadOptions.newInstance();
        options.placeholderResId = R.drawable.common_default_head;
        options.errorResId = R.drawable.common_default_head;
        ImageLoader.loadUrlWithOptions(mHeadImage, headUrl, options.build());
    }

    /**
     * Head flow: pick, then crop, then here. Only a usable path is kept and previewed.
     */
    private void onHeadImgCropped(Intent data) {
        Uri resultUri = CropImageActivity.obtainResult(data);
        if (resultUri != null && resultUri.getPath() != null) {
            mHeadFilePath = resultUri.getPath();
            onHeadImgChanged();
            updateSaveState();
        }
    }

    /**
     * Only the first selected path is used (one image can be selected) and it is sent to the cover
     * cropper.
     */
    private void onCoverImgSelected(Intent data) {
        List<String> selectResult = Matisse.obtainPathResult(data);
        if (selectResult != null && selectResult.size() > 0) {
            CropCoverFragment.show(this,
                    Uri.fromFile(new File(selectResult.get(0))),
                    REQUEST_CODE_CROP_COVER_IMG);
        }
    }

    /**
     * The cover path only marks the form as edited; no cover preview is reloaded here.
     */
    private void onCoverImgCropped(Intent data) {
        Uri resultUri = CropCoverFragment.obtainResult(data);
        if (resultUri != null && resultUri.getPath() != null) {
            mCoverFilePath = resultUri.getPath();
            updateSaveState();
        }
    }

    /**
     * Sends the picked image to CropImageActivity, whose result returns under the head crop
     * request code.
     */
    private void onHeadImgSelected(Intent data) {
        List<String> selectResult = Matisse.obtainPathResult(data);
        if (selectResult != null && selectResult.size() > 0) {
            CropImageActivity.show(this, Uri.fromFile(new File(selectResult.get(0))), false, true, REQUEST_CODE_CROP_HEAD_IMG);
        }
    }

    /**
     * Trims before checking, so a name of only spaces fails; success clears any earlier error.
     */
    private Validator mNameValidator = new Validator() {
        @Override
        public final boolean validate() {
            String name = mNameInput.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                // 昵称不能为空
                mNameInput.setError(getResources().getString(R.string.profile_edit_name_empty_error_msg));
                return false;
            }
            mNameInput.setError(null);
            return true;
        }
    };

    /**
     * Same rule for the city text, which is filled from the chooser results or from the loaded
     * profile.
     */
    private Validator mCityValidator = new Validator() {
        @Override
        public final boolean validate() {
            String city = mCityInput.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(city)) {
                // 所在地不能为空
                mCityInput.setError(getResources().getString(R.string.profile_edit_city_empty_error_msg));
                return false;
            }
            mCityInput.setError(null);
            return true;
        }
    };

    /**
     * Returns whether the field is valid and shows or clears its error on the input as a side
     * effect.
     */
    interface Validator {
        boolean validate();
    }
}
