/*
 * Bottom-sheet dialog that lists text actions under an optional header, with a cancel button. The
 * instance initializer inflates the layout, binds views and attaches an adapter over mActionItems;
 * setItems refills that same list and notifies the adapter, and a tap passes the chosen ActionItem
 * and its position to the listener before the dialog dismisses itself. Each item's key becomes its
 * adapter item id, and its color tints its row text.
 */
package com.meltavex.chimesns.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionSheetDialog extends CustomBottomSheetDialog implements AdapterView.OnItemClickListener {
    private static final String TAG = "ActionSheetDialog";
    public static final int TEXT_COLOR_BLUE = Color.parseColor("#0076ff");
    public static final int TEXT_COLOR_RED = Color.parseColor("#fe3824");
    public static final int TEXT_COLOR_GRAY = Color.parseColor("#a4aab3");

    /**
     * Assigned by the generated binding during ButterKnife.bind and set back to null by unbind.
     */
    View mRoot;
    FrameLayout mHeaderContainer;
    ListView mListView;
    TextView mCancelBtn;

    private OnActionClickListener mListener;
    /**
     * Shared with mAdapter, so it is changed in place rather than replaced.
     */
    private List<ActionItem> mActionItems;
    private ActionAdapter mAdapter;

    static class ActionItemViewHolder extends BaseViewHolder {
        private TextView textView;

        /**
         * attachToRoot false leaves attaching the row to the ListView.
         */
        public ActionItemViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.action_sheet_item, parent, false));
        }

        @Override
        public final void initView() {
            textView = (TextView) findView(R.id.action_item_text);
        }

        @Override
        public final void bindData(Object item) {
            // Assumes every bound item is an ActionItem, as ActionAdapter supplies.
            ActionItem actionItem = (ActionItem) item;
            textView.setText(actionItem.text);
            textView.setTextColor(actionItem.textColor);
        }
    }

    class ActionAdapter extends BaseAdapter<ActionItem> {
        public ActionAdapter(Context context, List<ActionItem> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            ActionItem item = getItem(position);
            // Items built without a key all report id 0.
            return item.itemKey;
        }

        @Override
        public BaseViewHolder<ActionItem> getViewHolder(int type, ViewGroup parent, List<ActionItem> mList) {
            return new ActionItemViewHolder(ActionSheetDialog.this.getContext(), parent);
        }
    }

    public static class ActionItem {
        public int itemKey;
        public String text;
        public int textColor;

        public ActionItem(int itemKey, String text, int textColor) {
            this.itemKey = itemKey;
            this.text = text;
            this.textColor = textColor;
        }

        /**
         * The shorter constructors default to key 0 and blue text, so ActionItem("Share") is the
         * same as ActionItem(0, "Share", TEXT_COLOR_BLUE).
         */
        public ActionItem(int itemKey, String text) {
            this(itemKey, text, TEXT_COLOR_BLUE);
        }

        public ActionItem(String text, int textColor) {
            this(0, text, textColor);
        }

        public ActionItem(String text) {
            this(0, text);
        }
    }

    public ActionSheetDialog(Context context) {
        super(context);
    }

    {
        // Runs after the superclass constructor and before the constructor body; views must be
        // bound before mRoot is read below.
        setContentView(R.layout.action_sheet_dialog);
        ButterKnife.bind(this);
        mActionItems = new ArrayList<>();

        // Makes the view that wraps the layout transparent.
        View parent = (View) mRoot.getParent();
        if (parent != null) {
            parent.setBackgroundColor(Color.TRANSPARENT);
        }

        mAdapter = new ActionAdapter(getContext(), mActionItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the collapsed height to the screen height, so the collapsed state shows as much of
        // the sheet as fits.
        getBottomSheetBehavior().setPeekHeight(DisplayUtil.getScreenHeight());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mListener != null) {
            // The listener runs before dismiss, and the dialog closes even when no listener is
            // set.
            mListener.onActionClick(this, mActionItems.get(i), i);
        }
        dismiss();
    }

    public ActionSheetDialog setHeaderView(View view) {
        // Removing first keeps at most one header; a null view just clears it.
        mHeaderContainer.removeAllViews();
        if (view != null) {
            mHeaderContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public void setHeaderView(int resID) {
        mHeaderContainer.removeAllViews();
        // attachToRoot true adds the inflated header straight into the container.
        LayoutInflater.from(getContext()).inflate(resID, mHeaderContainer, true);
    }

    public ActionSheetDialog setItems(String[] items, OnActionClickListener listener) {
        ActionItem[] actionItems = new ActionItem[items.length];
        for (int i = 0; i < items.length; i++) {
            actionItems[i] = new ActionItem(items[i], TEXT_COLOR_BLUE);
        }
        setItems(actionItems, listener);
        return this;
    }

    /**
     * Replaces both the listener and all items; itemList must be non-null.
     */
    public ActionSheetDialog setItems(ActionItem[] itemList, OnActionClickListener listener) {
        mListener = listener;
        mActionItems.clear();
        mActionItems.addAll(Arrays.asList(itemList));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public FrameLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    public interface OnActionClickListener {
        void onActionClick(Dialog dialog, ActionItem actionItem, int position);
    }
}
