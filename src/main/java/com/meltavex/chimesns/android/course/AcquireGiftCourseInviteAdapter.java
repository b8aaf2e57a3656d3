/*
 * Backs the grid of recommended friends on the invite page and tracks which rows are selected, by
 * position, in mSelectedItems. A tap toggles one position, updates that row's selected state and
 * reports the new count to the listener. setItems and setSelectAll reset the selection for the
 * whole list. getSelectedItems maps the positions back to items, and getInviteIds turns the
 * selected invitable ones into a comma-separated id string. Because selection is stored by index,
 * it only means something for the current mItems and is rebuilt whenever the items are replaced.
 */
package com.meltavex.chimesns.android.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsItem;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.network.NetworkUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AcquireGiftCourseInviteAdapter extends BaseAdapter {
  private Context mContext;
  private List<RecommendFriendsItem> mItems = new ArrayList<>();
  /**
   * Holds positions into mItems, not the items themselves; each position appears at most once.
   */
  private Set<Integer> mSelectedItems = new HashSet<>();
  private OnSelectCountChangeListener mOnSelectCountChangeListener;

  interface OnSelectCountChangeListener {
    void onSelectCountChanged(int count);
  }

  AcquireGiftCourseInviteAdapter(Context context, OnSelectCountChangeListener listener) {
    mContext = context;
    mOnSelectCountChangeListener = listener;
  }

  /**
   * The listener may be null; the count reported is the number of selected positions.
   */
  private void notifySelectCountChanged() {
    if (mOnSelectCountChangeListener != null) {
      mOnSelectCountChangeListener.onSelectCountChanged(mSelectedItems.size());
    }
  }

  @Override
  public int getCount() {
    return mItems.size();
  }

  /**
   * Only selected items whose getIsInvite() is 1 are included. The list's toString gives e.g.
   * "[12, 34]"; the brackets are cut off and the spaces removed to give "12,34". With nothing to
   * include, "[]" becomes "".
   */
  String getInviteIds() {
    List<Long> inviteIds = new ArrayList<>();
    List<RecommendFriendsItem> selectedItems = getSelectedItems();
    for (RecommendFriendsItem selectedItem : selectedItems) {
      if (selectedItem.getIsInvite() == 1) {
        inviteIds.add(Long.valueOf(selectedItem.getInviteId()));
      }
    }
    String inviteIdsJson = inviteIds.toString();
    return inviteIdsJson.substring(1, inviteIdsJson.length()-1).replace(" ", "");
  }

  @Override
  public Object getItem(int position) {
    return mItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The item id is just the position.
    return position;
  }

  public List<RecommendFriendsItem> getSelectedItems() {
    List<RecommendFriendsItem> list = new ArrayList<>();
    // Order follows HashSet iteration, which is not guaranteed to match the grid order.
    for (int index : mSelectedItems) {
      list.add(mItems.get(index));
    }
    return list;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final RecommendFriendsItem item = (RecommendFriendsItem) getItem(position);
    ViewHolder holder = null;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = View.inflate(mContext, R.layout.acquire_gift_course_invite_item, null);
      holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
      holder.headImage=(RoundedImageView) convertView.findViewById(R.id.img_head);
      holder.name = (TextView) convertView.findViewById(R.id.name);
      holder.reason = (TextView) convertView.findViewById(R.id.reason);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Fits three square heads across the shorter screen side after 75dp of spacing. For example, a
    // 1080px side with 75dp = 225px gives (1080-225)/3 = 285px.
    int width = (Variables.screenShortSide - Methods.dipToPx(75)) / 3;
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.headImage.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = width;
    holder.headImage.setLayoutParams(layoutParams);
    LoadOptions loadOptions = new LoadOptions();
    loadOptions.imageResOnLoading = R.drawable.network_head_defult;
    loadOptions.imageResOnFail = R.drawable.network_head_defult;
    holder.headImage.loadImage(item.getHeadUrl(), loadOptions);
    holder.name.setText(item.getName());
    // Name and reason are capped at the head width so the text stays within its column.
    holder.name.setMaxWidth(width);
    holder.reason.setMaxWidth(width);
    NetworkUtil.setRecommendReason(item, holder.reason);
    // The position is stored on the row so the click handler reads the index from the tapped view.
    holder.itemLayout.setTag(position);
    // The selected state is reapplied on every call because convertView may come from another
    // position.
    boolean selected = mSelectedItems.contains(position);
    holder.itemLayout.setSelected(selected);
    holder.itemLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        new GTMEventSender.EventBuilder()
                .setCategory("Invite Reward Page")
                .setAction("Receivers")
                .setLabel(!mSelectedItems.contains(position) ? "Select" : "Unselect")
                .send();
        int index = (int) view.getTag();
        boolean selected = !mSelectedItems.contains(index);
        if (selected) {
          mSelectedItems.add(index);
        } else{
          // Removes the boxed Integer through Set.remove(Object).
          mSelectedItems.remove(index);
        }
        // Only the tapped view changes, so a single toggle needs no notifyDataSetChanged.
        view.setSelected(selected);
        notifySelectCountChanged();
      }
    });
    return convertView;
  }

  /**
   * After copying the items, the selection is reset to all or none, which also refreshes the grid
   * and the listener count.
   */
  void setItems(List<RecommendFriendsItem> items, boolean isSelectAll) {
    mItems.clear();
    mItems.addAll(items);
    setSelectAll(isSelectAll);
  }

  /**
   * Both branches clear the set first, so positions from an earlier list never carry over.
   */
  void setSelectAll(boolean isSelectAll) {
    if (isSelectAll) {
      mSelectedItems.clear();
      for (int i = 0; i < mItems.size(); i++) {
        mSelectedItems.add(i);
      }
    } else{
      mSelectedItems.clear();
    }
    notifyDataSetChanged();
    notifySelectCountChanged();
  }

  class ViewHolder {
    RelativeLayout itemLayout;
    RoundedImageView headImage;
    TextView name;
    TextView reason;
  }
}
