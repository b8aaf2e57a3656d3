/*
 * Exercises the media screens: the template picker and its invite lock, the photo pickers, listing
 * photo search, photo replace and the filter screen. host opens a fragment inside
 * TerminalIAcitvity through its show and drains the main looper. png writes a blank 40x30 PNG into
 * the cache for screens that need a file. The screens hand work to each other through started
 * Intents, EventBus EventCenter events and the shared SelectPhotoCollection singleton. Tests play
 * each caller's part by forwarding results with receiveResult. Where state is only held privately,
 * ReflectionHelpers.getField reads fields such as the album popup, the filter processor, its GPU
 * filter chain and the API's upload store.
 */
package com.meltavex.chimesns.android.meger;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.contact.Contact;
import com.meltavex.chimesns.android.contact.ContactHttpService;
import com.meltavex.chimesns.android.meger.photo.factory.TemplateFactory;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.meger.photo.ui.FilterFragment;
import com.meltavex.chimesns.android.meger.photo.filter.PhotoFilterNewProcessor;
import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.GPUImageFilterGroupNewBlend;
import com.meltavex.filter.gpuimage.GPUImageFilterNewBlend;
import com.meltavex.filter.gpuimage.GPUImageNaturalSaturationVer4Filter;
import com.meltavex.filter.gpuimage.GPUImageRGBCMYKBrightnessFilter;
import com.meltavex.filter.gpuimage.GPUImageRGBCMYKHueVer2Filter;
import com.meltavex.filter.gpuimage.GPUImageRGBCMYKSaturationFilter;
import com.meltavex.filter.gpuimage.GPUImageToneCurveVer2Filter;
import com.meltavex.filter.gpuimage.custom.GPUImageColorBalanceKeepBrightnessFilter;
import com.meltavex.chimesns.android.meger.photo.ui.LockTemplateInviteFragment;
import com.meltavex.chimesns.android.meger.photo.ui.ReplacePhotoFragment;
import com.meltavex.chimesns.android.photo.PhotoBean;
import com.meltavex.chimesns.android.photo.SelectPhotoCollection;
import com.meltavex.chimesns.android.meger.photo.ui.SelectTemplateFragment;
import com.meltavex.chimesns.android.meger.photo.ui.TemplateSelectPhotoFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Media's jobs: templates, their lock, listing photo search, photo replace, filters. Robolectric runs
 * no native code: with the filter package instrumented, its System.loadLibrary of the picture
 * decryptor is skipped and the native DecryptFile leaves the bytes as they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.meltavex.filter")
public class MediaJobsTest {

    @Test
    public void templatePickerOpensThePhotoPickerAndCodeBuiltTemplatesShowTheUsersTexts() {
        signUpAndLogIn("5127400001", "Mia", "Media");
        // The picker reads its selection limit from "max_select_count".
        Bundle args = new Bundle();
        args.putInt("max_select_count", 9);
        Activity picker = host(SelectTemplateFragment.class, args);
        RecyclerView list = picker.findViewById(R.id.template_list);
        // Waits until more than one row is laid out, since the tests use the rows at positions 0
        // and 1.
        await(() -> list.getChildCount() > 1);
        list.getChildAt(0).performClick(); // Open House 1: not locked
        // A template without a lock goes straight to the photo picker.
        Intent started = nextStarted(picker);
        assertEquals(TemplateSelectPhotoFragment.class.getName(),
                started.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));

        // Sold 1 is built in code (Sold11) through DynamicContainnerView; the picker filled the user's texts.
        View card = TemplateFactory.createView(new FrameLayout(picker), "Sold 1", 1, 940, 788);
        assertNotNull(card);
        assertNotNull(findText(card, AccountManager.INSTANCE.getAccount().username));
    }

    @Test
    public void aTemplateFilledWithAPhotoAndEditedTextIsSavedUploadedAndHandedBack() throws Exception {
        signUpAndLogIn("5127400007", "Eve", "Editor");
        Bundle args = new Bundle();
        args.putInt("max_select_count", 9);
        Activity templates = host(SelectTemplateFragment.class, args);
        RecyclerView list = templates.findViewById(R.id.template_list);
        await(() -> list.getChildCount() > 1);
        list.getChildAt(0).performClick(); // Open House 1
        Intent toPhotos = nextStarted(templates);
        Activity photos = Robolectric.buildActivity(TerminalIAcitvity.class, toPhotos).setup().visible().get();
        // Puts a picked photo straight into the shared selection instead of tapping a tile. Its
        // path ends in house.png, which the bean is checked for below.
        SelectPhotoCollection.getInstance().add(new PhotoBean(-10007, png("house")));
        EventBus.getDefault().post(new EventCenter<>(1005)); // what a picked tile posts
        photos.findViewById(R.id.next_btn).performClick();
        Intent toMerge = nextStarted(photos);
        Activity merge = Robolectric.buildActivity(TerminalIAcitvity.class, toMerge).setup().visible().get();
        // Runs the merge editor's queued work, so its text inputs exist before one is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup inputs = merge.findViewById(R.id.fragment_edit_merge_photo_txt_containner);
        ((EditText) inputs.getChildAt(0).findViewById(R.id.et_input_Text)).setText("Open Sunday 1-4");
        // Text typed into the input is mirrored into the header preview.
        assertNotNull(findText(merge.findViewById(R.id.fragment_merge_photo_header), "Open Sunday 1-4"));
        // Next saves the filled template. The result Intent carries the saved file under "data"
        // and the bean under "template_bean".
        merge.findViewById(R.id.next_btn).performClick();

        Intent done = shadowOf(merge).getResultIntent();
        File saved = new File(done.getStringArrayListExtra("data").get(0));
        // The saved picture is 940 px wide.
        assertEquals(940, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        TemplateBean bean = done.getParcelableExtra("template_bean");
        assertEquals("Open Sunday 1-4", bean.getTxtList().get(0));
        assertTrue(bean.getImgPath(0).endsWith("house.png"));
        byte[] image = Files.readAllBytes(saved.toPath());
        // Reads the private upload map out of TestRenrenApplication.api's store. The test waits
        // until one upload's bytes equal the saved file exactly, so that same file was uploaded.
        Map<Long, ?> uploads = getField(getField(TestRenrenApplication.api, "store"), "uploads");
        await(() -> uploads.values().stream().anyMatch(u -> Arrays.equals(image, getField(u, "bytes"))));
        // Delivers the merge result to the photo picker. The picker passes the very same Intent on
        // as its own result and finishes.
        shadowOf(photos).receiveResult(toMerge, Activity.RESULT_OK, done); // handed on towards the composer
        assertSame(done, shadowOf(photos).getResultIntent());
        assertTrue(photos.isFinishing());
    }

    @Test
    public void aLockedTemplateOpensOnlyAfterInvitingContactsFromItsInviteScreen() {
        signUpAndLogIn("5127400002", "Lee", "Locked");
        // A contact with one phone number is synchronized first, so the invite list has someone to
        // pick.
        Contact friend = new Contact();
        friend.setFullName("Ivy Contact");
        friend.addPhone("5127400099", "mobile", 2);
        call(cb -> ContactHttpService.synchronize(new Contact[]{friend}, cb, 0));
        Bundle args = new Bundle();
        args.putInt("max_select_count", 9);
        Activity picker = host(SelectTemplateFragment.class, args);
        RecyclerView list = picker.findViewById(R.id.template_list);
        await(() -> list.getChildCount() > 1);
        // The row at position 1 carries a visible lock icon, and tapping it opens the invite
        // screen instead of the photo picker.
        View flyer = list.getChildAt(1); // Open House Flyer 3: invite-locked
        assertEquals(View.VISIBLE, flyer.findViewById(R.id.list_template_item_lock).getVisibility());
        flyer.performClick();
        Intent toLock = nextStarted(picker);
        assertEquals(LockTemplateInviteFragment.class.getName(), toLock.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        Activity lock = Robolectric.buildActivity(TerminalIAcitvity.class, toLock).setup().visible().get();

        lock.findViewById(R.id.invite_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the sheet is laid out before it takes taps
        Dialog invite = ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.share_dialog_messenger).performClick(); // no invite data stored: refused, nothing unlocks
        // The messenger option closes the sheet and leaves the lock screen open.
        assertFalse(invite.isShowing());
        assertFalse(lock.isFinishing());
        // The sheet is opened again. Its email option opens the contact list in a new
        // TerminalIAcitvity.
        lock.findViewById(R.id.invite_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_email).performClick();
        Activity contacts = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(lock)).setup().visible().get();
        ListView people = contacts.findViewById(R.id.invite_list);
        // Waits for the adapter to fill with at least the synchronized contact.
        await(() -> people.getAdapter() != null && people.getAdapter().getCount() >= 1);
        // The account is not yet upgraded before the invite is sent.
        assertFalse(AccountManager.INSTANCE.getAccount().isUpgradeUser());
        findText(contacts.getWindow().getDecorView(), "Select").performClick();
        // Selects the contact by its Select label, then sends the invite with invite_select.
        contacts.findViewById(R.id.invite_select).performClick();
        await(lock::isFinishing); // the server unlocked the user: the invite screen hands the template back
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertEquals("Open House Flyer 3", ((TemplateNameAndEx) shadowOf(lock).getResultIntent()
                .getParcelableExtra(LockTemplateInviteFragment.TEMPLATE_ITEM)).name);
        // After the unlock the account reads as upgraded. Tapping the same flyer row again now
        // starts the photo picker directly.
        assertTrue(AccountManager.INSTANCE.getAccount().isUpgradeUser());
        flyer.performClick();
        assertEquals(TemplateSelectPhotoFragment.class.getName(),
                nextStarted(picker).getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
    }

    @Test
    public void aPhotoOfTheListingFoundByItsAddressGoesIntoTheTemplate() {
        signUpAndLogIn("5127400003", "Sal", "Search");
        Bundle args = new Bundle();
        // Limits the pick to two photos and names Sold 1 as the template.
        args.putInt("max_select_count", 2);
        args.putString("select_template_name", "Sold 1");
        Activity picker = host(TemplateSelectPhotoFragment.class, args);
        EventBus.getDefault().post(new EventCenter<>(1023)); // what the picker's listing-photos tile posts
        Intent toSearch = nextStarted(picker);
        Activity search = Robolectric.buildActivity(TerminalIAcitvity.class, toSearch).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_address_edit_text)).setText("harbor");
        // Typing "harbor" searches addresses, and the test waits for exactly one result row.
        ListView results = search.findViewById(R.id.search_result_list);
        await(() -> results.getChildCount() == 1);
        assertNotNull(findText(results, "120 Harbor Way, Oakland, CA"));
        // Picking the result opens that listing's photo grid.
        results.performItemClick(results.getChildAt(0), 0, 0);
        RecyclerView grid = search.findViewById(R.id.photo_list);
        await(() -> grid.getChildCount() == 2); // the listing's two photos, served by the API stand-in
        await(() -> { // a tile takes taps once its photo has loaded
            // The count guard stops the retries once a photo is picked, so later passes never tap
            // the already-selected tile again.
            if (SelectPhotoCollection.getInstance().count() == 0) {
                grid.getChildAt(1).performClick();
            }
            return SelectPhotoCollection.getInstance().count() == 1;
        });
        // Done sets the search screen's result, which is then forwarded as the picker's activity
        // result.
        findText(search.getWindow().getDecorView(), "Done").performClick();
        shadowOf(picker).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        picker.findViewById(R.id.next_btn).performClick();
        // Next opens the merge editor with the template bean. Its first image is the second
        // listing photo that was tapped, whose path ends in /files/2.
        TemplateBean template = nextStarted(picker).getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getParcelable("template_bean");
        assertTrue(template.getImgPath(0).endsWith("/files/2"));
    }

    @Test
    public void aPhotoInATemplateIsReplacedByTheOnePicked() throws Exception {
        signUpAndLogIn("5127400004", "Rae", "Replace");
        Bundle args = new Bundle();
        // The template holds one old photo, and the replace screen offers a single new one.
        args.putParcelable("template_bean", new TemplateBean("Sold 1", new long[]{-10001}, new String[]{png("old")}, new ArrayList<>()));
        ArrayList<PhotoBean> offered = new ArrayList<>(Arrays.asList(new PhotoBean(-10002, png("new"))));
        args.putParcelableArrayList("photo_bean_list", offered);
        Activity replace = host(ReplacePhotoFragment.class, args);
        RecyclerView grid = replace.findViewById(R.id.recyclerview);
        // The grid null check lets polling continue if the view is not there yet.
        await(() -> grid != null && grid.getChildCount() == 1);
        await(() -> { // a tile takes taps once its thumbnail has loaded; the picked one then shows selected
            grid.getChildAt(0).performClick();
            return grid.getChildAt(0).findViewById(R.id.select_overlay).getVisibility() == View.VISIBLE;
        });
        replace.findViewById(R.id.next_btn).performClick();
        TemplateBean result = shadowOf(replace).getResultIntent().getParcelableExtra("template_bean");
        // The handed-back bean's first image path is now the offered photo's path.
        assertEquals(offered.get(0).path, result.getImgPath(0));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the album list to show its rows
    public void aTapOnTheSpacerBelowTheAlbumsLeavesTheAlbumListOpen() throws Exception {
        signUpAndLogIn("5127400008", "Sam", "Spacer");
        Bundle args = new Bundle();
        args.putParcelable("template_bean", new TemplateBean("Sold 1", new long[]{-10001}, new String[]{png("old")}, new ArrayList<>()));
        args.putParcelableArrayList("photo_bean_list", new ArrayList<>(Arrays.asList(new PhotoBean(-10002, png("new")))));
        Activity replace = host(ReplacePhotoFragment.class, args);
        // The camera roll view opens the album popup, and idling lets it show and lay out its
        // rows.
        replace.findViewById(R.id.camera_roll_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is the private mListPopupWindow field of the only fragment on the screen.
        ListPopupWindow popup = getField(((TerminalIAcitvity) replace).getSupportFragmentManager().getFragments().get(0), "mListPopupWindow");
        ListView albums = popup.getListView();
        // The last child of the album list is the spacer row below the albums.
        View spacer = albums.getChildAt(albums.getChildCount() - 1);
        float x = spacer.getWidth() / 2f;
        // Taps the centre of the spacer in the list's own coordinates: half its width across, and
        // its top plus half its height down.
        float y = spacer.getTop() + spacer.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, sent straight to the list, form a single
        // tap.
        albums.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        albums.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list acts on a tap once its pressed state has shown
        // The popup is still showing and the screen is not finishing, so the spacer tap did
        // nothing.
        assertTrue(popup.isShowing());
        assertFalse(replace.isFinishing());
    }

    @Test
    public void theFilterScreenOffersTheFiltersWithOriginalFirst() throws Exception {
        signUpAndLogIn("5127400005", "Fay", "Filter");
        Bundle args = new Bundle();
        args.putString(FilterFragment.IMG_PATH, png("photo"));
        Activity filter = host(FilterFragment.class, args);
        RecyclerView list = filter.findViewById(R.id.fragment_edit_merge_photo_filter_list_progress_type);
        // Waits for more than three filter rows before reading the first two.
        await(() -> list.getChildCount() > 3);
        assertNotNull(findText(list.getChildAt(0), "Original"));
        assertNotNull(findText(list.getChildAt(1), "Pure"));
        assertFalse(filter.findViewById(R.id.button_apply).isEnabled()); // nothing to apply on the original
    }

    @Test
    public void aPickedFilterHandsItsChainToTheGpuImageAndTheSliderRunsItAgainAtItsStrength() throws Exception {
        signUpAndLogIn("5127400006", "Gil", "Gpu");
        Bundle args = new Bundle();
        args.putString(FilterFragment.IMG_PATH, png("gpu"));
        TerminalIAcitvity screen = (TerminalIAcitvity) host(FilterFragment.class, args);
        RecyclerView list = screen.findViewById(R.id.fragment_edit_merge_photo_filter_list_progress_type);
        await(() -> list.getChildCount() > 3);
        // Scrolls so position 7 is bound first, because findViewHolderForAdapterPosition returns
        // null for positions with no bound view.
        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(7).itemView.performClick(); // "Bright"
        // The fragment's private mFilterProcessor is read, and the test waits until it reports it
        // is no longer processing.
        PhotoFilterNewProcessor processor = getField(screen.getSupportFragmentManager().getFragments().get(0), "mFilterProcessor");
        await(() -> !processor.isProcessing);
        // Drawing stops at the first GL call (PixelBuffer's EGL setup); the chain was handed over before it.
        GPUImageFilterGroupNewBlend chain = getField(getField(processor, "newGpuImage"), "filter");
        List<GPUImageFilterNewBlend> stages = chain.getFilters();
        // The chosen filter hands over exactly these six stages, in this order.
        assertEquals(Arrays.asList(GPUImageNaturalSaturationVer4Filter.class, GPUImageRGBCMYKBrightnessFilter.class,
                GPUImageRGBCMYKSaturationFilter.class, GPUImageRGBCMYKHueVer2Filter.class, GPUImageToneCurveVer2Filter.class,
                GPUImageColorBalanceKeepBrightnessFilter.class), stages.stream().map(Object::getClass).collect(Collectors.toList()));
        assertSame(stages.get(4), stages.get(5).baseFilter); // the colour balance reads the tone curve's output
        for (GPUImageFilterNewBlend stage : stages) {
            // Every stage carries fragment shader source that is not empty.
            assertFalse(((String) getField(stage, "fragmentShader")).isEmpty());
        }
        assertEquals(1, ((List<?>) getField(stages.get(4), "runOnDraw")).size()); // res/raw/a100_c1, read, waits for the GL thread
        // Apply becomes enabled once a filter other than the original is picked.
        assertTrue(screen.findViewById(R.id.button_apply).isEnabled());

        SeekBar strength = screen.findViewById(R.id.fragment_edit_merge_photo_filter_progress);
        // Drives the slider's listener directly, as a drag to 50 and a release would. The release
        // starts the rerun, and the label shows 50.
        shadowOf(strength).getOnSeekBarChangeListener().onProgressChanged(strength, 50, true);
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        assertEquals("50", ((TextView) screen.findViewById(R.id.fragment_edit_merge_photo_progress_tv)).getText().toString());
        await(() -> !processor.isProcessing);
        // The processing thread's first queued bean holds the picked filter, and the slider's 50
        // arrives as strength 0.5f.
        com.meltavex.chimesns.android.meger.photo.filter.PhotoBean rerun =
                ((List<com.meltavex.chimesns.android.meger.photo.filter.PhotoBean>) getField(processor.processThread, "beans")).get(0);
        assertEquals(FilterType.A100, rerun.filterType);
        assertEquals(0.5f, rerun.progress, 0f);
        // The rerun builds a new filter chain rather than reusing the one checked above.
        assertNotSame(chain, getField(getField(processor, "newGpuImage"), "filter"));
    }

    /**
     * Writes a blank 40x30 PNG, which is transparent since a new bitmap starts with all pixels
     * zero, and returns its path. Calling it again with the same name overwrites the file.
     */
    static String png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Queues the fragment's start through TerminalIAcitvity.show, then builds the activity from
     * the application's next started Intent.
     */
    static Activity host(Class<? extends Fragment> fragment, Bundle args) {
        TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), fragment, args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
        // Drains the main looper, so the fragment's posted startup work runs before the test
        // touches its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
