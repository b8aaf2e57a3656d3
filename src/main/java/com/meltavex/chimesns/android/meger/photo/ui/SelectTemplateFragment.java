/*
 * Shows collage templates in two linked lists: a wrapping row of category chips and a two-column
 * staggered grid that holds every template of every category, flattened in category order. Tapping
 * a chip scrolls the grid to that category's first template. Scrolling the grid highlights the
 * chip of the first fully visible template, so both lists share the typeBeans and templates lists
 * built in onViewCreated. Tapping a template returns its name to the caller, opens a subscription
 * or invite screen, or opens photo selection. A photo-selection result of RESULT_OK is passed
 * straight back to the caller and the host activity finishes.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.rd.utils.DensityUtils;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.meger.photo.adapter.TemplateAdapter;
import com.meltavex.chimesns.android.meger.photo.adapter.TemplateTypeAdapter;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateTypeBean;
import com.meltavex.chimesns.android.meger.photo.factory.TemplateFactory;
import com.meltavex.chimesns.android.meger.photo.viewholder.SpacesItemDecoration;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.publish.model.CreatorRedDotShowEvent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.subscribe.SubscribeGuideActivity;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectTemplateFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Bundle keys shared by the showForResult launchers and getArgs. A MAX_SELECT_COUNT of -1
     * marks name-only mode, where tapping a template returns its name instead of opening photo
     * selection.
     */
    private static final String MAX_SELECT_COUNT = "max_select_count";

    private static final String SELECT_TEMPLATE_NAME = "select_template_name";

    private static  final String  MIN_IMG_COUNT = "min_img_count";

    /**
     * Request code used by both photo-selection screens; onActivityResult forwards only results
     * that carry this code.
     */
    private static final int REQUEST_CODE_SELECT_PHOTO = 10;

    private RecyclerView mTypeList;
    private RecyclerView mTemplateList;
    private TemplateTypeAdapter typeAdapter;
    private TemplateAdapter templateAdapter;

    /**
     * Photo cap passed to SelectPhotoFragment when Skip is pressed, or -1 in name-only mode.
     */
    private int mMaxSelectCount;

    /**
     * Kept as a field because the chip callback scrolls the grid through it. It is assigned after
     * that callback is created, which works because the callback only runs on a later tap.
     */
    private StaggeredGridLayoutManager gridLayoutManager;

    /**
     * Template to scroll to when the view is built. It is cleared once found so the scroll is done
     * only once.
     */
    private String mSelectTemplateName;

    /**
     * Read as 0 when the launcher did not supply it, because Bundle.getInt falls back to 0 for a
     * missing key.
     */
    private int mMinImgCount;

    private ImageView mBackView;
    private TextView mSelectView;
    private TextView mApplyView;

    /**
     * Returning false leaves the title bar to the layout's own back and Skip views, which are
     * wired up in onViewCreated.
     */
    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public View getLeftView(Context context, ViewGroup container) {
        // The back button logs an analytics event and then hands control to the activity's normal
        // back handling.
        View view = TitleBarUtils.createBackButton(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseProvider.sendEvent("Post Publisher", "Templates", "Back", "Collage templates", null, null);
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_select_template;
    }

    /**
     * Opens the screen in collage mode with a photo cap. No template name is passed, so the first
     * category stays selected.
     */
    public static void showForResult(Activity activity,int maxSelectCount,int requestCode){
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_SELECT_COUNT,maxSelectCount);
        TerminalIAcitvity.showForResult(activity,SelectTemplateFragment.class,bundle,requestCode);
    }

    public static void showForResult(Fragment fragment,int maxSelectCount,int requestCode){
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_SELECT_COUNT,maxSelectCount);
        TerminalIAcitvity.showForResult(fragment, SelectTemplateFragment.class,bundle,requestCode);
    }

    /**
     * Opens the screen in name-only mode. A max count of -1 hides Skip and makes a template tap
     * return its name in the "data" extra. The name also picks which category chip starts selected
     * and where the grid scrolls, and minCount is used when the categories are fetched.
     */
    public static void showForResult(Fragment fragment, String name, int minCount,int requestCode){
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_SELECT_COUNT,-1);
        bundle.putString(SELECT_TEMPLATE_NAME, name);
        bundle.putInt(MIN_IMG_COUNT, minCount);
        TerminalIAcitvity.showForResult(fragment, SelectTemplateFragment.class,bundle,requestCode);
    }

    @Override
    public void getArgs(Bundle arguments) {
        // A missing key reads as 0 for the ints and null for the name, so an absent name turns off
        // preselection.
        mMaxSelectCount = arguments.getInt(MAX_SELECT_COUNT);
        mSelectTemplateName = arguments.getString(SELECT_TEMPLATE_NAME);
        mMinImgCount = arguments.getInt(MIN_IMG_COUNT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful photo pick is forwarded, with its intent passed on unchanged as this
        // activity's result. A cancel leaves the user on the template list so they can choose
        // again.
        if(requestCode == REQUEST_CODE_SELECT_PHOTO && resultCode == Activity.RESULT_OK){
            mContext.setResult(Activity.RESULT_OK,data);
            mContext.finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        new GTMEventSender.EventBuilder().setCategory("Collage-list").setAction("Back").send();
        return super.onBackPressed();
    }

    @Override
    public String getScreenName() {
        return "Pic Collage";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                new GTMEventSender.EventBuilder().setCategory("Collage-list").setAction("Back").send();
                // Elapsed seconds since the view was created, cut short by integer division: for
                // example, 2500 ms is reported as "2".
                FirebaseProvider.sendEvent("Post Publisher", "Templates", "Back", "Collage templates","" + (System.currentTimeMillis() - mStartTime)/1000, null);
                mContext.finish();
                break;
            // Skip leaves templates out and opens the plain photo picker with mMaxSelectCount. Its
            // result comes back through onActivityResult.
            case R.id.button_apply:
                new GTMEventSender.EventBuilder().setCategory("Collage-list").setAction("Skip").send();
                new CommonHidePointHttpService(null).setBusiness(CommentConstants.postPublisher).setRelatedPage(CommentConstants.templates)
                        .setBehavior(CommentConstants.skip).setOperateObject(CommentConstants.collageTemplates).submit();

                FirebaseProvider.sendEvent("user_invite","invite test", CommentConstants.skip,null,null, null);

                SelectPhotoFragment.show(this, mMaxSelectCount, REQUEST_CODE_SELECT_PHOTO);
                break;
        }
    }

    private long mStartTime = 0;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Start time for the elapsed seconds reported on back and on the first template tap.
        mStartTime = System.currentTimeMillis();
        mBackView = view.findViewById(R.id.back_btn);
        mSelectView= view.findViewById(R.id.edit_text_title);
        mApplyView = view.findViewById(R.id.button_apply);

        mSelectView.setText("Choose Templates");
        mSelectView.setTypeface(Typeface.createFromAsset(RenrenApplication.getContext().getAssets(),"fonts/SF-Pro-Text-Semibold.otf"));
        mApplyView.setText("Skip");
        mApplyView.setTypeface(Typeface.createFromAsset(RenrenApplication.getContext().getAssets(),"fonts/Avenir-Medium.otf"));

        mBackView.setOnClickListener(this);
        mApplyView.setOnClickListener(this);

        // Skip starts invisible but still takes up its layout space. Name-only mode later
        // collapses it fully with GONE.
        mApplyView.setVisibility(View.INVISIBLE);

        mTypeList = view.findViewById(R.id.type_list);
        mTemplateList = view.findViewById(R.id.template_list);

        // Each pair holds a category name and its templates. The list order sets both the chip
        // order and the grid order.
        List<Pair<String,List<TemplateNameAndEx>>> list = TemplateFactory.getCategoriesByMaxImgCount(mMinImgCount);
        final List<TemplateTypeBean> typeBeans = new ArrayList<>();
        final List<TemplateNameAndEx> templates = new ArrayList<>();

        // Only the first chip starts selected. For example, categories [A, B, C] give selected
        // flags true, false, false.
        for(int i = 0; i < list.size(); i++){
            typeBeans.add(new TemplateTypeBean(list.get(i).first,i == 0));
        }
        // Marks only the tapped chip as selected, then searches the flattened list for the first
        // template whose typeName equals that chip's name and scrolls there. The templates list is
        // filled further down, before any tap can happen. A category with no templates changes the
        // chip but leaves the grid where it is.
        TemplateTypeAdapter.Callback callback = new TemplateTypeAdapter.Callback() {
            @Override
            public void onPositionClick(int position) {
                for(int i = 0;i < typeBeans.size();i++){
                    typeBeans.get(i).selected = i == position;
                }
                typeAdapter.notifyDataSetChanged();
                for(int i = 0;i < templates.size(); i++){
                    if(templates.get(i).typeName.equals(typeBeans.get(position).name)){
                        gridLayoutManager.scrollToPosition(i);
                        break;
                    }
                }
            }
        };
        typeAdapter = new TemplateTypeAdapter(typeBeans,callback);
        // Row direction with wrapping lets chips flow onto new lines when they run out of width.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(),FlexDirection.ROW,FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        mTypeList.setLayoutManager(flexboxLayoutManager);
        mTypeList.setAdapter(typeAdapter);
        //选中的模板名称默认选中对应的类型
        if(mSelectTemplateName != null){
            // Replaces the default first-chip selection with the index returned for the given
            // template. A result of -1 keeps the default, and the index is applied directly to
            // typeBeans positions.
            int mPositon  = TemplateFactory.findCategoryIndex(mSelectTemplateName);
            if(mPositon != -1){
                for(int i = 0;i < typeBeans.size();i++){
                    typeBeans.get(i).selected = i == mPositon;
                }
                typeAdapter.notifyDataSetChanged();
            }
        }

        // Flattens the categories in order. For example, if A has 2 templates and B has 3,
        // positions 0–1 are A and 2–4 are B, so tapping B scrolls to position 2.
        for(int i = 0; i < list.size(); i++){
            templates.addAll(list.get(i).second);
        }
        gridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mTemplateList.setLayoutManager(gridLayoutManager);
        TemplateAdapter.OnItemClickListener listener = new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TemplateNameAndEx templateNameAndEx) {
                onTemplateClick(templateNameAndEx);
            }
        };
        templateAdapter = new TemplateAdapter(templates,listener);
        mTemplateList.setAdapter(templateAdapter);
        // Converts 5 dp to pixels for the spacing between grid items.
        mTemplateList.addItemDecoration(new SpacesItemDecoration(DensityUtils.dpToPx(5)));
        mTemplateList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mTemplateList.getLayoutManager();
                // Passing null makes the manager allocate an array with one entry per span, so
                // positions[0] is the first column. That entry is -1 when no item in the column is
                // fully visible, and the range check then skips the update.
                int[] positions =layoutManager.findFirstCompletelyVisibleItemPositions(null);
                if(positions[0] >= 0 && positions[0] < templates.size()){
                    String typeName = templates.get(positions[0]).typeName;
                    int  i= 0;
                    // Every chip whose name equals the visible template's typeName is selected and
                    // all others are cleared. All chips are then rebound on each scroll callback.
                    while (i < typeBeans.size()){
                        TemplateTypeBean typeBean = typeBeans.get(i);
                        if(typeName.equals(typeBean.name)){
                            typeBean.selected = true;
                        }else {
                            typeBean.selected = false;
                        }
                        i++;
                    }
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });

        // Runs after the grid adapter is attached, so the scroll has items to reach. If no
        // template has this name, the grid stays at the top and the field keeps its value.
        if(mSelectTemplateName != null){
            for(int i = 0;i < templates.size(); i++){
                if(mSelectTemplateName.equals(templates.get(i).name)){
                    gridLayoutManager.scrollToPosition(i);
                    mSelectTemplateName = null;
                    break;
                }
            }
        }
        if (mMaxSelectCount == -1) {
            mApplyView.setVisibility(View.GONE);
        }
        Object holder = new Object() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onUnLockUpdate(UpgradeUserEvent event) {
                templateAdapter.notifyDataSetChanged();
            }
        };
        mTemplateList.setTag(holder);
        // Stores a false first-open flag and posts an event with false so listeners can hide a red
        // dot.
        SharedPrefHelper.putBoolean2("publish_guide_first_open_img_162", false);
        EventBus.getDefault().post(new CreatorRedDotShowEvent(false));
    }

    /**
     * Makes sure the time-to-first-pick event is sent only once per fragment instance.
     */
    private boolean firstOpen = true;
    private void onTemplateClick(TemplateNameAndEx templateNameAndEx){
        new GTMEventSender.EventBuilder().setCategory("Collage-list").setAction(templateNameAndEx.name).send();
        if (firstOpen) {
            firstOpen = false;
            new CommonHidePointHttpService(null).setBusiness(CommentConstants.postPublisher).setRelatedPage(CommentConstants.templates)
                    .setBehavior(CommentConstants.clickPicIconToChooseTemplate).setLabel((System.currentTimeMillis() - mStartTime)/1000 + "").submit();

            FirebaseProvider.sendEvent("Post Publisher", "Templates", "Click pic icon2choose one template", null,(System.currentTimeMillis() - mStartTime)/1000 + "", null);
        }
        // When showVipGuide is true, upgraded users are sent to the subscription screen only for
        // member-locked templates that are not also isLock. Other users go first to the invite
        // screen for isLock templates and then to subscription for isMemberLock ones. When it is
        // false, no lock is checked at all.
        if (AccountManager.showVipGuide()) {
            if (AccountManager.INSTANCE.getAccount().isUpgradedUser()) {
                if (templateNameAndEx.isMemberLock && !templateNameAndEx.isLock) {
                    SubscribeGuideActivity.show(getActivity(), templateNameAndEx.name, templateNameAndEx.thumbnail);
                } else if (mMaxSelectCount == -1) {
                    // Name-only mode: returns the template name to the caller and closes without
                    // opening photo selection.
                    Intent intent = new Intent();
                    intent.putExtra("data", templateNameAndEx.name);
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();
                } else {
                    // Calls fillAccountTexts before opening photo selection. The photo cap passed
                    // on is the template's own maxImgCount, not mMaxSelectCount.
                    TemplateFactory.fillAccountTexts();
                    TemplateSelectPhotoFragment.show(SelectTemplateFragment.this, templateNameAndEx.maxImgCount, templateNameAndEx.name, templateNameAndEx.isLock, REQUEST_CODE_SELECT_PHOTO);
                }
            } else {
                if (templateNameAndEx.isLock) {
                    LockTemplateInviteFragment.show(mContext, templateNameAndEx);
                } else if (templateNameAndEx.isMemberLock) {
                    SubscribeGuideActivity.show(getActivity(), templateNameAndEx.name, templateNameAndEx.thumbnail);
                } else if (mMaxSelectCount == -1) {
                    Intent intent = new Intent();
                    intent.putExtra("data", templateNameAndEx.name);
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();
                } else {
                    TemplateFactory.fillAccountTexts();
                    TemplateSelectPhotoFragment.show(SelectTemplateFragment.this, templateNameAndEx.maxImgCount, templateNameAndEx.name, templateNameAndEx.isLock, REQUEST_CODE_SELECT_PHOTO);
                }
            }
        } else {
            if (mMaxSelectCount == -1) {
                Intent intent = new Intent();
                intent.putExtra("data", templateNameAndEx.name);
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
            } else {
                TemplateFactory.fillAccountTexts();
                TemplateSelectPhotoFragment.show(SelectTemplateFragment.this, templateNameAndEx.maxImgCount, templateNameAndEx.name, templateNameAndEx.isLock, REQUEST_CODE_SELECT_PHOTO);
            }
        }
    }
}
