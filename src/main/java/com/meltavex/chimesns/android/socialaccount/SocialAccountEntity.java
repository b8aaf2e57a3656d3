package com.meltavex.chimesns.android.socialaccount;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One row of the socialAccount table: a linked third-party account as stored on the device.
 */
@Entity(tableName = "socialAccount")
public class SocialAccountEntity {
    public long id;
    @PrimaryKey
    @NonNull
    public String accountId = "";
    public String accountName;
    public String accountImgUrl;
    public int accountType;
    public boolean engagementSwitch;
    public String token;
    public String tokenSecret;
    public long expireTime;
    public boolean isExpired;
    @ColumnInfo(name = "auto_post")
    public boolean autoPost;
    @ColumnInfo(name = "auto_post_freq")
    public int autoPostFreq;
    @ColumnInfo(name = "time_zone")
    public String timeZone;
    public boolean lastPublishSelect;

    public SocialAccountEntity() {
    }

    @Ignore
    public SocialAccountEntity(long id, @NonNull String accountId, String accountName, String accountImgUrl,
                               int accountType, String token, String tokenSecret, long expireTime) {
        this.id = id;
        this.accountId = accountId;
        this.accountName = accountName;
        this.accountImgUrl = accountImgUrl;
        this.accountType = accountType;
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.expireTime = expireTime;
    }
}
