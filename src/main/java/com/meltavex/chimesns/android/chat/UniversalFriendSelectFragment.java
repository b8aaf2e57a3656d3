/*
 * Reads its mode and targets from the argument bundle and loads the friend list into the data
 * holder. The adapter reports taps back through onFriendItemClick. Single-tap modes act at once
 * and finish the activity. Multi-pick modes toggle checkedStates and keep pickedItems, nameList
 * and idList in step, and updateAdapter refreshes the list, the done button and the @ names.
 * onDone turns the picks into Contacts through a DB request, then sends an invite or room-creation
 * IQ, or for @ returns a result string.
 */
package com.meltavex.chimesns.android.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.chat.adapter.UniversalFriendSelectAdapter;
import com.meltavex.chimesns.android.friends.BaseCommonFriendListFragment;
import com.meltavex.chimesns.android.friends.CommonFriendListAdapter;
import com.meltavex.chimesns.android.friends.CommonFriendListDataHolder;
import com.meltavex.chimesns.android.friends.CommonFriendListLayoutHolder;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.friends.MyFriendsDataManager;
import com.meltavex.chimesns.android.talk.actions.action.responsable.CreateRoom;
import com.meltavex.chimesns.android.talk.actions.action.responsable.InviteSomeone;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend picker shared by the chat screens. action_type picks what a choice does:
 * 1 start a group chat, 2 invite into mRoom, 3 start a group chat with mContact,
 * 4 forward forward_message, 5 share feed_message, 11 send a contact card, 12 return @mentions.
 * Types 1, 2, 3 and 12 pick several friends and act on the done button; the others act on a tap.
 */
public class UniversalFriendSelectFragment extends BaseCommonFriendListFragment
        implements UniversalFriendSelectAdapter.OnFriendItemSelectListener {

    /**
     * Room creation and invite results are posted here (UniversalFriendSelectFragment$12, $14).
     */
    static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Defaults to 1 (start a group chat) when the bundle has no action_type.
     */
    public int mActionType;
    public Room mRoom;
    public Contact mContact;
    public MessageHistory forwardMessageHistory;
    private MessageHistory feedMessage;
    /**
     * Broadcast action for types 5 and 11, so the screen that opened the picker chooses who
     * receives the result.
     */
    private String sourceFilter;
    /**
     * Read from and sent back under the key "orgin_userid", spelled the same in both places.
     */
    private long originUserId;

    /** The picked friends, with their names and ids in the same order. */
    public ArrayList<Contact> contactList = new ArrayList<Contact>();
    public ArrayList<String> nameList = new ArrayList<String>();
    public ArrayList<Long> idList = new ArrayList<Long>();
    /**
     * Friends tapped on this screen only; the preset contact of type 3 is not in it.
     */
    private final ArrayList<FriendItem> pickedItems = new ArrayList<FriendItem>();

    /**
     * Taken from idList's size, so for type 3 it also counts the preset contact.
     */
    public int mSelectedFriendCount;
    public int mTotalFriendCount;
    public TextView mSelectDoneBtn;
    /** Names picked for @ (type 12 only). */
    public View mSelectView;

    /**
     * Each holder and the adapter are made on the first call to their getter and kept from then
     * on.
     */
    private CommonFriendListDataHolder mDataHolder;
    private CommonFriendListLayoutHolder mViewHolder;
    private UniversalFriendSelectAdapter mAdapter;

    /**
     * Opens the picker in invite mode (2) for an existing room.
     */
    public static void show(BaseActivity activity, Room room) {
        Bundle args = new Bundle();
        args.putInt("action_type", 2);
        args.putSerializable("room", room);
        TerminalIAcitvity.show(activity, UniversalFriendSelectFragment.class, args);
    }

    /**
     * Opens the picker in mode 3 with the given contact picked in advance.
     */
    public static void show(BaseActivity activity, Contact contact) {
        Bundle args = new Bundle();
        args.putInt("action_type", 3);
        args.putSerializable("contact", contact);
        TerminalIAcitvity.show(activity, UniversalFriendSelectFragment.class, args);
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mActionType = args.getInt("action_type", 1);
        mRoom = (Room) args.getSerializable("room");
        mContact = (Contact) args.getSerializable("contact");
        forwardMessageHistory = (MessageHistory) args.getSerializable("forward_message");
        feedMessage = (MessageHistory) args.getSerializable("feed_message");
        sourceFilter = args.getString("source_filter");
        originUserId = args.getLong("orgin_userid", 0);
        // The preset contact goes into the lists at once. Its userId must be numeric text, since
        // Long.parseLong throws otherwise. With contact "123", idList is [123] and the button
        // reads "Done (1)" once updateAdapter runs with the button made.
        if (mActionType == 3 && mContact != null) {
            contactList.add(mContact);
            nameList.add(mContact.userName);
            idList.add(Long.parseLong(mContact.userId));
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.universal_friend_select_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSelectView = view.findViewById(R.id.universal_select_view);
        mSelectView.setVisibility(mActionType == 12 ? View.VISIBLE : View.GONE);
        // Runs before the friend list arrives, so the done button and the @ names already show any
        // preset pick.
        updateAdapter();
        MyFriendsDataManager.getInstance().requestFriendList(new MyFriendsDataManager.ILoadFriendListRequest() {
            @Override
            public void onLoaded(final List<FriendItem> friendItems) {
                // Posted to the main looper so the list, adapter and views are touched only on the
                // UI thread, whatever thread calls onLoaded.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTotalFriendCount = friendItems.size();
                        // The holder gets a copy, so it never shares the list object the manager
                        // passed in.
                        mDataHolder.setSortedFriendList(new ArrayList<FriendItem>(friendItems), false);
                        mAdapter.setDataAndNotify();
                        resetLetterBar();
                        updateAdapter();
                    }
                });
            }

            @Override
            public void onLoadEmpty() {
            }

            @Override
            public void onLoadFailed() {
                Methods.showNetworkExceptionToast();
            }
        });
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        // The button is made once and reused on later calls; its visibility is worked out again
        // each time.
        if (mSelectDoneBtn == null) {
            mSelectDoneBtn = TitleBarUtils.createSelectorTextView(context, "Done");
            mSelectDoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDone();
                }
            });
        }
        boolean multiple = mActionType == 1 || mActionType == 2 || mActionType == 3 || mActionType == 12;
        mSelectDoneBtn.setVisibility(multiple ? View.VISIBLE : View.GONE);
        return mSelectDoneBtn;
    }

    @Override
    public CommonFriendListAdapter getCommonFriendListAdapter() {
        // The adapter takes mActionType as it stands at this first call and keeps it.
        if (mAdapter == null) {
            mAdapter = new UniversalFriendSelectAdapter(mActivity, getCommonFriendListDataHolder(),
                    getCommonFriendListLayoutHolder().friendListView, getCommonFriendListLayoutHolder(), mActionType);
            mAdapter.setOnFriendItemSelectListener(this);
        }
        return mAdapter;
    }

    @Override
    public CommonFriendListDataHolder getCommonFriendListDataHolder() {
        if (mDataHolder == null) {
            mDataHolder = new CommonFriendListDataHolder();
        }
        return mDataHolder;
    }

    @Override
    public CommonFriendListLayoutHolder getCommonFriendListLayoutHolder() {
        if (mViewHolder == null) {
            mViewHolder = new CommonFriendListLayoutHolder();
        }
        return mViewHolder;
    }

    @Override
    public void onFriendItemClick(FriendItem item) {
        switch (mActionType) {
            case 4:
                // Opens a single chat carrying the forwarded message, then closes the picker
                // without waiting for that screen.
                ChatContentFragment.show(mActivity, item.userId, item.name, 1, 0, MessageSource.SINGLE,
                        ChatAction.FORWARD_MESSAGE, forwardMessageHistory);
                mActivity.finish();
                break;
            case 5:
                shareFeedTo(item);
                break;
            case 11:
                sendContactCard(item);
                break;
            // Every other type, unknown ones included, toggles the friend's pick.
            default:
                togglePick(item);
                break;
        }
    }

    private void togglePick(FriendItem item) {
        Boolean checked = mDataHolder.checkedStates.get(item.userId);
        // A friend never toggled has no entry and counts as unchecked, so the first tap stores
        // true and the second stores false.
        boolean pick = checked == null || !checked;
        mDataHolder.checkedStates.put(item.userId, pick);
        if (pick) {
            pickedItems.add(item);
            nameList.add(item.name);
            idList.add(item.userId);
        } else {
            pickedItems.remove(item);
            nameList.remove(item.name);
            // Long.valueOf makes this call remove(Object), which removes the id by value and not
            // by index.
            idList.remove(Long.valueOf(item.userId));
        }
        updateAdapter();
    }

    /**
     * Redraws the list and the done button for the picks made so far.
     */
    public void updateAdapter() {
        // The count comes from idList because idList also holds the preset contact.
        mSelectedFriendCount = idList.size();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mSelectDoneBtn != null) {
            mSelectDoneBtn.setEnabled(mSelectedFriendCount > 0);
            // Example: three picks give an enabled "Done (3)"; no picks give a disabled "Done".
            mSelectDoneBtn.setText(mSelectedFriendCount > 0 ? "Done (" + mSelectedFriendCount + ")" : "Done");
        }
        // The instanceof test also skips the update while the view is still null.
        if (mSelectView instanceof TextView) {
            ((TextView) mSelectView).setText(android.text.TextUtils.join(", ", nameList));
        }
    }

    /**
     * Removes the contact with this user id from the list.
     */
    public void removeItemById(List<Contact> list, String userId) {
        // Walks backwards so a removal does not shift elements still to be checked; every match is
        // removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).userId.equals(userId)) {
                list.remove(i);
            }
        }
    }

    private void onDone() {
        // Returns without sending when nothing is picked; for type 3 the preset contact alone
        // counts as a pick.
        if (mSelectedFriendCount == 0) {
            return;
        }
        if (mActionType == 12) {
            StringBuilder atString = new StringBuilder();
            for (FriendItem item : pickedItems) {
                // Example: Ann with id 5 and Bo with id 7 give "@Ann(5) @Bo(7) ", trailing space
                // included, in the order they were picked.
                atString.append('@').append(item.name).append('(').append(item.userId).append(") ");
            }
            Intent data = new Intent();
            data.putExtra("at_string", atString.toString());
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
            return;
        }
        // Made unclickable so a second tap cannot send a second request while this one runs.
        mSelectDoneBtn.setClickable(false);
        showProgressBar();
        // The DB step works on a copy, so it reads the picks as they were at the tap even if
        // pickedItems changes meanwhile.
        final ArrayList<FriendItem> picked = new ArrayList<FriendItem>(pickedItems);
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public void runDbOperation() {
                for (FriendItem item : picked) {
                    // Appends to contactList, which for type 3 already holds the preset contact,
                    // so the new room includes that contact.
                    contactList.add(Contact.getContact(String.valueOf(item.userId), item.name, item.headUrl));
                }
            }

            @Override
            public void onResultReady() {
                // Type 2 invites the picked user ids into mRoom; types 1 and 3 create a new room
                // from contactList. Type 12 has already returned.
                if (mActionType == 2) {
                    ArrayList<String> ids = new ArrayList<String>();
                    for (Contact contact : contactList) {
                        ids.add(contact.userId);
                    }
                    new IqNodeMessage(InviteSomeone.buildRequest(mRoom.roomId, ids),
                            new UniversalFriendSelectFragment$14(UniversalFriendSelectFragment.this, mRoom, contactList)).send();
                } else {
                    new IqNodeMessage(CreateRoom.buildCreateRequest(contactList),
                            new UniversalFriendSelectFragment$12(UniversalFriendSelectFragment.this, contactList)).send();
                }
            }
        });
    }

    private void shareFeedTo(final FriendItem item) {
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            // Filled in runDbOperation and read in onResultReady, so the two steps share this
            // list.
            ArrayList<Contact> contacts = new ArrayList<Contact>();

            @Override
            public void runDbOperation() {
                contacts.add(Contact.getContact(String.valueOf(item.userId), item.name, item.headUrl));
            }

            @Override
            public void onResultReady() {
                // The action is sourceFilter from the arguments; the receiver gets the feed
                // message, the target kind, the name and one contact.
                Intent intent = new Intent(sourceFilter);
                intent.putExtra("feed_message", feedMessage);
                intent.putExtra("target_type", "contacts");
                intent.putExtra("to_name", item.name);
                intent.putExtra("contact", contacts);
                mActivity.sendBroadcast(intent);
                mActivity.finish();
            }
        });
    }

    private void sendContactCard(FriendItem item) {
        Intent intent = new Intent(sourceFilter);
        intent.putExtra("orgin_userid", originUserId);
        intent.putExtra("card_uid", item.userId);
        intent.putExtra("card_name", item.name);
        intent.putExtra("card_headurl", item.headUrl);
        intent.putExtra("card_desc", item.buildSubtitle());
        intent.putExtra("card_type", Methods.isLegacyUserId(item.userId) ? 10 : 0);
        intent.putExtra("card_subtype", 0);
        // An ordered broadcast delivers to receivers one at a time, and any of them can abort it.
        // The picker finishes without waiting for them.
        mActivity.sendOrderedBroadcast(intent, null);
        mActivity.finish();
    }
}
