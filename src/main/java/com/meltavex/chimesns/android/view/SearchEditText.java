/*
 * A search field whose right compound drawable acts as a clear button. showIcon shows it and
 * installs a listener that empties the text and removes it again, and touches in the rightmost 80
 * px go to that listener instead of the text. The left search icon is kept or dropped according to
 * isShowLeftIcon. Drawables are loaded once in init, taking the right-hand resources from the
 * MyEditText attributes or falling back to defaults.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;

public class SearchEditText extends EditText {

    /**
     * Right-drawable resources from the attributes; only the default one is ever shown by this
     * class.
     */
    private int backgroudDeafult;
    private int backgroudHover;
    private BitmapDrawable leftIcon;
    private BitmapDrawable bdDefault;
    private BitmapDrawable bdHover;
    private Listener listener;
    /**
     * False right after the clear button empties the field, so the next event still goes through
     * the switch even though the right drawable is gone.
     */
    private boolean iconFlag = true;
    private boolean isShowLeftIcon = true;
    private Context mContext;

    public SearchEditText(Context context) {
        super(context);
        init(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Resources and styled attributes are read through the application context rather than the
        // constructor's context.
        mContext = RenrenApplication.getContext();
        backgroudDeafult = R.drawable.search_cancel_icon;
        backgroudHover = R.drawable.search_cancel_icon;
        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.MyEditText);
            backgroudDeafult = typedArray.getResourceId(R.styleable.MyEditText_myDrawableRight_default, R.drawable.search_cancel_icon);
            backgroudHover = typedArray.getResourceId(R.styleable.MyEditText_myDrawableRight_hover, R.drawable.search_cancel_icon);
            typedArray.recycle();
        }

        Resources res = mContext.getResources();

        bdDefault = (BitmapDrawable) res.getDrawable(backgroudDeafult);
        Bitmap bDefault = bdDefault.getBitmap();
        bdDefault.setBounds(0, 0, bDefault.getWidth(), bDefault.getHeight());

        bdHover = (BitmapDrawable) res.getDrawable(backgroudHover);
        Bitmap bHover = bdHover.getBitmap();
        bdHover.setBounds(0, 0, bHover.getWidth(), bHover.getHeight());

        leftIcon = (BitmapDrawable) res.getDrawable(R.drawable.search_icon);
        Bitmap bLeft = leftIcon.getBitmap();
        leftIcon.setBounds(0, 0, bLeft.getWidth(), bLeft.getHeight());

        setHintTextColor(res.getColor(R.color.common_edit_text_text_hint));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no right drawable, touches are ordinary text touches, except for the event right
        // after a clear.
        if (getCompoundDrawables()[2] == null && iconFlag) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        // The clear zone is the rightmost 80 raw pixels, whatever the screen density.
        float w = getWidth() - 80;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iconFlag = true;
                if (x > w && x < getWidth()) {
                    if (listener != null) {
                        // A down in the zone fires the listener at once and is consumed, so the
                        // cursor does not move there.
                        listener.onClearClick();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // An up in the zone is consumed as well; this also swallows the up that follows a
                // clear, after which iconFlag is true again and touches are normal.
                iconFlag = true;
                if (x > w && x < getWidth()) {
                    return true;
                }
                break;
            // Every other action, moves included, is consumed without reaching the text view while
            // the clear icon is shown.
            default:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Drops the right drawable and the listener together, keeping the left icon only when
     * isShowLeftIcon is set.
     */
    public void removeIcon() {
        if (isShowLeftIcon)
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setListener(null);
    }

    public void setHintColor(int colorResId) {
        setHintTextColor(mContext.getResources().getColor(colorResId));
    }

    /**
     * Takes effect at the next showIcon or removeIcon; the drawables already shown are not
     * changed.
     */
    public void setIsShowLeftIcon(boolean isShowLeftIcon) {
        this.isShowLeftIcon = isShowLeftIcon;
    }

    /**
     * Replaces the left icon and shows it alone, dropping any right drawable; later showIcon and
     * removeIcon use this icon.
     */
    public void setLeftIcon(int resId) {

        Resources res = getResources();
        leftIcon = (BitmapDrawable) res.getDrawable(resId);
        Bitmap b = leftIcon.getBitmap();
        leftIcon.setBounds(0, 0, b.getWidth(), b.getHeight());
        setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showIcon() {
        if (isShowLeftIcon)
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, bdDefault, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(null, null, bdDefault, null);
        // Replaces any listener set earlier through setListener.
        setListener(new Listener() {

            @Override
            public void onClearClick() {
                setText("");
                removeIcon();
                iconFlag = false;
            }
        });
    }

    public interface Listener {
        void onClearClick();
    }

}
