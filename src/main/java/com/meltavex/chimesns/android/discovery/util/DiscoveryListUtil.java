/*
 * Keeps the followed topic ids in a static list that is loaded lazily from shared preferences on
 * first use and written back as comma-separated text by save(). getTagInfo reads the list to mark
 * a topic as followed. bindSubscribeView adds to it only after a successful follow request. The
 * class also fits ListView heights and gives the default article image options.
 */
package com.meltavex.chimesns.android.discovery.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.discovery.DiscoveryHttpService;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.discovery.model.TopicsInfo;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonParser;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

import java.util.ArrayList;

/**
 * Keeps the ids of the topics the user follows (saved between runs) and helps the article screens
 * with images, list heights and the follow button of a topic.
 */
public class DiscoveryListUtil {

    /**
     * Preference key that save() writes and getTagIds reads.
     */
    private static final String KEY_TAG_IDS = "discovery_subscribed_tag_ids";

    /**
     * Stays null until setTagIds or the first getTagIds; after that, this in-memory list is the
     * one read and changed, and the stored text is never read again.
     */
    private static ArrayList<Integer> sTagIds;

    public static void setTagIds(ArrayList<Integer> tagIds) {
        // Copies the given list, so later changes to the caller's list don't reach it; nothing is
        // saved until save() is called.
        sTagIds = new ArrayList<>(tagIds);
    }

    /**
     * Saves the followed topic ids as a comma-separated list.
     */
    public static void save() {
        // Example: ids 3, 15 and 8 are stored as "3,15,8".
        SharedPrefHelper.putString2(KEY_TAG_IDS, TextUtils.join(",", getTagIds()));
    }

    private static ArrayList<Integer> getTagIds() {
        if (sTagIds == null) {
            sTagIds = new ArrayList<>();
            String saved = SharedPrefHelper.getStringOrDefault(KEY_TAG_IDS, "");
            for (String id : TextUtils.split(saved, ",")) {
                // Each part must be a decimal integer, or Integer.valueOf throws
                // NumberFormatException.
                sTagIds.add(Integer.valueOf(id));
            }
        }
        return sTagIds;
    }

    public static LoadOptions getImageLoadOptions() {
        LoadOptions options = new LoadOptions();
        // The same placeholder shows while loading and when loading fails.
        options.stubImage = R.drawable.rss_article_default_img;
        options.errorImage = R.drawable.rss_article_default_img;
        return options;
    }

    /**
     * Makes the list as tall as all its rows, for a list inside a scrolling page.
     */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider is added between each pair of rows. Example: three rows of 100 px with a 2
        // px divider give 300 + 2 × 2 = 304, and an empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * The topic of an article: its local topic when it has one, and whether the user follows it.
     */
    public static TopicsInfo getTagInfo(int tagId, int localTagId) {
        TopicsInfo info = new TopicsInfo();
        // A positive local id wins: tagId 12 with localTagId 5 gives 5, and with localTagId 0
        // gives 12.
        info.setTagId(localTagId > 0 ? localTagId : tagId);
        info.setTagSelected(getTagIds().contains(info.getTagId()));
        return info;
    }

    /**
     * Shows Follow or Following for the article's topic; a tap on Follow follows it.
     */
    public static void bindSubscribeView(final TopicsInfo tagInfo, final ArticleInfo articleInfo, final TextView view) {
        view.setVisibility(View.VISIBLE);
        view.setText(tagInfo.isTagSelected() ? "Following" : "Follow");
        view.setEnabled(!tagInfo.isTagSelected());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once, so repeated taps send no further requests while one is
                // pending.
                view.setEnabled(false);
                DiscoveryHttpService.fastSaveTag(articleInfo.getForYouTagId(), articleInfo.getForYouTagLocalId(), new NetCallback() {
                    @Override
                    protected void onError(INetRequest request) {
                        AppUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    protected void onResponseBody(String responseBody, INetRequest request) {
                        final JsonValue value = JsonParser.parse(responseBody);
                        AppUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                // A body that is not a JSON object, or not a success, re-enables
                                // the button so the user can try again, and the id list stays
                                // unchanged.
                                if (!(value instanceof JsonObject) || !Methods.isResponseSuccessWithFlag((JsonObject) value, true)) {
                                    view.setEnabled(true);
                                    return;
                                }
                                tagInfo.setTagSelected(true);
                                // Added and saved only on success, so getTagInfo marks this topic
                                // as followed for later articles; the button stays disabled,
                                // showing Following.
                                getTagIds().add(tagInfo.getTagId());
                                save();
                                view.setText("Following");
                            }
                        });
                    }
                });
            }
        });
    }
}
