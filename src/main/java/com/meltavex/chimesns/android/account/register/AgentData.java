/*
 * Holds a user name, an org id and a list of agent entries with contact, license and office
 * details. parserFindYourselfAgentData builds it from a JsonObject with Gson, matching JSON keys
 * to the snake_case field names. Both classes implement Parcelable, so the result can travel in
 * Intents or Bundles. In each class the Parcel constructor must read fields in the same order and
 * types that writeToParcel writes them.
 */
package com.meltavex.chimesns.android.account.register;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.util.List;

public class AgentData implements Parcelable {

    /**
     * Field names double as JSON keys for Gson, so renaming one stops parserFindYourselfAgentData
     * from filling it.
     */
    private String user_name;
    private int mls_org_id;
    private List<MlsAgentInfoListEntity> mls_agent_info_list;

    public static class MlsAgentInfoListEntity implements Parcelable {

        private int mls_org_id;
        private String agent_key;
        private String cell_phone;
        private String email;
        private String license;
        private String full_name;
        private String first_name;
        private String last_name;
        private String city;
        private String state;
        private String office_name;


        /**
         * Reads the int first and then ten strings in the exact order writeToParcel writes them;
         * adding a field means changing both in step.
         */
        protected MlsAgentInfoListEntity(Parcel in) {
            mls_org_id = in.readInt();
            agent_key = in.readString();
            cell_phone = in.readString();
            email = in.readString();
            license = in.readString();
            full_name = in.readString();
            first_name = in.readString();
            last_name = in.readString();
            city = in.readString();
            state = in.readString();
            office_name = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild entries, including those inside
         * AgentData's typed list.
         */
        public static final Creator<MlsAgentInfoListEntity> CREATOR = new Creator<MlsAgentInfoListEntity>() {
            @Override
            public MlsAgentInfoListEntity createFromParcel(Parcel in) {
                return new MlsAgentInfoListEntity(in);
            }

            @Override
            public MlsAgentInfoListEntity[] newArray(int size) {
                return new MlsAgentInfoListEntity[size];
            }
        };

        public String getAgent_key() {
            return agent_key;
        }

        public void setAgent_key(String agent_key) {
            this.agent_key = agent_key;
        }

        public String getCell_phone() {
            return cell_phone;
        }

        public void setCell_phone(String cell_phone) {
            this.cell_phone = cell_phone;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public int getMls_org_id() {
            return mls_org_id;
        }

        public void setMls_org_id(int mls_org_id) {
            this.mls_org_id = mls_org_id;
        }

        public String getOffice_name() {
            return office_name;
        }

        public void setOffice_name(String office_name) {
            this.office_name = office_name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(mls_org_id);
            parcel.writeString(agent_key);
            parcel.writeString(cell_phone);
            parcel.writeString(email);
            parcel.writeString(license);
            parcel.writeString(full_name);
            parcel.writeString(first_name);
            parcel.writeString(last_name);
            parcel.writeString(city);
            parcel.writeString(state);
            parcel.writeString(office_name);
        }
    }

    /**
     * Mirrors writeToParcel below. createTypedArrayList rebuilds each entry through
     * MlsAgentInfoListEntity.CREATOR, and a null list written by writeTypedList comes back as
     * null.
     */
    protected AgentData(Parcel in) {
        user_name = in.readString();
        mls_org_id = in.readInt();
        mls_agent_info_list = in.createTypedArrayList(MlsAgentInfoListEntity.CREATOR);
    }

    public static final Creator<AgentData> CREATOR = new Creator<AgentData>() {
        @Override
        public AgentData createFromParcel(Parcel in) {
            return new AgentData(in);
        }

        @Override
        public AgentData[] newArray(int size) {
            return new AgentData[size];
        }
    };

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getMls_org_id() {
        return mls_org_id;
    }

    public void setMls_org_id(int mls_org_id) {
        this.mls_org_id = mls_org_id;
    }

    public List<MlsAgentInfoListEntity> getMls_agent_info_list() {
        return mls_agent_info_list;
    }

    public void setMls_agent_info_list(List<MlsAgentInfoListEntity> mls_agent_info_list) {
        this.mls_agent_info_list = mls_agent_info_list;
    }

    /**
     * Turns the JsonObject into a JSON string and lets Gson fill fields by name. Keys with no
     * matching field are ignored, and fields with no key keep null or 0. serializeNulls only
     * affects writing JSON, not this parse. A null object throws NullPointerException.
     */
    public static AgentData parserFindYourselfAgentData(JsonObject object) {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();
        return gson.fromJson(object.toJsonString(), AgentData.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(user_name);
        parcel.writeInt(mls_org_id);
        // writeTypedList calls each entry's writeToParcel in list order, so the rebuilt list keeps
        // that order.
        parcel.writeTypedList(mls_agent_info_list);
    }
}
