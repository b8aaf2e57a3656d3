/*
 * Shows a three-page image guide and then hands a prepared post to the Instagram app. show() packs
 * a schedule id and a PublishParamsBundle into the arguments, getArgs restores them, and
 * onViewCreated binds the views and fills the pager. Both buttons call startInsApp. That method
 * shares the first photo with the Instagram app, puts the text on the clipboard, cancels the
 * schedule if there is one, posts an event and closes the host activity. The "don't show" button
 * also clears a preference flag.
 */
package com.meltavex.chimesns.android.socialaccount.instagram;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.ThridFeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InstagramPostGuideFragment extends BaseFragment {

    /**
     * Assigned by the view binding during ButterKnife.bind, and set back to null by unbind.
     */
    ViewPager mPager;

    private PublishParamsBundle publishParamsBundle;

    /**
     * Stays 0 when no arguments arrive or the key is absent, and only values above 0 lead to
     * schedule cancellation.
     */
    private long scheduleId;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_instagram_post_guide;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Page order follows list order, and GuidePageAdapter takes both its page count and its
        // images from this list.
        List<Integer> resList = Arrays.asList(R.drawable.ins_post_guide_1, R.drawable.ins_post_guide_2, R.drawable.ins_post_guide_3);
        GuidePageAdapter adapter = new GuidePageAdapter(getContext(), resList);
        mPager.setAdapter(adapter);
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.ins_post_guide_title);
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        if (bundle != null) {
            // These keys must match the ones written in show(); a missing scheduled_id reads as 0.
            scheduleId = bundle.getLong("scheduled_id");
            publishParamsBundle = bundle.getParcelable("param_bundle");
        }
    }

    public static void show(Context context, long scheduleId, PublishParamsBundle publishParamsBundle) {
        Bundle args = new Bundle();
        args.putLong("scheduled_id", scheduleId);
        args.putParcelable("param_bundle", publishParamsBundle);
        TerminalIAcitvity.show(context, InstagramPostGuideFragment.class, args);
    }

    public void onContiuneClick() {
        startInsApp();
    }

    public void onDontShowClick() {
        startInsApp();
        // The flag is written after the launch attempt, so it is cleared even when the app is
        // missing and only a toast is shown.
        SharedPrefHelper.putBoolean2("instagram_show_post_guide", false);
    }

    private void startInsApp() {
        if (Methods.isAppInstalled("com.instagram.android")) {
            // Requires publishParamsBundle to have been restored from the arguments with at least
            // one photo path. Only the first photo is shared.
            String imagePath = publishParamsBundle.mPhotoPaths.get(0);
            String message = publishParamsBundle.mContent;

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            File shareFile = new File(imagePath);
            Uri fileUri;
            // From Android N onward, file URIs cannot be passed to other apps, so the file is
            // exposed as a content URI with read permission granted. Older versions pass the plain
            // file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority string must match the FileProvider declared in the app manifest,
                // or getUriForFile fails.
                fileUri = FileProvider.getUriForFile(mContext, "com.meltavex.chimesns.android.fileprovider", shareFile);
            } else {
                fileUri = Uri.fromFile(shareFile);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // 去掉这部分代码即可调用选择器
            shareIntent.setPackage("com.instagram.android");
            getActivity().startActivity(shareIntent);

            // The text is not placed in the intent. It goes onto the clipboard so the user can
            // paste it into the post.
            ClipboardManager clipboardManager = (ClipboardManager) RenrenApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(message);

            // Cancels the schedule on the server. The response is not read, and the activity
            // finishes without waiting for it.
            if (scheduleId > 0) {
                ThridFeedHttpService.cancelSchedule(scheduleId, new INetResponse() {
                    @Override
                    public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {

                    }
                });
            }

            // Notifies EventBus subscribers with event code 1025 and no data before the host
            // activity closes.
            EventBus.getDefault().post(new EventCenter<>(1025, null));
            getActivity().finish();

        } else {
            Methods.showToastById(R.string.ins_not_installed);
        }
    }

    /**
     * Inner class that creates one ImageView per drawable id, each sized to fill the pager.
     */
    class GuidePageAdapter extends PagerAdapter {

        List<Integer> resList;
        Context context;

        GuidePageAdapter(Context context, List<Integer> resList) {
            this.context = context;
            this.resList = resList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem, so it can be removed from
            // the container directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return resList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(resList.get(position));
            // FIT_XY stretches each guide image to the page bounds without keeping its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as its key object.
            return view == object;
        }
    }

}
