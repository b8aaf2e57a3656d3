/*
 * Shows one notification bar at a time at the bottom of a container and queues the rest. show
 * either displays an item at once or queues it; showCurrent slides the view up and schedules
 * hideRunnable when the slide ends, and hideCurrent slides it down and then takes the next queued
 * item. currentItem is non-null from the moment an item is shown until a hide finishes with an
 * empty queue, which keeps show from displaying two items at once.
 */
package com.meltavex.chimesns.android.home.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.DisplayUtil;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;

public class HomeSnackbar {
   public SnackbarView snackbarView;
   public Handler handler;

   public Queue<SnackbarItem> pendingItems;

   private SnackbarItem currentItem;

   private FrameLayout container;

   private final Interpolator interpolator = new FastOutSlowInInterpolator();

   public HomeSnackbar(FrameLayout container) {
      this.container = container;
      pendingItems = new ArrayDeque<>();
      // The no-argument Handler uses the constructing thread's looper, so hideRunnable runs on
      // that thread.
      handler = new Handler();
   }

   public final void show(
           NewMessageType type,
           int iconRes,
           CharSequence text,
           View.OnClickListener listener
   ) {
      SnackbarItem item = new SnackbarItem(type, iconRes, text, listener);
      if (currentItem == null) {
         currentItem = item;
         showCurrent();
      } else {
         enqueue(item);
      }
   }

   public final void removeByType(NewMessageType type) {
      Iterator<SnackbarItem> iterator = pendingItems.iterator();
      while (iterator.hasNext()) {
         SnackbarItem next = iterator.next();
         if (next.type == type) {
            iterator.remove();
         }
      }
      // The running animation and the pending hide are cancelled before hiding so a second hide is
      // not queued; a cancelled slide-in never schedules its own hide.
      if (currentItem != null && currentItem.type == type) {
         snackbarView.root.animate().cancel();
         handler.removeCallbacks(hideRunnable);
         hideCurrent();
      }
   }

   private void showCurrent() {
      // The view is inflated on the first show and reused afterwards.
      if (snackbarView == null) {
         createSnackbarView();
      }
      snackbarView.icon.setImageResource(currentItem.iconRes);
      snackbarView.text.setText(currentItem.text);
      snackbarView.root.setVisibility(View.VISIBLE);
      // Measuring with the exact screen width and an unspecified height gives the real height
      // before layout, so the view can start fully below its resting place; for example, a bar
      // 120px tall starts at translationY 120 and slides to 0.
      int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
              DisplayUtil.getScreenWidth(), View.MeasureSpec.EXACTLY);
      int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      snackbarView.root.measure(widthMeasureSpec, heightMeasureSpec);
      int height = snackbarView.root.getMeasuredHeight();
      snackbarView.root.setTranslationY(height);
      snackbarView.root.animate()
              .translationY(0)
              .setDuration(250)
              .setInterpolator(interpolator)
              .setListener(new AnimatorListenerAdapter() {
                 // animate().cancel() reports cancel and then end, so this flag keeps a cancelled
                 // slide-in from scheduling the auto-hide.
                 private boolean mIsCanceled;

                 @Override
                 public void onAnimationCancel(Animator animation) {
                    mIsCanceled = true;
                 }

                 @Override
                 public void onAnimationEnd(Animator animation) {
                    if (!mIsCanceled) {
                       // The bar stays up for 5500 ms after the 250 ms slide-in finishes.
                       handler.postDelayed(hideRunnable, 5500);
                    }
                 }
              })
              .start();
   }

   private void enqueue(SnackbarItem item) {
      pendingItems.add(item);
      // Capacity is five pending items; adding a sixth drops the oldest one at the head.
      if (pendingItems.size() > 5) {
         // 最多备份5个吐丝
         pendingItems.poll();
      }
   }

   public Runnable hideRunnable = new Runnable() {
      @Override
      public void run() {
         hideCurrent();
      }
   };

   private void hideCurrent() {
      snackbarView.root.animate()
              .translationY(snackbarView.root.getHeight())
              .setDuration(250)
              .setInterpolator(interpolator)
              .setListener(new AnimatorListenerAdapter() {
                 private boolean mIsCanceled;

                 @Override
                 public void onAnimationCancel(Animator animation) {
                    mIsCanceled = true;
                 }

                 @Override
                 public void onAnimationEnd(Animator animation) {
                    // Only a completed slide-out hides the view and advances the queue; poll
                    // returns null on an empty queue, which leaves currentItem null so the next
                    // show displays at once.
                    if (!mIsCanceled) {
                       snackbarView.root.setVisibility(View.GONE);
                       currentItem = pendingItems.poll();
                       if (currentItem != null) {
                          showCurrent();
                       }
                    }
                 }
              })
              .start();
   }

   private void createSnackbarView() {
      LayoutInflater inflater = LayoutInflater.from(container.getContext());
      View root = inflater.inflate(R.layout.home_snackbar_layout, container, false);
      container.addView(root);
      snackbarView = new SnackbarView(root);
      snackbarView.root.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Items without a listener ignore taps and wait for the timed hide.
            if (currentItem.listener != null) {
               snackbarView.root.animate().cancel();
               currentItem.listener.onClick(v);
               handler.removeCallbacks(hideRunnable);
               hideCurrent();
            }
         }
      });
   }

   static class SnackbarItem {
      final NewMessageType type;
      final int iconRes;
      final CharSequence text;
      final View.OnClickListener listener;

      SnackbarItem(NewMessageType type, int iconRes, CharSequence text, View.OnClickListener listener) {
         this.type = type;
         this.iconRes = iconRes;
         this.text = text;
         this.listener = listener;
      }
   }

   public static class SnackbarView {
      public View root;
      ImageView icon;
      TextView text;

      SnackbarView(View root) {
         this.root = root;
         this.icon = (ImageView) root.findViewById(R.id.snackbar_icon);
         this.text = (TextView) root.findViewById(R.id.snackbar_text);
      }
   }
}
