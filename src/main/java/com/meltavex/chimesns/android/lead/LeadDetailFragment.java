/*
 * Shows one lead's detail screen. The lead id comes from the argument bundle, loadData fetches the
 * lead, and a successful response replaces leadDetailInfo and is pushed into the two pager pages,
 * the footer icons and the title. As the app bar collapses, the title's margin and size change
 * with it. Footer taps for phone, email and message act on the lead's numbers or addresses, and a
 * chooser opens when there are several. EventBus events close the screen, apply edits to
 * leadDetailInfo in place, or trigger a reload; leadDetailInfo is the one state that every handler
 * reads and that the edit screen receives.
 */
package com.meltavex.chimesns.android.lead;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.rd.utils.DensityUtils;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.IconTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeadDetailFragment extends BaseFragment {

    /**
     * Bundle key for the lead id: show writes it and getArgs reads it.
     */
    public static final String ARGS_LEAD_ID = "lead_id";


    /**
     * This field and the view fields below are filled by LeadDetailFragment_ViewBinding when
     * ButterKnife.bind runs in onViewCreated, and set back to null when it unbinds. They are
     * package-visible so that class can assign them.
     */
    public EmptyErrorView mEmptyView;

    IconTextView mPhoneIcon;

    IconTextView mEmailIcon;

    IconTextView mMessageIcon;

    SmartTabLayout tabLeadDetails;

    ViewPager viewPager;

    AppBarLayout appBarLayout;

    IconTextView btnLeft;

    XTextView btnRight;

    XTextView tvLeadTitle;

    XTextView tvLeadType;

    ImageView ivLeadType;

    RelativeLayout layoutLeadTitle;

    /**
     * Id this screen was opened with. Unlike leadDetailInfo.leadId, it is not replaced by a server
     * response, so the fetch, the unread event and the note filter all keep using this id.
     */
    private long mLeadId;
    /**
     * Starts as an empty object that carries only the id, so the footer handlers have non-null
     * data before the first response. loadData replaces the whole object, while onLeadUpdate
     * changes its fields in place.
     */
    private LeadDetailInfo leadDetailInfo = new LeadDetailInfo();

    /**
     * Kept to reach the activity's content view when the add-note guide is attached.
     */
    private View mRootView;
    /**
     * Non-null once the guide has been added in this screen, which stops updateFooterState from
     * adding it again on later refreshes.
     */
    private View mAddNoteGuideView;

    @Override
    public String getScreenName() {
        return "Lead Details Page";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_lead_detail;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // Bundle.getLong yields 0 when the key is absent.
        mLeadId = bundle.getLong(ARGS_LEAD_ID);
        leadDetailInfo.leadId = mLeadId;
    }


    @Override
    public View getRightView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);
        mRootView = rootView;

        // Two fixed pages, profile at position 0 and activity at position 1. updateLeadDetails
        // relies on this order when it casts the instantiated pages.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new LeadProfileFragment();
                } else {
                    return new LeadActivityFragment();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "Details";
                } else {
                    return "Activities";
                }
            }
        });
        tabLeadDetails.setViewPager(viewPager);

        // Retry hides the error view and runs the whole load again.
        mEmptyView.setNetworkErrorInfo(v -> {
            mEmptyView.setVisibility(View.GONE);
            loadData();
        });


        // onActivityCreated sets layout-fullscreen flags, so the app bar draws under the status
        // bar; this top padding keeps its content below it.
        int statusBarHeight = AppUtils.getStatusBarHeight(getContext());
        appBarLayout.setPadding(0, statusBarHeight, 0, 0);
        // shrink the title and swap the type label for the icon as the app bar collapses
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 (fully expanded) down to minus getTotalScrollRange, so
            // percentage goes from 0 to 1 and progress is its reverse. With a 200 px range and an
            // offset of -100, progress is 0.5: the top margin is dpToPx((int) 27.5) = dpToPx(27)
            // and the title size is 19.5.
            float percentage = Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange());
            float progress = (1.0f - percentage);

            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) layoutLeadTitle.getLayoutParams();
            lp.topMargin = DensityUtils.dpToPx((int) (11 + progress * 33));
            layoutLeadTitle.setLayoutParams(lp);

            tvLeadTitle.setTextSize(17f + progress * 5);

            // When less than a fifth of the expansion is left, the bar turns white and the type
            // icon replaces the type text.
            if (progress < 0.2) {
                appBarLayout.setBackgroundColor(Color.WHITE);
                ivLeadType.setVisibility(View.VISIBLE);
                tvLeadType.setVisibility(View.GONE);
            } else {
                appBarLayout.setBackgroundColor(0xFFF3F9FF);
                ivLeadType.setVisibility(View.GONE);
                tvLeadType.setVisibility(View.VISIBLE);
            }
        });

        // Edit opens with the current leadDetailInfo. The button stays disabled until a load
        // succeeds, so it never opens on the placeholder object.
        btnRight.setOnClickListener(v -> {
            LeadEditFragment.show(mContext, leadDetailInfo);
            new GTMEventSender.EventBuilder()
                    .setCategory("Lead Details Page")
                    .setAction("Edit")
                    .send();
        });
        btnRight.setEnabled(false);

        // The back arrow finishes the activity directly, so it does not go through onBackPressed
        // and does not send the "Back" event.
        btnLeft.setOnClickListener(v -> getActivity().finish());

        tvLeadTitle.setMaxWidth(AppUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(115));

        loadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Transparent status bar with dark icons, which pairs with the top padding set on the app
        // bar in onViewCreated.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Every response, success or failure, dismisses the progress bar and posts UpdateUnreadEvent
     * for this lead. On success the parsed lead replaces leadDetailInfo and updates the pages,
     * Edit, the footer and the title. Error code 210005 posts a LeadUpdateEvent with the current
     * info and closes the screen. Any other failure shows the retry view.
     */
    private void loadData() {
        showProgressBar();

        INetResponse callback = new INetResponse() {
            @Override
            public void onValue(INetRequest request, JsonValue jv) {
            AppUtils.post2(() -> {
                dismissProgressBar();

                EventBus.getDefault().post(new UpdateUnreadEvent(mLeadId));

                // Casts the response to JsonObject for both the success check and the error-code
                // lookup.
                if (Methods.isResponseSuccessDefault((JsonObject) jv)) {
                    JsonObject json = (JsonObject) jv;
                    leadDetailInfo = LeadDetailInfo.fromJson(json);

                    updateLeadDetails();
                    btnRight.setEnabled(true);
                    updateFooterState();
                    setTitle();
                } else {
                    if (HttpResponseUtil.getErrorCode((JsonObject) jv) == 210005) {
                        EventBus.getDefault().post(new LeadUpdateEvent(leadDetailInfo));
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
            }
        };

        LeadHttpService.getLeadBehavior(mLeadId, (NetCallback) callback);

    }

    /**
     * Icons turn blue when there is something to act on and take the divider colour when there is
     * not. Phone and message both depend on phoneList; email depends on emailList.
     */
    private void updateFooterState() {
        if (leadDetailInfo.phoneList != null && leadDetailInfo.phoneList.size() > 0) {
            mPhoneIcon.setTextColor(AppUtils.getColor2(R.color.main_blue));
            mMessageIcon.setTextColor(AppUtils.getColor2(R.color.main_blue));
        } else {
            mPhoneIcon.setTextColor(AppUtils.getColor2(R.color.divider_color_new));
            mMessageIcon.setTextColor(AppUtils.getColor2(R.color.divider_color_new));
        }

        if (leadDetailInfo.emailList != null && leadDetailInfo.emailList.size() > 0) {
            mEmailIcon.setTextColor(AppUtils.getColor2(R.color.main_blue));
        } else {
            mEmailIcon.setTextColor(AppUtils.getColor2(R.color.divider_color_new));
        }

        // The guide flag is only set in onClickAddNote. Until then, the first call inflates the
        // guide into the activity's content view once.
        if (mAddNoteGuideView == null && !SharedPrefHelper.getBoolean2("lead_add_note_guide_showed", false)) {
            // The guide is attached to the activity's android.R.id.content view rather than to
            // this fragment's own layout.
            ViewGroup contentView = (ViewGroup) mRootView.getRootView().findViewById(android.R.id.content);
            mAddNoteGuideView = getLayoutInflater().inflate(R.layout.lead_add_note_guide_layout, contentView, false);
            contentView.addView(mAddNoteGuideView);
        }
    }

    private void updateLeadDetails() {
        // instantiateItem returns the existing page fragment or creates one, so both pages can
        // receive data even if the pager has not shown them yet.
        LeadProfileFragment leadProfileFragment = (LeadProfileFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
        LeadActivityFragment leadActivityFragment = (LeadActivityFragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
        viewPager.getAdapter().finishUpdate(viewPager); // commits the pages, so their views exist before the first layout

        // Both pages get the same leadDetailInfo object, so field edits made later in onLeadUpdate
        // are visible through it before their setters run again.
        leadProfileFragment.setLeadDetailInfo(leadDetailInfo);
        leadActivityFragment.setLeadDetailInfo(leadDetailInfo);
    }

    /**
     * Name falls back in steps: with both parts empty it uses the lead_name_default string; with
     * one part empty it uses the other alone (first "Ann" and an empty last name gives "Ann");
     * otherwise it uses the lead_name_format string. Type 1 shows the seller icon, type 2 the
     * buyer icon, and any other value clears the icon and shows "Other".
     */
    private void setTitle() {
        String title;
        if (TextUtils.isEmpty(leadDetailInfo.firstName) && TextUtils.isEmpty(leadDetailInfo.lastName)) {
            title = AppUtils.getString2(R.string.lead_name_default);
        } else if (TextUtils.isEmpty(leadDetailInfo.firstName)) {
            title = leadDetailInfo.lastName;
        } else if (TextUtils.isEmpty(leadDetailInfo.lastName)) {
            title = leadDetailInfo.firstName;
        } else {
            title = AppUtils.getFormattedString(R.string.lead_name_format, leadDetailInfo.firstName, leadDetailInfo.lastName);
        }
        tvLeadTitle.setText(title);

        if (leadDetailInfo.type == 1) {
            ivLeadType.setImageResource(R.drawable.ic_seller);
            tvLeadType.setText("Seller");
        } else if (leadDetailInfo.type == 2) {
            ivLeadType.setImageResource(R.drawable.ic_buyer);
            tvLeadType.setText("Buyer");
        } else {
            ivLeadType.setImageDrawable(null);
            tvLeadType.setText("Other");
        }
    }

    /**
     * Entry point: opens this fragment in TerminalIAcitvity with the lead id in the argument
     * bundle.
     */
    public static void show(Context context, long leadId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARGS_LEAD_ID, leadId);
        TerminalIAcitvity.show(context, LeadDetailFragment.class, bundle);
    }

    /**
     * Does nothing when there is no number. One number is dialled at once. Several open a sheet of
     * formatted numbers, and the chosen position indexes back into the raw phoneList, so the
     * unformatted number is dialled. blockingGet returns at once here because fromIterable over a
     * list emits synchronously.
     */
    public void onClickPhone() {
        if (leadDetailInfo.phoneList == null || leadDetailInfo.phoneList.size() <= 0) {
            return;
        }

        if (leadDetailInfo.phoneList.size() > 1) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
            actionSheetDialog.setItems(
                    Observable.fromIterable(leadDetailInfo.phoneList)
                            .map((Function<String, String>) Methods::formatPhoneNumber)
                            .toList().blockingGet().toArray(new String[0]), (dialog, item, position) -> {
                        Methods.dialPhone(getContext(), leadDetailInfo.phoneList.get(position));
                        new GTMEventSender.EventBuilder()
                                .setCategory("Lead Details Page")
                                .setAction("Quick Phone")
                                .send();
                    });
            actionSheetDialog.show();

        } else {
            Methods.dialPhone(getContext(), leadDetailInfo.phoneList.get(0));
            new GTMEventSender.EventBuilder()
                    .setCategory("Lead Details Page")
                    .setAction("Quick Phone")
                    .send();
        }
    }

    /**
     * Same flow as onClickPhone, but the sheet lists the addresses as stored, with no formatting,
     * and the choice opens an email to that address.
     */
    public void onClickEmail() {
        if (leadDetailInfo.emailList == null || leadDetailInfo.emailList.size() <= 0) {
            return;
        }

        if (leadDetailInfo.emailList.size() > 1) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
            actionSheetDialog.setItems(leadDetailInfo.emailList.toArray(new String[0]), (dialog, item, position) -> {
                Methods.sendEmail(getContext(), leadDetailInfo.emailList.get(position));
                new GTMEventSender.EventBuilder()
                        .setCategory("Lead Details Page")
                        .setAction("Quick Email")
                        .send();
            });
            actionSheetDialog.show();

        } else {
            Methods.sendEmail(getContext(), leadDetailInfo.emailList.get(0));
            new GTMEventSender.EventBuilder()
                    .setCategory("Lead Details Page")
                    .setAction("Quick Email")
                    .send();
        }
    }

    /**
     * Same as onClickPhone, including the formatted chooser, but the chosen number receives an SMS
     * instead of a call.
     */
    public void onClickMessage() {
        if (leadDetailInfo.phoneList == null || leadDetailInfo.phoneList.size() <= 0) {
            return;
        }

        if (leadDetailInfo.phoneList.size() > 1) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
            actionSheetDialog.setItems(
                    Observable.fromIterable(leadDetailInfo.phoneList)
                            .map((Function<String, String>) Methods::formatPhoneNumber)
                            .toList().blockingGet().toArray(new String[0]), (dialog, item, position) -> {
                        Methods.sendSms(getContext(), leadDetailInfo.phoneList.get(position));
                        new GTMEventSender.EventBuilder()
                                .setCategory("Lead Details Page")
                                .setAction("Quick Message")
                                .send();
                    });
            actionSheetDialog.show();

        } else {
            Methods.sendSms(getContext(), leadDetailInfo.phoneList.get(0));
            new GTMEventSender.EventBuilder()
                    .setCategory("Lead Details Page")
                    .setAction("Quick Message")
                    .send();
        }
    }

    /**
     * The note editor is opened with the application context. The "shown" flag is stored, and the
     * guide hidden, only when the guide was added in this screen, so the guide keeps returning on
     * later visits until Add Note is tapped while it is shown.
     */
    public void onClickAddNote() {
        LeadNoteEditFragment.show(RenrenApplication.getContext(),leadDetailInfo.leadId);
        new GTMEventSender.EventBuilder()
                .setCategory("Lead Details Page")
                .setAction("Quick Note")
                .send();

        if (mAddNoteGuideView != null) {
            SharedPrefHelper.putBoolean2("lead_add_note_guide_showed", true);
            mAddNoteGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * An updateType of -1 closes the screen. Otherwise six fields are copied into the existing
     * object, so leadId, notes, behaviors and type counts keep their values from the last fetch.
     * The same refreshes as in loadData then run, without changing the Edit button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeadUpdate(LeadUpdateEvent e) {
        if (e.updateType == -1) {
            getActivity().finish();
        } else {
            LeadDetailInfo leadDetail = e.leadDetail;
            leadDetailInfo.firstName = leadDetail.firstName;
            leadDetailInfo.lastName = leadDetail.lastName;
            leadDetailInfo.phoneList = leadDetail.phoneList;
            leadDetailInfo.emailList = leadDetail.emailList;
            leadDetailInfo.preQualify = leadDetail.preQualify;
            leadDetailInfo.type = leadDetail.type;

            updateLeadDetails();
            updateFooterState();
            setTitle();
        }
    }

    /**
     * Reloads only when the changed note belongs to the lead this screen was opened with.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteUpdate(LeadNoteUpdateEvent e) {
        if (e.info.lead_id == mLeadId) {
            loadData();
        }
    }

    /**
     * Records the hardware back press, then leaves the handling to the base class.
     */
    @Override
    public boolean onBackPressed() {
        new GTMEventSender.EventBuilder()
                .setCategory("Lead Details Page")
                .setAction("Back")
                .send();

        return super.onBackPressed();
    }
}
