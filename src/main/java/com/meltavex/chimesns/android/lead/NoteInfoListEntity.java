/*
 * Gson entity carrying a list of LeadNoteInfo in note_list.
 */
package com.meltavex.chimesns.android.lead;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class NoteInfoListEntity extends BaseGsonEntity {

    public List<LeadNoteInfo> note_list;

}
