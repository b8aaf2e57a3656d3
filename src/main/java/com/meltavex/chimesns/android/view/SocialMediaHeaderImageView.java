/*
 * Builds a strip of overlapping avatar images for a list of social accounts, plus one icon for the
 * social type. Callers set both through setTypeAndHeaderUrls, which stores the type first.
 * setHeaderUrls then adds one square container per account, each placed by a left margin that
 * steps by the slot width less an overlap chosen from the account count. Last, setSocileImg adds
 * the type icon at the left edge. Nothing removes earlier children, so a second call stacks new
 * views over the old ones.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.utils.DisplayUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 根据不同的社交媒体类型和url，在本view上添加不同的下层icon ，和个性化头像
 * 调用方法：
 * 首先调用setTypeAndHeaderUrls(int socialType, List<SocialAccount> socialAccounts) 设定类型和头像urls
 * 然后调用布局添加本view
 *
 */

public class SocialMediaHeaderImageView extends RelativeLayout {
    /**
     * Side length in pixels of every avatar slot and of the type icon, converted once from 30dp in
     * init.
     */
    private int mHeaderViewWidth;
    /**
     * Read by setSocileImg, so it must be set before setHeaderUrls runs.
     */
    private int mSocilType;

    public SocialMediaHeaderImageView(Context context) {
        super(context);
        init();
    }

    public SocialMediaHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialMediaHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHeaderViewWidth = DisplayUtil.dpToPx(30.0F);
    }

    private ImageView createImageView() {
        return new ImageView(getContext());
    }

    private void createItem(int leftMargin, SocialAccount account) {

        // The slot is positioned only by its left margin, so all slots share the top edge.
        LayoutParams layoutParams = new LayoutParams(mHeaderViewWidth, mHeaderViewWidth);
        layoutParams.leftMargin = leftMargin;


        LayoutParams layoutParamsImageView = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsImageView.addRule(CENTER_IN_PARENT);


        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        relativeLayout.addView(imageView, layoutParamsImageView);

        // The expired badge uses its own centered params, so it is stacked over the avatar.
        if (account.isExpired) {
            ImageView tokenExpired = new ImageView(getContext());
            tokenExpired.setImageResource(R.drawable.third_token_expired);
            LayoutParams layoutParamsExpired = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParamsExpired.addRule(CENTER_IN_PARENT);
            relativeLayout.addView(tokenExpired, layoutParamsExpired);
        }
        addView(relativeLayout, layoutParams);


        LoadOptions loadOptions = new LoadOptions().applyDefaults();
        loadOptions.loadingImageResId = R.drawable.common_default_head;
        loadOptions.errorImageResId = R.drawable.common_default_head;
        loadOptions.setSize(mHeaderViewWidth, mHeaderViewWidth);
        // The loading placeholder and the error image are both common_default_head, and the decode
        // size matches the slot.
        ImageLoader.loadUrlWithOptions(imageView, account.accountImgUrl, loadOptions);
    }

    private SocialMediaHeaderImageView setHeaderUrls(List< SocialAccount > socialAccounts) {
        if (socialAccounts == null) return this;
        int count = socialAccounts.size();


        // The overlap sets the step between avatars: avatar i sits at (i+1)*(width-space). With
        // two accounts and a 30dp width, the step is 20dp, so the margins are 20dp and 40dp. With
        // three accounts they are 25, 50 and 75dp. An empty list reaches the default case, but no
        // avatar is created.
        int space = 0;
        switch (count) {
        case 1:
            space = 0;
            break;
        case 2:
            space = DisplayUtil.dpToPx(10.0F);
            break;
        case 3:
            space = DisplayUtil.dpToPx(5.0F);
            break;
        case 4:
            space = DisplayUtil.dpToPx(11.0F);
            break;
        default:
            space = DisplayUtil.dpToPx(15.0F);
            break;
        }

        if (socialAccounts.size() > 0) {
            // Lower indices are added later, so the RelativeLayout draws them above higher ones
            // and the first account sits on top of each overlap. Margins start one step in,
            // leaving margin 0 for the type icon.
            for (int i = socialAccounts.size() - 1; i >= 0; i--) {
                createItem((i + 1) * mHeaderViewWidth - space * (i + 1), socialAccounts.get(i));
            }
        }

        // This still runs for an empty list, so the type icon appears even with no accounts. A
        // null list returns before this point and adds nothing.
        setSocileImg();
        return this;
    }

    private SocialMediaHeaderImageView setHeaderUrls(SocialAccount... socialAccounts) {
        return setHeaderUrls(Arrays.asList(socialAccounts));
    }

    private SocialMediaHeaderImageView setSocialType(int socialType) {
        this.mSocilType = socialType;
        return this;
    }

    private void setSocileImg() {
        LayoutParams layoutParams = new LayoutParams(mHeaderViewWidth, mHeaderViewWidth);
        ImageView iv_md_img = createImageView();
        addView(iv_md_img, layoutParams);
        iv_md_img.setImageResource(SocialAccount.getBorderIcon(mSocilType));
    }

    public SocialMediaHeaderImageView setTypeAndHeaderUrls(int type, List< SocialAccount > socialAccounts) {
        setSocialType(type);
        // Sorts the caller's own list in place by SocialAccount's natural order. A null list
        // throws here before setHeaderUrls can check it. The varargs overload does not sort.
        Collections.sort(socialAccounts);
        setHeaderUrls(socialAccounts);
        return this;
    }

    public SocialMediaHeaderImageView setTypeAndHeaderUrls(int type, SocialAccount... socialAccounts) {
        setSocialType(type);
        setHeaderUrls(socialAccounts);
        return this;
    }
}
