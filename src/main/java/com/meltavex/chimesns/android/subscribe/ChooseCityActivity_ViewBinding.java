/*
 * Connects ChooseCityActivity's view fields to views found by id under the given source view. It
 * routes taps on the current-location row to onCurrentLocationClicked and taps on the back control
 * to onBackClick. unbind reverses this, nulling the fields and removing the listeners from the two
 * stored clicked views.
 */
package com.meltavex.chimesns.android.subscribe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.SearchEditText;

public class ChooseCityActivity_ViewBinding implements Unbinder {
    private ChooseCityActivity target;

    private View currentLocationView;

    private View backView;

    public ChooseCityActivity_ViewBinding(final ChooseCityActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the view is missing or has the wrong type, naming the
        // field in the message.
        target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mSaveBtn'", XTextView.class);
        target.cityList = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'cityList'", RecyclerView.class);
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_city_edit_text, "field 'mSearchEditText'", SearchEditText.class);
        view = Utils.findRequiredView(source, R.id.current_location, "field 'mCurrentLocation' and method 'onCurrentLocationClicked'");
        target.mCurrentLocation = view;
        currentLocationView = view;
        // Debounced listeners forward taps to the activity and ignore rapid repeats.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCurrentLocationClicked();
            }
        });
        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
        // The back view gets only a click listener; it is kept here so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.it_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        ChooseCityActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSaveBtn = null;
        target.cityList = null;
        target.mSearchEditText = null;
        target.mCurrentLocation = null;
        target.mTopTitle = null;
        target.mEmptyView = null;

        // Removing the listeners drops their references to the activity.
        currentLocationView.setOnClickListener(null);
        currentLocationView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
