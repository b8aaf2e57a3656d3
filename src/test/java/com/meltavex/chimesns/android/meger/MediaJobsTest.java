package com.meltavex.chimesns.android.meger;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.FrameLayout;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.meger.photo.factory.TemplateFactory;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.meger.photo.ui.FilterFragment;
import com.meltavex.chimesns.android.meger.photo.ui.LockTemplateInviteFragment;
import com.meltavex.chimesns.android.meger.photo.ui.ReplacePhotoFragment;
import com.meltavex.chimesns.android.photo.PhotoBean;
import com.meltavex.chimesns.android.meger.photo.ui.SearchListingPicFragment;
import com.meltavex.chimesns.android.meger.photo.ui.SelectTemplateFragment;
import com.meltavex.chimesns.android.meger.photo.ui.TemplateSelectPhotoFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Media's jobs: templates, their lock, listing photo search, photo replace, filters. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Test
    public void templatePickerOpensThePhotoPickerAndCodeBuiltTemplatesShowTheUsersTexts() {
        signUpAndLogIn("5127400001", "Mia", "Media");
        Bundle args = new Bundle();
        args.putInt("max_select_count", 9);
        Activity picker = host(SelectTemplateFragment.class, args);
        RecyclerView list = picker.findViewById(R.id.template_list);
        await(() -> list.getChildCount() > 1);
        list.getChildAt(0).performClick(); // Open House 1: not locked
        Intent started = nextStarted(picker);
        assertEquals(TemplateSelectPhotoFragment.class.getName(),
                started.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));

        // Sold 1 is built in code (Sold11) through DynamicContainnerView; the picker filled the user's texts.
        View card = TemplateFactory.createView(new FrameLayout(picker), "Sold 1", 1, 940, 788);
        assertNotNull(card);
        assertNotNull(findText(card, AccountManager.INSTANCE.getAccount().username));
    }

    @Test
    public void aLockedTemplateLeadsToTheInviteScreenNotThePhotoPicker() {
        signUpAndLogIn("5127400002", "Lee", "Locked");
        Bundle args = new Bundle();
        args.putInt("max_select_count", 9);
        Activity picker = host(SelectTemplateFragment.class, args);
        RecyclerView list = picker.findViewById(R.id.template_list);
        await(() -> list.getChildCount() > 1);
        View flyer = list.getChildAt(1); // Open House Flyer 3: invite-locked
        assertEquals(View.VISIBLE, flyer.findViewById(R.id.list_template_item_lock).getVisibility());
        flyer.performClick();
        Intent started = nextStarted(picker);
        assertEquals(LockTemplateInviteFragment.class.getName(),
                started.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
    }

    @Test
    public void listingAddressesAreFoundAndTheChosenOnesPhotosAreSearched() {
        signUpAndLogIn("5127400003", "Sal", "Search");
        Activity search = host(SearchListingPicFragment.class, null);
        ((EditText) search.findViewById(R.id.search_address_edit_text)).setText("harbor");
        ListView results = search.findViewById(R.id.search_result_list);
        await(() -> results.getChildCount() == 1);
        assertNotNull(findText(results, "120 Harbor Way, Oakland, CA"));
        results.performItemClick(results.getChildAt(0), 0, 0);
        // The stand-in's listing has no photos: the search ends in the empty photo view.
        View empty = search.findViewById(R.id.empty_view);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPhotoInATemplateIsReplacedByTheOnePicked() throws Exception {
        signUpAndLogIn("5127400004", "Rae", "Replace");
        Bundle args = new Bundle();
        args.putParcelable("template_bean", new TemplateBean("Sold 1", new long[]{-10001}, new String[]{png("old")}, new ArrayList<>()));
        ArrayList<PhotoBean> offered = new ArrayList<>(Arrays.asList(new PhotoBean(-10002, png("new"))));
        args.putParcelableArrayList("photo_bean_list", offered);
        Activity replace = host(ReplacePhotoFragment.class, args);
        RecyclerView grid = replace.findViewById(R.id.recyclerview);
        await(() -> grid != null && grid.getChildCount() == 1);
        await(() -> { // a tile takes taps once its thumbnail has loaded; the picked one then shows selected
            grid.getChildAt(0).performClick();
            return grid.getChildAt(0).findViewById(R.id.select_overlay).getVisibility() == View.VISIBLE;
        });
        replace.findViewById(R.id.next_btn).performClick();
        TemplateBean result = shadowOf(replace).getResultIntent().getParcelableExtra("template_bean");
        assertEquals(offered.get(0).path, result.getImgPath(0));
    }

    @Test
    public void theFilterScreenOffersTheFiltersWithOriginalFirst() throws Exception {
        signUpAndLogIn("5127400005", "Fay", "Filter");
        Bundle args = new Bundle();
        args.putString(FilterFragment.IMG_PATH, png("photo"));
        Activity filter = host(FilterFragment.class, args);
        RecyclerView list = filter.findViewById(R.id.fragment_edit_merge_photo_filter_list_progress_type);
        await(() -> list.getChildCount() > 3);
        assertNotNull(findText(list.getChildAt(0), "Original"));
        assertNotNull(findText(list.getChildAt(1), "Pure"));
        assertFalse(filter.findViewById(R.id.button_apply).isEnabled()); // nothing to apply on the original
    }

    static String png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static Activity host(Class<? extends Fragment> fragment, Bundle args) {
        TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), fragment, args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
