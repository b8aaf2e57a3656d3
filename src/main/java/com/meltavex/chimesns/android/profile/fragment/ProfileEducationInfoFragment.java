/*
 * Shows a user's education entries in a list and, when that user is the signed-in account, lets
 * them add or edit entries. The EducationInfo comes from the arguments or from saved state, and
 * bind sorts its entries and hands them to the adapter. Both the title bar Add button and item
 * taps open EducationEditFragment for a result. onActivityResult takes the edited EducationInfo
 * back, rebinds it, and closes the screen once no entries remain.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.profile.model.EducationInfo;
import com.meltavex.chimesns.android.profile.view.EducationAdapter;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.DividerDecoration;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;

import java.util.Collections;

public class ProfileEducationInfoFragment extends BaseFragment {

  /**
   * Request code for EducationEditFragment, checked in onActivityResult.
   */
  private static final int REQUEST_CODE_EDIT_EDUCATION = 1;
  private static final String ARG_KEY_EDUCATION_INFO = "education_info";
  RecyclerView mRecyclerView;


  private EducationInfo mEducationInfo;
  private EducationAdapter mEducationAdapter;

  private void bind(EducationInfo info) {
    // Sorts the list held by the EducationInfo in place, so mEducationInfo keeps the same order
    // the adapter shows and passes that order to the editor.
    Collections.sort(info.getEducations());
    mEducationAdapter.setItems(info.getEducations());
  }

  public static void show(Context context, EducationInfo educationInfo) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(ARG_KEY_EDUCATION_INFO, educationInfo);
    TerminalIAcitvity.show(context, ProfileEducationInfoFragment.class, bundle);
  }

  @Override
  public void getArgs(Bundle args) {
    super.getArgs(args);
    mEducationInfo = args.getParcelable(ARG_KEY_EDUCATION_INFO);
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_experience_info;
  }

  @Override
  public View getRightView(Context context, ViewGroup viewGroup) {
    // Owners get an Add button; other viewers get no right-side view at all.
    if (AccountUtil.isCurrentUser(mEducationInfo.getUserId())) {
      View addView = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.add);
      addView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Entries are capped at six: with six or more a toast is shown instead, and with fewer
          // the editor opens with position -1 rather than an existing item index.
          if (mEducationInfo.getEducations().size() >= 6) {
            Methods.showToastByIdWithFlag(R.string.profile_education_experience_limit_toast, false);
          } else {
            EducationEditFragment.show(ProfileEducationInfoFragment.this, mEducationInfo, -1, REQUEST_CODE_EDIT_EDUCATION);
          }
        }
      });
      return addView;
    } else {
      return null;
    }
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
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CODE_EDIT_EDUCATION && resultCode == Activity.RESULT_OK) {
      // Replaces the whole EducationInfo with the one the editor returns under the same key string
      // as ARG_KEY_EDUCATION_INFO.
      mEducationInfo = data.getParcelableExtra("education_info");
      bind(mEducationInfo);
      // Once the last entry has been removed the screen has nothing to show, so it finishes.
      if (mEducationInfo.getEducations().isEmpty()) {
        getActivity().finish();
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the latest edited info rather than the original argument, and onViewCreated restores
    // it.
    outState.putParcelable(ARG_KEY_EDUCATION_INFO, mEducationInfo);
  }

  @Override
  public String onSetTitleString() {
    return getString(R.string.profile_education_info);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Saved state takes precedence over the value read by getArgs.
    if (savedInstanceState != null) {
      mEducationInfo = savedInstanceState.getParcelable(ARG_KEY_EDUCATION_INFO);
    }
    ButterKnife.bind(this, view);
    getTitleBar().setBackgroundResource(R.drawable.profile_titlebar_bg);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);
    // Owners get an 11 dp divider drawn with the subinfo divider drawable, which also becomes the
    // list background; other viewers get a 0.4 dp line in the profile line color.
    if (AccountUtil.isCurrentUser(mEducationInfo.getUserId())) {
      DividerDecoration dividerDecoration = new DividerDecoration(
          getResources().getDrawable(R.drawable.profile_subinfo_divider),
          DisplayUtil.dpToPx(11.0f), true);
      mRecyclerView.addItemDecoration(dividerDecoration);
      mRecyclerView.setBackgroundResource(R.drawable.profile_subinfo_divider);
    } else {
      DividerDecoration dividerDecoration = new DividerDecoration(getResources().getDrawable(R.color.profile_line),
          DisplayUtil.dpToPx(0.4f), true);
      mRecyclerView.addItemDecoration(dividerDecoration);
    }
    mEducationAdapter = new EducationAdapter(true, new EducationAdapter.Callback() {
      @Override
      public void onItemClick(int pos) {
        // An item tap opens the editor at that position only for the owner; for anyone else it
        // does nothing.
        if (AccountUtil.isCurrentUser(mEducationInfo.getUserId())) {
          EducationEditFragment.show(ProfileEducationInfoFragment.this, mEducationInfo, pos, REQUEST_CODE_EDIT_EDUCATION);
        }
      }
    });
    mRecyclerView.setAdapter(mEducationAdapter);
    // bind uses the adapter created just above, so it has to come last.
    bind(mEducationInfo);
  }
}
