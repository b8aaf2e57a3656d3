package com.meltavex.pulltorefresh;

import static com.meltavex.chimesns.android.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list screen's auto load-more: scrolling near the end asks for the next page once per page. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreJobsTest {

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
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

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
        int[] asked = {0};
        adapter.getLoadMoreController().setLoadMoreListener(() -> asked[0]++);
        list.setAdapter(adapter);
        host.setContentView(list);
        adapter.addPage();
        adapter.getLoadMoreController().prepareLoad(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1 + 20 + 1, adapter.getItemCount());
        assertEquals(0, asked[0]);

        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        await(() -> asked[0] == 1);
        list.smoothScrollToPosition(0);
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no second request while one is loading", 1, asked[0]);

        adapter.addPage();
        adapter.getLoadMoreController().finishLoad(false);
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[0]);
        assertEquals("row 39", ((TextView) list.getLayoutManager()
                .findViewByPosition(adapter.getItemCount() - 2)).getText().toString());
    }
}
