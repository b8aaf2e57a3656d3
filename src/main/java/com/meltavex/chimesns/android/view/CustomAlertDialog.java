/*
 * An alert dialog with an optional title, message, positive button and negative button, built from
 * a DialogBuilder. The constructor copies builder values into fields. onCreate sets the layout,
 * binds the views with ButterKnife and calls initView, which shows or hides each part depending on
 * whether its text is empty. Clicks go to onClick, which calls the matching listener and then
 * dismisses unless mForceShow is set. show sizes the window once it is displayed.
 */
package com.meltavex.chimesns.android.view;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;

public class CustomAlertDialog extends BaseDialog implements View.OnClickListener{
    TextView mTitleView;

    TextView mMessageView;

    View mWhiteGradualBg;

    Button mNegativeBtn;

    Button mPositiveBtn;

    View mBtnDivider;

    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mPositiveButtonText;
    private DialogInterface.OnClickListener mPositiveButtonListener;
    private CharSequence mNegativeButtonText;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private int mMessageGravity;
    private boolean mForceShow;
    private boolean mNoBoldText;

    /**
     * Package-private: instances are made through DialogBuilder.
     */
    CustomAlertDialog(DialogBuilder builder) {
        super(builder.context, R.style.CustomAlertDialogTheme);
        init(builder);
    }

    /**
     * Runs in the constructor, before onCreate, so the fields are ready when initView reads them.
     */
    private void init(DialogBuilder builder) {
        mTitle = builder.title;
        mMessage = builder.message;
        mPositiveButtonText = builder.positiveText;
        mPositiveButtonListener = builder.positiveListener;
        mNegativeButtonText = builder.negativeText;
        mNegativeButtonListener = builder.negativeListener;
        mMessageGravity = builder.messageGravity != 0 ? builder.messageGravity : builder.iconResId;
        mForceShow = builder.cancelable;
        mNoBoldText = builder.showIcon;

        setCancelable(builder.canceledOnTouchOutside);
        setCanceledOnTouchOutside(builder.showTitle);
        setOnCancelListener(builder.cancelListener);
        setOnDismissListener(builder.dismissListener);
    }

    /**
     * Dereferences the bound views, so it must run after ButterKnife.bind in onCreate.
     */
    private void initView() {
        if (mNoBoldText) {
            mTitleView.setTypeface(Typeface.DEFAULT);
            mPositiveBtn.setTypeface(Typeface.DEFAULT);
            mNegativeBtn.setTypeface(Typeface.DEFAULT);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        } else {
            mTitleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mMessage)) {
            mMessageView.setText(mMessage);
            // Lets a long message scroll inside its TextView.
            mMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Height is known only after layout, so the check is posted; a message shorter than
            // 110 dp hides the gradient overlay.
            mMessageView.post(new Runnable() {
                @Override
                public void run() {
                    mWhiteGradualBg.setVisibility(mMessageView.getHeight() < Methods.dipToPx(110)? View.GONE:View.VISIBLE);
                }
            });
        } else {
            mMessageView.setVisibility(View.GONE);
        }

        // Zero leaves the gravity set by the layout.
        if (mMessageGravity != 0) {
            mMessageView.setGravity(mMessageGravity);
        }

        // A button with empty text is hidden and gets no click listener, so onClick only ever sees
        // shown buttons.
        if (!TextUtils.isEmpty(mPositiveButtonText)) {
            mPositiveBtn.setText(mPositiveButtonText);
            mPositiveBtn.setOnClickListener(this);
        } else {
            mPositiveBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mNegativeButtonText)) {
            mNegativeBtn.setText(mNegativeButtonText);
            mNegativeBtn.setOnClickListener(this);
        } else {
            mNegativeBtn.setVisibility(View.GONE);
        }

        // The divider stays only when both buttons are shown.
        if (mPositiveBtn.getVisibility() == View.GONE || mNegativeBtn.getVisibility() == View.GONE) {
            mBtnDivider.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positive_btn:
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                }

                // With mForceShow set the dialog stays open after the listener runs.
                if (!mForceShow) {
                    this.dismiss();
                }
                break;
            case R.id.negative_btn:
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                }

                if (!mForceShow) {
                    this.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind can find the child views.
        setContentView(R.layout.custom_alert_dialog_layout);

        ButterKnife.bind(this);

        initView();
    }

    @Override
    public void show() {
        // Attributes are changed after super.show so they apply to the displayed window.
        super.show();

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Leaves a margin of dpToPx(42) on each side: if that returns 126 on a 1080-pixel-wide
            // screen, the dialog is 828 pixels wide.
            lp.width = DisplayUtil.getScreenWidth() - (DisplayUtil.dpToPx(42.0F) * 2);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
        }
    }
}
