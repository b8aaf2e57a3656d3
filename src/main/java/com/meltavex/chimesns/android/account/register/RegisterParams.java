/*
 * Holds the values collected across the sign-up screens as public mutable fields that each screen
 * fills in step by step: names, phone, password, verification results, job details, third-party
 * login data and MLS identifiers. It is Parcelable so the whole set can travel in a Bundle or
 * Intent between screens, and Cloneable for a field-by-field copy. The Parcel constructor and
 * writeToParcel must handle the fields in exactly the same order and with the same types. A new
 * field must be inserted at the same position in both.
 */
package com.meltavex.chimesns.android.account.register;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注册用户基本包含字段
 */
public class RegisterParams implements Parcelable, Cloneable {

    /**
     * Used by the Android framework to rebuild instances from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<RegisterParams> CREATOR = new Creator<RegisterParams>() {
        @Override
        public RegisterParams createFromParcel(Parcel in) {
            return new RegisterParams(in);
        }

        @Override
        public RegisterParams[] newArray(int size) {
            return new RegisterParams[size];
        }
    };

    /**
     * 注册帐号的类型 1: Facebook 2: Google
     */
    public int mAccountType;

    /**
     * 用户名
     */
    public String mFullName;

    /**
     * 用户名
     */
    public String mFirstName;

    /**
     * 用户名
     */
    public String mLastName;

    /**
     * 手机号
     */
    public String mPhone;

    /**
     * 密码
     */
    public String mPassword;

    public String mRequiredId;

    /**
     * 验证码
     */
    public String mVerifyCode;

    /**
     * 邮箱
     */
    public String mEmail;

    /**
     * Job Company
     */
    public String mCompany;

    /**
     * Job Company Id
     */
    public String mCompanyId;

    /**
     * Job_Location
     */
    public String mState;

    /**
     * Job_Location Id
     */
    public String mStateId;

    /**
     * Job_Position
     */
    public String mJob;

    /**
     * Job_IdLicense
     */
    public String mLicenseId;

    /**
     * 第三方帐号id
     */
    public String mThirdUser;

    /**
     * 第三方token
     */
    public String mThirdToken;

    /**
     * 第三方头像
     */
    public String mThirdHeadUrl;
    /**
     * 第三方类型
     */
    public String mThirdType;

    /**
     * 经纪人MLS Profile Id
     */
    public String mMlsOrgId;

    /**
     * 用户在MLS上的Agent_Key.
     */
    public String mAgentKey;

    /**
     * 经纪人已经拥有MLS的MlsID,AgentKey
     */
    public boolean mHasMLSInso;

    /**
     * Sets only the account type. ThirdRegisterFragment passes 1 for Facebook and 2 for Google,
     * and every other field starts null or false.
     */
    public RegisterParams(int type) {
        mAccountType = type;
    }

    protected RegisterParams(Parcel in) {
        mAccountType = in.readInt();
        mFullName = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mPhone = in.readString();
        mPassword = in.readString();
        mRequiredId = in.readString();
        mVerifyCode = in.readString();
        mEmail = in.readString();
        mCompany = in.readString();
        mCompanyId = in.readString();
        mState = in.readString();
        mStateId = in.readString();
        mJob = in.readString();
        mLicenseId = in.readString();
        mThirdUser = in.readString();
        mThirdToken = in.readString();
        mThirdHeadUrl = in.readString();
        mThirdType = in.readString();
        mMlsOrgId = in.readString();
        mAgentKey = in.readString();
        // The boolean travels as an int, so only a written 1 reads back as true. writeToParcel
        // writes 1 for true and 0 for false.
        mHasMLSInso = in.readInt()==1;
    }

    @Override
    protected RegisterParams clone() {
        // Object.clone makes a shallow field copy, and because this class implements Cloneable it
        // does not throw here. Strings are immutable, so the copy's fields can be reassigned
        // without affecting the original.
        RegisterParams clone = null;
        try {
            clone = (RegisterParams)  super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAccountType);
        dest.writeString(mFullName);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mPhone);
        dest.writeString(mPassword);
        dest.writeString(mRequiredId);
        dest.writeString(mVerifyCode);
        dest.writeString(mEmail);
        dest.writeString(mCompany);
        dest.writeString(mCompanyId);
        dest.writeString(mState);
        dest.writeString(mStateId);
        dest.writeString(mJob);
        dest.writeString(mLicenseId);
        dest.writeString(mThirdUser);
        dest.writeString(mThirdToken);
        dest.writeString(mThirdHeadUrl);
        dest.writeString(mThirdType);
        dest.writeString(mMlsOrgId);
        dest.writeString(mAgentKey);
        dest.writeInt(mHasMLSInso?1:0);
    }
}
