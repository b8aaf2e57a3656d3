/*
 * Supplies the pages of the academy banner carousel: each page is a banner image inflated on
 * demand, sized to the screen's short side and loaded from the banner's cover URL. With more than
 * one banner the pager is given 1000 pages, and each page index wraps onto the real list so
 * swiping appears to loop. Tapping a banner logs an analytics event and, when the network is
 * available, opens a course, a web page or the gift-course invite screen according to the banner's
 * type. getCourseDetail fetches a course and routes to its play list or detail page, the same way
 * course rows in the academy list do.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.course.AcquireGiftCourseInviteFragment;
import com.meltavex.chimesns.android.course.CourseDetailFragment;
import com.meltavex.chimesns.android.course.CourseDetailItem;
import com.meltavex.chimesns.android.course.CourseHttpService;
import com.meltavex.chimesns.android.course.CoursePlayListFragment;
import com.meltavex.chimesns.android.discovery.model.BannerInfo;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

    private ArrayList<BannerInfo> mBannerList;
    private Context mContext;

    public BannerAdapter(Context context) {
        mBannerList = new ArrayList<>();
        mContext = context;
    }

    /**
     * Copies the banners into the adapter's own list and asks the pager to rebuild its pages.
     */
    public void setDataList(ArrayList<BannerInfo> list) {
        mBannerList.clear();
        mBannerList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mBannerList == null) {
            return 0;
        }
        // A single banner gives one page with no looping, and an empty list gives none.
        return mBannerList.size() > 1 ? 1000 : mBannerList.size();
    }

    /**
     * The number of distinct banners, used to map pager positions back into the list.
     */
    public int getRealCount() {
        return mBannerList == null ? 0 : mBannerList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // For example, with 3 banners, page 7 shows banner 1. The index is captured here so the
        // click handler uses the same one.
        final int realPosition = position % getRealCount();
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.academy_banner_item, container, false);
        AutoAttachRecyclingImageView bannerImg = (AutoAttachRecyclingImageView) convertView.findViewById(R.id.banner_img);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bannerImg.getLayoutParams();
        params.width = Variables.screenShortSide;
        // Divides before multiplying, so the height is rounded down to a multiple of 7: a width of
        // 1080 gives 67 * 7 = 469, not 472.
        params.height = params.width / 16 * 7;
        bannerImg.setLayoutParams(params);

        // The banner default image shows while loading and when the load fails.
        LoadOptions options = LoadOptions.create().build();
        options.stubImage = R.drawable.rss_article_default_img_first;
        options.imageOnFail = options.stubImage;

        ImageLoader.loadUrlWithOptions(bannerImg, mBannerList.get(realPosition).coverUrl, options);
        bannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list may have shrunk through setDataList since this page was built, so an
                // index that no longer exists is ignored.
                if (realPosition >= mBannerList.size()) {
                    return;
                }
                // Only course banners send their banner id as the event label; other types send an
                // empty label.
                int type = mBannerList.get(realPosition).type;

                (new GTMEventSender.EventBuilder())
                        .setCategory("Academy Tab")
                        .setAction("Tap Banner")
                        .setLabel(type == 1 ? String.valueOf(mBannerList.get(realPosition).bannerId) : "").send();

                // Without a network no screen opens and an error toast is shown instead. Unknown
                // types do nothing.
                if (Methods.isNetworkAvailable(mContext)) {
                    switch (type) {
                        // 课程
                        case 1:
                            CourseDetailFragment.show(mContext, mBannerList.get(realPosition).bannerId);
                            break;
                        // 网页
                        case 2:
                            WebViewFragment.show(mContext, "", mBannerList.get(realPosition).operateUrl);
                            break;
                        // 内测邀请
                        case 3:
                            (new GTMEventSender.EventBuilder())
                                    .setCategory("Academy Tab")
                                    .setAction("Banner")
                                    .setLabel("Tap to enter invite").send();
                            AcquireGiftCourseInviteFragment.show(mContext, 1);
                            break;
                        default:
                            break;
                    }
                } else {
                    Methods.showToastByIdWithFlag(R.string.invite_test_error, true);
                }
            }
        });
        // The page adds its own view to the container and returns that view as the page key. This
        // is why isViewFromObject compares by identity and destroyItem removes the key as a view.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void getCourseDetail(final long courseId) {
        CourseHttpService.getCourse(courseId, new INetResponse() {
            @Override
            public final void onValue(INetRequest req, JsonValue jsonData) {
                // On success, the parsed course decides the route: a status 1 course not owned by
                // the current user opens its play list, and any other opens the detail page. A
                // failed response also falls back to the detail page.
                JsonObject json = (JsonObject) jsonData;
                if (Methods.isResponseSuccessDefault(json)) {
                    CourseDetailItem item = CourseDetailItem.fromJson(json);
                    if (item.status == 1 && !AccountUtil.isCurrentUser(item.userId)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("playlist_course_id", courseId);
                        CoursePlayListFragment.show(mContext, bundle);
                    } else {
                        CourseDetailFragment.show(mContext, courseId);
                    }
                } else {
                    CourseDetailFragment.show(mContext, courseId);
                }
            }
        }, false);
    }
}
