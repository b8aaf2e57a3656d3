package com.meltavex.chimesns.android.database.common;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * A signed-in user as the `account` table keeps it (AccountDao_Impl reads and writes each field
 * under its column name).
 */
@Entity(tableName = "account")
public class Account {

    @PrimaryKey
    public Long userId;
    public String username;
    public String account;
    public String password;
    public String headUrl;
    public String mainUrl;
    public String company;
    public String job;
    public String sessionKey;
    public String secretKey;
    public String ticket;
    public String webTicket;
    public String uniqKey;
    public Boolean isDefault;
    public String loginType;
    public String city;
    public String state;
    public String phone;
    public String email;
    public String licenseID;
    public Integer upgradeUser;
    public Integer realNameVerify;
    public Integer privacySwitch;
    public Integer courseWhiteList;
    public Integer coach;
    public String channel;
    public Integer identity;
    public Integer leadWhiteList;
    public Integer vipLevel;
    public Long vipExpireDate;
    public String mlsName;
    public Boolean hasTried;

    /** Kept only while the app runs (no column): the login reply's "account", and flags the
     * server sends with the profile. */
    @Ignore
    public String accountName;
    @Ignore
    public int marketingSuiteStatus;
    @Ignore
    public long marketingSuiteEndTime;
    @Ignore
    public int connectionMode;
    @Ignore
    public int accountStatus;

    public Account() {
    }

    /** A signed-in account as the login reply gives it (AccountManager.saveAccount). */
    @Ignore
    public Account(long userId, String username, String account, String password, String headUrl,
                   String mainUrl, String company, String job, String sessionKey, String secretKey,
                   String ticket, String webTicket, String uniqKey, boolean isDefault, String loginType,
                   String state, String city, int upgradeUser, int realNameVerify, int privacySwitch,
                   String channel, int identity, int coach, int leadWhiteList, String accountName,
                   int vipLevel, long vipExpireDate, String mlsName, boolean hasTried) {
        this.userId = userId;
        this.username = username;
        this.account = account;
        this.password = password;
        this.headUrl = headUrl;
        this.mainUrl = mainUrl;
        this.company = company;
        this.job = job;
        this.sessionKey = sessionKey;
        this.secretKey = secretKey;
        this.ticket = ticket;
        this.webTicket = webTicket;
        this.uniqKey = uniqKey;
        this.isDefault = isDefault;
        this.loginType = loginType;
        this.state = state;
        this.city = city;
        this.upgradeUser = upgradeUser;
        this.realNameVerify = realNameVerify;
        this.privacySwitch = privacySwitch;
        this.channel = channel;
        this.identity = identity;
        this.coach = coach;
        this.leadWhiteList = leadWhiteList;
        this.accountName = accountName;
        this.vipLevel = vipLevel;
        this.vipExpireDate = vipExpireDate;
        this.mlsName = mlsName;
        this.hasTried = hasTried;
    }

    private static boolean isOne(Integer flag) {
        return flag != null && flag == 1;
    }

    /** Whether the user has upgraded (upgradeUser is 1). */
    public boolean isUpgradeUser() {
        return isOne(upgradeUser);
    }

    public boolean isUpgraded() {
        return isUpgradeUser();
    }

    public boolean isUpgradedUser() {
        return isUpgradeUser();
    }

    public boolean isCoach() {
        return isOne(coach);
    }

    /** Whether the user's real name (licence) is verified. */
    public boolean isVerified() {
        return isOne(realNameVerify);
    }

    /** The entry that asks the user to verify a licence shows while the account is unverified. */
    public boolean shouldShowValidLicense() {
        return !isVerified();
    }

    public boolean hasValidLicenseId() {
        return licenseID != null && licenseID.trim().length() > 0;
    }

    /** A user with no VIP level, who is shown the subscription guide. */
    public boolean isGuest() {
        return !isMember();
    }

    /** A paying member: a VIP level above 0 (0 is the level that is shown the VIP guide). */
    public boolean isMember() {
        return vipLevel != null && vipLevel > 0;
    }
}
