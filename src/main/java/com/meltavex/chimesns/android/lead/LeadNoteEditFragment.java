/*
 * Edits the text of one lead note in a screen opened through the static show methods. It creates
 * the note when there is no note id and updates it otherwise. getArgs sets the lead, the note id
 * and the original text. The text watcher compares each edit with that original to enable the
 * title-bar save button and to update a remaining-characters counter. Saving sends the text
 * through LeadHttpService, posts EventBus events so listeners can refresh, and closes the
 * activity; backing out with changed text asks for confirmation first.
 */
package com.meltavex.chimesns.android.lead;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;

import org.greenrobot.eventbus.EventBus;

public class LeadNoteEditFragment extends BaseFragment implements TextWatcher {

    /**
     * Only drives the remaining-characters counter; nothing here stops the user from typing past
     * it.
     */
    public final static int NOTE_MAX_LENGTH = 500;

    public static final String ARGS_LEAD_NOTE_INFO = "lead_note_info";
    public static final String ARGS_LEAD_ID = "lead_id";

    /**
     * Stays 0 when the screen is opened with only a lead id, which makes save call addNote instead
     * of updateNote.
     */
    private long mNoteID;
    private long mLeadID;
    private String mLeadNote;
    /**
     * Baseline for change detection in afterTextChanged and onBackPressed; stays empty when no
     * note info is passed.
     */
    private String originContent = "";

    private TextView mSaveBtn;

    EditText mEditText;
    TextView mTextLength;

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        LeadNoteInfo noteInfo = (LeadNoteInfo) bundle.getSerializable(ARGS_LEAD_NOTE_INFO);
        // Read first so the lead-id-only launch works; a note info, when present, overrides it
        // with its own lead id.
        mLeadID = bundle.getLong(ARGS_LEAD_ID, 0);
        if (noteInfo != null) {
            mLeadID = noteInfo.lead_id;
            mNoteID = noteInfo.note_id;
            mLeadNote = noteInfo.content;

            originContent = mLeadNote;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        // With no existing text the counter keeps the layout's own text until the first edit; a
        // 120-character note shows 380.
        if (!TextUtils.isEmpty(mLeadNote)) {
            mEditText.setText(mLeadNote);
            mTextLength.setText(String.valueOf((NOTE_MAX_LENGTH - mLeadNote.length())));
        }
        // The listener is added after setText, so loading the existing note does not run
        // afterTextChanged and enable save.
        mEditText.addTextChangedListener(this);
    }

    public static void show(Context context, long leadID) {
        Bundle args = new Bundle();
        args.putLong(ARGS_LEAD_ID, leadID);
        TerminalIAcitvity.show(context, LeadNoteEditFragment.class, args);
    }

    public static void show(Context context, LeadNoteInfo leadNoteInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_LEAD_NOTE_INFO, leadNoteInfo);
        TerminalIAcitvity.show(context, LeadNoteEditFragment.class, args);
    }

    @Override
    public int getContentLayout() {
        return R.layout.lead_notes_edit_fragment;
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.lead_edit_notes);
    }

    @Override
    public View getLeftView(Context context, ViewGroup container) {
        View view = TitleBarUtils.createBackButton(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public View getRightView(Context context, ViewGroup container) {
        mSaveBtn = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.save);
        mSaveBtn.setOnClickListener(mSaveListener);
        // Starts disabled; afterTextChanged enables it only once the text really differs from the
        // original.
        mSaveBtn.setEnabled(false);
        return mSaveBtn;
    }


    private View.OnClickListener mSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabled at once to block repeat taps while the request is pending; handleResult
            // re-enables it.
            mSaveBtn.setEnabled(false);

            new GTMEventSender.EventBuilder().setCategory("Notes Edit Page").setAction("Save").send();

            final String content = mEditText.getText().toString();
            // A non-zero note id means an existing note, so it is updated; otherwise a new note is
            // added under the lead.
            if (mNoteID != 0) {
                LeadHttpService.updateNote(mNoteID, mLeadID, content, new DefaultResponse() {
                    @Override
                    public final void handleObject(INetRequest request, JsonObject obj) {
                        Methods.showToastById(R.string.lead_update_success);
                        // The byte-marker constructor leaves the event status at 0.
                        EventBus.getDefault().post(new LeadNoteUpdateEvent(new LeadNoteInfo(mLeadID, mNoteID, content), (byte) 0));

                        // The activity may already be gone or finishing when the response arrives,
                        // so finish is guarded.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public final void handleResult(INetRequest request,
                                                   JsonValue result,
                                                   boolean outOfDate) {
                        super.handleResult(request, result, outOfDate);
                        int code = HttpResponseUtil.getErrorCode((JsonObject) result);

                        // Code 210008 posts a note event with status -1 and closes the screen.
                        // Code 210005 instead posts a lead update for this lead id and closes. Any
                        // other code only re-enables save here.
                        if (code == 210008) {

                            EventBus.getDefault().post(new LeadNoteUpdateEvent(new LeadNoteInfo(mLeadID, mNoteID,
                                    content)));

                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().finish();
                            }

                        } else if (code == 210005) {

                            EventBus.getDefault().post(new LeadUpdateEvent(new LeadDetailInfo(mLeadID)));

                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().finish();
                            }
                        }

                        // Runs after every result, so save can be tapped again when the screen
                        // stays open.
                        AppUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                mSaveBtn.setEnabled(true);
                            }
                        });
                    }
                });
            } else {
                LeadHttpService.addNote(mLeadID, content, new DefaultResponse() {
                    @Override
                    public final void handleObject(INetRequest request, JsonObject obj) {
                        Methods.showToastById(R.string.lead_update_success);
                        // New notes are reported with note id 0 because no id is read from the
                        // response.
                        EventBus.getDefault().post(new LeadNoteUpdateEvent(new LeadNoteInfo(mLeadID, 0, content), (byte) 0));

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public final void handleResult(INetRequest request,
                                                   JsonValue result,
                                                   boolean outOfDate) {
                        super.handleResult(request, result, outOfDate);
                        int code = HttpResponseUtil.getErrorCode((JsonObject) result);

                        // When adding, only 210005 closes the screen from this handler.
                        if (code == 210005) {

                            EventBus.getDefault().post(new LeadUpdateEvent(new LeadDetailInfo(mLeadID)));

                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().finish();
                            }
                        }

                        AppUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                mSaveBtn.setEnabled(true);
                            }
                        });
                    }
                });
            }
            // Runs as soon as the request is started, not after it completes.
            KeyboardUtil.hideKeyboard(mEditText);
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do Nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do Nothing
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Save is enabled only for text that is non-blank after trimming and differs from
        // originContent. With original "abc", typing "abc " enables it, while "   " or "abc"
        // disables it.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            mSaveBtn.setEnabled(!(s.toString()).equals(originContent));
        } else {
            mSaveBtn.setEnabled(false);
        }

        int inpuLen = s.length();

        String lenStr;
        // The counter is clamped at 0: 503 characters show "0", and 20 characters show "480".
        if (inpuLen > NOTE_MAX_LENGTH) {
            lenStr = "0";
        } else {
            lenStr = String.valueOf(NOTE_MAX_LENGTH - inpuLen);
        }
        mTextLength.setText(lenStr);

    }

    @Override
    public boolean onBackPressed() {

        KeyboardUtil.hideKeyboard(mEditText);

        // Empty text becomes "", so a new note with nothing typed matches the empty originContent
        // and leaves without a prompt.
        String content = TextUtils.isEmpty(mEditText.getText()) ? "" : mEditText.getText().toString();

        if (originContent.equals(content)) {
            return super.onBackPressed();
        } else {
            DialogBuilder builder = new DialogBuilder(getActivity())
                    .setTitle(R.string.exit_with_unsaved_changes)
                    .setPositiveButton(R.string.confirm_discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new GTMEventSender.EventBuilder().setCategory("Notes Edit Page").setAction("Back").send();

                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.confirm_cancel, null);
            builder.build().show();
            // Returning true consumes the back press while the dialog is open. Only the discard
            // button finishes the activity; cancel has no listener.
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested first, and the keyboard is shown 500 ms later.
        mEditText.requestFocus();
        AppUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                Methods.showKeyboard(mEditText);
            }
        }, 500);

    }

    @Override
    public String getScreenName() {
        // Matches the GTM event category sent on save and on discard.
        return "Notes Edit Page";
    }
}
