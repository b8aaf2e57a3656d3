package com.meltavex.chimesns.android.course;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;

import java.util.ArrayList;

/**
 * Order dialog of a paid course. It shows the price and one row per pay method; a tap on a row
 * starts the payment with that method. While paying it shows progress, and once paid it offers to
 * watch the course.
 */
public class PayPalOrderInfoDialog extends Dialog {

    public interface OnClickCallback {
        void onWatch();

        void onPay(int type);
    }

    private static final int STATE_PREPARE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_FINISHED = 2;
    private int mState = STATE_PREPARE;

    private final OnClickCallback mCallback;
    private final String mPrice;
    private final ArrayList<PayMethodInfo> mPayMethods;

    private LinearLayout mMethodLayout;
    private View mProgressLayout;
    private TextView mWatchView;

    public PayPalOrderInfoDialog(Activity activity, OnClickCallback callback, String price,
                                 ArrayList<PayMethodInfo> payMethods) {
        super(activity);
        mCallback = callback;
        mPrice = price;
        mPayMethods = payMethods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_info_dialog);
        ((TextView) findViewById(R.id.order_price)).setText("$ " + mPrice);
        mMethodLayout = (LinearLayout) findViewById(R.id.order_pay_methods);
        mProgressLayout = findViewById(R.id.order_progress);
        mWatchView = (TextView) findViewById(R.id.order_watch);
        mWatchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallback.onWatch();
            }
        });
        for (final PayMethodInfo info : mPayMethods) {
            TextView row = new TextView(getContext());
            row.setText(info.name);
            row.setCompoundDrawablesWithIntrinsicBounds(info.iconRes, 0, 0, 0);
            row.setCompoundDrawablePadding(24);
            row.setPadding(32, 32, 32, 32);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onPay(info.type);
                }
            });
            mMethodLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        showState(mState);
    }

    /**
     * Offers the pay methods again.
     */
    public void onPrepare() {
        showState(STATE_PREPARE);
    }

    public void onPayProgress() {
        showState(STATE_PROGRESS);
    }

    public void onPayFinished() {
        showState(STATE_FINISHED);
    }

    private void showState(int state) {
        mState = state;
        if (mMethodLayout == null) {
            return;
        }
        mMethodLayout.setVisibility(state == STATE_PREPARE ? View.VISIBLE : View.GONE);
        mProgressLayout.setVisibility(state == STATE_PROGRESS ? View.VISIBLE : View.GONE);
        mWatchView.setVisibility(state == STATE_FINISHED ? View.VISIBLE : View.GONE);
    }
}
