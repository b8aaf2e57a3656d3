/*
 * Shows a news list backed by a database cursor, mixing group title rows with swipeable news rows.
 * The _id of each cursor row picks its view type. News rows are read into a NewsItem by
 * getNewsItemFromCursor and rendered by ItemViewHolder, and title rows are rendered by
 * GroupTitleViewHolder. A shared SwipeItemMangerImpl tracks the swipe layouts of the news rows,
 * receives each row's cursor position on bind, and is told to close all open rows before a tap
 * opens a detail page or a delete dialog. Deletion is only confirmed here; the removal itself is
 * handed to the Callback given at construction.
 */
package com.meltavex.chimesns.android.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.data.NewsItem;
import com.meltavex.chimesns.android.chat.data.NewsSource;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.GlideCircleBorderTransform;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.TimeTextFormat;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.swipelayout.SwipeLayout;
import com.meltavex.chimesns.android.view.swipelayout.implments.SwipeItemMangerImpl;
import com.meltavex.chimesns.android.view.swipelayout.interfaces.SwipeAdapterInterface;
import com.meltavex.pulltorefresh.LoadMoreCursorAdapter;

public class NewsCursorAdapter extends LoadMoreCursorAdapter<RecyclerView.ViewHolder> implements SwipeAdapterInterface {

    /**
     * View type codes returned by getItemViewType and matched in onCreateItemViewHolder.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_GROUP_TITLE = 1;

    private Activity mActivity;
    private Callback mCallback;
    /**
     * One swipe manager serves the whole adapter; the row click and delete listeners close all
     * open rows through it via closeAllItems.
     */
    private SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    /**
     * The activity is kept for Glide loading, dialogs, navigation and text formatting. The
     * callback may be null, which onItemDelete dispatch checks.
     */
    public NewsCursorAdapter(Activity activity, Callback callback) {
        super(activity, null);
        mActivity = activity;
        mCallback = callback;
    }

    @Override
    public int getItemViewType(int position, Cursor cursor) {
        // Reads _id from the row the cursor currently points at; a missing column throws instead
        // of falling back to a news row.
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        // Group title rows carry negative ids
        if (id < 0) {
            return VIEW_TYPE_GROUP_TITLE;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_GROUP_TITLE) {
            return createGroupTitleViewHolder(parent);
        } else {
            return createItemViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Dispatch here goes by holder class, not view type, so it relies on getItemViewType. A
        // negative _id produces a title holder, which receives that same id.
        if (holder instanceof GroupTitleViewHolder) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            ((GroupTitleViewHolder)holder).bind(id);
        } else if (holder instanceof ItemViewHolder) {
            // Tells the swipe manager which position this recycled row now shows, replacing the 0
            // it was registered with at creation.
            mItemManger.updatePosition(holder.itemView, cursor.getPosition());
            NewsItem newsItem = getNewsItemFromCursor(cursor);
            ((ItemViewHolder)holder).bind(newsItem);
        }
    }

    private GroupTitleViewHolder createGroupTitleViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_group_title_layout, parent, false);
        return new GroupTitleViewHolder(root);
    }

    private ItemViewHolder createItemViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.v5_0_1_news_all, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(root);

        // Registers the row with the swipe manager once per holder under position 0; the real
        // position is set on each bind.
        mItemManger.bindSwipeLayout(holder.itemView, 0);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that arrives after the swipe layout flagged movement is swallowed and
                // the flag reset, so finishing a swipe does not also open the detail page.
                if (holder.swipeLayout.getMove()) {
                    holder.swipeLayout.setMove(false);
                    return;
                }
                closeAllItems();
                NewsItem newsItem = holder.mItem;
                if(newsItem != null) {

                    // Maps the item type to a detail category. Category 0 means the type has no
                    // detail page, so the tap only closes open rows.
                    int newsCategory = NewsConstant.getNewsCategory(holder.mItem.type);
                    if (newsCategory == 0) {
                        return;
                    }

                    // The detail page is identified by the category plus the item's ownerId,
                    // sourceId and detailExtra.
                    FeedDetailFragment.from(mActivity)
                            .of(newsCategory)
                            .with(
                                    newsItem.ownerId,
                                    newsItem.sourceId,
                                    newsItem.detailExtra
                            ).show();
                }
            }
        });

        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.mItem != null) {
                    try {
                        // userId is stored as text. A non-numeric value prints a stack trace and
                        // the tap opens no profile.
                        long uid = Long.parseLong(holder.mItem.userId);
                        ProfileFragment.show(mActivity, uid);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAllItems();
                // The item is captured at tap time, so confirming deletes the row that was shown
                // then, even if the holder is rebound while the dialog is open.
                final NewsItem item = holder.mItem;
                if(item != null) {
                    new DialogBuilder(mActivity)
                            .setTitle(R.string.news_delete_dialog_message)
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Without a callback, confirming has no effect; the negative
                                    // button has no listener either way.
                                    if (mCallback != null) {
                                        mCallback.onItemDelete(item);
                                    }
                                }
                            })
                            .build()
                            .show();
                }
            }
        });

        return holder;
    }

    /**
     * Public, so the adapter's owner can also collapse every swiped-open row.
     */
    public void closeAllItems() {
        mItemManger.closeAll();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * Receives the item whose deletion the user confirmed; the adapter does not remove the row
     * itself.
     */
    public interface Callback {
        void onItemDelete(NewsItem item);
    }

    /**
     * Builds a NewsItem from the cursor's current row without moving the cursor. If any required
     * column is missing, getColumnIndexOrThrow throws. That exception, or any other raised while
     * reading, is caught and its stack trace printed, and the method returns null.
     */
    static public NewsItem getNewsItemFromCursor(Cursor cursor) {
        try {
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int typeColumn = cursor.getColumnIndexOrThrow("type");
            int userIdColumn = cursor.getColumnIndexOrThrow("user_id");
            int nameColumn = cursor.getColumnIndexOrThrow("user_name");
            int headColumn = cursor.getColumnIndexOrThrow("head_url");
            int workInfoColumn = cursor.getColumnIndexOrThrow("work_info");
            int headStarColumn = cursor.getColumnIndexOrThrow("head_star");
            int officialLogoColumn = cursor.getColumnIndexOrThrow("official_logo");
            int officialTypeColumn = cursor.getColumnIndexOrThrow("official_type");
            int timeColumn = cursor.getColumnIndexOrThrow("time");
            int sourceIdColumn = cursor.getColumnIndexOrThrow("source_id");
            int board_idColumn = cursor.getColumnIndexOrThrow("owner_id");
            int board_nameColumn = cursor.getColumnIndexOrThrow("owner_name");
            int prefixColumn = cursor.getColumnIndexOrThrow("prefix");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int sufixColumn = cursor.getColumnIndexOrThrow("sufix");
            int briefColumn = cursor.getColumnIndexOrThrow("brief");
            int latestColumn = cursor.getColumnIndexOrThrow("latest");
            int userCountColumn = cursor.getColumnIndexOrThrow("user_count");
            int thumbUrlColumn = cursor.getColumnIndexOrThrow("thumb_url");
            int commentContentColumn = cursor.getColumnIndexOrThrow("comment_content");
            int sourceTypeColumn = cursor.getColumnIndexOrThrow("source_type");
            int sourceContentColumn = cursor.getColumnIndexOrThrow("source_content");
            int toIdColumn = cursor.getColumnIndexOrThrow("to_id");
            int toNameColumn = cursor.getColumnIndexOrThrow("to_name");
            int artGroupColumn = cursor.getColumnIndexOrThrow("group_id");
            int artAlbumColumn = cursor.getColumnIndexOrThrow("album_id");
            int floorColumn = cursor.getColumnIndexOrThrow("floor");
            // Optional columns; -1 when absent
            int shareIdColumn = cursor.getColumnIndex("share_id");
            int sourceOwnerIdColumn = cursor.getColumnIndex("source_owner_id");
            int shareNameColumn = cursor.getColumnIndex("share_name");
            int shareTimeColumn = cursor.getColumnIndex("share_time");
            int sourceHeadColumn = cursor.getColumnIndex("share_img");
            int likeCountColumn = cursor.getColumnIndex("like_count");
            int itemNameColumn = cursor.getColumnIndex("gift_name");
            int itemNumColumn = cursor.getColumnIndex("gift_count");

            long news_id = cursor.getLong(idColumn);
            int type = cursor.getInt(typeColumn);
            String uid = cursor.getString(userIdColumn);
            String name = cursor.getString(nameColumn);
            String head = cursor.getString(headColumn);
            String workInfo = cursor.getString(workInfoColumn);
            String headStar = cursor.getString(headStarColumn);
            String officialLogo = cursor.getString(officialLogoColumn);
            int officialType = cursor.getInt(officialTypeColumn);
            long time = cursor.getLong(timeColumn);
            long sourceid = cursor.getLong(sourceIdColumn);
            int boardId = cursor.getInt(board_idColumn);
            String boardName = cursor.getString(board_nameColumn);
            String prefix = cursor.getString(prefixColumn);
            String title = cursor.getString(titleColumn);
            String sufix = cursor.getString(sufixColumn);
            String brief = cursor.getString(briefColumn);
            int latest = cursor.getInt(latestColumn);
            int userCount = cursor.getInt(userCountColumn);
            String sourceHead = cursor.getString(thumbUrlColumn);
            String commentNote = cursor.getString(commentContentColumn);
            String sourceType = cursor.getString(sourceTypeColumn);
            String sourceContent = cursor.getString(sourceContentColumn);
            long toId = cursor.getLong(toIdColumn);
            String toName = cursor.getString(toNameColumn);
            long artGroup = cursor.getLong(artGroupColumn);
            long artAlbum = cursor.getLong(artAlbumColumn);
            long floor = cursor.getLong(floorColumn);
            // Absent optional columns fall back to 0 for numbers and to empty strings for text.
            // For example, a cursor without like_count gives likeCount 0.
            int likeCount = likeCountColumn != -1 ? cursor.getInt(likeCountColumn) : 0;
            Methods.logDebug("NewsCurserAdapter", "likeCountColumn = " + likeCountColumn + ", likeCount = " + likeCount);
            long shareId = shareIdColumn != -1 ? cursor.getLong(shareIdColumn) : 0;
            long sourceOwnerId = sourceOwnerIdColumn != -1 ? cursor.getLong(sourceOwnerIdColumn) : 0;
            long shareTime = shareTimeColumn != -1 ? cursor.getLong(shareTimeColumn) : 0;
            String shareName = shareNameColumn != -1 ? cursor.getString(shareNameColumn) : "";
            String sourceHeadUri = sourceHeadColumn != -1 ? cursor.getString(sourceHeadColumn) : "";
            String itemName = itemNameColumn != -1 ? cursor.getString(itemNameColumn) : "";
            String itemNum = itemNumColumn != -1 ? cursor.getString(itemNumColumn) : "";

            NewsItem newsItem = new NewsItem();
            newsItem.id = news_id;
            newsItem.type = type;
            newsItem.userId = uid;
            newsItem.userName = name;
            newsItem.headUrl = head;
            newsItem.workInfo = workInfo;
            newsItem.headStar = headStar;
            newsItem.officialLogo = officialLogo;
            newsItem.officialType = officialType;
            newsItem.time = time;
            newsItem.sourceId = sourceid;
            newsItem.ownerId = boardId;
            newsItem.ownerName = boardName;
            newsItem.prefix = prefix;
            newsItem.title = title;
            newsItem.suffix = sufix;
            newsItem.brief = brief;
            newsItem.latest = latest;
            newsItem.userCount = userCount;
            newsItem.sourceType = sourceType;
            newsItem.sourceContent = sourceContent;
            newsItem.toId = toId;
            newsItem.toName = toName;
            newsItem.groupId = artGroup;
            newsItem.albumId = artAlbum;
            newsItem.floor = floor;
            newsItem.shareId = shareId;
            newsItem.sourceOwnerId = sourceOwnerId;
            newsItem.shareTime = shareTime;
            newsItem.shareName = shareName;
            newsItem.shareImg = sourceHeadUri;
            // extraText is always set to an empty string here rather than read from a column.
            newsItem.extraText = "";
            newsItem.likeCount = likeCount;
            newsItem.giftCount = itemNum;
            newsItem.giftName = itemName;

            // thumb_url and comment_content are stored on this nested NewsSource, not as fields of
            // the item itself.
            NewsSource newsSource = new NewsSource();
            newsSource.thumbUrl = sourceHead;
            newsSource.commentContent = commentNote;
            newsItem.source = newsSource;
            return newsItem;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds one news row. Its view fields are filled by the ButterKnife binding in the
     * constructor, and mItem keeps the last bound item for the click listeners.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;

        ImageView headImage;

        TextView contentView;

        TextView timeView;

        View deleteView;

        NewsItem mItem;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(NewsItem item) {
            mItem = item;
            String headString = "";
            // Only the first of a comma-separated list of head URLs is loaded, so "a.jpg,b.jpg"
            // loads a.jpg. A value made only of commas splits into an empty array, and headString
            // stays empty.
            String[] heads = item.headUrl.split(",");
            if (heads.length > 0) {
                headString = heads[0];
            }

            // The default head drawable shows while loading and if loading fails. The image passes
            // through GlideCircleBorderTransform with a 0.4dp width converted to pixels.
            GlideApp.with(mActivity)
                    .load(headString)
                    .placeholder(R.drawable.common_default_head)
                    .error(R.drawable.common_default_head)
                    .transform(new GlideCircleBorderTransform(DisplayUtil.dpToPx(0.4f), 0x0D1F2339))
                    .into(headImage);

            String prefix = "";
            if (item.userName != null) {
                // The user name is ellipsized to at most 180dp as measured with the content view's
                // paint, then followed by a space.
                CharSequence title = TextUtils.ellipsize(item.userName, contentView.getPaint(), DisplayUtil.dpToPx(180.0f), TextUtils.TruncateAt.END);
                prefix = title + " ";
            }
            String content = NewsConstant.buildNewsText(item);
            SpannableStringBuilder span = RichTextParser.getInstance().parseRichText(mActivity, content);
            // The name is inserted after rich-text parsing, so it is never parsed itself. The bold
            // span covers exactly the prefix characters, e.g. "Ann " spans 0 to 4.
            span.insert(0, prefix);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(span);

            // The time text comes from the item's raw time value, formatted with style 0 of
            // TimeTextFormat.
            timeView.setText(new TimeTextFormat(mActivity, item.time).formatStyle(0));
        }
    }

    /**
     * Title rows have no bound fields; bind casts itemView, so the inflated root must be a
     * TextView.
     */
    class GroupTitleViewHolder extends RecyclerView.ViewHolder {

        GroupTitleViewHolder(View itemView) {
            super(itemView);
        }

        void bind(long type) {
            // An id of -1 shows the newer group title; any other negative id, such as -2, shows
            // the earlier group title.
            int resId = type == -1 ? R.string.news_group_title_new : R.string.news_group_title_earlier;

            ((TextView)itemView).setText(resId);
        }
    }
}
