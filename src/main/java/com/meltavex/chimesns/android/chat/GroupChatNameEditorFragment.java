/*
 * Lets the user rename a group chat room from a single text field. show() packs the Room into the
 * arguments under "room", and onCreate reads it back through getArgs. onViewCreated fills the
 * field and sets a default cancelled result. The title-bar Save button sends a name-change IQ
 * through changeGroupName, and canChanged blocks repeat sends while a request is pending. On a
 * server reply the room is reloaded, a change broadcast goes out, the result becomes RESULT_OK and
 * the activity finishes; on an error reply or a failed send, saving is enabled again and a toast
 * is shown.
 */
package com.meltavex.chimesns.android.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.NotifyGroupConfig;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.Methods;

public class GroupChatNameEditorFragment extends BaseFragment {

    Room mRoom;

    EditText mEditText;

    Activity mActivity;

    boolean canChanged = true;

    private String initStr;

    private View titleBarRightBtn;

    private void initView(View root) {
        mEditText = (EditText) root.findViewById(R.id.group_name_editext);

        // Names longer than 20 characters are cut before display. For example, a 25-character name
        // shows its first 20 characters, and that shorter text becomes initStr. If roomName is
        // empty, initStr stays null and the field starts blank.
        if (!TextUtils.isEmpty(mRoom.roomName)) {
            String editText = mRoom.roomName;
            // 群名做截断处理
            if (mRoom.roomName.length() > 20) {
                editText = mRoom.roomName.substring(0, 20);
            }
            mEditText.setText(editText);
            mEditText.requestFocus();
            mEditText.setSelection(editText.length());
            initStr = editText;
        }

        mEditText.addTextChangedListener(editWatcher);
    }

    @Override
    public String onSetTitleString() {
        return " Group Contact Card";
    }

    public static void show(Context ctx, Room mRoom) {
        Bundle b = new Bundle();
        // The key must match the one getArgs reads.
        b.putSerializable("room", mRoom);
        TerminalIAcitvity.show(ctx, GroupChatNameEditorFragment.class, b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // args is read here, so mRoom is set before initView dereferences it in onViewCreated.
        getArgs(args);
    }

    @Override
    public int getContentLayout() {
        return R.layout.group_name_edit;
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        if (titleBarRightBtn == null) {
            titleBarRightBtn = TitleBarUtils.createSelectorTextViewFromResource(
                    context, R.string.save);
            titleBarRightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String groupName = mEditText.getText().toString().trim();
                    // This compares against the possibly truncated initStr. A 25-character name
                    // saved without edits matches, so the activity closes with no request sent and
                    // the result stays cancelled.
                    if (groupName.equals(initStr)) {
                        mActivity.finish();
                        return;
                    }
                    // canChanged is false between sending and the reply or failure, so extra taps
                    // during that time are ignored.
                    if (canChanged) {
                        if (!TextUtils.isEmpty(groupName)) {
                            showProgressBar();
                            changeGroupName(groupName);
                            Methods.hideKeyboard(mEditText);
                            canChanged = false;
                        } else {
                            canChanged = true;
                            Methods.showToastWithFlag(
                                    "Group Chat's name cannot be blank", true);
                        }
                    }
                }

            });

        }
        return titleBarRightBtn;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mEditText is null if the view was never created, for example when the fragment is paused
        // before onViewCreated.
        if (mEditText != null) {
            mEditText.clearFocus();
            Methods.hideKeyboard(mEditText);
        }
    }

    public TextWatcher editWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Save is disabled whenever the field is empty and enabled again once any text is
            // typed.
            titleBarRightBtn.setEnabled(!TextUtils.isEmpty(s.toString()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The result defaults to cancelled, so leaving by Back reports no change; only the success
        // path in changeGroupName sets RESULT_OK.
        mActivity.setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void getArgs(Bundle b) {
        mRoom = (Room) b.getSerializable("room");
    }

    protected void changeGroupName(final String name) {
        NotifyGroupConfig config = new NotifyGroupConfig(mRoom) {

            @Override
            public final void applyConfig(Iq iqNode) {
                super.applyConfig(iqNode);
                // The room is reloaded first, and the UI steps run 500 ms later on the application
                // handler.
                GroupChatNameEditorFragment.this.mRoom.reload();

                RenrenApplication.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        mActivity.sendBroadcast(new Intent(
                                "com.meltavex.mobile.android.notify_commongroup_change"));
                        dismissProgressBar();
                        // The fragment's copy of the room takes the new name just before the
                        // result is set.
                        GroupChatNameEditorFragment.this.mRoom.roomName = name;
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();

                    }
                }, 500);
            }

            @Override
            public final void handleResponse(XMPPNode node) {
                // Every response is routed to applyConfig, which is the success path.
                applyConfig((Iq) node);
            }

            @Override
            public final void onMatched(XMPPNode node) {
                // This path shows the reply's own error message and re-enables saving, and it
                // posts the work to the application handler because it touches the UI.
                final Iq iq = (Iq) node;
                super.onMatched(iq);
                RenrenApplication.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        canChanged = true;
                        dismissProgressBar();
                        Methods.showToastWithFlag(iq.getErrorMsg(), true);

                    }
                });
            }
        };
        new IqNodeMessage(NotifyGroupConfig.buildNameRequest(mRoom.roomId, name), config) {

            @Override
            public void onStatusChanged(int status) {
                // Send statuses 3 and 5 are treated as failure: saving is re-enabled and a generic
                // error toast replaces the progress bar. Other statuses do nothing here.
                if (status == 3 || status == 5) {
                    RenrenApplication.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            canChanged = true;

                            dismissProgressBar();
                            Methods.showToastByIdWithFlag(
                                    R.string.groupchat_iqerror_toast, true);
                        }
                    });
                }
            }
        }.send();
    }
}
