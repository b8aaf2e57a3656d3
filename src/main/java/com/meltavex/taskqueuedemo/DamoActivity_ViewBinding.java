/*
 * Binds DamoActivity's views from a source view. It looks up both buttons and the list by id,
 * stores them in the activity's fields, and wires the button clicks to addTask and addTask2
 * through debouncing listeners. unbind clears these fields and listeners, and it may run only
 * once.
 */
package com.meltavex.taskqueuedemo;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.meltavex.chimesns.android.R;

public class DamoActivity_ViewBinding implements Unbinder {
  private DamoActivity target;

  private View button1View;
  private View button2View;

  public DamoActivity_ViewBinding(final DamoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws a message naming the field and method if the id is absent.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button1, "field 'button1' and method 'addTask'");
    target.button1 = butterknife.internal.Utils.castView(view, R.id.button1, "field 'button1'", Button.class);
    button1View = view;
    // A DebouncingOnClickListener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTask();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'addTask2'");
    target.button2 = butterknife.internal.Utils.castView(view, R.id.button2, "field 'button2'", Button.class);
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTask2();
      }
    });
    target.listview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    DamoActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button1 = null;
    target.button2 = null;
    target.listview = null;

    // Clearing the listeners drops the views' references to the anonymous classes that hold the
    // activity.
    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
  }
}
