/*
 * Shows full-screen guide overlays: a notification-permission prompt, a lead-list variant of it,
 * and a one-time six-page publishing walkthrough. Each one builds a FullScreenGuideView from an
 * inflated layout, wires buttons that dismiss it and send analytics events, and shows it. How
 * often a prompt appears is kept in SharedPrefHelper counters, and the walkthrough's one-time flag
 * is a boolean there. The walkthrough builds its pages through PageAdapter, whose close and start
 * buttons report back through IClickClose, and it tracks swipes in the static currentPage.
 */
package com.meltavex.chimesns.android.publish.utils;

import android.app.Activity;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.FullScreenGuideView;

import java.util.ArrayList;
import java.util.List;

public class PublishGuideUtils {

    /**
     * Last selected walkthrough page, read when building the from-to label of the next swipe
     * event. It is static, so it is reset to 0 each time the walkthrough opens.
     */
    private static int currentPage = 0;

    /**
     * Shows the prompt only while notifications are disabled and the stored call count is a
     * multiple of 30. The count rises on every call, shown or not: the first call sees 0 and may
     * show, the next 29 skip, and the call that sees 30 may show again.
     */
    public static void showNotificationGuide(final Activity activity) {
        int clickGitItCount = SharedPrefHelper.getInt2("notification_click_count", 0);
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled() && clickGitItCount % 30 == 0) {
            GTMEventSender.sendScreenView("Notification Prompt");
            final FullScreenGuideView fullScreenGuideView = new FullScreenGuideView(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.notification_guide_dialog, null);
            View open = view.findViewById(R.id.open);
            View close = view.findViewById(R.id.remind_later);
            View leftX = view.findViewById(R.id.close_btn);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullScreenGuideView.dismiss();
                    // Records that the user was sent to notification settings before opening them.
                    SharedPrefHelper.putBoolean2("click_settings_notification", true);
                    PermissionUtils.openNotificationSettings(activity);
                    new GTMEventSender.EventBuilder().setCategory("Open").setAction("Click").setLabel(Variables.deviceId).send();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullScreenGuideView.dismiss();
                    new GTMEventSender.EventBuilder().setCategory("Remind me later").setAction("Click").setLabel(Variables.deviceId).send();
                }
            });
            leftX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullScreenGuideView.dismiss();
                }
            });
            fullScreenGuideView.addView(view, Gravity.CENTER, 0, 0, null, null);
            fullScreenGuideView.show();
            fullScreenGuideView.dismissOnClick = false;
        }
        // Incremented outside the if, so calls made while notifications are enabled also advance
        // the count.
        clickGitItCount++;
        SharedPrefHelper.putInt2("notification_click_count", clickGitItCount);
    }

    public interface IClickGitIt {
        void onGotIt();
    }

    /**
     * On the first call ever, it clears the stored flag, schedules the walkthrough for the next
     * layout of fromViewBelow and returns true; onGotIt then fires only when a page's close or
     * start button is pressed. On later calls it fires onGotIt at once and returns false.
     */
    public static boolean showPublishGuide(final Activity activity, View fromViewBelow, final ViewGroup viewParent, final IClickGitIt iClickGitIt) {
        if (SharedPrefHelper.getBoolean2("publish_guide_first_into_v136", true)) {
            GTMEventSender.sendScreenView("Publisher Guidance");
            // The flag is cleared before the guide is built, so the walkthrough is not offered
            // again even if the layout callback never runs.
            SharedPrefHelper.putBoolean2("publish_guide_first_into_v136", false);
            fromViewBelow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final FullScreenGuideView fullScreenGuideView = new FullScreenGuideView(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View view = inflater.inflate(R.layout.publish_guide_viewpager, viewParent, false);
                    // There are six pages. PageAdapter looks for the start button only at index 5,
                    // so that page must stay last.
                    List<Integer> resList = new ArrayList<>();
                    resList.add(R.layout.publish_guide_1);
                    resList.add(R.layout.publish_guide_2);
                    resList.add(R.layout.publish_guide_3);
                    resList.add(R.layout.publish_guide_4);
                    resList.add(R.layout.publish_guide_5);
                    resList.add(R.layout.publish_guide_6);

                    ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
                    viewPager.setAdapter(new PageAdapter(resList, new IClickClose() {
                        @Override
                        public void onClose() {
                            // The caller's callback runs before the overlay is dismissed.
                            iClickGitIt.onGotIt();
                            fullScreenGuideView.dismiss();
                        }
                    }));
                    // The first page counts as shown on open and is logged with label "01", in the
                    // same from-to format as swipes.
                    new GTMEventSender.EventBuilder().setCategory("Select Publisher").setAction("Slide").setLabel("01").send();
                    currentPage = 0;
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            String cat = "Select Publisher";
                            // Position 5 has no case, so it keeps the default category "Select
                            // Publisher".
                            switch (position) {
                                case 0:
                                    cat = "Select Publisher";
                                    break;
                                case 1:
                                    cat = "Template";
                                    break;
                                case 2:
                                    cat = "Social Accounts";
                                    break;
                                case 3:
                                    cat = "Schedule";
                                    break;
                                case 4:
                                    cat = "Start";
                                    break;
                            }
                            // The label joins the previous and new 1-based page numbers: swiping
                            // from the second to the third page sends "23" with category "Social
                            // Accounts".
                            new GTMEventSender.EventBuilder().setCategory(cat).setAction("Slide").setLabel(String.valueOf(currentPage + 1) + String.valueOf(position + 1)).send();
                            // Stored after sending, so the next swipe reports this page as its
                            // start.
                            currentPage = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // Anchored at the top, with the status bar and navigation bar heights passed
                    // to addView.
                    fullScreenGuideView.addView(view, Gravity.TOP, Methods.getStatusBarHeight(), Methods.getNavigationBarHeightFromMetrics(), null, null);
                    fullScreenGuideView.show();
                    fullScreenGuideView.dismissOnClick = false;
                    // Removing the listener keeps later layout passes from building and showing
                    // another overlay.
                    fromViewBelow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            return true;
        } else {
            iClickGitIt.onGotIt();
            return false;
        }
    }

    public interface IClickClose {
        void onClose();
    }

    /**
     * Inflates each page from the layout id list on demand. It wires the page's close button, plus
     * the start button on the sixth page, to the shared close callback.
     */
    public static class PageAdapter extends PagerAdapter {
        List<Integer> resList;
        IClickClose closeCallback;

        public PageAdapter(List<Integer> resList, IClickClose closeCallback) {
            this.resList = resList;
            this.closeCallback = closeCallback;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so removing it detaches
            // that page.
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            return resList.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = AppUtils.inflate2(resList.get(position));
            View close = view.findViewById(R.id.close_btn);
            // Pages without a close_btn, or an adapter built with a null callback, get no close
            // handler.
            if (close!=null&&closeCallback!=null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cat = "Select Publisher";
                        // Positions 4 and 5 have no case and are logged as "Select Publisher"; the
                        // cancel event carries no label.
                        switch (position) {
                            case 0:
                                cat = "Select Publisher";
                                break;
                            case 1:
                                cat = "Template";
                                break;
                            case 2:
                                cat = "Social Accounts";
                                break;
                            case 3:
                                cat = "Schedule";
                                break;
                        }
                        new GTMEventSender.EventBuilder().setCategory(cat).setAction("Cancel").send();
                        closeCallback.onClose();
                    }
                });
            }
            // Only the sixth page is searched for a start button.
            if (position == 5) {
                View start = view.findViewById(R.id.start_btn);
                if (start != null&&closeCallback!=null) {
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new GTMEventSender.EventBuilder().setCategory("Start").setAction("Click").send();
                            closeCallback.onClose();
                        }
                    });
                }
            }
            // The view itself is the page key, which isViewFromObject matches by identity.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Same flow as the notification prompt, but with its own counter. It shows when that count is
     * a multiple of 10 and uses the lead layout and its own event category.
     */
    public static void showLeadListGuide(final Activity activity) {
        int clickGitItCount = SharedPrefHelper.getInt2("lead_list_click_count", 0);
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled() && clickGitItCount % 10 == 0) {
            GTMEventSender.sendScreenView("Notification Prompt");
            final FullScreenGuideView fullScreenGuideView = new FullScreenGuideView(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.lead_guide_dialog, null);
            View open = view.findViewById(R.id.open);
            View close = view.findViewById(R.id.remind_later);
            View leftX = view.findViewById(R.id.close_btn);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullScreenGuideView.dismiss();
                    SharedPrefHelper.putBoolean2("click_settings_notification", true);
                    PermissionUtils.openNotificationSettings(activity);
                    new GTMEventSender.EventBuilder().setCategory("My_Leads_System_Notification").setAction("Open").setLabel(Variables.deviceId).send();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullScreenGuideView.dismiss();
                    new GTMEventSender.EventBuilder().setCategory("My_Leads_System_Notification").setAction("Remind me later").setLabel(Variables.deviceId).send();
                }
            });
            leftX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullScreenGuideView.dismiss();
                    // Unlike the notification prompt, the corner close button here logs the same
                    // "Remind me later" event as the remind button.
                    new GTMEventSender.EventBuilder().setCategory("My_Leads_System_Notification").setAction("Remind me later").setLabel(Variables.deviceId).send();
                }
            });
            fullScreenGuideView.addView(view, Gravity.CENTER, 0, 0, null, null);
            fullScreenGuideView.show();
            fullScreenGuideView.dismissOnClick = false;
        }
        clickGitItCount++;
        SharedPrefHelper.putInt2("lead_list_click_count", clickGitItCount);
    }
}
