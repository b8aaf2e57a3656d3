package com.meltavex.chimesns.android.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.widget.FrameLayout;

import com.meltavex.chimesns.android.service.VarComponent;

/**
 * Reports height changes of this layout to an {@link OnSizeChangeCallBack}.
 */
public class FriendsFrameLayout extends FrameLayout {

    /** The m call back. */
    OnSizeChangeCallBack mCallBack = null;

    /**
     * Instantiates a new friends frame layout.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public FriendsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new friends frame layout.
     * 
     * @param context
     *            the context
     */
    public FriendsFrameLayout(Context context) {
        super(context);
    }

    /**
     * Sets the size change call back.
     * 
     * @param callBack
     *            the new size change call back
     */
    public void setSizeChangeCallBack(OnSizeChangeCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With no callback set, size changes are ignored.
        if(mCallBack == null) return;
        // VarComponent.getActivity() must be non-null whenever a callback is set.
        Display display = VarComponent.getActivity().getWindowManager().getDefaultDisplay();
        // Landscape always reports expanded, whatever the height change.
        if(display.getWidth() > display.getHeight() ){
            //横屏
            mCallBack.onSizeExpanded();
        }else{
            //竖屏
            int deltaH = Math.abs(h - oldh);
            // 50 dp in pixels. At density 2 this is 100 px, so an 80 px change is ignored.
            int offset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, VarComponent.getResources().getDisplayMetrics());
            if(deltaH < offset) return;//ignore changes smaller than 50dp
            // Past the threshold, a smaller height reports shrunk and anything else reports
            // expanded. The first layout has oldh 0, so it reports expanded.
            if(h < oldh)
                mCallBack.onSizeShrunk();
            else if(h >= oldh){
                mCallBack.onSizeExpanded();
            }
        }
    }

    /**
     * Interface OnSizeChangeCallBack.
     */
    public interface OnSizeChangeCallBack {
        
        /**
         * On size expanded.
         */
        void onSizeExpanded();

        /**
         * On size shrunk.
         */
        void onSizeShrunk();
    }
}
