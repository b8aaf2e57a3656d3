/*
 * Tests the load-more and pull-to-refresh widgets under Robolectric with real layout and
 * scrolling. The cases are a RecyclerView fed by a LoadMoreAdapter subclass, a LoadMoreListView
 * over an ArrayAdapter, and a PullToRefreshLayout given synthetic touches. Each test counts
 * listener calls in a small int array and either drains the main looper or waits for a condition
 * before asserting. Load-more is armed with prepareLoad(true, false) once the first page is in.
 * Each open request is then closed by finishLoad or onLoadError, and only after that may another
 * start.
 */
package com.meltavex.pulltorefresh;

import static com.meltavex.chimesns.android.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list screen's auto load-more: scrolling near the end asks for the next page once per page. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreJobsTest {

    /**
     * Smallest useful LoadMoreAdapter. getCount reports only the item rows, and the base class
     * adds the header and footer positions around them. With one header and one page, getItemCount
     * is 1 + 20 + 1.
     */
    static class Rows extends LoadMoreAdapter<RecyclerView.ViewHolder> {
        final List<String> rows = new ArrayList<>();

        Rows(Activity activity) {
            super(activity);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed 100 px height keeps row size independent of the text, so one page of 20 rows
            // is 2000 px of content.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        /**
         * Adds 20 rows numbered on from the current size, so the second page holds row 20 to row
         * 39. It then notifies the whole adapter.
         */
        void addPage() {
            for (int i = 0; i < 20; i++) {
                rows.add("row " + rows.size());
            }
            notifyDataSetChanged();
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilThereIsNoMore() {
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        Rows adapter = new Rows(host);
        TextView header = new TextView(host);
        header.setText("header");
        adapter.addHeaderView(header);
        // A one-element array, because a lambda may capture only effectively final locals but may
        // change an array's contents.
        int[] asked = {0};
        adapter.getLoadMoreController().setLoadMoreListener(() -> asked[0]++);
        list.setAdapter(adapter);
        host.setContentView(list);
        adapter.addPage();
        // Armed only after the first page is in. At this point the header, 20 rows and footer make
        // 22 items, and no request has been made yet.
        adapter.getLoadMoreController().prepareLoad(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1 + 20 + 1, adapter.getItemCount());
        assertEquals(0, asked[0]);

        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        // smoothScrollToPosition animates, so the test waits until the listener fires rather than
        // idling the looper once.
        await(() -> asked[0] == 1);
        // Scrolling away and back while the first request is still open must not ask again.
        list.smoothScrollToPosition(0);
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no second request while one is loading", 1, asked[0]);

        // The second page arrives, and finishLoad(false) then closes the request. After this,
        // reaching the new end asks for nothing more, so the count stays at 1.
        adapter.addPage();
        adapter.getLoadMoreController().finishLoad(false);
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[0]);
        // The last position is the footer, so position getItemCount() - 2 is the fortieth row,
        // "row 39". It must be laid out after scrolling to the end.
        assertEquals("row 39", ((TextView) list.getLayoutManager()
                .findViewByPosition(adapter.getItemCount() - 2)).getText().toString());
    }

    @Test
    public void aReplacedAdapterAsksForNoMorePages() {
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // asked[0] counts the replaced adapter and asked[1] the new one.
        int[] asked = {0, 0};
        Rows before = new Rows(host);
        before.getLoadMoreController().setLoadMoreListener(() -> asked[0]++);
        list.setAdapter(before);
        host.setContentView(list);
        before.addPage();
        before.getLoadMoreController().prepareLoad(true, false);
        shadowOf(Looper.getMainLooper()).idle();

        Rows after = new Rows(host);
        after.getLoadMoreController().setLoadMoreListener(() -> asked[1]++);
        // The new adapter goes through the same order as the first: set on the list, given a page,
        // then armed.
        list.setAdapter(after);
        after.addPage();
        after.getLoadMoreController().prepareLoad(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(after.getItemCount() - 1);
        // Only the new adapter's listener may fire when its end is reached. A controller still
        // hooked to the list through the old adapter would raise asked[0].
        await(() -> asked[1] == 1);
        assertEquals("the replaced adapter asks for nothing", 0, asked[0]);
    }

    @Test
    public void aListViewLoadsWhenScrollingStopsNearTheEndAndOnlyATapRetriesAfterAnError() {
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().visible().get();
        LoadMoreListView list = new LoadMoreListView(host);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        // Forty platform rows, with no footer of their own; the load-more footer comes from
        // LoadMoreListView.
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, rows));
        int[] asked = {0};
        list.getLoadMoreController().setLoadMoreListener(() -> asked[0]++);
        host.setContentView(list);
        list.getLoadMoreController().prepareLoad(true, false);
        shadowOf(Looper.getMainLooper()).idle();

        list.smoothScrollToPosition(list.getCount() - 1);
        await(() -> asked[0] == 1);
        // The footer's text view is found through the list because the footer is one of the list's
        // views.
        TextView footer = list.findViewById(R.id.loadmore_textView);
        assertEquals("Loading...", footer.getText().toString());
        // An error, given here as code 500 with a message, sets the footer back to "Load more".
        list.getLoadMoreController().onLoadError(500, "failed");
        assertEquals("Load more", footer.getText().toString());
        // After the error, a scroll away and back to the end must not start a request on its own.
        list.smoothScrollToPosition(0);
        list.smoothScrollToPosition(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no automatic retry after an error", 1, asked[0]);
        ((View) footer.getParent().getParent().getParent()).performClick(); // the footer's container
        // A tap on the footer's container retries at once, so the second request is counted
        // without idling.
        assertEquals(2, asked[0]);
    }

    /** A finger put down on the view, moved down by dy and lifted. */
    private static void pull(View view, float dy) {
        // Sends four events 10 ms apart at x 100: down at y 50, a move half way, a move the full
        // dy, and up. The main looper is then idled so that animations posted on release have run.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 50 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingPastTheHeaderRefreshesOnceAndAShortPullSnapsBack() {
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().visible().get();
        PullToRefreshLayout layout = new PullToRefreshLayout(host);
        ListView content = new ListView(host);
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int[] refreshed = {0};
        layout.setOnPullRefreshListener(() -> refreshed[0]++);
        host.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        // A 20 px pull stays short of the refresh point. It fires nothing, and the content snaps
        // back to top 0.
        pull(layout, 20);
        assertEquals(0, refreshed[0]);
        assertEquals(PullToRefreshLayout.STATUS_IDLE, layout.getStatus());
        assertEquals(0, content.getTop());

        // An 800 px pull goes past the refresh point, fires the listener once and stays in
        // STATUS_REFRESHING.
        pull(layout, 800);
        assertEquals(1, refreshed[0]);
        assertEquals(PullToRefreshLayout.STATUS_REFRESHING, layout.getStatus());
        // Child 0 is taken to be the header, so while refreshing the content sits just below it,
        // with its top equal to the header's height.
        assertEquals(layout.getChildAt(0).getHeight(), content.getTop());
        // A second full pull during a refresh is ignored.
        pull(layout, 800);
        assertEquals("no second refresh while one runs", 1, refreshed[0]);

        // setRefreshing(false) ends the refresh. After the looper is idled, the layout is idle
        // again and the content is back at top 0.
        layout.setRefreshing(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PullToRefreshLayout.STATUS_IDLE, layout.getStatus());
        assertEquals(0, content.getTop());
    }
}
