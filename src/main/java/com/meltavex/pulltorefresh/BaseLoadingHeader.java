/*
 * Abstract FrameLayout base that loading headers extend; it adds no behaviour beyond passing the
 * three standard view constructors through, leaving every ILoadingHeader callback to subclasses.
 */
package com.meltavex.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Loadingheader的抽象类
 * 
 */
public abstract class BaseLoadingHeader extends FrameLayout implements ILoadingHeader {


    public BaseLoadingHeader(Context context) {
        super(context);
    }
    public BaseLoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public BaseLoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
