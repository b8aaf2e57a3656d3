/*
 * Links the chat list's scroll and touch events to the chat screen. Scrolling updates the
 * ScrollListView's first index and the adapter's isAtBottom flag. Starting a finger scroll re-arms
 * auto refresh. Touching the list hides the keyboard and the input panels unless a quick reply is
 * in progress.
 */
package com.meltavex.chimesns.android.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.ScrollListView;

public class ChatListViewScrollListener implements View.OnTouchListener,AbsListView.OnScrollListener {

	ChatContentFragment mFragment;
	ChatListAdapter adapter;
	
	public ChatListViewScrollListener(ChatListAdapter adapter,ChatContentFragment mFragment) {
		this.adapter=adapter;
		this.mFragment=mFragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof ScrollListView) {
			ScrollListView listView=(ScrollListView) view;
			listView.setFirstItemIndex(firstVisibleItem);
			// The list counts as at the bottom when the visible end is within four items of the
			// total. With 20 items, first 10 and 6 visible, 16 is not below 16, so isAtBottom is
			// true; with first 5 it is 11, so false.
			if (firstVisibleItem+visibleItemCount<totalItemCount-4) {
				//没滑到底
				adapter.isAtBottom=false;
			}else{
				adapter.isAtBottom=true;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			if (view instanceof ScrollListView) {
				ScrollListView listView=(ScrollListView)view;
				// Only a finger-driven scroll turns auto refresh back on and clears
				// refreshExecuted.
				if (!listView.isAutoRefresh()) {
					listView.setAutoRefresh(true);
				}
				if (listView.refreshExecuted) {
					listView.refreshExecuted=false;
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// While quick reply is on, touches are ignored; the first ACTION_UP clears the flag so
		// that later touches close the panels.
		if (ChatContentFragment.isQuickReply&&ev.getAction()==MotionEvent.ACTION_UP) {
			ChatContentFragment.isQuickReply=false;
			return false;
		}
		if (ChatContentFragment.isQuickReply) {
			return false;
		}
		Methods.hideKeyboard(mFragment.mEditText);
		if (mFragment.mPublisherLayout!=null) {
			mFragment.mPublisherLayout.setVisibility(View.GONE);
		}
		if (mFragment.emotionLayout!=null) {
			mFragment.emotionLayout.setVisibility(View.GONE);
		}
    	mFragment.mPlusIconTextButton.setText(R.string.icon_chat_1);
    	mFragment.mEmotionIconTextButton.setText(R.string.icon_chat_3);
		// Returning false leaves the event to the list, so it still scrolls after the panels are
		// hidden.
		return false;
	}

}
