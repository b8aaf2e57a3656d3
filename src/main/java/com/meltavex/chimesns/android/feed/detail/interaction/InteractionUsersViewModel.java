/*
 * Exposes a repository's paged user list to a fragment and forwards refresh and load-more to it.
 * get builds the view model through a Factory so that the repository can be passed to the
 * constructor.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.service.Resource;

public class InteractionUsersViewModel extends ViewModel {
    private InteractionUsersRepository mRepository;

    public InteractionUsersViewModel(InteractionUsersRepository repository) {
        this.mRepository = repository;
    }

    public LiveData<Resource<InteractionUserList>> getUserList() {
        return mRepository.getUserList();
    }

    public void loadMore() {
        mRepository.loadMore();
    }

    public void refresh() {
        mRepository.refresh();
    }

    /**
     * ViewModelProvider needs a factory to build a view model whose constructor takes arguments;
     * this one returns a new instance around the stored repository for whatever class is
     * requested.
     */
    static class Factory implements ViewModelProvider.Factory {
        private InteractionUsersRepository mRepository;
        public Factory(InteractionUsersRepository repository) {
            mRepository = repository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new InteractionUsersViewModel(mRepository);
        }
    }


    /**
     * When called again for the same fragment, ViewModelProviders returns the stored instance and
     * the new factory goes unused.
     */
    public static InteractionUsersViewModel get(Fragment fragment,InteractionUsersRepository repository) {
        Factory factory = new Factory(repository);
        return ViewModelProviders.of(fragment,factory).get(InteractionUsersViewModel.class);

    }
}
