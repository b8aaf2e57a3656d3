/*
 * Manages the post's text box. It fills the editor from the share or draft data held by the
 * presenter, re-parses that text into rich-text spans after the first layout, pushes every edit
 * back to the presenter and shows how many characters remain. The constructor subscribes the
 * component to TEXT_CONTENT changes and onDestroy removes that subscription, so the two calls must
 * stay paired. onContentTextChanged is the callback for that subscription and drives the counter.
 * The @ buttons and the fill area reach this class through click bindings.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.friends.at.AtSpanParser;
import com.meltavex.chimesns.android.publish.model.PublishHideToolbarEvent;
import com.meltavex.chimesns.android.publish.model.PublishParamType;
import com.meltavex.chimesns.android.publish.model.observer.ContentTextObserver;
import com.meltavex.chimesns.android.publish.presenter.ContentTextPresenter;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

import org.greenrobot.eventbus.EventBus;

// 文字输入
public class ContentTextCompnt extends BasePublishCompnt<ContentTextPresenter> implements TextWatcher, ContentTextObserver {

    /**
     * The editor, counter, @ button and scroll view are assigned when ButterKnife.bind runs in
     * onCreateView, and they are null before that.
     */
    EditText mEditText;

    TextView mLengthTV;

    ImageView mAtBtn;
    NestedScrollView mScrollView;

    public boolean mDefaultSelListing;

    public ContentTextCompnt(Activity activity, ContentTextPresenter presenter) {
        super(activity, presenter);
        // Subscribes for the types from getObserveTypes, and onDestroy passes the same list to
        // unsubscribe.
        registerObservers(getObserveTypes(), this);
    }

    public PublishParamType[] getObserveTypes() {
        return new PublishParamType[]{PublishParamType.TEXT_CONTENT};
    }

    @Override
    public void onCreateView(View view) {
        // Binding must come first because the next two lines use the bound fields.
        ButterKnife.bind(this, view);
        mEditText.addTextChangedListener(this);
        mScrollView.setOnTouchListener(scrollTouchListener);
    }

    /**
     * Returning false leaves every touch unconsumed, so the scroll view still scrolls normally.
     */
    private View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void onViewCreated() {
        mEditText.setHint(mPresenter.getEditHint());
        setInitData();

        if (!SharedPrefHelper.getBoolean2("publish_guide_first_into_v136", true) && !SharedPrefHelper.getBoolean2("publish_guide_first_open_img_162", true)) {
            //延迟400ms
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("publish_log", "Handler().postDelayed");
                }
            }, 400);
        }
    }

    @Override
    public void setLoadData() {
        setInitData();
    }

    /**
     * A share whose source type is 21 returns before anything is set, so the editor and the
     * counter keep whatever they already hold.
     */
    public void setInitData() {
        if (mPresenter.getParamsBundle().mShareable != null && mPresenter.getParamsBundle().mShareable.getShareSourceType() == 21) {
            return;
        }

        // A shareable with an owner name is prefilled as "//" + user name + "(" + user id + "): "
        // + content, and an empty content leaves just the prefix. For example, name x, id 7 and
        // content hi give //x(7): hi.
        if (null != mPresenter.getParamsBundle().mShareable && !TextUtils.isEmpty(mPresenter.getParamsBundle().mShareable.getOwnerUserName())) {
            String contentStr = mPresenter.getParamsBundle().mShareable.getContent();
            mEditText.setText("//" + mPresenter.getParamsBundle().mShareable.getUserName() + "(" + mPresenter.getParamsBundle().mShareable.getUserId() + "): " + (TextUtils.isEmpty(contentStr) ? "" : contentStr));
        } else if (!TextUtils.isEmpty(mPresenter.getParamsBundle().mContent)) {
            mEditText.setText(mPresenter.getParamsBundle().mContent);
        } else {
            // Only this empty case writes the counter directly. The other branches change the
            // text, and that change reaches afterTextChanged through the watcher added in
            // onCreateView.
            mLengthTV.setText(String.valueOf(mPresenter.getConfig().maxTextLength)); // 显示最大字数
        }

        // For shared posts the cursor goes to the start so typing comes before the prefilled text;
        // otherwise it goes to the end.
        if (mPresenter.isShareable()) {
            mEditText.setSelection(0);
        } else {
            mEditText.setSelection(mEditText.getText().toString().length());
        }

        ViewTreeObserver vto = mEditText.getViewTreeObserver();
        if (mEditText.getText().toString().length() > 0) {
            // Span parsing waits for a layout pass. The listener removes itself first so that the
            // setText inside, which causes another layout, does not run it a second time. Empty
            // text registers no listener.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mEditText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mEditText.setText(RichTextParser.parseAllSpans(mActivity, mEditText.getText().toString()));
                    if (mPresenter.isShareable()) {
                        mEditText.setSelection(0);
                        return;
                    }
                    mEditText.setSelection(mEditText.getText().toString().length());
                }
            });
        }
    }

    /**
     * Only publish types 0 and 1 send an analytics event, each under its own category. Any other
     * type skips the event, but the friend picker opens in every case.
     */
    public void onAtBtnClick() {
        GTMEventSender.EventBuilder eventBuilder;
        if (mPresenter.getParamsBundle().mPublishType == 0) {
            eventBuilder = new GTMEventSender.EventBuilder();
            eventBuilder.setCategory("Post-Publisher").setAction("Insert").setLabel("At").send();
        } else if (mPresenter.getParamsBundle().mPublishType == 1) {
            eventBuilder = new GTMEventSender.EventBuilder();
            eventBuilder.setCategory("Listing Publisher-New").setAction("Insert").setLabel("At").send();
        }
        mPresenter.selectAtFriends();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit, including setText calls and inserted mentions, is copied to the presenter as
        // a plain string, so span data is not passed on.
        mPresenter.setContentText(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Shows the characters left, or a minus count in red once over the limit. With a limit of 140,
     * 100 characters show 40 in gray and 150 show -10 in red. Null or empty text counts as 0.
     */
    @Override
    public void onContentTextChanged(String text) {
        int curTextLength = 0;
        if (!TextUtils.isEmpty(text)) {
            curTextLength = text.length();
        }

        if (curTextLength > mPresenter.getConfig().maxTextLength) {
            mLengthTV.setTextColor(Color.parseColor("#F0454C"));
            mLengthTV.setText("-" + (curTextLength - mPresenter.getConfig().maxTextLength));
        } else {
            mLengthTV.setTextColor(mActivity.getResources().getColor(R.color.text_dark_gray));
            mLengthTV.setText(String.valueOf(mPresenter.getConfig().maxTextLength - curTextLength));
        }
    }

    @Override
    public void onAtSelected(String at) {
        // Inserts the mention spans at the selection start; null or empty input is ignored.
        if (!TextUtils.isEmpty(at)) {
            int index = mEditText.getSelectionStart();
            Editable editable = mEditText.getText();
            editable.insert(index, AtSpanParser.buildMentionSpans(mActivity, at));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in the constructor, using the same type list.
        unRegisterObservers(getObserveTypes(), this);
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        Log.e("xxxonKeyboardShow");
        // While the keyboard is showing, the toolbar is asked to hide by posting an event on the
        // default EventBus.
        EventBus.getDefault().post(new PublishHideToolbarEvent());
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPrefHelper.getBoolean2("publish_guide_first_into_v136", true);

        return;
    }

    public void onClickFillView() {
        showInputMethod(mEditText);
    }

    /**
     * The focus flags and focus are set before showSoftInput because the input method shows only
     * for the focused view. A null editor is ignored.
     */
    void showInputMethod(EditText tv) {
        if (tv == null) {
            return;
        }
        tv.setFocusable(true);
        tv.setFocusableInTouchMode(true);
        tv.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) tv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(tv, 0);
    }

    public void setmDefaultSelListing(boolean mlistDefaultFlag){
        Log.i("publish_log","setmDefaultSelListing");
        mDefaultSelListing=mlistDefaultFlag;
        return;
    }


}
