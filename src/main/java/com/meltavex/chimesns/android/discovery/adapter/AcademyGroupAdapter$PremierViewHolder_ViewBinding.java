/*
 * Looks up the five views of the premier course-card holder in the inflated card, assigns them to
 * its fields, and clears them again on unbind. A second unbind throws because the stored holder is
 * already null.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class AcademyGroupAdapter$PremierViewHolder_ViewBinding implements Unbinder {
  private AcademyGroupAdapter.PremierViewHolder target;

  public AcademyGroupAdapter$PremierViewHolder_ViewBinding(AcademyGroupAdapter.PremierViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails if the id is missing from source or the view is not of the given
    // class, and the failure names the quoted field.
    target.premierLayout = Utils.findRequiredViewAsType(source, R.id.premier_contentLayout, "field 'premierLayout'", ViewGroup.class);
    target.premierName = Utils.findRequiredViewAsType(source, R.id.premier_name, "field 'premierName'", TextView.class);
    target.premierTotalTime = Utils.findRequiredViewAsType(source, R.id.premier_totalTime, "field 'premierTotalTime'", TextView.class);
    target.premierSections = Utils.findRequiredViewAsType(source, R.id.premier_sections, "field 'premierSections'", TextView.class);
    target.premierPrice = Utils.findRequiredViewAsType(source, R.id.premier_price, "field 'premierPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    AcademyGroupAdapter.PremierViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the holder keeps no references to the card's views.
    target.premierLayout = null;
    target.premierName = null;
    target.premierTotalTime = null;
    target.premierSections = null;
    target.premierPrice = null;
  }
}
