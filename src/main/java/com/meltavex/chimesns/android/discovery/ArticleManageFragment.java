/*
 * Hosts a two-tab screen for managing topics: a ViewPager with a TabLayout holds one
 * ArticleManagePageFragment for the user's topics (index 0) and one for topics to add (index 1).
 * The page fragments load the topic lists and push them back through setData, and insertInfo moves
 * single items into either page's adapter. Leaving by the back key or the title-bar back view goes
 * through onBackPressed. It closes at once when the my-topics page has nothing loaded. Otherwise
 * saveTopics sends the my-topics ids to the server, closing with RESULT_OK on success and offering
 * discard or retry on failure.
 */
package com.meltavex.chimesns.android.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.discovery.model.TopicsInfo;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.network.FragmentAdapter;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;

public class ArticleManageFragment extends BaseFragment {


    private ViewPager mViewPager;

    private TabLayout mTabLayout;

    /**
     * Page fragments in tab order, index 0 my topics and index 1 add topics. This index is the
     * page argument of insertInfo and setData, not the PAGE_ constants, which are 1 and 2.
     */
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<>();

    /**
     * Tab labels, matched by position to mFragmentList; the size also sets the pager's offscreen
     * limit.
     */
    private ArrayList<String> titles = new ArrayList<String>() {
        {
            add("My Topics");
            add("Add Topics");
        }
    };

    private FragmentAdapter fragmentAdapter;
    private BaseFragment mCurrentFragment;
    /**
     * Selected tab index, updated by the adapter's page listener; starting at 0 opens the pager on
     * my topics.
     */
    private int mCurrentIndex = 0;

    @Override
    public int getContentLayout() {
        return R.layout.article_manage_fragment;
    }

    @Override
    public String onSetTitleString() {
        return "Manage Topics";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page list must be filled before initView hands it to the adapter.
        initFragment();
        initView(view);
    }

    private void initFragment() {
        ArticleManagePageFragment fragment1 = ArticleManagePageFragment.newInstance(ArticleManagePageFragment.PAGE_MY_TOPICS);
        mFragmentList.add(fragment1);
        ArticleManagePageFragment fragment2 = ArticleManagePageFragment.newInstance(ArticleManagePageFragment.PAGE_ADD_TOPICS);
        mFragmentList.add(fragment2);
    }

    private void initView(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.manage_tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.manage_viewPager);
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(),
                mFragmentList, titles, new FragmentSelectedListener() {
            @Override
            public final void onPageSelected(int position) {
                mCurrentIndex = position;
            }
        });
        mViewPager.setAdapter(fragmentAdapter);
        // The limit equals the page count (2), so both pages are built and kept. That matters
        // because each page's reply is routed into both pages' adapters through setData.
        mViewPager.setOffscreenPageLimit(titles.size());
        mViewPager.setCurrentItem(mCurrentIndex);
        // Set once here; later tab changes update only mCurrentIndex.
        mCurrentFragment = mFragmentList.get(mCurrentIndex);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public static void showForResult(Fragment fragment, Bundle args, int requestCode) {
        TerminalIAcitvity.showForResult(fragment, ArticleManageFragment.class, args, requestCode);
    }

    /**
     * Page 0 appends the item to the end of my topics; any other page index puts it at the start
     * of that page's add-topics adapter.
     */
    public void insertInfo(TopicsInfo info, int page) {
        if (page == 0) {
            ArticleManagePageFragment pageFragment = (ArticleManagePageFragment) mFragmentList.get(page);
            pageFragment.getMyAdapter().insertEnd(info);
        } else {
            ArticleManagePageFragment pageFragment = (ArticleManagePageFragment) mFragmentList.get(page);
            pageFragment.getAddAdapter().insertStart(info);
        }
    }

    /**
     * Index 0 fills the my adapter and any other index fills the add adapter. That page's empty
     * view is then hidden because data has arrived.
     */
    public void setData(ArrayList<TopicsInfo> list, int page) {
        ArticleManagePageFragment pageFragment = (ArticleManagePageFragment) mFragmentList.get(page);
        if (page == 0) {
            pageFragment.getMyAdapter().setData(list);
        } else
            pageFragment.getAddAdapter().setData(list);
        ((ArticleManagePageFragment) mFragmentList.get(page)).getEmptyView().setVisibility(View.GONE);
    }


    @Override
    public View getLeftView(Context context, ViewGroup view) {
        // The title-bar back view runs the same save-or-close logic as the system back key.
        View backBtn = TitleBarUtils.createBackButton(context);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) 
            {
                ArticleManageFragment.this.onBackPressed();
            }
        });
        return backBtn;
    }


    /**
     * If the my-topics page still shows its empty view or its progress layout, nothing has been
     * loaded, so the activity closes without saving. Otherwise the current my-topics ids are sent
     * first. It returns true in both cases, so the back press is always consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (((ArticleManagePageFragment) mFragmentList.get(0)).getEmptyView().getVisibility() == View.VISIBLE ||
                ((ArticleManagePageFragment) mFragmentList.get(0)).getProgressBarLayout().getVisibility() == View.VISIBLE) {
            getActivity().finish();
        } else {
            String topicsIdList = ((ArticleManagePageFragment) mFragmentList.get(0)).getMyAdapter().getMyTopicsId();
            saveTopics(topicsIdList);
        }
        return true;
    }

    /**
     * Shows progress, sends the id string, and handles the reply on the UI thread. topicsIdList is
     * final so the retry button can resend the same string.
     */
    private void saveTopics(final String topicsIdList) {
        showProgressBar();
        DiscoveryHttpService.saveTags(topicsIdList, new INetResponse() {
            @Override
            public final void onValue(INetRequest req, final JsonValue value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a JsonObject reply is acted on. On success it sends an analytics
                        // event, sets RESULT_OK with an empty Intent and closes.
                        if (value instanceof JsonObject) {
                            JsonObject result = (JsonObject) value;
                            if (Methods.isResponseSuccessWithFlag(result, false)) {
                                new GTMEventSender.EventBuilder()
                                        .setCategory("Manage Topics")
                                        .setAction("Back and Save")
                                        .setLabel("Saved and Leave")
                                        .send();
                                dismissProgressBar();
                                Intent data = new Intent();
                                getActivity().setResult(Activity.RESULT_OK, data);
                                getActivity().finish();
                            } else {
                                dismissProgressBar();
                                // On failure the user chooses: discard closes without saving, and
                                // try again calls saveTopics again with the same ids. Each choice
                                // is logged with its own event label.
                                new DialogBuilder(getActivity())
                                        .setTitle(R.string.topic_manage_save_error)
                                        .setNegativeButton(R.string.confirm_discard, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                new GTMEventSender.EventBuilder()
                                                        .setCategory("Manage Topics")
                                                        .setAction("Back and Save")
                                                        .setLabel("Unsaved and Discard")
                                                        .send();
                                                dialog.cancel();
                                                getActivity().finish();
                                            }
                                        }).setPositiveButton(R.string.confirm_try_again, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        new GTMEventSender.EventBuilder()
                                                .setCategory("Manage Topics")
                                                .setAction("Back and Save")
                                                .setLabel("Unsaved and Try")
                                                .send();
                                        dialog.cancel();
                                        saveTopics(topicsIdList);
                                    }
                                }).build().show();

                            }
                        }
                    }
                });

            }
        });
    }
}
