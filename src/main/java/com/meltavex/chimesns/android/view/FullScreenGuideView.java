package com.meltavex.chimesns.android.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;

/**
 * Overlay inflated from a layout and added on top of an activity's decor view. Its tag points back
 * to this object, which is how hasGuideView recognises it.
 */
public class FullScreenGuideView {

	public ViewGroup guideView;
	public Activity activity;
	public boolean dismissOnClick = true;
	public ViewDismissListener dismissListener;
	private View.OnClickListener clickListener;

	/**
	 * Creates an instance of the guide view with the standard XML layout
	 * 
	 * @param context
	 *            Activity context to add the view to
	 */
	public FullScreenGuideView(Activity context) {
		this(context, R.layout.full_screen_guide_layout);
	}

	/**
	 * Creates an instance of the guide view with a custom XML layout
	 * 
	 * @param context
	 *            Activity context to add the view to
	 * @param layoutId
	 *            layout resource to inflate
	 */
	public FullScreenGuideView(Activity context, int layoutId) {
		activity = context;
		// It is inflated without a root, so show supplies MATCH_PARENT layout params.
		guideView = (ViewGroup) LayoutInflater.from(activity).inflate(
				layoutId, null);
		guideView.setTag(this);
		guideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					clickListener.onClick(view);
				}
				if(dismissOnClick){
					dismiss();
				}
			}
		});
	}
	
	/**
	 * Checks only direct children of the decor view. Any tagged guide blocks a second one,
	 * whichever instance it belongs to.
	 */
	public static boolean hasGuideView(FrameLayout decorView){
		boolean isExistGuideView = false;
		int childCount = decorView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View currentChild = decorView.getChildAt(i);

			if(currentChild.getTag()instanceof FullScreenGuideView){
				isExistGuideView = true;  
				return isExistGuideView;
			}
		}
		return false;
		
	}

	public final void show() {
		if (activity == null || guideView == null) {
			return;
		}

		View decorView = activity.getWindow().getDecorView().getRootView();
		// If the decor root is not a FrameLayout, nothing is shown.
		if (decorView instanceof FrameLayout) {
			FrameLayout parent = (FrameLayout) decorView;
			if(!hasGuideView(parent)){
				
				parent.addView(guideView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
			}
			
		}
	}

	/**
	 * Sets the background color of the guide view
	 * 
	 * @param color
	 *            color value
	 */
	public final void setBackground(int color) {
		if (guideView != null) {
			guideView.setBackgroundColor(color);
		}
	}

	/**
	 * Adds a child view to the guide view
	 * 
	 * @param view
	 *            View
	 * @param gravity
	 *            The gravity of the view, @see Gravity.CENTER_VERTICAL,
	 *            Gravity.CENTER_HORIZONTAL
	 * @param topMargin
	 *            top margin
	 * @param bottomMargin
	 *            bottom margin
	 */
	public final void addView(View view, int gravity, int topMargin,
			int bottomMargin, View shutDownView, View.OnClickListener onClickListener) {

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Vertical and horizontal gravity are mapped to RelativeLayout rules separately. Any other
		// value adds no rule for that axis.
		int vGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		switch (vGravity) {
		case Gravity.CENTER_VERTICAL:
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case Gravity.TOP:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case Gravity.BOTTOM:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		}

		int hGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		switch (hGravity) {
		case Gravity.CENTER_HORIZONTAL:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case Gravity.LEFT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case Gravity.RIGHT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}

		layoutParams.setMargins(0, topMargin, 0, bottomMargin);
		guideView.addView(view, layoutParams);

		if (onClickListener != null) {

			// The empty listener consumes clicks on the view so they do not reach the overlay and
			// dismiss it. Only shutDownView gets the caller's listener.
			if (shutDownView != null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
					}});
				shutDownView.setOnClickListener(onClickListener);
			} else {
				view.setOnClickListener(onClickListener);
			}
		}
	}

	/**
	 * Dismiss the guide view and call the dismiss listener if present
	 */
	public final void dismiss() {

		if (activity == null || guideView == null) {
			return;
		}
		ViewParent parent = guideView.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(guideView);
		}
		guideView.setOnClickListener(null);
		// guideView is null afterwards, so a second dismiss returns early and setBackground does
		// nothing.
		guideView = null;

		if (dismissListener != null) {
			dismissListener.onDismiss();
		}

	}

	public interface ViewDismissListener {
		public void onDismiss();
	}
}
