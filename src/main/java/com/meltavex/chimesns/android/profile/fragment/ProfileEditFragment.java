/*
 * Lets the signed-in user edit the contact and self-introduction parts of a profile and save them.
 * Data arrives through ProfileViewModel, seeded either from sub-infos passed in the arguments or
 * loaded by the current user id, and mSubInfosObserver fills the two edit views. Both views report
 * changes through mEditCallback, which enables the Save button only while either view holds edits.
 * Save validates both views, builds an updater and passes this fragment as its callback, so
 * onUpdateSuccess or onUpdateFailed ends the progress bar. Pressing back with unsaved edits asks
 * for confirmation before finishing the activity.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.profile.event.DismissGuideEvent;
import com.meltavex.chimesns.android.profile.model.ContactInfo;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.profile.model.SelfIntroductionInfo;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdateCallback;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdater;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdaterFactory;
import com.meltavex.chimesns.android.profile.view.ContactInfoEditView;
import com.meltavex.chimesns.android.profile.view.EditCallback;
import com.meltavex.chimesns.android.profile.view.SelfIntroInfoEditView;
import com.meltavex.chimesns.android.profile.viewmodel.ProfileViewModel;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.service.ResourceStatus;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.ScrollUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;
import com.meltavex.chimesns.android.view.OnKeyboardChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileEditFragment extends BaseFragment implements ProfileInfoUpdateCallback,
    OnKeyboardChangeListener {

  /**
   * Bundle key shared by buildArgs and getArgs for the list of sub-infos.
   */
  private static final String KEY_SUB_INFOS = "profile_sub_infos";
  private final static String TAG = "ProfileEditFragment";

  KeyboardLinearLayout mKeyboardLayout;

  ScrollView mScrollView;

  ContactInfoEditView mContactInfoView;

  SelfIntroInfoEditView mSelfIntroView;

  private TextView mSaveBtn;

  /**
   * Updated by onKeyboardShow and onKeyboardHide and reported to the edit views through
   * mEditCallback.isValid.
   */
  private boolean mIsKeyboardShown;

  private ProfileViewModel mProfileViewModel;

  /**
   * Null when the fragment is opened without sub-infos, in which case onCreate falls back to
   * loading by user id.
   */
  private List<ProfileSubInfo> mSubInfos;

  public static Bundle buildArgs(ArrayList<ProfileSubInfo> subInfos) {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList(KEY_SUB_INFOS, subInfos);
    return bundle;
  }

  private Observer<Resource<List<ProfileSubInfo>>> mSubInfosObserver = new Observer<Resource<List<ProfileSubInfo>>>() {
    @Override
    public void onChanged(Resource<List<ProfileSubInfo>> listResource) {
      if (listResource == null) {
        return;
      }
      // A LOADING status shows the progress bar and any other status hides it. Data is still
      // applied when present, so data delivered with a LOADING status is bound as well.
      if (listResource.status == ResourceStatus.LOADING) {
        showProgressBar();
      } else {
        dismissProgressBar();
      }
      List<ProfileSubInfo> subInfoList = listResource.data;
      if (subInfoList == null) {
        return;
      }
      // Each entry is matched by its type code: 2 is cast to ContactInfo and 1 to
      // SelfIntroductionInfo, and any other code is ignored. An edit view is made visible only
      // when an entry of its type arrives.
      for (ProfileSubInfo subInfo : subInfoList) {
        if (subInfo.getSubInfoType() == 2) {
          mContactInfoView.setVisibility(View.VISIBLE);
          mContactInfoView.bind((ContactInfo) subInfo);
        }
        if (subInfo.getSubInfoType() == 1) {
          mSelfIntroView.setVisibility(View.VISIBLE);
          mSelfIntroView.bind((SelfIntroductionInfo) subInfo);
        }
      }
    }
  };

  private View.OnClickListener mSaveListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The analytics event is sent on every tap, before validation, so failed save attempts are
      // counted too.
      new GTMEventSender.EventBuilder()
        .setCategory("Profile")
        .setAction("Edit Profile")
        .setLabel("Save Profile")
        .send();
      // The && short-circuits, so when the contact view is invalid the self-introduction view's
      // checkValid is not called.
      if (mContactInfoView.checkValid() && mSelfIntroView.checkValid()) {
        KeyboardUtil.hideKeyboard(getView());
        ContactInfo contactInfo = mContactInfoView.getEditedContactInfo();
        SelfIntroductionInfo selfIntroductionInfo = mSelfIntroView.getEditedSelfIntroInfo();
        // Returning here shows no progress bar and sends no update.
        if (contactInfo == null || selfIntroductionInfo == null) {
          return;
        }
        // The guide flag defaults to true, so the first save posts DismissGuideEvent and then
        // stores false. Later saves skip the post.
        if(SharedPrefHelper.getBoolean2(getString(R.string.show_guide_sharedpre_key), true)) {
          EventBus.getDefault().post(new DismissGuideEvent());
          SharedPrefHelper.putBoolean2(getString(R.string.show_guide_sharedpre_key), false);
        }
        ProfileInfoUpdater updater = ProfileInfoUpdaterFactory
            .createContactUpdater(contactInfo, selfIntroductionInfo);
        // The progress bar shown here is dismissed by onUpdateSuccess or onUpdateFailed, which the
        // updater calls on this fragment.
        showProgressBar();
        updater.update(ProfileEditFragment.this);
      }
    }
  };

  /**
   * Both edit views share this callback. onConfirm recomputes the Save state from both views, so
   * undoing an edit in one view disables Save when the other view holds no edits.
   */
  private EditCallback mEditCallback = new EditCallback() {
    @Override
    public final void onConfirm() {
      mSaveBtn.setEnabled(isEdited());
    }

    @Override
    public final boolean isValid() {
      // Reports whether the soft keyboard is currently shown, as tracked by the keyboard listener
      // methods.
      return mIsKeyboardShown;
    }
  };

  private boolean isEdited() {
    return mContactInfoView.isEdited() || mSelfIntroView.isEdited();
  }


  /**
   * Opens the editor without sub-infos, so onCreate loads the view model by the current user id.
   */
  public static void show(Context context) {
    TerminalIAcitvity.show(context, ProfileEditFragment.class, null);
  }

  public static void show(Context context, ArrayList<ProfileSubInfo> subInfos) {
    TerminalIAcitvity.show(context, ProfileEditFragment.class, buildArgs(subInfos));
  }

  @Override
  public void getArgs(Bundle args) {
    super.getArgs(args);
    // The result is null when the key is absent, as happens when the fragment is opened through
    // show(Context).
    mSubInfos = args.getParcelableArrayList(KEY_SUB_INFOS);
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_profile_edit;
  }

  @Override
  public View getLeftView(Context context, ViewGroup viewGroup) {
    IconTextView backView = (IconTextView) TitleBarUtils.createBackButton(context);
    backView.setText(R.string.icon_navigation_close);
    backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().onBackPressed();
      }
    });
    return backView;
  }

  @Override
  public View getRightView(Context context, ViewGroup viewGroup) {
    mSaveBtn = TitleBarUtils.createSelectorTextView(context, getString(R.string.save));
    mSaveBtn.setOnClickListener(mSaveListener);
    // Save starts disabled and only mEditCallback.onConfirm enables it, so it cannot be tapped
    // before an edit.
    mSaveBtn.setEnabled(false);
    return mSaveBtn;
  }

  @Override
  public boolean isShowTitleBarLine() {
    return false;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    StatusBarColorUtil.setStatusBarColor(getActivity(),
        getResources().getColor(R.color.profile_status_bar), true);

  }

  @Override
  public boolean onBackPressed() {
    // Returning true consumes the back press while the dialog is shown. Discard finishes the
    // activity and cancel only closes the dialog; without edits, the base class handles back.
    if (isEdited()) {
      new DialogBuilder(getActivity())
          .setTitle(R.string.exit_with_unsaved_changes)
          .setPositiveButton(R.string.confirm_discard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              getActivity().finish();
            }
          })
          .setNegativeButton(R.string.confirm_cancel, null)
          .build()
          .show();

      return true;
    }
    return super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads mSubInfos as set by getArgs. A non-null list seeds the view model directly; otherwise
    // the view model is looked up by the current user id.
    mProfileViewModel = mSubInfos != null ? ProfileViewModel.get(getActivity(), mSubInfos)
        : ProfileViewModel.get(getActivity(), AccountUtil.getCurrentUserId());
  }

  @Override
  public void onKeyboardHide(int i) {
    mIsKeyboardShown = false;
  }

  @Override
  public void onKeyboardShow(int i) {
    mIsKeyboardShown = true;
    View currentFocusView = getActivity().getCurrentFocus();
    if (currentFocusView instanceof EditText) {
      // For a TextInputEditText the target is two parents up, so the scroll brings the surrounding
      // input container into view rather than the bare text field.
      final View targetView =
          currentFocusView instanceof TextInputEditText ? (View) currentFocusView.getParent
              ().getParent() : currentFocusView;
      // Posting to the scroll view defers the scroll to a later pass of the main thread's queue,
      // after this callback has returned.
      mScrollView.post(new Runnable() {
        @Override
        public void run() {
          ScrollUtils.scrollToView(targetView);
        }
      });
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Hides the keyboard whenever the fragment leaves the foreground.
    KeyboardUtil.hideKeyboard(getView());
  }

  @Override
  public String onSetTitleString() {
    return getString(R.string.profile_self_intro_info);
  }

  @Override
  public void onUpdateFailed(final int code, final String msg) {
    dismissProgressBar();
    // A toast such as "Network error(500)" appears only when isErrorResult returns false for this
    // code and message. It uses the application context rather than the activity.
    if (!HttpResponseUtil.isErrorResult(code, msg)) {
      Toast.makeText(
          RenrenApplication.getContext(), msg + "(" + code + ")", Toast.LENGTH_SHORT)
          .show();
    }
  }

  @Override
  public void onUpdateSuccess() {
    dismissProgressBar();
    Toast.makeText(RenrenApplication.getContext(),
            getString(R.string.profile_update_success_toast),
            Toast.LENGTH_SHORT)
        .show();
    // After a successful save the hosting activity is closed.
    getActivity().finish();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The fields must be bound before the following lines use mKeyboardLayout and the two edit
    // views.
    ButterKnife.bind(this, view);
    getTitleBar().setBackgroundResource(R.drawable.profile_titlebar_bg);
    mKeyboardLayout.addOnKeyboardChangeListener(this);
    mContactInfoView.setEditCallback(mEditCallback);
    mSelfIntroView.setEditCallback(mEditCallback);
    // With the fragment as lifecycle owner, LiveData delivers updates only while the fragment is
    // active and removes the observer when it is destroyed.
    mProfileViewModel.getProfileSubInfoList().observe(this, mSubInfosObserver);
  }
}
