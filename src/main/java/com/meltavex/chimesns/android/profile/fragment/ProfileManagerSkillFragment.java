/*
 * Screen where the user edits their own skill list. It is opened for a result with a saved list
 * and an edit list, shows the edit list in a draggable list, and reorders by remove-then-insert on
 * drop. The add screen gets a copy of the shown list and sends the whole edited list back through
 * a SkillsUpdateEvent. Save sends the shown order to the server and, on success, posts a
 * SkillListUpdateEvent, sets RESULT_OK and closes the screen; the Save button stays disabled while
 * the request runs.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.discovery.view.DragSort.DragSortListView;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.event.SkillListUpdateEvent;
import com.meltavex.chimesns.android.profile.event.SkillManagerEvent;
import com.meltavex.chimesns.android.profile.event.SkillsUpdateEvent;
import com.meltavex.chimesns.android.profile.view.SkillsManagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Manages the user's skill list: delete (SkillsManagerAdapter), reorder by dragging, add more
 * (ProfileAddSkillsFragment), and Save, which sends the list with user.saveSkillListCommand and
 * posts a SkillListUpdateEvent so the profile reloads.
 */
public class ProfileManagerSkillFragment extends BaseFragment {

    private static final String ARG_PROFILE_SKILLS = "profile_skills";
    private static final String ARG_EDIT_SKILLS = "edit_skills";

    /**
     * The saved list, passed on unchanged to the add screen.
     */
    private ArrayList<String> mProfileSkills;
    /**
     * The list shown first; when the bundle lacks it an empty list is shown.
     */
    private ArrayList<String> mEditSkills;
    private SkillsManagerAdapter mAdapter;
    private DragSortListView mListView;
    private TextView mSaveBtn;
    /**
     * When the view was created; sent with the update event along with the save time.
     */
    private long mStartTime;

    public static void showForResult(Fragment fragment, ArrayList<String> skills, int requestCode) {
        // Opened straight from the profile, so the saved and the edited lists are the same list.
        showForResult(fragment, skills, skills, requestCode);
    }

    /**
     * profileSkills is the saved list, editSkills the one to show and save (it may hold skills
     * just picked on the add screen).
     */
    public static void showForResult(Fragment fragment, ArrayList<String> profileSkills, ArrayList<String> editSkills, int requestCode) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PROFILE_SKILLS, profileSkills);
        args.putStringArrayList(ARG_EDIT_SKILLS, editSkills);
        // The args go to the hosting activity, and getArgs reads them back by the same keys.
        TerminalIAcitvity.showForResult(fragment, ProfileManagerSkillFragment.class, args, requestCode);
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mProfileSkills = args.getStringArrayList(ARG_PROFILE_SKILLS);
        mEditSkills = args.getStringArrayList(ARG_EDIT_SKILLS);
    }

    @Override
    protected boolean hasEvent() {
        // Registers this fragment on the event bus, which the @Subscribe methods below need.
        return true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_profile_manager_skill;
    }

    @Override
    public String onSetTitleString() {
        return "Manage Skills";
    }

    @Override
    public View getRightView(Context context, ViewGroup container) {
        // The Save button is kept in a field so that saving and the empty-list event can turn it
        // on and off.
        mSaveBtn = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.save);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSkills();
            }
        });
        return mSaveBtn;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken here, not at construction, so the time runs from when the screen is shown.
        mStartTime = System.currentTimeMillis();
        mAdapter = new SkillsManagerAdapter(this);
        mAdapter.setData(mEditSkills != null ? mEditSkills : new ArrayList<String>());
        mListView = (DragSortListView) view.findViewById(R.id.skills_list_view);
        mListView.setAdapter(mAdapter);
        mListView.setDragEnabled(true);
        mListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dragging mode ends on every drop, even when the row lands where it started.
                mAdapter.setDraggingMode(false);
                if (from != to) {
                    String skill = (String) mAdapter.getItem(from);
                    // The row is removed before it is inserted, so "to" counts positions in the
                    // list without it.
                    mAdapter.remove(from);
                    mAdapter.insert(skill, to);
                }
            }
        });
        view.findViewById(R.id.add_one_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen gets a copy, so its edits do not touch this adapter's list until
                // they come back in a SkillsUpdateEvent.
                ProfileAddSkillsFragment.showForResult(getActivity(), mProfileSkills,
                        new ArrayList<>(mAdapter.getSkillList()), ProfileAddSkillsFragment.FROM_MANAGER);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends any drag in progress, so the list is not left in dragging mode.
        mAdapter.setDraggingMode(false);
    }

    /**
     * The list is sent as a JSON array of skill names, in the order shown.
     */
    private void saveSkills() {
        // A snapshot, so later changes to the list do not alter what is sent or posted.
        final ArrayList<String> skills = new ArrayList<>(mAdapter.getSkillList());
        JsonArray array = new JsonArray();
        for (String skill : skills) {
            array.add(skill);
        }
        // Disabled until the request answers, so Save cannot send the list twice.
        mSaveBtn.setEnabled(false);
        showProgressBar();
        ProfileHttpService.saveSkillList(array.toJsonString(), new DefaultResponse() {
            @Override
            public void handleObject(INetRequest req, JsonObject object) {
                // The reply may come on another thread; the UI work runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        EventBus.getDefault().post(new SkillListUpdateEvent(skills, mStartTime, System.currentTimeMillis()));
                        // The activity may already be gone when the reply arrives; then the event
                        // is still posted, but no result is set.
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                });
            }

            @Override
            public void handleResult(INetRequest req, JsonValue value, boolean isFailed) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        // The button is enabled again so the user can retry.
                        mSaveBtn.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * The last skill was deleted; an empty list may still be saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdapterListEmpty(SkillManagerEvent event) {
        // Enables Save even when it is still disabled from an earlier request.
        mSaveBtn.setEnabled(true);
    }

    /**
     * The add screen was opened from here and sends back the whole edited list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFromAddSKill(SkillsUpdateEvent event) {
        if (event.skillNames != null) {
            // The list is replaced with a copy; an event with no names leaves it as it was.
            mAdapter.setData(new ArrayList<>(event.skillNames));
        }
    }
}
