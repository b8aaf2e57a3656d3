/*
 * Defines the Butter Knife style binder for PeopleYouMayKnowFragment. The constructor looks up the
 * people list and the pull-to-refresh layout in the inflated view and stores them in the
 * fragment's fields. unbind() nulls those fields and can run only once; a second call throws.
 */
package com.meltavex.chimesns.android.network;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class PeopleYouMayKnowFragment_ViewBinding implements Unbinder {
   private PeopleYouMayKnowFragment target;

   public PeopleYouMayKnowFragment_ViewBinding(PeopleYouMayKnowFragment target, View source) {
      this.target = target;
      // findRequiredViewAsType fails at once if the layout has no view with this id, or if the
      // view is of another type, so a wrong layout shows up at bind time.
      target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'rvPeople'", RecyclerView.class);
      target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
   }

   @Override
   public void unbind() {
      PeopleYouMayKnowFragment target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first makes any later unbind() call take the exception branch.
         this.target = null;
         target.rvPeople = null;
         target.mRefreshLayout = null;
      }
   }
}
