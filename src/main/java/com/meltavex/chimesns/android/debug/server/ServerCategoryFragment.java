/*
 * Lists debug server categories in a RecyclerView, each row showing the category name and its
 * selected server. Rows come from the DebugServerManager config and are copied into mCategories,
 * which the adapter reads by position. Tapping a row opens ServerListFragment for that index with
 * this fragment as the callback. onServerUpdate then reloads the list so that changed selections
 * appear.
 */
package com.meltavex.chimesns.android.debug.server;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerCategoryFragment extends DebugServerBaseFragment implements ServerListFragment.OnServerUpdateCallback {
    private static final String TAG = "ServerCategoryFragment";
    /**
     * The adapter reads mCategories from the outer instance, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    private CategoryAdapter mAdapter = new CategoryAdapter();
    /**
     * addAll copies references, so these are the same ServerCategory objects held by the config.
     */
    private List<DebugServerConfig.ServerCategory> mCategories = new ArrayList();
    RecyclerView mRecyclerView;

    private void loadCategories() {
        DebugServerConfig config = DebugServerManager.INSTANCE.getConfig();
        // With no config, which is the case while isNotDebug is true, the list stays as it was.
        // Any config is expected to have a non-null categoryList.
        if (config != null) {
            this.mCategories.clear();
            this.mCategories.addAll(config.categoryList);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public static ServerCategoryFragment newInstance() {
        return new ServerCategoryFragment();
    }

    private void startServerListFragment(int i) {
        // Position i also indexes config.categoryList, because mCategories is copied from it in
        // order.
        startFragment(ServerListFragment.newInstance(i, this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.debug_server_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Binding must happen before mRecyclerView is used below.
        ButterKnife.bind(this, view);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mRecyclerView.setAdapter(this.mAdapter);
        // Loaded after the adapter is attached so that notifyDataSetChanged reaches the
        // RecyclerView.
        loadCategories();
    }

    @Override
    public void onServerUpdate() {
        loadCategories();
    }

    class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        private CategoryAdapter() {
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
            // The position is passed as well, for the row's click handler.
            categoryViewHolder.bind(ServerCategoryFragment.this.mCategories.get(i), i);
        }

        @Override
        public int getItemCount() {
            return ServerCategoryFragment.this.mCategories.size();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.debug_server_item, viewGroup, false));
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView addrTV;
        TextView nameTV;

        public CategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(DebugServerConfig.ServerCategory serverCategory, final int i) {
            this.nameTV.setText(serverCategory.name);
            // Only the first selected server is shown. When none is selected, the address text is
            // not set here.
            if (serverCategory.serverList != null && !serverCategory.serverList.isEmpty()) {
                Iterator<DebugServerConfig.Server> it = serverCategory.serverList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    DebugServerConfig.Server next = it.next();
                    if (next.isSelected) {
                        this.addrTV.setText(next.name + " : " + next.address);
                        break;
                    }
                }
            }
            // The listener is replaced on every bind so that a recycled row opens the category it
            // currently shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServerCategoryFragment.this.startServerListFragment(i);
                }
            });
        }
    }
}
