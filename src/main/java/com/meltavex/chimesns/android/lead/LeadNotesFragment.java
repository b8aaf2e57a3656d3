/*
 * Lists the notes of one lead in a RecyclerView and keeps that list in step through EventBus. show
 * packs the lead id into the arguments, getArgs reads it back, and onViewCreated sets up the
 * adapter and makes the first load. Each load replaces mNotes as a whole from the response and
 * redraws the adapter, which reads mNotes directly. A successful delete only posts a
 * LeadNoteUpdateEvent. The list then reloads when that event comes back through onNoteUpdate, just
 * as it does for any other change to a note of the same lead.
 */
package com.meltavex.chimesns.android.lead;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * All notes of one lead (lead.listNote). A tap opens the note for editing, a long press offers to
 * delete it (lead.deleteNote). The list reloads when a note of this lead changes.
 */
public class LeadNotesFragment extends BaseFragment {

    /**
     * The key under which show stores the lead id and getArgs reads it.
     */
    private static final String ARGS_LEAD_ID = "lead_id";

    /**
     * Stays 0 when no arguments were given, and the load and the event filter then use 0 as it is.
     */
    private long mLeadId;
    /**
     * Shared with NotesAdapter, which reads it by position; it is only cleared and refilled inside
     * loadNotes.
     */
    private final List<LeadNoteInfo> mNotes = new ArrayList<>();
    private NotesAdapter mAdapter;
    private View mEmptyView;

    public static void show(Context context, long leadId) {
        Bundle args = new Bundle();
        args.putLong(ARGS_LEAD_ID, leadId);
        TerminalIAcitvity.show(context, LeadNotesFragment.class, args);
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        if (bundle != null) {
            mLeadId = bundle.getLong(ARGS_LEAD_ID);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_lead_notes;
    }

    @Override
    public String onSetTitleString() {
        return AppUtils.getString2(R.string.lead_edit_notes);
    }

    @Override
    protected boolean hasEvent() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rv_notes);
        mEmptyView = view.findViewById(R.id.empty_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NotesAdapter();
        list.setAdapter(mAdapter);
        // The load runs after the adapter and empty view are set, because the response handling
        // uses both.
        loadNotes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteUpdate(LeadNoteUpdateEvent e) {
        // Events for other leads, or without a note, are ignored, since note changes for every
        // lead arrive on the same bus.
        if (e.info != null && e.info.lead_id == mLeadId) {
            loadNotes();
        }
    }

    private void loadNotes() {
        showProgressBar();
        LeadHttpService.listNotes(mLeadId, new GsonResponse<NoteInfoListEntity>(NoteInfoListEntity.class) {
            @Override
            public void onSuccess(INetRequest req, final NoteInfoListEntity entity) {
                // The list and views are changed only inside the Runnable handed to
                // AppUtils.post2, not directly in the network callback.
                AppUtils.post2(() -> {
                    dismissProgressBar();
                    // If the entity or its note_list is null, the list ends up empty and the empty
                    // view is shown, just as for a lead with no notes.
                    mNotes.clear();
                    if (entity != null && entity.note_list != null) {
                        mNotes.addAll(entity.note_list);
                    }
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(mNotes.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }
        });
    }

    private void deleteNote(final LeadNoteInfo note) {
        new DialogBuilder(getActivity())
                .setTitle(R.string.lead_delete_note_confirm)
                .setPositiveButton(R.string.confirm_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing changes locally until the server answers; the note is removed
                        // from view only by the reload that the event triggers.
                        LeadHttpService.deleteNote(mLeadId, note.note_id, new INetResponse() {
                            @Override
                            public void onValue(INetRequest request, JsonValue value) {
                                // Without a success flag no event is posted, so the list stays as
                                // it was.
                                if (Methods.isResponseSuccessWithFlag((JsonObject) value, true)) {
                                    // LeadDetailFragment and this list reload on the event.
                                    EventBus.getDefault().post(new LeadNoteUpdateEvent(note, (byte) 0));
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.not_now, null).build().show();
    }

    private class NotesAdapter extends RecyclerView.Adapter<NoteHolder> {
        @Override
        public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NoteHolder(AppUtils.inflateInto(R.layout.lead_note_item, parent));
        }

        @Override
        public void onBindViewHolder(NoteHolder holder, int position) {
            // Listeners are set again on every bind, so a recycled row always acts on the note it
            // now shows.
            final LeadNoteInfo note = mNotes.get(position);
            holder.content.setText(note.content);
            // A time of 0 or less shows empty text rather than a formatted date.
            holder.time.setText(note.create_time > 0 ? DateUtils.formatDateTime(note.create_time) : "");
            holder.itemView.setOnClickListener(v -> LeadNoteEditFragment.show(getContext(), note));
            holder.itemView.setOnLongClickListener(v -> {
                deleteNote(note);
                // Returning true consumes the long press, so the row's tap listener does not also
                // fire.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mNotes.size();
        }
    }

    private static class NoteHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView time;

        NoteHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.note_content);
            time = itemView.findViewById(R.id.note_time);
        }
    }
}
