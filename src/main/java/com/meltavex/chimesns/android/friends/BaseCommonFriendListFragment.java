/*
 * Base fragment for friend lists with a side letter bar: touching a letter scrolls the list to
 * that section and briefly shows the letter in a floating overlay. Subclasses supply the adapter,
 * data holder and layout holder; onViewCreated binds views and adapter, then builds the overlay
 * and hooks up the letter bar. The overlay TextView is added straight to the window, and its tag
 * records whether it is attached, so add and remove stay balanced across onResume and onPause.
 */
package com.meltavex.chimesns.android.friends;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.friends.view.MyLetterListView;

public abstract class BaseCommonFriendListFragment extends BaseFragment implements MyLetterListView.OnTouchingLetterChangedListener {
	public BaseActivity mActivity;
	public LayoutInflater mInflater;
	protected OverlayThread mOverlayThread;//隐藏首字母对话框
	protected TextView mOverlayTextView;//首字母对话框
	protected Handler mHandler;
	
	public abstract CommonFriendListAdapter getCommonFriendListAdapter();
	
	public abstract CommonFriendListDataHolder getCommonFriendListDataHolder();
	
	public abstract CommonFriendListLayoutHolder getCommonFriendListLayoutHolder();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity to be a BaseActivity.
        mActivity = (BaseActivity)getActivity();
        mInflater = this.getLayoutInflater();
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getCommonFriendListLayoutHolder().findViews(view);
		getCommonFriendListDataHolder();
		getCommonFriendListLayoutHolder().bindAdapters(mActivity, getCommonFriendListAdapter());
		initOverlay();
		// Runs after findViews because it reads letterListView from the layout holder.
		initLetterBar();
	}
	
	
	
	protected void addOverLay() {
		try {
			// The tag is the Boolean attached flag set in initOverlay; it stops a second addView
			// of the same view, for example when onResume follows initOverlay's own add.
			if(mOverlayTextView != null && !(Boolean)mOverlayTextView.getTag()) {
				WindowManager.LayoutParams widP = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT, 
						WindowManager.LayoutParams.WRAP_CONTENT, 
						WindowManager.LayoutParams.TYPE_APPLICATION, 
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
						PixelFormat.TRANSLUCENT);
				((WindowManager)mActivity.getSystemService("window")).addView(mOverlayTextView, widP);
				mOverlayTextView.setTag(true);
			}
		} catch (Exception e) {
			// A failed addView is only printed; the tag stays false, so the next onResume tries
			// again.
			e.printStackTrace();
			return;
		}
	}
	
	protected void removeOverLay() {
		if(mOverlayTextView != null && (Boolean)mOverlayTextView.getTag()) {
			((WindowManager)mActivity.getSystemService("window")).removeView(mOverlayTextView);
			mOverlayTextView.setTag(false);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		addOverLay();
	};
	
	@Override
	public void onPause() {
		super.onPause();
		removeOverLay();
	};
	
	
	/**
	 * 初始化首字母对话框
	 */
	protected void initOverlay() {
		mHandler = new Handler();
		mOverlayThread = new OverlayThread();
		// Inflated with no parent because addOverLay attaches it to the window, not to the
		// fragment's layout.
		mOverlayTextView = (TextView) mInflater.inflate(R.layout.s_overlay, null);
		mOverlayTextView.setTag(false);
		mOverlayTextView.setVisibility(View.INVISIBLE);
		addOverLay();
	}
	
	protected void initLetterBar() {
		getCommonFriendListLayoutHolder().letterListView.setOnTouchingLetterChangedListener(this);
	}

	/**
	 * Not started as a thread: it is posted to mHandler and hides the overlay on the handler's
	 * thread.
	 */
	protected class OverlayThread implements Runnable {
		@Override
		public void run() {
			if (mOverlayTextView != null) {
				mOverlayTextView.setVisibility(View.GONE);
			}
		}
	}

	public void hiderLetterBar() {
		getCommonFriendListLayoutHolder().letterListView.setVisibility(View.GONE);
	}
	
	public void resetLetterBar(){
		// With no first-character entries the bar is hidden and its letters are left unchanged.
		if (getCommonFriendListAdapter().firstCharlist.size() == 0) {
			getCommonFriendListLayoutHolder().letterListView.setVisibility(View.GONE);
			return;
		}
		char[] chars = null;
		// 首项为群聊标题时单独处理，跳过该项
		if (mActivity.getResources().getString(R.string.groupchat_friendslist_itemtitle).equals(getCommonFriendListAdapter().firstCharlist.get(0))) {
			// Group-title case: the title entry is replaced by the leading blank, e.g. [title, A,
			// B] gives 3 + 1 = 4 slots: ' ', A, B, ' '.
			chars = new char[getCommonFriendListAdapter().firstCharlist.size() + 1];
			chars[0] = ' ';
			for (int i = 2; i < chars.length; i++) {
				chars[i - 1] = getCommonFriendListAdapter().firstCharlist.get(i - 1).charAt(0);
			}
		} else {
			// Otherwise every entry gets a slot between two blanks, e.g. [A, B] gives 2 + 2 = 4
			// slots: ' ', A, B, ' '.
			chars = new char[getCommonFriendListAdapter().firstCharlist.size() + 2];
			chars[0] = ' ';
			for (int i = 1; i < chars.length - 1; i++) {
				chars[i] = getCommonFriendListAdapter().firstCharlist.get(i - 1).charAt(0);
			}
		}
		chars[chars.length - 1] = ' ';

		getCommonFriendListLayoutHolder().letterListView.setChars(chars);
		getCommonFriendListLayoutHolder().letterListView.setVisibility(View.VISIBLE);
		getCommonFriendListLayoutHolder().letterListView.postInvalidate();
	}
	
	@Override
	public void onTouchingLetterChanged(int s) {
        int position = getCommonFriendListAdapter().getPositionForSection(s);
        // -1 means no list item belongs to that section, so the list jumps to the top and no
        // overlay is shown.
        if (position == -1) {
        	getCommonFriendListLayoutHolder().friendListView.setSelection(0);
        } else {
        	// Header views come before adapter rows in the list, so the adapter position is
        	// shifted by the header count.
        	getCommonFriendListLayoutHolder().friendListView.setSelection(getCommonFriendListLayoutHolder().friendListView.getListView().getHeaderViewsCount() + position);
        	String firstName = String.valueOf(getCommonFriendListAdapter().getItem(position).firstChar);
	        if (mOverlayTextView != null) {
	        	mOverlayTextView.setText(firstName.toUpperCase());
	    		mOverlayTextView.setVisibility(View.VISIBLE);
			}
	        // Cancelling the pending hide first restarts the timer, so dragging across letters
	        // keeps the overlay up until touching stops.
	        mHandler.removeCallbacks(mOverlayThread);
	        // 延迟500毫秒后隐藏首字母对话框
	        mHandler.postDelayed(mOverlayThread, 500L);
	  	}
    }
}
