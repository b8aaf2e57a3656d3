/*
 * Binds one FeedBean to a list row for a posted social feed entry: author avatar, network logo,
 * name, relative time, message text that collapses to five lines, five counters, and either one
 * image or a grid of several. initView caches the row's child views and must run before bindData,
 * which dereferences them. bindData rewrites every part of the row on each call, so a recycled
 * holder shows the new bean. It also attaches click handlers that delete the post on the server,
 * open tapped images, or expand and collapse the text. Image containers come from ViewStubs that
 * are inflated the first time they are needed and then stay in the row, and the two private
 * helpers hide the containers the current bean does not use.
 */
package com.meltavex.chimesns.android.thirdmanager.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.feed.ThridFeedHttpService;
import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.feed.view.FeedFourImageLayout;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.display.PhotosDisplayActivity;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;
import com.meltavex.chimesns.android.thirdmanager.bean.ImgBean;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.TitleAndCountView;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SendFeedListViewHolder extends BaseViewHolder {
    /**
     * Captured at construction and used for the action sheet, time formatting, rich-text parsing
     * and the screens opened from click handlers.
     */
    final Context context;

    /**
     * The row view is built from the list_seed_feed_list layout before any field is set, since
     * Java requires the super call first.
     */
    public SendFeedListViewHolder(Context context) {
        super(AppUtils.inflate2(R.layout.list_seed_feed_list));
        this.context = context;
    }

    private ImageView headerIcon;
    private ImageView socialTypeIcon;
    private TextView nameText;
    private TextView timeText;
    private ImageView closeIcon;
    TextView contentText;
    TextView viewMoreText;
    private TitleAndCountView likeView;
    private TitleAndCountView commentView;
    private TitleAndCountView shareView;
    private TitleAndCountView reachView;
    private TitleAndCountView clickView;

    /**
     * Looks up every view that bindData touches; the ViewStub-backed image views are not cached
     * here because they exist only after their stub is inflated.
     */
    @Override
    public final void initView() {
        headerIcon = (ImageView) itemView.findViewById(R.id.list_seed_feed_list_header);
        socialTypeIcon = (ImageView) itemView.findViewById(R.id.list_seed_feed_list_socal_type);
        nameText = (TextView) itemView.findViewById(R.id.list_seed_feed_list_name);
        timeText = (TextView) itemView.findViewById(R.id.list_seed_feed_list_time);
        closeIcon = (ImageView) itemView.findViewById(R.id.list_seed_feed_list_close);

        contentText = (TextView) itemView.findViewById(R.id.list_seed_feed_list_content);
        viewMoreText = (TextView) itemView.findViewById(R.id.seed_feed_content_view_more);

        likeView = (TitleAndCountView) itemView.findViewById(R.id.list_seed_feed_list_like);
        commentView = (TitleAndCountView) itemView.findViewById(R.id.list_seed_feed_list_commen);
        shareView = (TitleAndCountView) itemView.findViewById(R.id.list_seed_feed_list_share);
        reachView = (TitleAndCountView) itemView.findViewById(R.id.list_seed_feed_list_reach);
        clickView = (TitleAndCountView) itemView.findViewById(R.id.list_seed_feed_list_click);
    }

    @Override
    public final void bindData(Object item) {
        final FeedBean bean = (FeedBean) item;

        // The listener is reassigned on every bind, so the dialog acts on the bean shown now and
        // not on one from an earlier recycle.
        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActionSheetDialog.ActionItem[] items = {
                        new ActionSheetDialog.ActionItem(AppUtils.getString2(R.string.feed_action_delete), ActionSheetDialog.TEXT_COLOR_BLUE)
                };
                new ActionSheetDialog(context).setItems(items, new ActionSheetDialog.OnActionClickListener() {
                    @Override
                    public void onActionClick(Dialog actionSheetDlg, ActionSheetDialog.ActionItem action, int position) {
                        // Position 0 is the only entry in items, the delete action; any other
                        // position falls through with no effect.
                        switch (position) {
                            case 0:
                                // Deletion runs asynchronously by bean.seq; only a response
                                // accepted by Methods.isResponseSuccessWithFlag shows the toast
                                // and posts EventCenter code 1000 carrying the bean, so a failed
                                // call produces no toast or event from this callback.
                                ThridFeedHttpService.deleteAndArchive(bean.seq, new INetResponse() {
                                    @Override
                                    public final void onValue(INetRequest request, JsonValue jsonValue) {
                                        if (Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, true)) {
                                            Methods.showToastWithFlag("The post was deleted", false);
                                            EventBus.getDefault().post(new EventCenter<>(1000, bean));
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }).show();
            }
        });

        // Both the loading and failure placeholders use the default head drawable, so a failed
        // avatar load still shows a neutral image.
        LoadOptions options = new LoadOptions().asHeadImage();
        options.failImageRes = R.drawable.common_default_head;
        options.loadingImageRes = R.drawable.common_default_head;
        ImageLoader.loadUrlWithOptions(headerIcon, bean.authorImageUrl, options);

        socialTypeIcon.setImageResource(SocialAccount.getListLogo(bean.type));
        nameText.setText(bean.authorName);

        // The relative time is computed once, at bind time, from createdTimestamp and is not
        // refreshed while the row stays on screen.
        timeText.setText(new FeedTimeFormat(context, bean.createdTimestamp).getRelativeTime());

        // TextUtils.isEmpty treats null as empty, so a null or empty message takes the else branch
        // and hides both text views.
        if (!TextUtils.isEmpty(bean.message)) {
            // Clears state left by a previous bind: the text collapses to five lines and the
            // view-more link stays hidden until the pre-draw check measures the new message.
            contentText.setText("");
            viewMoreText.setVisibility(View.GONE);
            contentText.setMaxLines(5);
            contentText.setText(bean.message);
            // The parsed span replaces the plain message so links render, and
            // CustomLinkMovementMethod below handles touches on them.
            CharSequence span = RichTextParser.getInstance().parseRichText(context, (CharSequence) bean.message);
            contentText.setText(span);
            contentText.setVisibility(View.VISIBLE);
            contentText.setMovementMethod(CustomLinkMovementMethod.getInstance());
            contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection -1/-1 means nothing is selected, so a tap on expanded text
                    // (maxLines Integer.MAX_VALUE) collapses it to five lines and restores the
                    // link, while a tap on collapsed text does nothing; with a selection, the
                    // selected characters go to WebViewFragment.show.
                    int startSelection = contentText.getSelectionStart();
                    int endSelection = contentText.getSelectionEnd();
                    if (startSelection == -1 && endSelection == -1) {
                        if (contentText.getMaxLines() == Integer.MAX_VALUE) {
                            contentText.setMaxLines(5);
                            viewMoreText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CharSequence selectedText = contentText.getText().
                                subSequence(startSelection, endSelection);
                        WebViewFragment.show(context, "", selectedText.toString());
                    }
                }
            });
            // Runs once before the next draw, after layout has counted the lines of the new
            // message. For example, a message that lays out to 7 lines gives getLineCount 7 ≥ 6,
            // so the link appears, while one of 5 lines hides it. Returning false skips that
            // single frame, so the visibility change is drawn in the next one.
            contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (contentText.getLineCount() >= 6) {
                        viewMoreText.setVisibility(View.VISIBLE);
                    } else {
                        viewMoreText.setVisibility(View.GONE);
                    }
                    // Expanding works only from the collapsed state: maxLines becomes
                    // Integer.MAX_VALUE and the link hides until a tap on the text collapses it
                    // again.
                    viewMoreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (contentText.getMaxLines() == 5) {
                                contentText.setMaxLines(Integer.MAX_VALUE);
                                viewMoreText.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Removing itself stops the measurement from repeating on every frame; a later
                    // bind registers a fresh listener for its own message.
                    contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        } else {
            contentText.setVisibility(View.GONE);
            viewMoreText.setVisibility(View.GONE);
        }


        // Each counter is written on every bind, so a recycled row never keeps the counts of a
        // previous bean.
        likeView.setCount(bean.likeCount);
        commentView.setCount(bean.commentCount);
        shareView.setCount(bean.shareCount);
        reachView.setCount(bean.reactionCount);
        clickView.setCount(bean.viewCount);


        final List<ImgBean> images = bean.images;
        // Null and empty image lists both take the final else, which hides every image container.
        if (images != null && images.size() > 0) {
            if (images.size() == 1) {
                hideNineImageLayout();
                final ImgBean imgBean = images.get(0);
                LoadOptions loadOptions = new LoadOptions();
                loadOptions.loadingImageRes = R.drawable.single_photo_default_img;
                loadOptions.failImageRes = R.drawable.single_photo_default_img;
                // Ties go to the horizontal layout: an 800 by 800 image has width >= height and
                // uses the horizontal stub.
                if (imgBean.width >= imgBean.height) {//显示横图
                    // findViewById returns the ViewStub only until it is inflated, because
                    // inflation replaces the stub in the hierarchy; the null check lets a recycled
                    // row reuse the view inflated earlier.
                    ViewStub horizontalStub = (ViewStub) itemView.findViewById(R.id.list_schedued_item_horizontal);
                    if (horizontalStub != null) {
                        horizontalStub.inflate();
                    }
                    ImageView horizontalImage = (ImageView) itemView.findViewById(R.id.feed_item_single_iv_horizontal);
                    // The vertical view is null unless an earlier bind on this row inflated its
                    // stub, hence the guard; the horizontal view cannot be null here because its
                    // stub has just been inflated or was inflated before.
                    ImageView verticalImage = (ImageView) itemView.findViewById(R.id.feed_item_single_iv_vertical);
                    if (verticalImage != null) {
                        verticalImage.setVisibility(View.GONE);
                    }
                    horizontalImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrlWithOptions(horizontalImage, imgBean.url, loadOptions);
                    horizontalImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotosDisplayActivity.show(context, imgBean.url);
                        }
                    });
                } else {//显示竖图
                    // Mirrors the horizontal branch for images taller than they are wide, for
                    // example 600 by 900.
                    ViewStub stub = (ViewStub) itemView.findViewById(R.id.list_schedued_item_vertical);
                    if (stub != null) {
                        stub.inflate();
                    }
                    ImageView horizontalImage = (ImageView) itemView.findViewById(R.id.feed_item_single_iv_horizontal);
                    ImageView verticalImage = (ImageView) itemView.findViewById(R.id.feed_item_single_iv_vertical);
                    if (horizontalImage != null) {
                        horizontalImage.setVisibility(View.GONE);
                    }
                    verticalImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrlWithOptions(verticalImage, imgBean.url, loadOptions);

                    verticalImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotosDisplayActivity.show(context, imgBean.url);
                        }
                    });
                }
            } else {
                hideSingleImages();
                ViewStub multiImage = (ViewStub) itemView.findViewById(R.id.list_schedued_item_nineimage);
                if (multiImage != null) {
                    multiImage.inflate();
                }
                // The grid and the photo viewer share this URL list, so the position passed to
                // onItemClick follows the same order as bean.images.
                final List<String> list = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    list.add(images.get(i).url);
                }
                FeedFourImageLayout multiImageLayout = (FeedFourImageLayout) findView(R.id.feed_nine_image_layout);
                multiImageLayout.setUrlList(list);
                multiImageLayout.setOnItemClickListener(new FeedFourImageLayout.OnItemClickListener() {
                    @Override
                    public final void onItemClick(View v, int position) {
                        PhotosDisplayActivity.show(context, list, position);
                    }
                });

            }
        } else {
            hideSingleImages();
            hideNineImageLayout();
        }
    }

    /**
     * Either lookup may return null when the matching stub was never inflated on this row, so each
     * one is guarded.
     */
    private void hideSingleImages() {
        ImageView horizontalImage = (ImageView) itemView.findViewById(R.id.feed_item_single_iv_horizontal);
        ImageView verticalImage = (ImageView) itemView.findViewById(R.id.feed_item_single_iv_vertical);
        if (horizontalImage != null) {
            horizontalImage.setVisibility(View.GONE);
        }
        if (verticalImage != null) {
            verticalImage.setVisibility(View.GONE);
        }
    }

    /**
     * Guarded for the same reason: the grid exists only after list_schedued_item_nineimage has
     * been inflated on this row.
     */
    private void hideNineImageLayout() {
        FeedFourImageLayout nineImageLayout = (FeedFourImageLayout) findView(R.id.feed_nine_image_layout);
        if (nineImageLayout != null) {
            nineImageLayout.setVisibility(View.GONE);
        }
    }
}
