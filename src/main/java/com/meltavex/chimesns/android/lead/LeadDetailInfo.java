/*
 * Holds one lead as read from a server JSON object: its name fields, type, timestamps, and lists
 * of phones, emails, notes, behaviors and per-type counts. fromJson builds a new instance in which
 * each list starts empty and stays empty when its array key is absent or has no entries. The class
 * and its nested classes are Serializable.
 */
package com.meltavex.chimesns.android.lead;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;

import java.io.Serializable;
import java.util.ArrayList;

public class LeadDetailInfo implements Serializable {
    public long leadId;
    public String fullName;
    public String firstName;
    public String lastName;
    public int type;    // lead type: 1 - seller, 2 - buyer, otherwise other
    public int preQualify;
    public long lastVisit;
    /**
     * The lists start as empty lists, so a parsed or new instance never holds null here.
     */
    public ArrayList<String> phoneList = new ArrayList<>();
    public ArrayList<String> emailList = new ArrayList<>();
    public long registerTime;
    public ArrayList<LeadNoteInfo> notes = new ArrayList<>();
    public ArrayList<BehaviorInfo> behaviors = new ArrayList<>();
    public ArrayList<TypeCount> typeCounts = new ArrayList<>();

    public LeadDetailInfo() {
    }

    /**
     * Holds only the id; every other field keeps its default.
     */
    public LeadDetailInfo(long leadId) {
        this.leadId = leadId;
    }

    /**
     * The type and pre-qualify numbers are narrowed to int with a cast, which keeps only the low
     * 32 bits of the long.
     */
    public static LeadDetailInfo fromJson(JsonObject json) {
        LeadDetailInfo info = new LeadDetailInfo();
        info.leadId = json.getNum("lead_id");
        info.fullName = json.getString("full_name");
        info.firstName = json.getString("first_name");
        info.lastName = json.getString("last_name");
        info.type = (int) json.getNum("type");
        info.preQualify = (int) json.getNum("pre_qualify");
        info.lastVisit = json.getNum("last_visit");

        JsonArray phoneList = json.getJsonArray("phone_list");
        if (phoneList != null) {
            for (JsonValue jv : phoneList.toArray()) {
                // Each phone entry is stored as its JsonValue's toString result.
                info.phoneList.add(jv.toString());
            }
        }

        JsonArray emailList = json.getJsonArray("email_address_list");
        if (emailList != null) {
            for (JsonValue jv : emailList.toArray()) {
                info.emailList.add(jv.toString());
            }
        }

        info.registerTime = json.getNum("register_time");

        // parse behaviors
        JsonArray behaviors = json.getJsonArray("leadBehavior");
        // Each entry is cast to JsonObject and parsed by BehaviorInfo.fromJson, in array order.
        if (behaviors != null && behaviors.list.size() > 0) {
            for (int i = 0; i < behaviors.list.size(); i++) {
                JsonObject behaviorObject = (JsonObject) (behaviors.get(i));
                BehaviorInfo behavior = BehaviorInfo.fromJson(behaviorObject);
                info.behaviors.add(behavior);
            }
        }

        // parse notes
        JsonArray noteList = json.getJsonArray("note_list");
        if (noteList != null && noteList.list.size() > 0) {
            for (int i = 0; i < noteList.list.size(); i++) {
                JsonObject obj = (JsonObject) (noteList.get(i));
                // Notes are built inline with four fields each, taken from the entry's own keys.
                LeadNoteInfo info1 = new LeadNoteInfo();
                info1.lead_id = obj.getNum("lead_id");
                info1.note_id = obj.getNum("note_id");
                info1.content = obj.getString("content");
                info1.create_time = obj.getNum("create_time");
                info.notes.add(info1);
            }
        }

        // parse type counts
        JsonArray typeCnt = json.getJsonArray("leadBehaviorCounts");
        if (typeCnt != null && typeCnt.list.size() > 0) {
            for (int i = 0; i < typeCnt.list.size(); i++) {
                JsonObject obj = (JsonObject) (typeCnt.get(i));
                TypeCount tc = new TypeCount();
                tc.type = (int) obj.getNum("type");
                tc.count = (int) obj.getNum("count");
                info.typeCounts.add(tc);
            }
        }

        return info;
    }

    /**
     * One type and count pair from each entry of leadBehaviorCounts.
     */
    public static class TypeCount implements Serializable {
        public int type;
        public int count;
    }

    /**
     * One entry of the leadBehavior array. Its string fields are read directly from the JSON
     * object.
     */
    public static class BehaviorInfo implements Serializable {
        public int type;
        public boolean flagged;
        public String address;
        public String linkUrl;
        public String bookingDate;
        public String message;
        public String remarks;
        public String subtitle;
        public long createTime;

        /**
         * The int type is narrowed from the JSON number the same way as LeadDetailInfo.type, and
         * the strings are read by their snake_case keys.
         */
        public static BehaviorInfo fromJson(JsonObject json) {
            BehaviorInfo info = new BehaviorInfo();
            info.type = (int) json.getNum("type");
            info.address = json.getString("address");
            info.linkUrl = json.getString("link_url");
            info.bookingDate = json.getString("booking_date");
            info.message = json.getString("message");
            info.remarks = json.getString("remarks");
            info.subtitle = json.getString("subtitle");
            info.createTime = json.getNum("create_time");
            return info;
        }
    }
}
