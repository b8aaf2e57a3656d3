/*
 * Binds the ten view fields of a course row holder to the views of an inflated row layout, and
 * clears them again. The constructor looks up each view by resource id in the given root and casts
 * it to the field's type. `unbind` drops the holder reference and nulls every field it set. A
 * binding can be unbound only once: a second call finds the target already cleared and throws.
 */
package com.meltavex.chimesns.android.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;

public class CourseProfileAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; it stays set until `unbind`, and null afterwards marks the
     * bindings as cleared.
     */
    private CourseProfileAdapter.ViewHolder target;

    public CourseProfileAdapter$ViewHolder_ViewBinding(CourseProfileAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the id is absent from the layout or the view has another
        // type, it fails with an error that names the field in the quoted description.
        target.itemLayoutView = Utils.findRequiredViewAsType(source, R.id.item_layoutView, "field 'itemLayoutView'", RelativeLayout.class);
        target.courseImg = Utils.findRequiredViewAsType(source, R.id.course_img, "field 'courseImg'", ImageView.class);
        target.courseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'courseTitle'", TextView.class);
        target.courseTime = Utils.findRequiredViewAsType(source, R.id.course_time, "field 'courseTime'", TextView.class);
        target.courseChaps = Utils.findRequiredViewAsType(source, R.id.course_chaps, "field 'courseChaps'", TextView.class);
        target.coursePriceLayout = Utils.findRequiredViewAsType(source, R.id.course_price_layout, "field 'coursePriceLayout'", LinearLayout.class);
        target.coursePriceUnit = Utils.findRequiredViewAsType(source, R.id.course_price_unit, "field 'coursePriceUnit'", TextView.class);
        target.coursePrice = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'coursePrice'", TextView.class);
        target.courseOriginalPriceLayout = Utils.findRequiredViewAsType(source, R.id.course_original_price_layout, "field 'courseOriginalPriceLayout'", FrameLayout.class);
        target.courseOriginalPrice = Utils.findRequiredViewAsType(source, R.id.course_original_price, "field 'courseOriginalPrice'", XTextView.class);
    }

    @Override
    public void unbind() {
        CourseProfileAdapter.ViewHolder target = this.target;
        // Guards against a double `unbind`, which would otherwise silently null fields on a holder
        // that may be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so any later `unbind` call hits
        // the guard above.
        this.target = null;

        target.itemLayoutView = null;
        target.courseImg = null;
        target.courseTitle = null;
        target.courseTime = null;
        target.courseChaps = null;
        target.coursePriceLayout = null;
        target.coursePriceUnit = null;
        target.coursePrice = null;
        target.courseOriginalPriceLayout = null;
        target.courseOriginalPrice = null;
    }
}
