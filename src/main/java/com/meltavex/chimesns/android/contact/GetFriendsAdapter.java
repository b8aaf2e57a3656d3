/*
 * Adapter that lists LoginFreeItem contacts, each with a relation button. Its constructor attaches
 * a scroll listener for either of two fragment types. For GetFriendsFragment it also registers a
 * relation-change listener that updates the matching item and refreshes through the handler.
 * setViewData supplies the list, and getView builds a Holder per row and binds it in
 * setConvertView. The button either opens an SMS invite, calls postRequest, or does both.
 * postRequest follows the user, or sends a request by phone number. clear detaches the scroll
 * listener and drops references.
 */
package com.meltavex.chimesns.android.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.friends.at.view.HListView;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationSynchManager;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.ListViewScrollListener;

import java.util.ArrayList;

public class GetFriendsAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<Object> items;
	private LayoutInflater inflater;
	private Resources resources;
	private BaseFragment container;
	/**
	 * Deliberately does nothing, so a recycled row switched to SINGLE_WATCH does not keep an
	 * earlier click action.
	 */
	private View.OnClickListener watchedListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Rows in APPLY_WATCH only show a toast when tapped.
	 */
	private View.OnClickListener applyingListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			RelationUtils.showToast(R.string.no_operate_on_apply_watch);
		}
	};
	private ListView listView;
	// false while the screen is in landscape
	public boolean isVertical = true;
	private ListViewScrollListener listener;

	private RelationSynchManager.IRelationChangedListener mRelationListener;
	private Handler handler;

	/**
	 * Must run on a thread with a Looper, because the handler created at the end binds to the
	 * constructing thread. With a null container no scroll or relation listener is attached.
	 */
	public GetFriendsAdapter(Context context,BaseFragment container) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources = this.context.getResources();
		if(container!=null){
		this.container = container;
		if(this.container instanceof GetFriendsFragment){
			listView = ((GetFriendsFragment)this.container).getListView();
			listener = new ListViewScrollListener(GetFriendsAdapter.this);
			listView.setOnScrollListener(listener);
			mRelationListener = new RelationSynchManager.IRelationChangedListener() {

				@Override
				public final void onRelationChanged(final long userId, final RelationStatus old, final RelationStatus cur) {
					
					// Entries that are not LoginFreeItem are skipped. Only the first item with this userId
					// changes, and only if its stored status matches old and differs from cur.
					if(GetFriendsAdapter.this.items!=null&&GetFriendsAdapter.this.items.size()>0){
						// Non-LoginFreeItem entries are skipped, and the loop breaks after
						// updating the first matching item.
						for(int i = 0; i < items.size(); i++){
							if(!(items.get(i) instanceof LoginFreeItem)){
								continue;
							}
							final LoginFreeItem item = (LoginFreeItem)items.get(i);
							if(item.userId == userId){
								if(item.relationStatus == old){
									if(item.relationStatus != cur ){
										item.relationStatus = cur;
										// Posted so the refresh runs on the handler's thread
										// rather than the thread that reported the change.
										handler.post(new Runnable() {
											
											@Override
											public void run() {
												GetFriendsAdapter.this.notifyDataSetChanged();
											}
										});
										
										break ;
									}
								}
							}
						}
					}
					
				}
			
			};
			RelationSynchManager.getInstance();
			// Registered under a fixed key for address-book rows.
			RelationSynchManager.addListener("key_address", mRelationListener);
		}else if (this.container instanceof InviteContactToFriendsFragment) {
			listView = ((InviteContactToFriendsFragment)this.container).getListView();
			listener = new ListViewScrollListener(GetFriendsAdapter.this);
			listView.setOnScrollListener(listener);
		}
		}
		handler=new Handler();
	}

	/**
	 * 设置列表数据
	 * 
	 * @param items
	 */
	public void setViewData(ArrayList<Object> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	static class Holder {
		public AutoAttachRecyclingImageView headImage;
		public TextView nameText;
		public TextView contactNameText;
		public TextView inviteButton;
		public HListView photoList;
		public RelativeLayout headLayout;
		public RelativeLayout hasIdNameLayout;
		public RelativeLayout noIdNameLayout;
		public TextView noIdNameText;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so the ListView never calls getView with no list.
		if (items==null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items==null) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		final Object object = items.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.addresslist_item, null);
			holder.headImage = (AutoAttachRecyclingImageView) convertView.findViewById(R.id.common_friends_item_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.common_friends_item_name);
			holder.contactNameText = (TextView) convertView.findViewById(R.id.contact_item_name);
			holder.inviteButton = (TextView) convertView.findViewById(R.id.addressList_item_btn);
			holder.photoList = (HListView) convertView.findViewById(R.id.photo_list_view);
			holder.headLayout= (RelativeLayout) convertView.findViewById(R.id.head_layout);
			holder.hasIdNameLayout= (RelativeLayout) convertView.findViewById(R.id.has_id_name_layout);
			holder.noIdNameLayout= (RelativeLayout) convertView.findViewById(R.id.no_id_name_layout);
			holder.noIdNameText= (TextView) convertView.findViewById(R.id.no_id_name);
			
			// Each newly inflated row gets its own photo adapter, created without data and filled
			// in setConvertView.
			ContactFriendPhotoListAdapter adapter = new ContactFriendPhotoListAdapter(RenrenApplication.getContext(), null);
			
			holder.photoList.setAdapter(adapter);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Tagging after both branches lets setConvertView read the holder back from the view.
		convertView.setTag(holder);
		// Rows holding any other object type are returned without binding.
		if (object instanceof LoginFreeItem) {
			setConvertView(position, convertView);
		} 
		return convertView;
	}
	
	/**
	 * A user with an account other than the signed-in user is followed via singleWatchUser; on
	 * success the new status is stored and the list refreshed on the UI thread. Otherwise, for
	 * example with userId 0 or the signed-in user's own id, quasiFriendRequest is sent for the
	 * phone number.
	 */
	public void postRequest(final LoginFreeItem item,String sendType){
			if (item == null){
				return ;
			}
			if (item.userId != 0) {
				long inviteUserId = Variables.userId;
			}
			
			resources.getString(R.string.message_friend_request, Variables.userName);
			if (item.userId != 0 && item.userId != Variables.userId){
				final Activity activity = (Activity) context;
				boolean isWaitResult=true;
	   			RelationUtils.singleWatchUser(activity, item.userId, "", isWaitResult, new IRelationCallback() {
					
					
					@Override
					public final void onRelationResult(boolean success,final RelationStatus relationStatus,
							JsonObject jsonObject) {
						if (success) {
							item.relationStatus = relationStatus;
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									GetFriendsAdapter.this.notifyDataSetChanged();
								}
							});
						}
					}
				},new String[]{"3G_ANDROID_ADDRESSBOOK"});
			}
			else {
				ContactHttpService.quasiFriendRequest(item.phoneNumber);
			}
	}
	
	private void goToProfile(long userId, String userName) {
		ProfileFragment.show(context, userId);
	}
	
	/**
	 * Clears the head image first so a recycled row does not show the previous avatar while the
	 * new one loads; a null item or empty userName stops binding there.
	 */
	private void setConvertView(int position, View convertView) {
		final Holder holder = (Holder) convertView.getTag();
		if(holder.headImage != null){
			holder.headImage.setImageDrawable(null);
		}
		final LoginFreeItem item = (LoginFreeItem)items.get(position);
		if (item==null) {
			return;
		}
		String userName = item.userName;
		if(TextUtils.isEmpty(item.userName)){
			return;
		}
		String headUrl=item.headUrl;
		String name ="";
		if(item.renrenName!=null&&!TextUtils.isEmpty(item.renrenName)){
			name=item.renrenName;
		}
		long userId = item.userId;
		
		// A non-zero userId marks a contact matched to an account: both the account name and the
		// phone-contact name are shown; otherwise only the contact name.
		if (userId != 0) {
			holder.hasIdNameLayout.setVisibility(View.VISIBLE);
			holder.contactNameText.setText("Phone Contact: "+userName);
			holder.nameText.setText(name);
			holder.noIdNameLayout.setVisibility(View.GONE);
		}else {
			holder.noIdNameLayout.setVisibility(View.VISIBLE);
			holder.hasIdNameLayout.setVisibility(View.GONE);
			holder.noIdNameText.setText(userName);
		}
		
		// bindStatusButton sets the base look; the NO_WATCH case below then overrides style,
		// background, text and click action.
		RelationUtils.bindStatusButton(holder.inviteButton, item.relationStatus);
		switch (item.relationStatus) {
		case NO_WATCH:
			holder.inviteButton.setEnabled(true);
			final long userId2 = item.userId;
			holder.inviteButton.setTextAppearance(RenrenApplication.getContext(), R.style.list_relation);
			holder.inviteButton.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
			// Example: userId 0 shows the invite hint, any other id the follow hint.
			holder.inviteButton.setText((userId2 == 0) ?  R.string.list_invite_hint:R.string.list_no_watch_hint);
			
			holder.inviteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// For a contact without an account the SMS composer opens addressed to the
					// phone number; postRequest still runs afterwards when the network is up and,
					// since userId is 0, sends the phone-number request.
					if(item.userId == 0){
						Intent i = new Intent();
						i.setAction(Intent.ACTION_SENDTO);
						i.setData(Uri.parse("smsto:" + item.phoneNumber));
						i.putExtra("sms_body", "Hi, I'd like to add you to my network. Please accept my invitation here: [http://invite.example] -" + Variables.userName);

						context.startActivity(i);
					}
					
					if(Methods.isNetworkAvailable(context)){
						postRequest(item, "squareaf-contact");
					}
				}
			});
			break;
		case SINGLE_WATCH:
			holder.inviteButton.setOnClickListener(watchedListener);
			break;
		case APPLY_WATCH:
			holder.inviteButton.setOnClickListener(applyingListener);
			break;
		}
		setHead(holder.headImage, headUrl);
		convertView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Only rows with an account open a profile.
				if(item.userId!=0){
				goToProfile(item.userId,item.userName);
				}
			}
		});
		// The photo strip is shown only when the item has at least one photo.
		if(item.photos!=null&&item.photos.size()>0){
			holder.photoList.setVisibility(View.VISIBLE);
			((ContactFriendPhotoListAdapter)holder.photoList.getAdapter()).setData(item);
		}else{
			holder.photoList.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The default head is used both while loading and when loading fails.
	 */
	private void setHead(AutoAttachRecyclingImageView img,String headUrl){
		LoadOptions options = new LoadOptions();
		options.imageResOnLoading = R.drawable.common_default_head;
		options.imageResOnFail = R.drawable.common_default_head;
		img.loadImage(headUrl, options,null);
	}
	
	/**
	 * items is the list passed to setViewData, so clearing it also empties the caller's list;
	 * notifying afterwards makes the view show no rows.
	 */
	protected void clear() {
		if(listView!=null){
			listView.setOnScrollListener(null);
			listView = null;
		}
		if(listener!=null){
			listener = null;
		}
		if(container != null){
			container = null;
		}
		if(resources != null){
			resources = null;
		}
		if(items!=null){
			items.clear();
			notifyDataSetChanged();
		}
		if(inflater != null){
			inflater = null;
		}
		if(container != null){
			container = null;
		}
		if(resources != null){
			resources = null;
		}
	}

}
