/*
 * Static wrappers for lead-related API calls. Each builds a request with
 * HttpService.newRequestBuilder, sets the API method name and the caller's callback, adds typed
 * parameters and executes it. None keeps state, so results arrive only through the callback passed
 * in. Every method executes with false except getLeadCaptureUrl, which passes true.
 */
package com.meltavex.chimesns.android.lead;

import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.utils.StringUtils;

import java.util.List;

public class LeadHttpService {

    /**
     * 获取线索列表
     */
    public static void listLeads(int offset, int size, NetCallback callback) {
        // Pages through leads, sending offset and size as long parameters.
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "lead.listLead";
        HttpService.RequestBuilder builder = requestBuilder.addLongParam("offset", offset)
                .addLongParam("size", size);
        builder.callback = callback;
        builder.build().execute(false);
    }

    /**
     * 设置线索授权
     */
    public static void updateLeadCaptureAuth(int auth, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "leadcapture.updateLeadCaptureAuth";
        // The callback is assigned before build so the executed request carries it.
        requestBuilder.callback = callback;
        requestBuilder.addLongParam("auth", auth)
                .build().execute(false);
    }

    /**
     * 删除笔记
     */
    public static void deleteNote(long leadId, long noteId, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "lead.deleteNote";
        requestBuilder.callback = callback;
        // Sends both the lead id and the note id identifying the note to remove.
        requestBuilder.addLongParam("lead_id", leadId)
                .addLongParam("note_id", noteId).build().execute(false);
    }

    /**
     * 线索更新笔记
     */
    public static void updateNote(long noteId, long leadId, String note, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "lead.updateNote";
        requestBuilder.callback = callback;
        // The note is identified by note_id and lead_id, and the new text goes in lead_note.
        requestBuilder.addLongParam("note_id", noteId).addLongParam("lead_id", leadId)
                .addStringParam("lead_note", note)
                .build().execute(false);
    }

    /**
     * 获取引流链接
     */
    public static void getLeadCaptureUrl(long id, INetResponse callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "leadcapture.getLeadCaptureUrl";
        requestBuilder.callback = callback;
        // The id is sent as articleId, and this request runs with execute(true) unlike the others.
        requestBuilder.addLongParam("articleId", id).build().execute(true);
    }

    /**
     * 查询线索行为摘要
     */
    public static void getLeadBehavior(long id, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "lead.behaviorForOne";
        requestBuilder.callback = callback;
        // Summary request for one lead, keyed by lead_id.
        requestBuilder.addLongParam("lead_id", id).build().execute(false);
    }

    /**
     * 新加笔记
     */
    public static void addNote(long id, String note, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "lead.addNote";
        requestBuilder.callback = callback;
        // Adds a note to the lead identified by lead_id.
        requestBuilder.addLongParam("lead_id", id).addStringParam("lead_note", note)
                .build().execute(false);
    }

    /**
     * 线索基本信息修改
     */
    public static void updateInfo(long id, String first_name, String last_name,
                                  String phones, String emails, int type, int pre_qualify, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "lead.updateInfo";
        requestBuilder.callback = callback;
        // A fixed type of 31 is sent alongside lead_type, which comes from the caller. Phones and
        // emails arrive already serialized; LeadEditFragment passes JSON arrays built by Gson.
        requestBuilder.addLongParam("lead_id", id).addLongParam("type", 31L).addLongParam("lead_type", type).
                        addLongParam("pre_qualify", pre_qualify)
                .addStringParam("lead_firstname", first_name)
                .addStringParam("lead_lastname", last_name)
                .addStringParam("lead_phones", phones)
                .addStringParam("lead_emails", emails)
                .build().execute(false);
    }

    /**
     * 查询线索行为列表
     */
    public static void listLeadBehaviors(long id, List<Integer> types, int offset, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "lead.behaviorsOfLead";
        requestBuilder.callback = callback;
        // The behavior types are joined into one string by StringUtils.join with a comma
        // separator. Page size is fixed at 20, and offset is the caller's position.
        requestBuilder.addLongParam("lead_id", id)
                .addStringParam("types", StringUtils.join(types.toArray(new Integer[0]), ","))
                .addLongParam("offset", offset)
                .addLongParam("size", 20L).build().execute(false);

    }

    /**
     * 获取线索引流授权状态
     */
    public static void getLeadCaptureAuth(NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "leadcapture.getLeadCaptureAuth";
        requestBuilder.callback = callback;
        // Sends no parameters, only the method name.
        requestBuilder.build().execute(false);
    }

    public static void isLeadDeleted(long id, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "lead.deleted";
        requestBuilder.callback = callback;
        // Sends lead.deleted with the lead id; LeadEditFragment calls this to delete a lead.
        requestBuilder.addLongParam("lead_id", id).build().execute(false);
    }

    /**
     * 获取笔记
     */

    public static void listNotes(long id, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "lead.listNote";
        requestBuilder.callback = callback;
        // Lists a lead's notes by lead_id.
        requestBuilder.addLongParam("lead_id", id).build().execute(false);
    }

}
