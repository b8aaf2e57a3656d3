/*
 * Runs the address search shown before a listing is published. Each edit of the search box trims
 * the text into mSearchKey and passes it to mOptionSearch, which reports keys back through
 * getKeyword. Non-empty keys go to FeedHttpService.getMlsStreet, whose reply refills
 * mSearchAddressList, a list shared with the result adapter. Tapping a suggestion opens
 * PublishListingFragment with that item, while the create-listing row opens it with the typed key
 * or with nothing. The host activity is closed by the cancel button, a finish broadcast or a
 * PostSaveEvent, and a ListingClearEvent empties the search box.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.publish.PublishListingFragment;
import com.meltavex.chimesns.android.publish.adatper.StreetAddressResultAdapter;
import com.meltavex.chimesns.android.publish.listing.search.OptionSearch;
import com.meltavex.chimesns.android.publish.model.ListingClearEvent;
import com.meltavex.chimesns.android.publish.model.ListingStreetListEntity;
import com.meltavex.chimesns.android.publish.model.PostSaveEvent;
import com.meltavex.chimesns.android.publish.model.StreetMlsItem;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OptionSearch.IFinishListener so the search helper can hand the keyword to run back
 * through getKeyword.
 */
public class ListingAddressFragment extends BaseFragment implements OptionSearch.IFinishListener{

    /**
     * These view fields are filled by ListingAddressFragment_ViewBinding when ButterKnife.bind
     * runs in onViewCreated, so they are null before that call and after unbind.
     */
    SearchEditText mSearchEditText;
    TextView mCancel;
    ListView mSearchResultListView;
    View mLayoutCreateListing;
    TextView mTxtCity;
    TextView mSuggestedAddressView;
    View mLayoutNoInput;

    /**
     * Holds the last trimmed search text. It starts empty, so initViews first shows the no-input
     * layout, and onClickLayoutCreateListing uses it to choose between a blank listing and one
     * prefilled with the key.
     */
    private String mSearchKey = "";

    private boolean mIsSearchMode = true;
    OptionSearch mOptionSearch;
    StreetAddressResultAdapter mStreetAddressResultAdapter;
    /**
     * Shared with mStreetAddressResultAdapter, so it is cleared and refilled in place rather than
     * replaced; the item click handler indexes into it by list position.
     */
    List<StreetMlsItem> mSearchAddressList = new ArrayList<>();
    boolean mHideTitleBar;

    @Override
    public boolean isShowTitleBar() {
        return !mHideTitleBar;
    }

    @Override
    public void getArgs(Bundle bundle){
        super.getArgs(bundle);
        if (bundle != null) {
            // Same key that newIntance and show write; when the key is absent getBoolean gives
            // false, so the title bar stays visible.
            mHideTitleBar = bundle.getBoolean("publish_post_hide_title");
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.listing_address_fragment;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Listing Tab";
    }

    @Override
    public String onSetTitleString() {
        return RenrenApplication.getContext().getString(R.string.search_address_title);
    }

    @Override
    public boolean onBackPressed() {
        Methods.hideKeyboard(mSearchEditText);
        return super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which dereferences every bound view.
        ButterKnife.bind(this, view);
        initViews();

        // Built with the current thread's Looper, the main thread here. The listener is set right
        // after because getKeyword, which changes views, is reached through it.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.listener = this;

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meltavex.chimesns.android.publish.finish.activity");

        // Registered here and unregistered in onDestroy; the filter admits only the one finish
        // action that the receiver checks for.
        getActivity().registerReceiver(broadcastReceiverFinish, intentFilter);
    }

    private void initViews() {
        mCancel.setTypeface(Typeface.createFromAsset(RenrenApplication.getContext().getAssets(),
                "fonts/Avenir-Medium.otf"));
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                hideFragmentKeyboard();
            }
        });
        // With mSearchKey still empty this hides the list and the create row and shows the
        // no-input layout.
        setNoSearchTxt(mSearchKey);
        mSearchResultListView.setVisibility(View.GONE);
        mStreetAddressResultAdapter = new StreetAddressResultAdapter(getActivity(), mSearchAddressList);
        mSearchResultListView.setAdapter(mStreetAddressResultAdapter);
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    new GTMEventSender.EventBuilder().setCategory("Listing-Publisher")
                            .setAction("Search listing").send();
                }
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon follows the raw text, before trimming, so a box holding only
                // spaces still shows it.
                if (TextUtils.isEmpty(editable)) {
                    mSearchEditText.removeIcon();
                } else {
                    mSearchEditText.showIcon();
                }
                // Trimming makes "  " an empty key, so the branch below resets the layout at once.
                // Non-empty keys change the layout only when getKeyword is called back.
                mSearchKey = editable.toString().trim();
                mOptionSearch.search(mSearchKey);
                FirebaseProvider.sendEvent("Listing Publisher", "Listing Search",
                        "Input address", "Search listing",
                        mSearchKey, null);

                if (TextUtils.isEmpty(mSearchKey)) {
                    setNoSearchTxt(mSearchKey);
                }
            }
        });

        mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores a tap whose position is not inside the current list.
                if (mSearchAddressList != null && mSearchAddressList.size() > i ) {
                    // Suggestions pass the chosen item with true, while the manual path in
                    // onClickLayoutCreateListing passes false.
                    PublishListingFragment.show(getActivity(), mSearchAddressList.get(i), true);
                    new GTMEventSender.EventBuilder().setCategory("Listing-Publisher")
                            .setAction("Create by Suggestion").send();
                    FirebaseProvider.sendEvent("Listing Publisher", "Listing Search",
                            "Click Suggested Listing",
                            "Choose listing",
                            mSearchAddressList.get(i).getStreetAddress(), null);

                    // Logs the tap with the chosen street address as its label.
                    new CommonHidePointHttpService(null).setBusiness(CommentConstants.listingPublisher)
                            .setRelatedPage(CommentConstants.listingSearch)
                            .setBehavior(CommentConstants.tapSuggestedListing)
                            .setOperateObject(CommentConstants.chooseListing)
                            .setLabel(mSearchAddressList.get(i).getStreetAddress()).submit();
                }
            }
        });
    }

    /**
     * Always refreshes the create row for the key, but searches only non-empty keys, so clearing
     * the box never sends a request.
     */
    @Override
    public void getKeyword(String key) {
        setNoSearchTxt(key);
        if (!TextUtils.isEmpty(key)) {
            startSearch(key);
        }
    }

    private void startSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        searchStreetAddress(key);
        setNoSearchTxt(key);

        // Takes focus off the box once a request has been sent.
        mSearchEditText.clearFocus();
    }

    /**
     * With an empty key it hides the list and dismisses the progress bar without making a request.
     */
    private void searchStreetAddress(String key) {
        if (TextUtils.isEmpty(key)) {
            mSearchResultListView.setVisibility(View.GONE);
            dismissProgressBar();
            return;
        }
        // onSuccess does all of its view work inside runOnUiThread.
        FeedHttpService.getMlsStreet(key, new GsonResponse(ListingStreetListEntity.class) {
            @Override
            public final void onSuccess(INetRequest request, BaseGsonEntity model) {
                final ListingStreetListEntity listEntity = (ListingStreetListEntity)model;
                // The reply counts as no result when the list is null or empty, or when the box
                // was emptied while the request was running. This keeps a late reply from showing
                // suggestions under an empty box.
                if (listEntity.streetMls == null || listEntity.streetMls.isEmpty() ||
                        TextUtils.isEmpty(mSearchEditText.getText().toString())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the reply's error code and message to HttpResponseUtil before
                            // the list is emptied.
                            HttpResponseUtil.isErrorResult(listEntity.getError_code(), listEntity.getError_msg());
                            mSearchAddressList.clear();
                            mStreetAddressResultAdapter.notifyDataSetChanged();
                            mSearchResultListView.setVisibility(View.GONE);
                            mSuggestedAddressView.setVisibility(View.GONE);
                            // The no-input layout returns only when the box is empty. A key with
                            // no matches keeps the create row that setNoSearchTxt showed.
                            if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
                                mLayoutNoInput.setVisibility(View.VISIBLE);
                            }
                            dismissProgressBar();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the contents in place for the shared adapter.
                            // setSelection(0) then scrolls a reused list back to the first match.
                            mSearchAddressList.clear();
                            for (ListingStreetListEntity.StreetMlsEntity entity: listEntity.streetMls) {
                                mSearchAddressList.add(new StreetMlsItem(entity));
                            }
                            mStreetAddressResultAdapter.notifyDataSetChanged();
                            mSearchResultListView.setVisibility(View.VISIBLE);
                            mSearchResultListView.setSelection(0);
                            mSuggestedAddressView.setVisibility(View.VISIBLE);
                            dismissProgressBar();
                        }
                    });
                }
            }
        });
    }

    /**
     * Bound to the create-listing row by the view binding. With an empty key it opens a blank
     * publisher and logs nothing beyond the GTM event. Otherwise it wraps the key in a
     * StreetMlsItem with false and logs the manual creation to both trackers.
     */
    public void onClickLayoutCreateListing() {
        new GTMEventSender.EventBuilder().setCategory("Listing-Publisher")
                .setAction("Create Manually").send();

        if (TextUtils.isEmpty(mSearchKey)) {
            PublishListingFragment.show(getActivity());
        } else {
            PublishListingFragment.show(getActivity(), new StreetMlsItem(mSearchKey), false);
            new CommonHidePointHttpService(null).setBusiness(CommentConstants.listingPublisher)
                    .setRelatedPage(CommentConstants.listingSearch)
                    .setBehavior(CommentConstants.tapManuallyCreate)
                    .setOperateObject(CommentConstants.chooseListing)
                    .setLabel(mSearchKey).submit();

            FirebaseProvider.sendEvent("Listing Publisher", "Listing Search",
                    "Click Manually Create",
                    "Choose listing",
                    mSearchKey, null);
        }
    }


    /**
     * An empty key hides the list and the create row and shows the no-input layout. Any other key
     * shows the create row, with the key formatted into listing_street_address_create, and hides
     * the no-input layout. It never makes the list visible; searchStreetAddress does that only
     * when results arrive.
     */
    private void setNoSearchTxt(String key) {
        if (TextUtils.isEmpty(key)) {
            mSearchResultListView.setVisibility(View.GONE);
            mLayoutCreateListing.setVisibility(View.GONE);
            mLayoutNoInput.setVisibility(View.VISIBLE);
        } else {
            mLayoutCreateListing.setVisibility(View.VISIBLE);
            mLayoutNoInput.setVisibility(View.GONE);
            mTxtCity.setText(getActivity().getString(R.string.listing_street_address_create, key));
        }
    }

    /**
     * Builds the fragment with the same argument key that show uses, for hosts that attach it
     * themselves.
     */
    public static final ListingAddressFragment newIntance(boolean hideTitleBar) {
        ListingAddressFragment f = new ListingAddressFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("publish_post_hide_title", hideTitleBar);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Opens the fragment in TerminalIAcitvity with the title-bar flag as its only argument.
     */
    public static void show(final Activity activity, boolean hideTitleBar) {
        Bundle args = new Bundle();
        args.putBoolean("publish_post_hide_title", hideTitleBar);
        TerminalIAcitvity.show(activity, ListingAddressFragment.class, args);
    }

    BroadcastReceiver broadcastReceiverFinish = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                // The action is compared again even though the filter admits only this action.
                if (intent.getAction().equals("com.meltavex.chimesns.android.publish.finish.activity")) {
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * Saving a draft post also closes the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraftPost(final PostSaveEvent eventEntity) {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated; Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered.
        getActivity().unregisterReceiver(broadcastReceiverFinish);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPostEnable(final ListingClearEvent eventEntity) {
        // setText("") fires afterTextChanged, which removes the icon, passes the empty key to the
        // search helper and restores the no-input layout.
        mSearchKey = "";
        mSearchEditText.setText(mSearchKey);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgressBar();
            searchStreetAddress(mSearchKey);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen is paused, not only on cancel.
        hideFragmentKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
