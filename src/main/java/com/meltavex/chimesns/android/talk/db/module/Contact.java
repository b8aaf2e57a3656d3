/*
 * Persists one contact row per user id, holding display data, unread and message-id counters,
 * notification flags and group-chat decoration fields. The static factories load by userid and,
 * when the row is missing, create and save one. Missing names and head URLs are filled from the
 * arguments or from the friends content provider, and an unknown-user broadcast is sent when that
 * data is lacking. Each save runs two hooks: onBeginSave may reclassify contactType, and
 * onAfterSave pushes this contact into its single-chat Session and may announce a new public
 * account.
 */
package com.meltavex.chimesns.android.talk.db.module;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.ContactType;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;
import com.meltavex.chimesns.android.talk.messagecenter.Utils;

@Table("contact")
public final class Contact extends Model {
	
	/**
	 * Computed when the class first loads, so TalkManager's context must already be available by
	 * then.
	 */
	public static final String INSERT_PUBLIC_ACCOUT = TalkManager.INSTANCE.getContext().getPackageName() + ".publicaccount";

    /**
     * Every lookup in this file and in SingleDao keys on this column.
     */
    @Column(value = "userid", notNull = true, unique = true)
    public String userId;
    @Column(value = "username", notNull = true)
    public String userName;
    @Column(value = "headurl", notNull = true)
    public String headUrl;
    @Column("is_star")
    public Boolean isStar = false;
    @Column("is_zhubo")
    public Boolean isZhubo = false;
    /**
     * Compared against 40 by isTooManyUnreadcount and summed over all rows by
     * SingleDao.getAllSingleUnreadCount.
     */
    @Column("unread_count")
    public Integer unreadCount = 0;
    @Column("max_msgid")
    public Long maxMsgId = 0L;
    //是否收到消息,聊天的提示音
    @Column("notification")
    public boolean isSendNotification = true;
    @Column("flash_notification")
    public boolean isFlashChatSendNotification = true;
    /**
     * New objects start at -1, while SingleDao.deleteSomeoneMessage writes 0 here.
     */
    @Column(value = "pending_msg_id", notNull = true)
    public long pendingMaxMsgId = -1;

    @Column("notify_msgid")
    public long lastNotifyMsgId = 0;
    @Column("sn_set_unread")
    public boolean setUnreadCountFromSN;

    @Column("school")
    public String school;
    @Column("department")
    public String department;
    @Column("gender")
    public Integer gender;
    @Column("owner")
    public Integer owner;
    @Column("jointime")
    public String joinTime;
    @Column("flexheadurl")
    public String flexHeadUrl;
    @Column("vip_icon_url")
    public String vipIconUrl;
    @Column("is_official")
    public int isOfficial;

    /**
     * onBeginSave overwrites this with PUBLIC_ACCOUNT whenever Utils.isNumericUserId accepts
     * userId, and nothing resets it back.
     */
    @Column("contacttype")
    public ContactType contactType = ContactType.COMMON_CONTACT;

    //直播:主播的直播加v状态
    @Column("live_vip_state")
    public int liveVipState;
    //群聊:富豪带动效头像地址
    @Column("consume_img_url")
    public String consumeImgUrl;
    //群聊:贵族信息
    @Column("consume_image_level")
    public int consumeImageLevel;
    @Column("consume_level_color")
    public String consumeLevelColor;
    @Column("consume_level")
    public int consumeLevel;
    @Column("wealth_rank")
    public int wealthRank;
    @Column("wealth_level")
    public int wealthLevel;
    @Column("wealth_url")
    public String wealthUrl;
    //群聊:星球信息
    @Column("planet_logo_url")
    public String planetLogoUrl;
    @Column("planet_type")
    public int planetType;
    //群聊:是否是签约
    @Column("salesman_type")
    public int salesmanType;
    //群聊:签约商铺信息
    @Column("salesman_log_url")
    public String salesmanLogUrl;
    //群聊:是否是我的守护
    @Column("is_my_guard")
    public int isMyGuard;
    //群聊:公司
    @Column("company")
    public String company;
    //群聊:职位
    @Column("job_title")
    public String jobTitle;

    public Contact() {
    	isStar = false;
    }

    /**
     * Loads or creates the contact and always saves it, which fires both save hooks. Non-empty
     * arguments overwrite the stored name and head URL; empty ones leave the stored values
     * unchanged. For a new contact, the broadcast fires when the name or head URL is empty, or
     * when the name equals the id.
     */
    public static Contact getContact(final String userId, final String userName, final String headUrl) {

        Contact contact = load(Contact.class, "userid=?", userId);

        if (contact == null) {
            contact = new Contact();
            contact.userId = userId;

            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(headUrl) || userId.equals(userName)) {
                TalkManager.sendUnknownUserBroadcase(contact.userId);
            }

            if (TextUtils.isEmpty(userName)) {
                // A new contact without a name falls back to its id, so a non-empty userName later
                // overwrites this.
                contact.userName = userId;
            }

            // The parsed value is discarded, but a non-numeric userId throws NumberFormatException
            // here before anything is saved.
            Long.parseLong(userId);
            contact.headUrl = Utils.emptyValue();
        }

        if (!TextUtils.isEmpty(userName)) {
            contact.userName = userName;
        }

        // Overrides the placeholder set above for new contacts and the stored value for existing
        // ones.
        if (!TextUtils.isEmpty(headUrl)) {
            contact.headUrl = headUrl;
        }

        contact.save();
        return contact;
    }

    /**
     * Existing rows are returned as they are, without saving. A new row is created only for a
     * non-empty id and is filled from the friends provider.
     */
    public static Contact getContactIfNull(String kFrom) {
        Contact contact = load(Contact.class, "userid=?", kFrom);
        if (contact == null && !TextUtils.isEmpty(kFrom)) {
            contact = new Contact();
            contact.userId = kFrom;

            // A non-numeric id throws NumberFormatException here, before the provider is queried.
            long uId = Long.parseLong(kFrom);

            String name_headurl[] = getNameAndHeadUrlByUid(TalkManager.INSTANCE.getContext(), uId);

            // No friend row (two null entries) is as unknown as a failed query.
            if (name_headurl == null || name_headurl[0] == null) {
                contact.userName = kFrom;

                Long.parseLong(kFrom);
                contact.headUrl = Utils.emptyValue();

                TalkManager.sendUnknownUserBroadcase(kFrom);
            } else {
                contact.userName = name_headurl[0];
                contact.headUrl = name_headurl[1];
            }

            contact.save();
        }

        return contact;
    }

    /**
     * Returns null on any exception. When no row matches, it returns two null entries. Index 0 is
     * read from the username column and index 1 from the headurl column.
     */
    public static String[] getNameAndHeadUrlByUid(Context context, long uId) {
        final String[] result = new String[2];

        String[] args = {Long.toString(uId)};
        Cursor cursor = null;
        try {
            // Only the first matching row is read. If query returns a null cursor, the resulting
            // NullPointerException is caught and null is returned.
            cursor = context.getContentResolver().query(Uri.parse("content://com.meltavex.chimesns.base/friends"),
                    new String[]{"headurl", "username"}, "uid=?", args, null);

            if (cursor.moveToFirst()) {
                result[0] = cursor.getString(cursor.getColumnIndexOrThrow("username"));
                result[1] = cursor.getString(cursor.getColumnIndexOrThrow("headurl"));
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on both the normal return and the null return, so the cursor is closed in
            // either case.
            if (null != cursor) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Creates the user's own row from TalkManager's id and name when it is missing. It always
     * saves, which refreshes any single-chat session the hooks find for that id.
     */
    public static void updateSelfHeadurl(String headurl) {
        Contact self = load(Contact.class, "userid = ?", TalkManager.INSTANCE.getUserId());

        if (self == null) {
            self = new Contact();
            self.userId = String.valueOf(TalkManager.INSTANCE.getUserId());
            self.userName = TalkManager.INSTANCE.getUserName();
        }

        self.headUrl = headurl;
        self.save();
    }

    @Override
    public final Contact clone() {
        try {
            return (Contact) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The threshold is inclusive: 39 gives false and 40 gives true.
     */
    public final boolean isTooManyUnreadcount() {
        return unreadCount >= 40;
    }

    @Override
    public final void onAfterSave(final boolean isInsert) {
        super.onAfterSave(isInsert);
        Session session = load(Session.class, "sid = ? and source = ?", userId, MessageSource.SINGLE);
        if (session != null) {
            session.loadFromContact(this);
            session.save();
        }

        try {
            // This local shadows the field, so the PublicAccount query below uses this.userId, the
            // string form.
            long userId = Long.parseLong(this.userId);
            // 公众号的用户ID区间
            if (isInsert && userId >= 630000001L && userId <= 639999999L && load(PublicAccount.class, "account_id = ?", this.userId) == null) {
                TalkManager.INSTANCE.getContext().sendBroadcast(new Intent(INSERT_PUBLIC_ACCOUT));
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public final void onBeginSave(boolean isInsert) {
        super.onBeginSave(isInsert);

        if (Utils.isNumericUserId(userId)) {
            contactType = ContactType.PUBLIC_ACCOUNT;
        }
    }

    @Override
    public final String toString() {
        // isOfficial, company and jobTitle are left out of this string.
        return "Contact{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", isSendNotification=" + isSendNotification +
                ", isFlashChatSendNotification=" + isFlashChatSendNotification +
                ", unreadCount=" + unreadCount +
                ", maxMsgId=" + maxMsgId +
                ", lastNotifyMsgId=" + lastNotifyMsgId +
                ", pendingMaxMsgId=" + pendingMaxMsgId +
                ", setUnreadCountFromSN=" + setUnreadCountFromSN +
                ", school='" + school + '\'' +
                ", department='" + department + '\'' +
                ", gender=" + gender +
                ", owner=" + owner +
                ", joinTime='" + joinTime + '\'' +
                ", contactType=" + contactType +
                ", flexHeadUrl='" + flexHeadUrl + '\'' +
                ", vipIconUrl='" + vipIconUrl + '\'' +
                ", isStar=" + isStar +
                ", isZhubo=" + isZhubo +
                ", liveVipState=" + liveVipState +
                ", consumeImgUrl='" + consumeImgUrl + '\'' +
                ", consumeImageLevel=" + consumeImageLevel +
                ", consumeLevelColor='" + consumeLevelColor + '\'' +
                ", consumeLevel=" + consumeLevel +
                ", wealthRank=" + wealthRank +
                ", wealthLevel=" + wealthLevel +
                ", wealthUrl='" + wealthUrl + '\'' +
                ", planetLogoUrl='" + planetLogoUrl + '\'' +
                ", planetType='" + planetType + '\'' +
                ", salesmanType='" + salesmanType + '\'' +
                ", salesmanLogUrl='" + salesmanLogUrl + '\'' +
                ", isMyGuard='" + isMyGuard + '\'' +
                '}';
    }
}
