/*
 * Lets the user pick skills for a profile from three fixed groups or type new ones, with a cap of
 * 50 selected skills. Arguments fill editSkills, the working selection. initData turns the fixed
 * names into grouped, alphabetized entries that are marked selected when they are already in
 * editSkills, and the grouped list shows them. Skills added on this screen also appear as chips,
 * kept in mInitList ahead of a trailing add entry, and each add or delete updates the remaining
 * count and the Save button. Save either posts the selection on EventBus or opens the manager
 * screen, depending on the source argument, and then finishes the activity.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.profile.entity.TagSkillsEntity;
import com.meltavex.chimesns.android.profile.event.SkillsUpdateEvent;
import com.meltavex.chimesns.android.profile.view.EditDialog;
import com.meltavex.chimesns.android.profile.view.SkillsListAdapter;
import com.meltavex.chimesns.android.profile.view.SkillsSelectAdapter;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加标签
 */
public class ProfileAddSkillsFragment extends BaseFragment {
    //这里目前作用是 真实标签
    private ArrayList<Map<String, ArrayList<TagSkillsEntity>>> mSkillsData = new ArrayList<>();
    /**
     * Shows the groups in mSkillsData. It is refreshed through setTempData after selections
     * change, and disabled once the remaining count reaches zero.
     */
    private SkillsListAdapter mSkillsListAdapter;
    /**
     * Created in getRightView. It starts disabled and is enabled only while mInitList holds at
     * least one chip.
     */
    private TextView mSaveBtn;

    //源数据 角标数据
    private ArrayList<String> mInitList = new ArrayList<>();


    /**
     * Renders mInitList as chips; its callback treats the last position as the add entry.
     */
    private SkillsSelectAdapter selectAdapter;

    /**
     * Bundle key for an optional working selection that differs from the profile skills; when it
     * is absent, editSkills starts as a copy of PROFILE_SKILLS.
     */
    private static final String SKILLS_LIST = "skills_list";
    private static final String PROFILE_SKILLS = "profile_skills";//是真实标签
    private ArrayList<String> profileSkillsList;//真实标签
    //真是标签的选择
    private ArrayList<String> editSkills = new ArrayList<>();

    private static final String SOURCE = "source";
    /**
     * Compared with FROM_MANAGER when saving and with FROM_PROFILE when going back.
     */
    private String sourceType;

    /**
     * Upper bound on editSkills: updateCount shows the remainder, and isAddTag refuses additions
     * once the count reaches 50.
     */
    public static final int SKILLS_TOTAL = 50;


    /**
     * Display order is alphabetical, not array order, because initData sorts a copy of each array.
     */
    private static final String[] arrayReal = {"Real Estate", "Investment", "Single Family Homes", "Residential Homes", "Property Management", "Buyer Representation", "Referrals", "Rentals", "Local Knowledge", "Relocation", "Foreclosures", "Mortgage Lending"};
    private static final String[] arrayPersonal = {"Negotiation", "Communication", "Motivation", "Responsiveness", "Leadership", "Marketing", "Analysis", "Tech-Savvy", "Problem Solving"};
    private static final String[] arrayOther = {"Working with Investors", "Working with Move-Up Buyers",
            "Real Estate Owned", "Listing Homes", "Real Estate Marketing"};
    /**
     * Rebuilt by every initData call, even for groups left out of mSkillsData, so showDialog can
     * always search all three. The groups placed in mSkillsData hold these same entity objects.
     */
    private ArrayList<TagSkillsEntity> list;
    private ArrayList<TagSkillsEntity> list1;
    private ArrayList<TagSkillsEntity> list2;
    /**
     * Grouped list of the fixed skills, filled in by ProfileAddSkillsFragment_ViewBinding.
     */
    public RecyclerView mRecyclerViewSelectedSkills;

    /**
     * Shows how many more skills can be added; updateCount sets it.
     */
    public TextView mTopText;

    /**
     * Chip list of the skills added on this screen, followed by the trailing add entry.
     */
    public RecyclerView mSelectRV;


    public static final String FROM_PROFILE = "from_profile";
    public static final String FROM_MANAGER = "from_manager";

    public static final String FROM_EDIT_SKILL = "from_edit_Skill";

    /**
     * Request code passed when Save opens ProfileManagerSkillFragment.
     */
    public static final int MANAGER_REQUEST_CODE = 5003;

    /**
     * 初始化数据
     */
    private void initData() {
        // Rebuilt from scratch on every call, so a deleted skill shows as unselected again.
        // Selection comes only from editSkills, and the match is case-sensitive.
        mSkillsData.clear();
        Map<String, ArrayList<TagSkillsEntity>> map = new HashMap<>();
        // Stays true while every skill in the current group is already selected, and a group is
        // shown only if it has at least one unselected skill. For example, with all nine personal
        // skills in editSkills, the personal group is left out and the list shows at most two
        // groups.
        boolean isAll = true;
        ArrayList<String> l = new ArrayList<>(Arrays.asList(arrayReal));
        Collections.sort(l);
        list = new ArrayList<>();
        for (int i = 0; i < l.size(); i++) {
            TagSkillsEntity entity = new TagSkillsEntity(l.get(i));
            if (editSkills.contains(l.get(i))) {
                //处于初始设置
                entity.selected = true;
            } else {
                entity.selected = false;
                isAll = false;
            }
            list.add(entity);
        }
        // Each shown group is its own single-entry map from the group title to its entities.
        if (!isAll) {
            map.put(getString(R.string.profile_real_estate_knowledge), list);
            mSkillsData.add(map);
            // Reset so that the next group is judged on its own skills.
            isAll = true;
        }
        ArrayList<String> l1 = new ArrayList<>(Arrays.asList(arrayPersonal));
        Collections.sort(l1);
        Map<String, ArrayList<TagSkillsEntity>> map1 = new HashMap<>();
        list1 = new ArrayList<>();
        for (int i = 0; i < l1.size(); i++) {
            TagSkillsEntity entity = new TagSkillsEntity(l1.get(i));
            if (editSkills.contains(l1.get(i))) {
                //处于初始设置
                entity.selected = true;
            } else {
                entity.selected = false;
                isAll = false;
            }
            list1.add(entity);
        }
        if (!isAll) {
            map1.put(getString(R.string.profile_personal_skills), list1);
            mSkillsData.add(map1);
            isAll = true;
        }
        Map<String, ArrayList<TagSkillsEntity>> map2 = new HashMap<>();
        ArrayList<String> l2 = new ArrayList<>(Arrays.asList(arrayOther));
        Collections.sort(l2);
        list2 = new ArrayList<>();
        for (int i = 0; i < l2.size(); i++) {
            TagSkillsEntity entity = new TagSkillsEntity(l2.get(i));
            if (editSkills.contains(l2.get(i))) {
                //处于初始设置
                entity.selected = true;
            } else {
                entity.selected = false;
                isAll = false;
            }
            list2.add(entity);
        }
        if (!isAll) {
            map2.put(getString(R.string.profile_other_skills), list2);
            mSkillsData.add(map2);
        }
    }


    private void showDialog() {
            final EditDialog dialog = new EditDialog(mContext);
            dialog.setCancelBtn("Cancel");
            dialog.setPositiveBtn("Add");
            dialog.setTitle("Add Skill");

            dialog.setPositiveClickListener(new EditDialog.onPositiveClickListener() {
                @Override
                public void onPositive(String text) {
                    // Duplicates are checked case-insensitively against the trimmed text, so '
                    // leadership ' is refused when Leadership is already chosen.
                    String trimText = text.trim();
                    if (!toSetCollection().contains(trimText.toLowerCase())) {//这里的是再次 添加

                        // Searches the three fixed groups in order and stops at the first
                        // case-insensitive match. It marks that match selected so the grouped list
                        // shows it as chosen.
                        List<TagSkillsEntity> listTemp = list;
                        String str = null;
                        for (TagSkillsEntity entity : listTemp) {
                            if (entity.tagName.equalsIgnoreCase(trimText)) {
                                str = entity.tagName;
                                entity.selected = true;
                                break;
                            }
                        }
                        if (str == null) {
                            listTemp = list1;
                            for (TagSkillsEntity entity : listTemp) {
                                if (entity.tagName.equalsIgnoreCase(trimText)) {
                                    str = entity.tagName;
                                    entity.selected = true;
                                    break;
                                }
                            }
                        }
                        if (str == null) {
                            listTemp = list2;
                            for (TagSkillsEntity entity : listTemp) {
                                if (entity.tagName.equalsIgnoreCase(trimText)) {
                                    str = entity.tagName;
                                    entity.selected = true;
                                    break;
                                }
                            }
                        }
                        // A match is added under its canonical spelling, so typing 'marketing'
                        // adds 'Marketing'. The grouped list is refreshed only in that case,
                        // because free text changes no fixed entry.
                        if (str != null) {
                            isAddTag(editSkills.size(), str);
                            mSkillsListAdapter.setTempData(new ArrayList(mSkillsData));
                        } else {
                            isAddTag(editSkills.size(), trimText);
                        }
                        updateSaveBtnEnabled();
                    } else {
                        Methods.showToastById(R.string.profile_add_repetition);
                    }
                    dialog.cancel();
                    dialog.dismiss();
                }
            });

            dialog.setCancelClickListener(new EditDialog.onCancelClickListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
    }
    /**
     * Opens this screen with only the profile skills; getArgs then starts the working selection as
     * a copy of them.
     */
    public static void showForResult(Context context, ArrayList<String> stringArrayList, String source) {
        Bundle args = new Bundle();
        args.putSerializable(PROFILE_SKILLS, stringArrayList);
        args.putString(SOURCE, source);
        TerminalIAcitvity.show(context, ProfileAddSkillsFragment.class, args);
    }

    /**
     * Variant that also passes the working selection separately, stored under SKILLS_LIST.
     */
    public static void showForResult(Context context, ArrayList<String> stringArrayList, ArrayList<String> skillsTags, String source) {
        Bundle args = new Bundle();
        args.putSerializable(SKILLS_LIST, skillsTags);
        args.putSerializable(PROFILE_SKILLS, stringArrayList);
        args.putString(SOURCE, source);
        TerminalIAcitvity.show(context, ProfileAddSkillsFragment.class, args);
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        profileSkillsList = args.getStringArrayList(PROFILE_SKILLS);
        // Without SKILLS_LIST the profile list is copied, so edits leave profileSkillsList
        // untouched. In that case PROFILE_SKILLS must be present, because the copy constructor
        // needs a list.
        editSkills = (args.containsKey(SKILLS_LIST)
                ? args.getStringArrayList(SKILLS_LIST) : new ArrayList<>(profileSkillsList));
        sourceType = args.getString(SOURCE);
    }

    /**
     * Builds a lowercased copy of editSkills for case-insensitive duplicate checks; it is rebuilt
     * on each call.
     */
    private Set<String> toSetCollection() {
        Set<String> set = new HashSet<>();
        for (String string : editSkills) {
            set.add(string.toLowerCase());
        }
        return set;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void updateCount() {
        // Example: 49 selected skills give a count of 1 and the text '1 more skill', while 48 give
        // '2 more skills'.
        int count = SKILLS_TOTAL - editSkills.size();
        mTopText.setText(getString(R.string.you_can_add_50_skills_totally, count == 1 ? (count + " more skill") : (count + " more skills")));
        // At zero the grouped list is disabled, so no fixed skill can be picked past the cap.
        if (count == 0) {
            mSkillsListAdapter.setEnable(false);
        } else {
            mSkillsListAdapter.setEnable(true);
        }
    }

    private void updateSaveBtnEnabled() {
        // mInitList always ends with the add entry, so a size above one means at least one skill
        // was added on this screen. Skills passed in the arguments are not in this list.
        boolean isChange = mInitList.size() > 1;
        mSaveBtn.setEnabled(isChange);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_profile_addskills;
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.profile_add_skills);
    }

    @Override
    public View getLeftView(final Context context, ViewGroup container) {
        View backButton = TitleBarUtils.createBackButton(context);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return backButton;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public View getRightView(final Context context, ViewGroup container) {
        mSaveBtn = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.save);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Add Skills").setLabel("Save").send();
                // From the manager screen, the selection goes back through EventBus. From any
                // other source, the manager screen is opened with both the original and the edited
                // lists. The activity finishes in both cases.
                if (FROM_MANAGER.equals(sourceType)) {
                    EventBus.getDefault().post(new SkillsUpdateEvent(null, editSkills));
                } else {
                    ProfileManagerSkillFragment.showForResult(ProfileAddSkillsFragment.this, profileSkillsList, editSkills, MANAGER_REQUEST_CODE);
                }
                getActivity().finish();
            }
        });
        // Disabled until a chip is added.
        mSaveBtn.setEnabled(false);
        return mSaveBtn;
    }

    /**
     * 通过自定义Resources让heightPixels足够大，避免RecyclerView按照屏幕高度限制进行测量。
     */
    private Context getWrapContentFlexboxContext() {
        Resources resources = mContext.getResources();
        // A separate Resources built from the same assets, metrics and configuration; the wrapper
        // below returns it from every getResources call.
        final Resources wrapContentHeightRes = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        // The value is simply far above any real screen height, so height-limited measurement
        // never clips the chip list.
        wrapContentHeightRes.getDisplayMetrics().heightPixels = 1048576;

        // Only the flexbox layout manager receives this context; the rest of the fragment keeps
        // using mContext.
        return new ContextWrapper(mContext) {
            @Override
            public Resources getResources() {
                return wrapContentHeightRes;
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because the adapters and updateCount below use
        // mRecyclerViewSelectedSkills, mSelectRV and mTopText.
        ButterKnife.bind(this, view);
        initData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewSelectedSkills.setLayoutManager(linearLayoutManager);
        // The adapter receives mSkillsData itself; later refreshes pass a shallow copy through
        // setTempData.
        mSkillsListAdapter = new SkillsListAdapter(mContext, mSkillsData);
        mRecyclerViewSelectedSkills.setAdapter(mSkillsListAdapter);
        //+Add your own
        mInitList.add("+ Add Your Own");
        //FlexboxLayoutManager
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getWrapContentFlexboxContext(), FlexDirection.ROW, FlexWrap.WRAP);
        // Items wrap onto new rows and align to the row start, so chips of different widths flow
        // like text.
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        mSelectRV.setLayoutManager(flexboxLayoutManager);
        selectAdapter = new SkillsSelectAdapter(mInitList, new SkillsSelectAdapter.Callback() {
            @Override
            public void onSkillClick(int position) {
                // num is the index of the add entry, which equals the number of chips added on
                // this screen.
                int num = mInitList.size() - 1;
                if (position == num) {
                    //去添加数据
                    new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Add Skills").setLabel("Add Your Own").send();
                    // This limit counts only the chips added on this screen, while isAddTag
                    // separately checks the whole editSkills list.
                    if (num >= SKILLS_TOTAL) {//50个就不能添加了。
                        Methods.showToastById(R.string.profile_skills_count_over);
                        return;
                    }
                    showDialog();
                } else {
                    new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Add Skills").setLabel("Delete").send();
                    // Removes the first equal entry from editSkills, then the chip. initData is
                    // rerun so the skill turns unselected in its group, and a group hidden as
                    // fully selected can reappear.
                    editSkills.remove(mInitList.get(position));
                    mInitList.remove(position);
                    selectAdapter.notifyDataSetChanged();
                    initData();
                    mSkillsListAdapter.setTempData(new ArrayList(mSkillsData));
                }
                // Runs after both kinds of tap, including a refused add, so the count and the Save
                // state match the lists.
                updateCount();
                updateSaveBtnEnabled();
            }
        });
        mSelectRV.setAdapter(selectAdapter);
        updateCount();
    }

    /**
     * Delivered on the main thread because it touches adapters and views. A leading '+ ' is
     * stripped from the category before adding, so '+ Rentals' becomes 'Rentals'.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddTag(SkillsUpdateEvent event) {
        boolean isAddTag = isAddTag(editSkills.size(), event.category.replace("+ ", ""));
        if (isAddTag) {
            updateSaveBtnEnabled();
        }
    }

    /**
     * count is the caller's editSkills size. Inserting at size - 1 keeps the add entry last, so
     * the chips [A, add] become [A, B, add]. Updating the Save button is left to the callers.
     */
    public boolean isAddTag(int count, String tagName) {
        if (count < 50) {
            editSkills.add(tagName);
            mInitList.add(mInitList.size() - 1, tagName);
            selectAdapter.notifyDataSetChanged();
            updateCount();
            return true;
        } else {
            Methods.showToast(getString(R.string.profile_skills_count_over));
            return false;
        }
    }

    @Override
    public boolean onBackPressed() {
        new GTMEventSender.EventBuilder().setCategory("Profile").setAction("Add Skills").setLabel("Back").send();
        // Both source branches apply the same check. With any chip added, back shows a discard
        // prompt and returns true, so the activity stays; confirming finishes it, and cancelling
        // keeps the screen.
        if (FROM_PROFILE.equals(sourceType)) {
            if (mInitList.size() > 1) {
                new DialogBuilder(getActivity())
                        .setTitle(R.string.exit_with_unsaved_changes)
                        .setPositiveButton(
                                R.string.confirm_discard,
                                new DialogInterface.OnClickListener() {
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
        } else {
            if (mInitList.size() > 1) {
                new DialogBuilder(getActivity())
                        .setTitle(R.string.exit_with_unsaved_changes)
                        .setPositiveButton(
                                R.string.confirm_discard,
                                new DialogInterface.OnClickListener() {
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
        }
        // With nothing added, back falls through to the default handling.
        return super.onBackPressed();
    }
}
