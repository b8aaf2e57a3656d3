/*
 * Connects FindYourselfFragment's fields to views in its inflated layout and wires the not-listed
 * row to onNotListedClick; unbind undoes both. Each lookup uses the required variants, which throw
 * if the id is missing or the view has another type. A layout change therefore fails at binding
 * time rather than leaving a null field.
 */
package com.meltavex.chimesns.android.account.register;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.KeyboardRelativeLayout;
import com.meltavex.chimesns.android.view.SearchEditText;

public class FindYourselfFragment_ViewBinding implements Unbinder {
    private FindYourselfFragment target;

    /**
     * Kept so unbind can still remove the click listener after the target's field has been
     * cleared.
     */
    private View notListedView;

    public FindYourselfFragment_ViewBinding(final FindYourselfFragment target, View source) {
        this.target = target;

        View view;
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_youself_edit_text, "field 'mSearchEditText'", SearchEditText.class);
        target.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mSearchResultListView'", ListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
        view = Utils.findRequiredView(source, R.id.find_yourself_not_listed, "field 'notListedLayout' and method 'onNotListedClick'");
        target.notListedLayout = view;
        notListedView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps
        // run onNotListedClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotListedClick();
            }
        });
        target.mInputText = Utils.findRequiredViewAsType(source, R.id.content_msg, "field 'mInputText'", TextView.class);
        target.mSuggestView = Utils.findRequiredViewAsType(source, R.id.suggested_agent, "field 'mSuggestView'", TextView.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
        target.mKeyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLayout'", KeyboardRelativeLayout.class);
    }

    @Override
    public void unbind() {
        FindYourselfFragment target = this.target;
        // A second unbind throws, since target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchEditText = null;
        target.mSearchResultListView = null;
        target.mEmptyView = null;
        target.notListedLayout = null;
        target.mInputText = null;
        target.mSuggestView = null;
        target.mLayout = null;
        target.mKeyboardLayout = null;

        notListedView.setOnClickListener(null);
        notListedView = null;
    }
}
