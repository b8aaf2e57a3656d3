/*
 * Builds a template layout in code from a list of ViewParamBean descriptions. addChildViews sorts
 * a copy of the list by layer, turns each bean into a child and adds it with layout params taken
 * from the bean. Children added later draw above earlier ones, which makes the sort order the
 * stacking order. The method returns this, so it can be chained after create.
 */
package com.meltavex.chimesns.android.meger.photo.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The container of a template built in code: each ViewParamBean becomes a child (text as
 * XTextView, blank as a CoverImgView photo slot, view as the bean's own view) with the bean's
 * sequence as its id, its size and margins, and its RelativeLayout rules. Children are stacked by
 * layerIndex, lowest first; equal layers keep the list order.
 */
public class DynamicContainnerView extends RelativeLayout {

    public DynamicContainnerView(Context context) {
        super(context);
    }

    public static DynamicContainnerView create(Context context) {
        return new DynamicContainnerView(context);
    }

    public DynamicContainnerView addChildViews(List<ViewParamBean> params) {
        // Sorting a copy leaves the caller's list in its own order.
        List<ViewParamBean> layers = new ArrayList<ViewParamBean>(params);
        // Collections.sort is stable: beans A, B, C on layers 2, 1, 2 come out as B, A, C.
        Collections.sort(layers, new Comparator<ViewParamBean>() {
            @Override
            public int compare(ViewParamBean a, ViewParamBean b) {
                return a.layerIndex < b.layerIndex ? -1 : (a.layerIndex == b.layerIndex ? 0 : 1);
            }
        });
        for (ViewParamBean param : layers) {
            View child;
            // Photo slots and given views fill the parent's height when the bean sets none; only
            // text switches this to wrap content.
            int defaultHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            if (param.type == 0) {
                child = new XTextView(getContext(), param);
                defaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (param.type == 1) {
                child = new CoverImgView(getContext(), param);
            } else {
                // Any type other than 0 or 1 must bring its own view in param.view.
                child = param.view;
            }
            // A sequence of 0 sets no id, so no other child's rule can anchor to this one.
            if (param.sequence != 0) {
                child.setId(param.sequence);
            }
            // A size of 0 means the side is not fixed: the child then spans its parent (less its
            // margins), except a text's height, which follows its content.
            LayoutParams lp = new LayoutParams(
                    param.width != 0 ? param.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    param.height != 0 ? param.height : defaultHeight);
            lp.setMargins(param.left, param.top, param.right, param.bottom);
            SparseArray<Object> rules = param.map;
            for (int i = 0; rules != null && i < rules.size(); i++) {
                // putKey stores 0: a rule without anchor; putKeyValue stores the anchor's id.
                int anchor = (Integer) rules.valueAt(i);
                if (anchor == 0) {
                    lp.addRule(rules.keyAt(i));
                } else {
                    lp.addRule(rules.keyAt(i), anchor);
                }
            }
            addView(child, lp);
        }
        return this;
    }
}
