/*
 * Exposes a feed list and a list of suggested people from a DefaultFeedListRepository, and keeps
 * that repository in step with feed changes made elsewhere in the app. The static get methods
 * build the ViewModel through Factory, so it survives configuration changes within its fragment or
 * activity scope. While alive, it is registered on the default EventBus. Each main-thread
 * subscriber forwards one event's id and data to the matching repository update. onCleared
 * unregisters it, so no further events reach a cleared instance.
 */
package com.meltavex.chimesns.android.profile.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meltavex.chimesns.android.discovery.event.ArticleDeleteEvent;
import com.meltavex.chimesns.android.feed.event.FeedAddCommentEvent;
import com.meltavex.chimesns.android.feed.event.FeedDeleteCommentEvent;
import com.meltavex.chimesns.android.feed.event.FeedDeleteEvent;
import com.meltavex.chimesns.android.feed.event.FeedLikeChangeEvent;
import com.meltavex.chimesns.android.feed.event.InternalShareEvent;
import com.meltavex.chimesns.android.feed.repository.DefaultFeedListRepository;
import com.meltavex.chimesns.android.feed.repository.FeedList;
import com.meltavex.chimesns.android.feed.repository.FeedListRepository;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.service.Resource;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedListViewModel extends ViewModel {
    private FeedListRepository mFeedListRepository;

    /**
     * Registration happens at once, so event delivery starts when the provider creates the
     * instance and lasts until onCleared.
     */
    public FeedListViewModel(long userId, int feedListType, String type,boolean getMayKnowPeople) {
        mFeedListRepository = new DefaultFeedListRepository(userId, feedListType, type,getMayKnowPeople);
        EventBus.getDefault().register(this);
    }

    /**
     * If this fragment already holds an instance, ViewModelProviders returns it, and the Factory
     * and its arguments are ignored; the first call's arguments win.
     */
    public static FeedListViewModel get(Fragment fragment, long userId, int feedListType, String type,boolean getMayKnowPeople) {
        return ViewModelProviders.of(fragment,
                new Factory(userId, feedListType, type,getMayKnowPeople)).get(FeedListViewModel.class);
    }

    /**
     * The key lets one fragment hold several feed ViewModels, e.g. one per feed type, each built
     * with its own arguments on first request.
     */
    public static FeedListViewModel get(Fragment fragment, long userId, int feedListType, String type,boolean getMayKnowPeople, String key) {
        return ViewModelProviders.of(fragment,
                new Factory(userId, feedListType, type,getMayKnowPeople)).get(key,FeedListViewModel.class);
    }

    public static FeedListViewModel get(FragmentActivity activity, long userId, int feedListType, String type,boolean getMayKnowPeople) {
        return ViewModelProviders.of(activity,
                new Factory(userId,feedListType,type,getMayKnowPeople)).get(FeedListViewModel.class);
    }

    /**
     * Observers get results through this LiveData; refresh and loadMore return nothing themselves.
     */
    public LiveData<Resource<FeedList>> getFeedList() {
        return mFeedListRepository.getFeedList();
    }

    public LiveData<Resource<List<FriendItem>>> getMayKnowPeopleList(){
        return mFeedListRepository.getFriendList();
    }

    public void refresh() {
        mFeedListRepository.refresh();
    }

    public void loadMore() {
        mFeedListRepository.loadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedDelete(FeedDeleteEvent event) {
        mFeedListRepository.removeFeedItem(event.feedId);
    }

    /**
     * Article deletions pass the article id to removeFeedItemById, unlike feed deletions, which
     * pass the feed id to removeFeedItem.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleDelte(ArticleDeleteEvent event) {
        mFeedListRepository.removeFeedItemById(event.articleId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedLikeChangeEvent(FeedLikeChangeEvent event) {
        mFeedListRepository.setPresenterFlag(event.feedId, event.liked);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternalShareEvent(InternalShareEvent event) {
        mFeedListRepository.updatePresenter(event.feedId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentEvent(FeedDeleteCommentEvent event) {
        mFeedListRepository.setPresenterState(event.feedId, event.position);
    }

    /**
     * Adding and deleting a comment both pass the feed id and position to the same
     * setPresenterState call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentEvent(FeedAddCommentEvent event){
        mFeedListRepository.setPresenterState(event.feedId,event.position);
    }

    /**
     * This pairs with the register call in the constructor; without it, the default EventBus would
     * keep delivering events to this cleared instance.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        EventBus.getDefault().unregister(this);
    }

    public static class Factory implements ViewModelProvider.Factory {

        private long mUserId;
        private int getFeedType;
        private String mType;
        private boolean mGetMayKnowPeople;

        public Factory(long userId, int feedListType, String type,boolean getMayKnowPeople) {
            mUserId = userId;
            this.getFeedType = feedListType;
            this.mType = type;
            this.mGetMayKnowPeople = getMayKnowPeople;
        }

        /**
         * The cast is unchecked: aClass is ignored and a FeedListViewModel is always built, so
         * this factory fits only requests for that class.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> aClass) {
            return (T) new FeedListViewModel(mUserId, getFeedType, mType,mGetMayKnowPeople);
        }
    }
}
