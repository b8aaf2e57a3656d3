/*
 * Shows one user's profile sections in a RecyclerView, fed by a LiveData of Resource lists from a
 * ProfileViewModel keyed by activity and user id. The user id comes from the arguments, the view
 * model is fetched in onCreate, and observing starts in onViewCreated once the adapter exists.
 * Each update is copied and sorted by section type. On profiles other than the current account's,
 * empty sections are dropped. Adapter callbacks open the connections page or the profile editor,
 * and a guide-dismiss event removes the guide entry.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.network.connection.ConnectionPageFragment;
import com.meltavex.chimesns.android.profile.event.DismissGuideEvent;
import com.meltavex.chimesns.android.profile.model.EducationInfo;
import com.meltavex.chimesns.android.profile.model.ExperienceInfo;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.profile.model.SelfIntroductionInfo;
import com.meltavex.chimesns.android.profile.model.SkillsInfo;
import com.meltavex.chimesns.android.profile.view.ProfileSubInfoAdapter;
import com.meltavex.chimesns.android.profile.view.SubInfoViewCallback;
import com.meltavex.chimesns.android.profile.viewmodel.ProfileViewModel;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileSubInfoFragment extends BaseFragment
    implements Observer<Resource<List<ProfileSubInfo>>> {

  private static final String TAG = "ProfileSubInfoFragment";
  /**
   * The key is written by newInstance and read back by getArgs.
   */
  private static final String USER_ID_ARG_KEY = "user_id";

  private long mUserId;
  RecyclerView mRecyclerView;
  private ProfileSubInfoAdapter mSubInfoAdapter;

  private ProfileViewModel mProfileViewModel;

  /**
   * Handles the adapter's two actions: confirm opens this user's connections page on tab 1, and
   * cancel opens the profile editor.
   */
  private SubInfoViewCallback callback = new SubInfoViewCallback() {
    @Override
    public void onSubInfoConfirm() {
      Bundle args = new Bundle();
      args.putLong("account_user_id", mUserId);
      args.putBoolean("is_show_titlebar", true);
      args.putBoolean("is_show_alphabet_separator", false);
      args.putBoolean("is_show_search_bar", false);

      args.putInt("select_tab", 1);
      // The base info LiveData must already hold a value with non-null data, since both are
      // dereferenced directly to build the title.
      ProfileBaseInfo mProfileBaseInfo = mProfileViewModel.getProfileBaseInfo().getValue().data;
      String title = getString(R.string.profile_followings_info, mProfileBaseInfo.getUserName());
      args.putString("title", title);
      TerminalIAcitvity.show(getContext(), ConnectionPageFragment.class, args);
    }

    @Override
    public void onSubInfoCancel() {
      List<ProfileSubInfo> subInfos = mProfileViewModel.getProfileSubInfoList().getValue().data;
      // The editor gets a copy of the current list, or opens with no sections when data is null.
      if (subInfos != null) {
        ProfileEditFragment.show(getContext(), new ArrayList<>(subInfos));
      } else {
        ProfileEditFragment.show(getContext());
      }
    }
  };

  /**
   * The id is kept only in the arguments bundle, so it survives fragment re-creation, and is
   * copied into mUserId by getArgs.
   */
  public static ProfileSubInfoFragment newInstance(long userId) {
    Bundle bundle = new Bundle();
    bundle.putLong(USER_ID_ARG_KEY, userId);
    ProfileSubInfoFragment fragment = new ProfileSubInfoFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void getArgs(Bundle bundle) {
    super.getArgs(bundle);
    mUserId = bundle.getLong(USER_ID_ARG_KEY);
  }

  @Override public int getContentLayout() {
    return R.layout.fragment_profile_sub_info;
  }

  @Override public boolean hasEvent() {
    return true;
  }

  @Override public boolean isShowTitleBar() {
    return false;
  }

  @Override public void onChanged(Resource<List<ProfileSubInfo>> resource) {
    // A null resource or null data is ignored, so the adapter keeps its previous list.
    if (resource == null) {
      return;
    }

    if (resource.data != null) {
      // Sorting and filtering work on a copy, so the view model's list keeps its order and
      // contents.
      List<ProfileSubInfo> subInfoList = new ArrayList<>(resource.data);
      Collections.sort(subInfoList, new Comparator<ProfileSubInfo>() {
        @Override
        public int compare(ProfileSubInfo o1, ProfileSubInfo o2) {
          // Ascending by type code, so type 1 comes before 3, 4 and 5 whatever the incoming order.
          return o1.getSubInfoType() - o2.getSubInfoType();
        }
      });
      // The viewer's own profile keeps every section, including empty ones.
      if (AccountUtil.isCurrentUser(mUserId)) {
        SharedPrefHelper.getBoolean2(getString(R.string.show_guide_sharedpre_key), true);
      } else {
        // Other users' profiles hide empty sections
        Iterator<ProfileSubInfo> iterator = subInfoList.iterator();
        while (iterator.hasNext()) {
          ProfileSubInfo subInfo = iterator.next();
          // The cast relies on each type code having one model class: 1 SelfIntroductionInfo, 3
          // SkillsInfo, 4 ExperienceInfo, 5 EducationInfo. A section matches at most one branch,
          // so remove() runs at most once per next(). Type 2 and other codes are always kept.
          if (subInfo.getSubInfoType() == 1
              && TextUtils.isEmpty(((SelfIntroductionInfo) subInfo).getSelfIntroContent())) {
            iterator.remove();
          }
          if (subInfo.getSubInfoType() == 3
              && ((SkillsInfo) subInfo).getSkills().size() == 0) {
            iterator.remove();
          }
          if (subInfo.getSubInfoType() == 4
              && ((ExperienceInfo) subInfo).getWorks().size() == 0) {
            iterator.remove();
          }
          if (subInfo.getSubInfoType() == 5
              && ((EducationInfo) subInfo).getEducations().size() == 0) {
            iterator.remove();
          }
        }
      }
      // Replaces the adapter's content with the sorted, filtered list.
      mSubInfoAdapter.setSubInfoList(subInfoList);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // mUserId must already be set here, because it selects which view model is returned.
    mProfileViewModel = ProfileViewModel.get(getActivity(), mUserId);
  }

  /**
   * Delivered on the main thread, because it changes the adapter.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDismissGuideEvent(DismissGuideEvent event) {
    mSubInfoAdapter.removeGuideInfo();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fills mRecyclerView, which must happen before setAdapter uses it.
    ButterKnife.bind(this, view);
    // The flag tells the adapter whether this profile is the viewer's own.
    mSubInfoAdapter = new ProfileSubInfoAdapter(this, AccountUtil.isCurrentUser(mUserId));
    mSubInfoAdapter.setCallback(callback);
    mRecyclerView.setAdapter(mSubInfoAdapter);
    // The fragment's lifecycle bounds the observation. Registering last guarantees the adapter
    // exists before the first onChanged.
    mProfileViewModel.getProfileSubInfoList().observe(this, this);
  }

}
