/*
 * Merges a flat list of feed items with up to three card entries (following feeds, unfollowing
 * feeds, people you may know) into one RecyclerView list for a load-more adapter. Each setter or
 * delete changes one source, rebuilds mCombinedList through updateCombinedList, then calls
 * notifyDataSetChanged. mCombinedList is therefore the only list that counts, view types and
 * binding read. getViewType maps each entry to a view type, and onCreateItemViewHolder turns that
 * type back into a holder. onBindItemViewHolder then binds the entry and toggles the line1, line2
 * and line3 views of article items according to their neighbours in the combined list.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.discovery.FollowingUnFollowingFeedsViewHolder;
import com.meltavex.chimesns.android.discovery.MayKnowPeopleViewHolder;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.discovery.model.FollowingFeedsInfo;
import com.meltavex.chimesns.android.discovery.model.MayKnowPeopleInfo;
import com.meltavex.chimesns.android.discovery.model.UnFollowingFeedsInfo;
import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.model.item.ArticleRssItem;
import com.meltavex.chimesns.android.feed.view.FeedRecyclerViewHolder;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CombinedFeedAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    /**
     * The adapter's own list of feed items in display order; setFeedItems copies elements into it
     * rather than keeping the caller's list.
     */
    private List<FeedModel> mFeedItemList = new ArrayList<>();
    private MayKnowPeopleInfo mMayKnowPeopleInfo;
    private FollowingFeedsInfo mFollowingFeedsInfo;
    private UnFollowingFeedsInfo mUnFollowingFeedsInfo;
    /**
     * Derived state rebuilt by every updateCombinedList call: all FeedModel items plus at most one
     * of each card info object, placed between them.
     */
    private List<Object> mCombinedList = new ArrayList<>();
    /**
     * Passed only to MayKnowPeopleViewHolder when that holder is created.
     */
    private String mCategory;

    /**
     * Feed view types are a template ordinal plus one, so they start at 1 and never clash with 0
     * or -999.
     */
    private static final int VIEW_TYPE_MAY_KNOW_PEOPLE = 0;
    private static final int VIEW_TYPE_FOLLOWING_UNFOLLOWING = -999;

    public CombinedFeedAdapter(Activity activity, String category) {
        super(activity);
        mActivity = activity;
        this.mCategory = category;
    }

    /**
     * Null clears the feed list; the card infos are kept and placed again around the new items.
     */
    public void setFeedItems(List<? extends FeedModel> data) {
        mFeedItemList.clear();
        if (data != null) {
            mFeedItemList.addAll(data);
        }
        updateCombinedList();
        notifyDataSetChanged();
    }

    public void setMayKnowPeoples(List<FriendItem> data) {
        // A null list or fewer than three friends removes the people card entirely.
        if (data != null && data.size() >= 3) {
            mMayKnowPeopleInfo = new MayKnowPeopleInfo(data);
        } else {
            mMayKnowPeopleInfo = null;
        }
        updateCombinedList();
        notifyDataSetChanged();
    }

    public void setFollowingFeedItems(List<FeedModel> data) {
        // Null or empty input removes the following card from the combined list.
        if (data == null || data.size() == 0) {
            mFollowingFeedsInfo = null;
        } else {
            mFollowingFeedsInfo = new FollowingFeedsInfo(data);
        }
        updateCombinedList();
        notifyDataSetChanged();
    }

    public void setUnFollowingFeedItems(List<FeedModel> data) {
        if (data == null || data.size() == 0) {
            mUnFollowingFeedsInfo = null;
        } else {
            mUnFollowingFeedsInfo = new UnFollowingFeedsInfo(data);
        }
        updateCombinedList();
        notifyDataSetChanged();
    }

    /**
     * Cards follow every fourth feed item: following after 4, unfollowing after 8, people after
     * 12, and a card is skipped when there are too few feed items. With 12 items and all cards
     * set, the result is f0..f3, following, f4..f7, unfollowing, f8..f11, people.
     */
    private void updateCombinedList() {
        mCombinedList.clear();
        mCombinedList.addAll(mFeedItemList);
        if (mFeedItemList.size() >= 4) {
            if (mFollowingFeedsInfo != null) {
                // Index 4 is directly after the fourth feed item.
                mCombinedList.add(4, mFollowingFeedsInfo);
            }
        }
        // A size of at least 8 implies at least 4, so a non-null following card has already been
        // inserted at this point.
        if (mFeedItemList.size() >= 8) {
            if (mUnFollowingFeedsInfo != null) {
                if (mFollowingFeedsInfo != null) {
                    // The following card shifts feed items by one, so the eighth feed item sits at
                    // index 8 and the card goes to 9 to stay after it.
                    mCombinedList.add(9, mUnFollowingFeedsInfo);
                } else {
                    mCombinedList.add(8, mUnFollowingFeedsInfo);
                }
            }
        }
        if (mMayKnowPeopleInfo != null) {
            if (mFeedItemList.size() >= 12) {
                // A size of at least 12 guarantees both earlier cards were inserted when their
                // infos are set, so each set info adds one to the index. With all three cards the
                // index is 14, which equals the current list size, so the card is appended at the
                // end.
                int index = 12;
                if (mUnFollowingFeedsInfo != null) {
                    index += 1;
                }
                if (mFollowingFeedsInfo != null) {
                    index += 1;
                }
                mCombinedList.add(index, mMayKnowPeopleInfo);
            }
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object item = mCombinedList.get(position);
        // The holder class was chosen from getViewType for this same entry, so each cast matches
        // the item's type.
        if (viewHolder instanceof MayKnowPeopleViewHolder) {
            ((MayKnowPeopleViewHolder) viewHolder).bind((MayKnowPeopleInfo) item);
        } else if (viewHolder instanceof FollowingUnFollowingFeedsViewHolder) {
            if (item instanceof FollowingFeedsInfo) {
                ((FollowingUnFollowingFeedsViewHolder) viewHolder).bind((FollowingFeedsInfo) item);
            } else if (item instanceof UnFollowingFeedsInfo) {
                ((FollowingUnFollowingFeedsViewHolder) viewHolder).bind((UnFollowingFeedsInfo) item);
            }
        } else {
            FeedRecyclerViewHolder viewHolderSupportingFeedModelBinding = (FeedRecyclerViewHolder) viewHolder;
            FeedModel feedModel = (FeedModel) item;
            viewHolderSupportingFeedModelBinding.bindViews(feedModel);
            // The first entry has no previous neighbour, so only the next entry is checked.
            if (position == 0) {
                if (item instanceof ArticleRssItem) {
                    ((ArticleRssItem) item).setIsFistImg(true);
                    // A second bind is needed because the first bindViews ran before the flag was
                    // set.
                    viewHolderSupportingFeedModelBinding.bindViews(feedModel);
                    if (ArticleInfo.SOURCE_TYPE_VIDEO == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                        viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
                        // Because && binds tighter than ||, line2 is hidden when the list has one
                        // entry or when the next entry is not an article.
                        if (mCombinedList.size() > 1 && !(mCombinedList.get(1) instanceof ArticleRssItem) || mCombinedList.size() == 1) {
                            viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line2).setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line3).setVisibility(View.VISIBLE);
                        if (mCombinedList.size() > 1 && !(mCombinedList.get(1) instanceof ArticleRssItem) || mCombinedList.size() == 1) {
                            viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line3).setVisibility(View.GONE);
                        }
                    }
                }
            } else if (position == mCombinedList.size() - 1) {
                // An article without an image hides line3; other articles hide line1 and videos
                // hide line2.
                if (item instanceof ArticleRssItem && TextUtils.isEmpty(((ArticleRssItem) item).getArticleImg()) && ArticleInfo.SOURCE_TYPE_ARTICLE == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                    viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line3).setVisibility(View.GONE);
                } else {
                    if (item instanceof ArticleRssItem && ArticleInfo.SOURCE_TYPE_ARTICLE == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                        viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line1).setVisibility(View.GONE);
                    } else if (item instanceof ArticleRssItem && ArticleInfo.SOURCE_TYPE_VIDEO == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                        viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line2).setVisibility(View.GONE);
                    }
                }
            } else if (item instanceof ArticleRssItem) {
                // Here the position is neither first nor last, so both neighbours exist. An
                // article that opens a run (previous entry not an article, next one an article) is
                // marked first.
                if (!(mCombinedList.get(position - 1) instanceof ArticleRssItem) && mCombinedList.get(position + 1) instanceof ArticleRssItem) {
                    ((ArticleRssItem) item).setIsFistImg(true);
                    viewHolderSupportingFeedModelBinding.bindViews(feedModel);
                } else if (mCombinedList.get(position - 1) instanceof ArticleRssItem && !(mCombinedList.get(position + 1) instanceof ArticleRssItem)) {
                    if (TextUtils.isEmpty(((ArticleRssItem) item).getArticleImg()) && ArticleInfo.SOURCE_TYPE_ARTICLE == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                        viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line3).setVisibility(View.GONE);
                    } else if (ArticleInfo.SOURCE_TYPE_ARTICLE == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                        viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line1).setVisibility(View.GONE);
                    } else if (ArticleInfo.SOURCE_TYPE_VIDEO == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                        viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line2).setVisibility(View.GONE);
                    }
                } else {
                    // A lone article between non-articles is marked first and hides line3, or
                    // line2 when it is not an article type.
                    if (!(mCombinedList.get(position - 1) instanceof ArticleRssItem) && !(mCombinedList.get(position + 1) instanceof ArticleRssItem)) {
                        ((ArticleRssItem) item).setIsFistImg(true);
                        viewHolderSupportingFeedModelBinding.bindViews(feedModel);
                        if (ArticleInfo.SOURCE_TYPE_ARTICLE == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                            viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line3).setVisibility(View.GONE);
                        } else {
                            viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line2).setVisibility(View.GONE);
                        }
                    } else {
                        // Inside a run, grouping falls back to the index in the feed list. indexOf
                        // uses equals and gives -1 for a missing item, and -1 % 4 is -1, so only
                        // indexes 0, 4, 8 and so on match. For example, feed index 8 is marked
                        // first and binding stops there.
                        if (mFeedItemList.indexOf(item) % 4 == 0) {
                            ((ArticleRssItem) item).setIsFistImg(true);
                            viewHolderSupportingFeedModelBinding.bindViews(feedModel);
                            return;
                        }
                        // The item just before such a group start is treated as the end of a run,
                        // for example feed index 7 when feed index 8 follows it.
                        if (mCombinedList.get(position + 1) instanceof ArticleRssItem && mFeedItemList.indexOf(mCombinedList.get(position + 1)) % 4 == 0) {
                            if (TextUtils.isEmpty(((ArticleRssItem) item).getArticleImg()) && ArticleInfo.SOURCE_TYPE_ARTICLE == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                                viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line3).setVisibility(View.GONE);
                            } else if (ArticleInfo.SOURCE_TYPE_ARTICLE == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                                viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line1).setVisibility(View.GONE);
                            } else if (ArticleInfo.SOURCE_TYPE_VIDEO == ((ArticleRssItem) item).mFeedEntity.resource_type) {
                                viewHolderSupportingFeedModelBinding.itemView.findViewById(R.id.line2).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MAY_KNOW_PEOPLE) {
            return new MayKnowPeopleViewHolder(mActivity, parent, mCategory);
        } else if (viewType == VIEW_TYPE_FOLLOWING_UNFOLLOWING) {
            return new FollowingUnFollowingFeedsViewHolder(mActivity, parent);
        } else {
            // Child View
            return new FeedRecyclerViewHolder(mActivity, FeedViewTemplate.values()[viewType - 1].createInListViewHolder(mActivity, parent));
        }
    }

    @Override
    public int getCount() {
        return mCombinedList.size();
    }

    @Override
    public int getViewType(int position) {
        Object item = mCombinedList.get(position);
        if (item instanceof MayKnowPeopleInfo) {
            return VIEW_TYPE_MAY_KNOW_PEOPLE;
        } else if (item instanceof FollowingFeedsInfo) {
            return VIEW_TYPE_FOLLOWING_UNFOLLOWING;
        }  else if (item instanceof UnFollowingFeedsInfo) {
            return VIEW_TYPE_FOLLOWING_UNFOLLOWING;
        } else {
            // Adding one keeps feed view types off 0, the people card type.
            return ((FeedModel) item).getViewTemplate().ordinal() + 1;
        }
    }

    /**
     * Removes at most one matching feed from each of the three lists, then rebuilds the combined
     * list so the cards shift to their new positions.
     */
    public void deleteFeedById(long feedId) {
        for (int i = 0; i < mFeedItemList.size(); i++) {
            FeedModel feedModel = mFeedItemList.get(i);
            if (feedModel.getFeedId() == feedId) {
                // Removing inside an index loop is fine here because the break ends the loop at
                // once.
                mFeedItemList.remove(feedModel);
                break;
            }
        }
        if (mFollowingFeedsInfo != null) {
            for (int i = 0; i < mFollowingFeedsInfo.feeds.size(); i++) {
                FeedModel feedModel = mFollowingFeedsInfo.feeds.get(i);
                if (feedModel.getFeedId() == feedId) {
                    mFollowingFeedsInfo.feeds.remove(feedModel);
                    break;
                }
            }
        }
        if (mUnFollowingFeedsInfo != null) {
            for (int i = 0; i < mUnFollowingFeedsInfo.feeds.size(); i++) {
                FeedModel feedModel = mUnFollowingFeedsInfo.feeds.get(i);
                if (feedModel.getFeedId() == feedId) {
                    mUnFollowingFeedsInfo.feeds.remove(feedModel);
                    break;
                }
            }
        }
        updateCombinedList();
        notifyDataSetChanged();
    }

    /**
     * Removes every feed by this user from all three lists; iterator.remove lets the loops delete
     * while iterating without a ConcurrentModificationException.
     */
    public void deleteFeedByUserId(long userId) {
        Iterator<FeedModel> iterator = mFeedItemList.iterator();
        while (iterator.hasNext()) {
            FeedModel feed = iterator.next();
            if (feed.getUserId() == userId) {
                iterator.remove();
            }
        }
        if (mFollowingFeedsInfo != null) {
            Iterator<FeedModel> followingIterator = mFollowingFeedsInfo.feeds.iterator();
            while (followingIterator.hasNext()) {
                FeedModel feed = followingIterator.next();
                if (feed.getUserId() == userId) {
                    followingIterator.remove();
                }
            }
        }
        if (mUnFollowingFeedsInfo != null) {
            Iterator<FeedModel> unFollowingIterator = mUnFollowingFeedsInfo.feeds.iterator();
            while (unFollowingIterator.hasNext()) {
                FeedModel feed = unFollowingIterator.next();
                if (feed.getUserId() == userId) {
                    unFollowingIterator.remove();
                }
            }
        }
        updateCombinedList();
        notifyDataSetChanged();
    }

    /**
     * 更新所有和该用户有关的关注状态
     *
     * @param userId  某个用户Id
     * @param relation 关注关系
     */
    public void updateRelationStatus(long userId, PrivacyRelationInfo relation) {
        for (int i = 0; i < mFeedItemList.size(); i++) {
            FeedModel feedModel = mFeedItemList.get(i);
            if (feedModel.getUserId() == userId) {
                feedModel.setRelation(relation);
            }
        }
        if (mFollowingFeedsInfo != null) {
            for (FeedModel feedModel : mFollowingFeedsInfo.feeds) {
                if (feedModel.getUserId() == userId) {
                    feedModel.setRelation(relation);
                }
            }
        }
        if (mUnFollowingFeedsInfo != null) {
            for (FeedModel feedModel : mUnFollowingFeedsInfo.feeds) {
                if (feedModel.getUserId() == userId) {
                    feedModel.setRelation(relation);
                }
            }
        }
        // Only the relation objects on the shared FeedModel instances change, not which items are
        // present, so the combined list is redrawn without being rebuilt.
        notifyDataSetChanged();
    }
}
