/*
 * A settings row with an optional icon, a label, an optional right-hand text, an arrow and an
 * optional SlipButton switch. The constructor reads styled attributes into fields and inflates
 * setting_cell_view into this frame. onFinishInflate then binds the child views through
 * ButterKnife and pushes the stored values through the setters. Each setter both saves its value
 * and updates the bound child, so setters work only after binding.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;

public class CellView extends FrameLayout {
    private final static String TAG = "CellView";
    ImageView mIconIV;

    TextView mTextView;

    View mArrow;

    TextView mRightTextView;

    SlipButton mSwitchBtn;

    private CharSequence mRightText;
    private CharSequence mText;
    private Drawable mDrawableIcon;
    private int mTextColor = Color.BLACK;
    private boolean isShowArrow = true;
    private boolean isShowRightText = false;
    private boolean isShowSwitch = false;

    public CellView(Context context) {
        this(context, null);
    }

    public CellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Indices 0 to 6 are positions in the CellView styleable; defaults are arrow shown, right
        // text and switch hidden, and text colour text_dark_gray.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CellView, defStyleAttr, 0);
        if (typedArray == null) {
            return;
        }

        mDrawableIcon = typedArray.getDrawable(2);

        mText = typedArray.getText(1);

        mTextColor = typedArray.getColor(0, getResources().getColor(R.color.text_dark_gray));

        isShowArrow = typedArray.getBoolean(4, true);

        isShowRightText = typedArray.getBoolean(5, false);

        isShowSwitch = typedArray.getBoolean(6, false);

        mRightText = typedArray.getText(3);

        typedArray.recycle();
        // attachToRoot true puts the layout's children straight into this FrameLayout, where
        // ButterKnife finds them by id.
        LayoutInflater.from(context).inflate(R.layout.setting_cell_view, this, true);
    }

    public boolean getSwitchStatus() {
        return mSwitchBtn.isOpen();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the five child view fields that every setter below dereferences.
        ButterKnife.bind(this);

        setDrawableIcon(mDrawableIcon);
        // A null label leaves whatever text the inflated layout already has.
        if (mText != null){
            setText(mText);
        }

        setTextColor(mTextColor);
        setShowArrow(isShowArrow);
        setShowRightText(isShowRightText);
        // A null right text is passed on and empties the right TextView.
        setRightText(mRightText);
        setShowSwitch(isShowSwitch);
    }

    public void setDrawableIcon(Drawable mDrawableIcon) {
        this.mDrawableIcon = mDrawableIcon;
        // GONE rather than INVISIBLE, so a missing icon takes no space in the row.
        if (mDrawableIcon == null) {
            mIconIV.setVisibility(GONE);
        } else {
            mIconIV.setVisibility(VISIBLE);
            mIconIV.setImageDrawable(mDrawableIcon);
        }
    }

    public void setDrawableIconRes(int resId) {
        this.mDrawableIcon = getResources().getDrawable(resId);
        setDrawableIcon(mDrawableIcon);
    }

    /**
     * This and the switch methods below hand straight through to the bound SlipButton.
     */
    public void setOnSwitchChangeListener(SlipButton.OnChangedListener switchChangeListener ) {
        mSwitchBtn.setOnChangedListener(switchChangeListener);
    }

    public void setRightText(CharSequence mRightText) {
        this.mRightText = mRightText;
        mRightTextView.setText(mRightText);
    }

    public void setShowArrow(boolean showArrow) {
        this.isShowArrow = showArrow;
        mArrow.setVisibility(showArrow ? VISIBLE : GONE);
    }

    public void setShowRightText(boolean showRightText) {
        this.isShowRightText = showRightText;
        mRightTextView.setVisibility(showRightText ? VISIBLE : GONE);
    }

    public void setShowSwitch(boolean showSwitch) {
        this.isShowSwitch = showSwitch;
        mSwitchBtn.setVisibility(showSwitch ? VISIBLE : GONE);
    }

    public void setSwitchBitmap(int onBG, int offBG, int onSlipRes, int offSlipRes, int onPressedSlipRes, int offPressedSlipRes) {
        mSwitchBtn.setBitmap(onBG,offBG,onSlipRes,offSlipRes,onPressedSlipRes,offPressedSlipRes);
    }

    public void setSwitchStatus(boolean status) {
        mSwitchBtn.setStatus(status);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }
}
