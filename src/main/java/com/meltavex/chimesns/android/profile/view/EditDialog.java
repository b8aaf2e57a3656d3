/*
 * A centered dialog with a title, one text input and two buttons that passes the typed text to a
 * positive-click listener. The setters only store labels and listeners. onCreate, which the
 * platform runs on the first show, applies the labels once, so they must be set before that; later
 * label changes do not reach the views. show sizes the window to the screen width minus 20 dp on
 * each side and asks for the soft keyboard, and dismiss hides it again. After any text change, the
 * positive button is enabled only if the input holds non-blank text.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.view.BaseDialog;

public class EditDialog extends BaseDialog {
    private String cancelStr;
    private String postStr;
    private String titleStr;
    private Button positiveBtn;
    private Button cancelBtn;
    private TextView titleTv;
    public EditText inputText;
    private Context mContext;
    private onPositiveClickListener mPositiveClickListener;
    private onCancelClickListener mCancelClickListener;

    public EditDialog(Context context) {
        super(context, R.style.CustomAlertDialogTheme);
        this.mContext = context;
    }

    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }

        if (postStr != null) {
            positiveBtn.setText(postStr);
        }

        if (cancelStr != null) {
            cancelBtn.setText(cancelStr);
        }
    }

    /**
     * Listeners are read at click time, so setting them after show still works. Neither button
     * dismisses the dialog here, so a listener that wants it closed must call dismiss itself.
     */
    private void initEvent() {
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onPositive(inputText.getText().toString());
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelClickListener != null) {
                    mCancelClickListener.onCancel();
                }
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty: "  " trims to length 0, so the button is
                // disabled and greyed out, while "a " keeps it enabled with blue text.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() == 0) {
                    positiveBtn.setEnabled(false);
                    positiveBtn.setTextColor(mContext.getResources().getColor(R.color.preview_dimension));
                } else {
                    positiveBtn.setEnabled(true);
                    positiveBtn.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                }
            }
        });
    }

    private void initView() {
        positiveBtn = (Button) findViewById(R.id.positive_btn);
        cancelBtn = (Button) findViewById(R.id.negative_btn);
        titleTv = (TextView) findViewById(R.id.title);
        inputText = (EditText) findViewById(R.id.edit_Input);
        // The whole hint is drawn at 13 dip (the second span argument is true), independent of the
        // size used for typed text.
        SpannableString ss = new SpannableString(mContext.getString(R.string.add_your_skills_hint));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputText.setHint(new SpannableString(ss));
    }

    @Override
    public void dismiss() {
        View v = this.getCurrentFocus();//查看当前视图是否获取焦点，获取的话为输入状态
        if (v instanceof TextView) {//当前焦点为文本输入框
            KeyboardUtil.hideKeyboard(v);//强制隐藏键盘
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_edit_alert_dialog_layout);
        setCanceledOnTouchOutside(false);
        // initView must come first, because initData and initEvent dereference the views it looks
        // up.
        initView();
        initData();
        initEvent();
    }

    public void setCancelBtn(String str) {
        this.cancelStr = str;
    }

    public void setCancelClickListener(onCancelClickListener listener) {
        this.mCancelClickListener = listener;
    }

    public void setPositiveBtn(String str) {
        this.postStr = str;
    }

    public void setPositiveClickListener(onPositiveClickListener listener) {
        this.mPositiveClickListener = listener;
    }

    public void setTitle(String str) {
        this.titleStr = str;
    }

    @Override
    public void show() {
        super.show();

        // Run after super.show(), so the size and keyboard mode are applied again on every show.
        if (getWindow() != null) {

            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // If dpToPx(20) returns 60 px, a 1080 px wide screen gives 1080 - 2 * 60 = 960 px.
            attrs.width = ( DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(20.0F) * 2);
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.gravity = Gravity.CENTER;

            getWindow().setAttributes(attrs);
            // Shows the keyboard whenever the window takes focus; dismiss pairs with this by
            // hiding it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * Receives the input's current text as is, without trimming.
     */
    public interface onPositiveClickListener {
        void onPositive(String inputString);
    }

    public interface onCancelClickListener {
        void onCancel();
    }
}
