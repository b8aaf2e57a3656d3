/*
 * Shows the servers of one debug server category and lets the user pick the active one or add a
 * new one. The category index comes from the fragment arguments. loadServers copies that
 * category's servers from DebugServerManager's config into mServerList, and the adapter draws them
 * plus one trailing add-new row. Tapping a server row runs updateSelectedServer, which passes the
 * address to the category's updater, moves the selected flag, refreshes the list and notifies the
 * optional OnServerUpdateCallback. New servers come back from AddServerFragment through
 * onNewServerCreated.
 */
package com.meltavex.chimesns.android.debug.server;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.debug.server.DebugServerConfig.Server;
import com.meltavex.chimesns.android.debug.server.DebugServerConfig.ServerCategory;

import java.util.ArrayList;
import java.util.List;

public class ServerListFragment extends DebugServerBaseFragment implements AddServerFragment.OnAddServerCallback {
  private static final String INDEX_ARG_KEY = "index";

  RecyclerView mRecyclerView;

  private ServerAdapter mAdapter = new ServerAdapter();

  private int mCategoryIndex;
  private ServerCategory mCategory;
  /**
   * Copy of the category's servers that the adapter reads. It is rebuilt from mCategory.serverList
   * whenever the selection changes.
   */
  private List<Server> mServerList = new ArrayList<>();
  private OnServerUpdateCallback mCallback;

  private void loadServers() {
    DebugServerConfig config = DebugServerManager.INSTANCE.getConfig();
    // When there is no config, or the index is past the last category (for example index 3 with
    // three categories), mCategory stays null and the list stays empty.
    if (config == null || config.categoryList == null || config.categoryList.isEmpty() || this.mCategoryIndex >= config
        .categoryList.size()) {
      return;
    }

    this.mCategory = config.categoryList.get(this.mCategoryIndex);
    List<Server> serverList = this.mCategory.serverList;
    if (serverList == null) {
      return;
    }
    this.mServerList.addAll(serverList);
    this.mAdapter.notifyDataSetChanged();
  }

  public static ServerListFragment newInstance(int index, OnServerUpdateCallback callback) {
    ServerListFragment fragment = new ServerListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(INDEX_ARG_KEY, index);
    fragment.setArguments(bundle);
    fragment.setOnServerUpdateCallback(callback);
    return fragment;
  }

  private void startAddNewFragment() {
    this.startFragment(AddServerFragment.newInstance(this));
  }

  /**
   * Each server in the category gets isSelected from equals against the chosen one. Choosing the
   * second of three leaves the flags false, true, false.
   */
  private void updateSelectedServer(Server server) {
    this.mCategory.getUpdater().update(server.address);

    for (Server srv : this.mCategory.serverList) {
      srv.isSelected = server.equals(srv);
    }
    this.mServerList.clear();
    this.mServerList.addAll(this.mCategory.serverList);
    this.mAdapter.notifyDataSetChanged();

    if (this.mCallback != null) {
      this.mCallback.onServerUpdate();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this.getArguments() != null) {
      this.mCategoryIndex = this.getArguments().getInt(INDEX_ARG_KEY, 0);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.debug_server_fragment, container, false);
  }

  @Override
  public void onNewServerCreated(Server server) {
    // A category read from config may have no list yet. One is created here so the new server can
    // be appended and then selected.
    if (this.mCategory.serverList == null) {
      this.mCategory.serverList = new ArrayList<>();
    }
    this.mCategory.serverList.add(server);
    this.updateSelectedServer(server);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come before any use of mRecyclerView, which stays null until ButterKnife fills
    // it.
    ButterKnife.bind(this, view);

    this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
    this.mRecyclerView.setAdapter(this.mAdapter);

    this.loadServers();
  }

  public void setOnServerUpdateCallback(OnServerUpdateCallback callback) {
    this.mCallback = callback;
  }

  public interface OnServerUpdateCallback {

    void onServerUpdate();

  }

  class ServerAdapter extends RecyclerView.Adapter<ServerViewHolder> {

    @Override
    public int getItemCount() {
      return ServerListFragment.this.mServerList.size() + 1; // last item is used to add new server
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
      Server server = null;
      // Only the last position, which equals mServerList.size(), gets a null server, and that
      // makes the holder draw the add-new row.
      if (position < this.getItemCount() - 1) {
        server = ServerListFragment.this.mServerList.get(position);
      }
      holder.bind(server, position);
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_server_item, parent, false);
      return new ServerViewHolder(view);
    }

  }

  public class ServerViewHolder extends RecyclerView.ViewHolder {
    TextView nameTV;
    TextView addrTV;
    CheckBox checkBox;
    TextView addNewBtn;

    public ServerViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * A null server turns the row into the add-new button; otherwise the row shows name, address
     * and selection. Holders are recycled, so each branch resets the visibility of all four views
     * and the click listener.
     */
    public void bind(Server server, int position) {
      if (server == null) {
        this.nameTV.setVisibility(View.GONE);
        this.addrTV.setVisibility(View.GONE);
        this.checkBox.setVisibility(View.GONE);
        this.addNewBtn.setVisibility(View.VISIBLE);

        this.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            startAddNewFragment();
          }
        });
      } else {
        this.nameTV.setVisibility(View.VISIBLE);
        this.addrTV.setVisibility(View.VISIBLE);
        this.checkBox.setVisibility(View.VISIBLE);
        this.addNewBtn.setVisibility(View.GONE);

        this.nameTV.setText(server.name);
        this.addrTV.setText(server.address);
        this.checkBox.setChecked(server.isSelected);
        // The checkbox ignores direct taps, so the row's listener is the only place a selection
        // change starts.
        this.checkBox.setClickable(false);

        this.itemView.setOnClickListener(null);
        this.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            checkBox.setChecked(true);
            // Tapping the server that is already selected only re-checks the box and skips the
            // updater and the callback.
            if (!server.isSelected) {
              updateSelectedServer(server);
            }
          }
        });
      }

    }
  }

}
