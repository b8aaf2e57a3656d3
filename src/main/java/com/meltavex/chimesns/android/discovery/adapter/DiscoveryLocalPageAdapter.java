/*
 * Feeds a list view with discovery articles and videos, each row built from one inflated layout
 * that holds three variants (image, no-image and video), of which a bind shows one. getView picks
 * the variant from the item's resource type, whether it has an image URL and its position modulo
 * 5, then the set*ToView helpers fill in the title, description, tag, time and an overflow button.
 * The overflow button opens an action sheet whose first action reports the item as not interesting
 * to the server; when a response arrives, the row is removed from the shared article list and the
 * list refreshes.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.discovery.DiscoveryHttpService;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.discovery.util.DiscoveryTimeFormat;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.network.RoundTransform;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.IconTextView;

import java.util.ArrayList;
import java.util.TimeZone;

public class DiscoveryLocalPageAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType; both must stay below the count of 2 that
     * getViewTypeCount declares.
     */
    private static final int VIEW_TYPE_ARTICLE = 0;
    private static final int VIEW_TYPE_VIDEO = 1;

    /**
     * Backing rows: setData replaces them all, removeData shrinks them, and getArticleList hands
     * them out as they are.
     */
    private ArrayList<ArticleInfo> articleList = new ArrayList<>();

    /**
     * When true, every bound row hides its overflow button, so the not-interested action cannot be
     * reached from the list.
     */
    private boolean isSimilarMode;

    private Context mActivity;

    /**
     * Zero picks the "For You" analytics category when the not-interested action is chosen; any
     * other value picks "Articles".
     */
    private int articleTagId;

    /**
     * Compared with DISCOVER_DETAIL in getView: on that page every row shows its tag text.
     */
    private String mSourcePage;

    public static final String DISCOVER_HOME = "discover_home";

    public static final String DISCOVER_DETAIL = "discover_detail";

    /**
     * The context is used to inflate rows, load images, format times and build the action sheet.
     */
    public DiscoveryLocalPageAdapter(Context activity, int articleTagId, String sourcePage) {
        mActivity = activity;
        this.articleTagId = articleTagId;
        mSourcePage = sourcePage;
    }

    /**
     * 数据回调
     *
     * @param list
     */
    public void setData(ArrayList<ArticleInfo> list) {
        // Copies the given rows into the adapter's own list, so later changes to the caller's list
        // are not seen; a null list fails in addAll.
        articleList.clear();
        articleList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; edits made through it are not followed by
     * notifyDataSetChanged.
     */
    public ArrayList<ArticleInfo> getArticleList() {
        return articleList;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        articleList.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除某一条数据
     *
     * @param info
     */
    public void removeData(ArticleInfo info) {
        // Removes the first row that equals info; if none matches, the list is unchanged but the
        // view is still refreshed.
        articleList.remove(info);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Video resources map to VIEW_TYPE_VIDEO and every other resource type to
        // VIEW_TYPE_ARTICLE.
        ArticleInfo info = (ArticleInfo) getItem(position);
        if (info.getResourceType() == ArticleInfo.SOURCE_TYPE_VIDEO) {
            return VIEW_TYPE_VIDEO;
        } else {
            return VIEW_TYPE_ARTICLE;
        }
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so after a removal shifts the rows, an id names a different
        // article.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArticleInfo info = (ArticleInfo) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // Every row inflates the same layout whatever its view type; the holder caches the
            // lookups for all three variants.
            convertView = View.inflate(mActivity, R.layout.article_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row keeps the visibility set by its previous bind, so all three dividers are
        // turned back on and all three tags off before this row decides otherwise.
        holder.haveImgDivider.setVisibility(View.VISIBLE);
        holder.videoDivider.setVisibility(View.VISIBLE);
        holder.noImgDivider.setVisibility(View.VISIBLE);
        holder.noImgTag.setVisibility(View.GONE);
        holder.haveImgTag.setVisibility(View.GONE);
        holder.videoTag.setVisibility(View.GONE);

        // Tag text is shown on the detail page, and on any page for items with tag id 25;
        // otherwise it stays hidden.
        if (DISCOVER_DETAIL.equals(mSourcePage) || info.getTagId() == 25L) {
            holder.noImgTag.setVisibility(View.VISIBLE);
            holder.haveImgTag.setVisibility(View.VISIBLE);
            holder.videoTag.setVisibility(View.VISIBLE);
        }

        // Rows come in groups of five. The first of each group (0, 5, 10) always uses the no-image
        // layout, even for a video or an item with an image, which then appears in its small first
        // picture. The last of each group (4, 9) picks its variant like the others but also hides
        // its divider when the next row has an image. Example: position 7 gives 7 % 5 = 2 and
        // takes the default branch.
        switch (position % 5) {
            case 0:
                setNoImgDataToView(holder, info);
                break;
            case 4:
                if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
                    setVideoToView(holder, info);
                    // The check only runs when a next row exists; e.g. a video at position 4
                    // followed by an item with an image at position 5 loses its divider.
                    if (position < articleList.size() - 1 && !TextUtils.isEmpty(articleList.get(position + 1).getArticleImg())) {
                        holder.videoDivider.setVisibility(View.GONE);
                    }
                } else if (getItemViewType(position) == VIEW_TYPE_ARTICLE) {
                    // An article without an image URL falls back to the no-image layout; one with
                    // a URL uses the image layout.
                    if (TextUtils.isEmpty(info.getArticleImg())) {
                        setNoImgDataToView(holder, info);
                        if (position < articleList.size() - 1 && !TextUtils.isEmpty(articleList.get(position + 1).getArticleImg())) {
                            holder.noImgDivider.setVisibility(View.GONE);
                        }
                    } else {
                        setHaveImgDataToView(holder, info);
                        if (position < articleList.size() - 1 && !TextUtils.isEmpty(articleList.get(position + 1).getArticleImg())) {
                            holder.haveImgDivider.setVisibility(View.GONE);
                        }
                    }

                } else {
                    if (TextUtils.isEmpty(info.getArticleImg())) {
                        return convertView;
                    }
                    setHaveImgDataToView(holder, info);
                    if (position < articleList.size() - 1 && !TextUtils.isEmpty(articleList.get(position + 1).getArticleImg())) {
                        holder.haveImgDivider.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
                    setVideoToView(holder, info);
                } else if (getItemViewType(position) == VIEW_TYPE_ARTICLE) {
                    if (TextUtils.isEmpty(info.getArticleImg())) {
                        setNoImgDataToView(holder, info);
                    } else {
                        setHaveImgDataToView(holder, info);

                    }
                } else {
                    if (TextUtils.isEmpty(info.getArticleImg())) {
                        return convertView;
                    }
                    setHaveImgDataToView(holder, info);
                }
                break;
        }
        return convertView;
    }

    /**
     * Shows the image layout and hides the other two, loads the picture with the default drawable
     * as both the placeholder and the failure image, then binds the text, time and overflow
     * button.
     */
    private void setHaveImgDataToView(ViewHolder holder, final ArticleInfo info) {
        holder.haveImgLayout.setVisibility(View.VISIBLE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.noImgLayout.setVisibility(View.GONE);

        LoadOptions options = new LoadOptions();
        options.stubImage = R.drawable.rss_article_default_img;
        options.failImage = options.stubImage;
        holder.haveImgPicture.loadImage(info.getArticleImg(), options, null);
        setTitleAndDesc(holder.haveImgTitle, holder.haveImgDescription, info);
        holder.haveImgTag.setText(info.getArticleTag());
        // The default zone's raw offset, which ignores daylight saving, is added to the article
        // time before formatting; e.g. in a zone at UTC+8 that adds 28,800,000 ms.
        long time = info.getArticleTime() + TimeZone.getDefault().getRawOffset();
        holder.haveImgTime.setText(new DiscoveryTimeFormat(mActivity, time).format());
        // A new listener is set on each bind, so a recycled button always acts on the row's
        // current article.
        holder.haveImgMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                haveMore(info);
            }
        });
        holder.haveImgMoreButton.setVisibility(isSimilarMode ? View.GONE : View.VISIBLE);
    }

    /**
     * The no-image layout can still show a small first picture when the item has an image URL.
     */
    private void setNoImgDataToView(ViewHolder holder, final ArticleInfo info) {
        holder.haveImgLayout.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.noImgLayout.setVisibility(View.VISIBLE);

        // The picture is hidden first so that a recycled row without an image URL does not keep an
        // old image.
        holder.noImgFirstPicture.setVisibility(View.GONE);
        // Glide is only started while AppUtils.isActivityAlive reports the context alive;
        // otherwise the picture stays hidden.
        if (!TextUtils.isEmpty(info.getArticleImg()) && AppUtils.isActivityAlive(mActivity)) {
            holder.noImgFirstPicture.setVisibility(View.VISIBLE);

            float roundPx = 6.0f;
            RoundTransform roundTransform = new RoundTransform(mActivity, roundPx);
            // RoundTransform rounds only the corners whose flags are true here, and one drawable
            // serves as both the placeholder and the error image.
            roundTransform.setRoundedCorners(false, false, true, true);
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.rss_article_default_img_first)
                    .placeholder(R.drawable.rss_article_default_img_first)
                    .transform(roundTransform);

            // The play icon over the small picture is shown only for video items.
            if (ArticleInfo.SOURCE_TYPE_VIDEO == info.getResourceType()) {
                holder.noImgFirstPlayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.noImgFirstPlayIcon.setVisibility(View.GONE);
            }
            GlideApp.with(mActivity).asDrawable().load(info.getArticleImg()).apply(options).into(holder.noImgFirstPicture);
        }

        setTitleAndDesc(holder.noImgTitle, holder.noImgDescription, info);
        holder.noImgTag.setText(info.getArticleTag());
        long time = info.getArticleTime() + TimeZone.getDefault().getRawOffset();
        holder.noImgTime.setText(new DiscoveryTimeFormat(mActivity, time).format());
        holder.noImgMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                haveMore(info);
            }
        });
        holder.noImgMoreButton.setVisibility(isSimilarMode ? View.GONE : View.VISIBLE);
    }

    /**
     * The title is parsed as HTML. The description starts hidden because the lines it may use
     * depend on the title's line count, which is known only after layout.
     */
    private void setTitleAndDesc(final TextView articleTitle, final TextView articleDesc, final ArticleInfo info) {
        articleTitle.setText(Html.fromHtml(info.getArticleTitle()));
        articleDesc.setText(info.getArticleDesc());
        // if the title line is more than 3,article's description will gone , or the title's line is less than 3 so the description's line is 3-title's line.
        articleDesc.setVisibility(View.GONE);

        articleTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so it runs once per bind rather
                // than on every later layout pass.
                articleTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // An empty description stays hidden whatever the title's length.
                if (TextUtils.isEmpty(info.getArticleDesc())) {
                } else {
                    if (articleTitle.getLineCount() >= 3) {
                    } else {
                        // For example, a 2-line title leaves the description 1 line, and a 1-line
                        // title leaves it 2.
                        if (articleTitle.getLineCount() == 1) {
                            articleDesc.setVisibility(View.VISIBLE);
                            articleDesc.setMaxLines(2);
                        } else if (articleTitle.getLineCount() == 2) {
                            articleDesc.setVisibility(View.VISIBLE);
                            articleDesc.setMaxLines(1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the video layout with its play icon and cover image, loaded with the same default
     * drawable for loading and failure as the image layout.
     */
    private void setVideoToView(ViewHolder holder, final ArticleInfo info) {
        holder.haveImgLayout.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.VISIBLE);
        holder.noImgLayout.setVisibility(View.GONE);
        holder.videoPlayIcon.setVisibility(View.VISIBLE);

        LoadOptions options = new LoadOptions();
        options.stubImage = R.drawable.rss_article_default_img;
        options.failImage = options.stubImage;
        holder.videoCoverPicture.loadImage(info.getArticleImg(), options, null);

        setTitleAndDesc(holder.videoTitle, holder.videoDescription, info);
        holder.videoTag.setText(info.getArticleTag());
        long time = info.getArticleTime() + TimeZone.getDefault().getRawOffset();
        holder.videoTime.setText(new DiscoveryTimeFormat(mActivity, time).format());
        holder.videoMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                haveMore(info);
            }
        });
        holder.videoMoreButton.setVisibility(isSimilarMode ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置是否是相似文章模式
     *
     * @param similarMode
     */
    public void setSimilarMode(boolean similarMode) {
        // Re-binding every row applies the new mode to the overflow buttons of all three variants.
        isSimilarMode = similarMode;
        notifyDataSetChanged();
    }

    /**
     * 文章更多点击回调
     *
     * @param info
     */
    private void haveMore(final ArticleInfo info) {
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
        // Only the first action in the string array is handled; choosing any other item does
        // nothing.
        dialog.setItems(mActivity.getResources().getStringArray(R.array.article_more_action), new ActionSheetDialog.OnActionClickListener() {
            @Override
            public void onActionClick(Dialog menuView, ActionSheetDialog.ActionItem item, int position) {
                if (position == 0) {
                    // The analytics event is sent before the server call, so it is logged whether
                    // or not the request succeeds.
                    if (articleTagId == 0) {
                        new GTMEventSender.EventBuilder().setCategory("For You").setAction("More").setLabel("Not Interest").send();
                    } else {
                        new GTMEventSender.EventBuilder().setCategory("Articles").setAction("More").setLabel("Not Interest").send();
                    }

                    notInterest(info);
                }
            }
        });
        dialog.show();
    }

    /**
     * 不感兴趣操作
     *
     * @param info
     */
    private void notInterest(final ArticleInfo info) {
        // Video items send an extra analytics event on top of the one sent in haveMore.
        if (info.getResourceType() == ArticleInfo.SOURCE_TYPE_VIDEO) {
            new GTMEventSender.EventBuilder().setCategory("Video").setAction("More").setLabel("Not Intersted").send();
        }

        // The row is removed only from handleObject.
        DiscoveryHttpService.setInterest(info.getArticleId(), new DefaultResponse() {
            @Override
            public void handleObject(INetRequest request, final JsonObject response) {
                // The removal and the toast run in the posted Runnable, while the report below
                // runs directly in the callback and may happen before the row is gone.
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        removeData(info);
                        Methods.showToast("Got it! We\u2019ll adjust the feed accordingly!");
                    }
                });
                // The for-you tag id is turned into a string by concatenation with an empty
                // string.
                CommentUtils.reportNotInterest(info.getForYouTagId() + "", info.getArticleId());
            }
        });
    }

    /**
     * Caches the views of all three row variants found in the one inflated layout; each set*ToView
     * helper writes only its own group of fields plus the three layout roots.
     */
    class ViewHolder {

        RelativeLayout haveImgLayout;

        TextView haveImgTitle;
        TextView haveImgDescription;
        TextView haveImgTag;
        TextView haveImgTime;
        RoundedImageView haveImgPicture;
        IconTextView haveImgMoreButton;
        View haveImgDivider;

        RelativeLayout noImgLayout;

        AutoAttachRecyclingImageView noImgFirstPicture;
        ImageView noImgFirstPlayIcon;

        TextView noImgTitle;
        TextView noImgDescription;
        TextView noImgTag;
        TextView noImgTime;
        IconTextView noImgMoreButton;
        View noImgDivider;

        RelativeLayout videoLayout;

        TextView videoTag;
        RoundedImageView videoCoverPicture;
        ImageView videoPlayIcon;
        TextView videoTime;
        IconTextView videoMoreButton;
        View videoDivider;
        TextView videoTitle;
        TextView videoDescription;

        public ViewHolder(View v) {
            haveImgLayout = v.findViewById(R.id.article_have_img_layout);
            haveImgTitle = v.findViewById(R.id.article_title);
            haveImgDescription = v.findViewById(R.id.article_description);
            haveImgTag = v.findViewById(R.id.article_tag);
            haveImgTime = v.findViewById(R.id.article_time);
            haveImgPicture = v.findViewById(R.id.article_img);
            haveImgMoreButton = v.findViewById(R.id.article_more_btn);
            haveImgDivider = v.findViewById(R.id.line1);

            noImgLayout = v.findViewById(R.id.article_no_img_layout);
            noImgFirstPicture = v.findViewById(R.id.first_img);
            noImgFirstPlayIcon = v.findViewById(R.id.first_playIcon);
            noImgTitle = v.findViewById(R.id.article_title_no_img);
            noImgDescription = v.findViewById(R.id.article_description_no_img);
            noImgTag = v.findViewById(R.id.article_tag_no_img);
            noImgTime = v.findViewById(R.id.article_time_no_img);
            noImgMoreButton = v.findViewById(R.id.article_more_btn_no_img);
            noImgDivider = v.findViewById(R.id.line3);

            videoLayout = v.findViewById(R.id.video_article_layout);

            videoTag = v.findViewById(R.id.article_tag_video);
            videoCoverPicture = v.findViewById(R.id.article_cover_img);
            videoPlayIcon = v.findViewById(R.id.play_icon);
            videoTime = v.findViewById(R.id.article_time_video);
            videoMoreButton = v.findViewById(R.id.article_more_btn_video);
            videoDivider = v.findViewById(R.id.line2);
            videoTitle = v.findViewById(R.id.article_title_video);
            videoDescription = v.findViewById(R.id.article_description_video);
        }
    }
}
