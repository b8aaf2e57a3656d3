/*
 * Models a linked third-party social account, the app's own account or an "Add" placeholder, for
 * display, sorting and passing between Android components. Instances come from getDefaultAccount
 * for placeholder rows, from parse for stored SocialAccountEntity rows, or from a Parcel via
 * CREATOR. writeToParcel and the Parcel constructor must keep the same field order. The icon
 * methods map accountType to drawable resource ids, returning 0 for types they do not cover, and
 * compareTo orders rows by viewItemType, then accountType, then accountName.
 */
package com.meltavex.chimesns.android.socialaccount;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.AppUtils;

public class SocialAccount implements Parcelable, Comparable<SocialAccount> {
    /**
     * These are the row kinds stored in viewItemType; compareTo sorts by their numeric value, so
     * user accounts come first, default placeholders next and the Add row last.
     */
    public static final int ITEM_TYPE_USER = 0;
    public static final int ITEM_TYPE_DEFAUL = 1;
    public static final int ITEM_TYPE_ADD = 2;
    // 账号类型。1：facebook、2：twitter、3：linkedIn、4：facebook page、5：instagram、100：robot-add、101：maven
    @Expose
    public int accountType = -1;

    /**
     * Local record id, copied from SocialAccountEntity.id in parse and carried through the Parcel;
     * it is separate from accountId, the third-party id.
     */
    @Expose
    public long id;
    // 第三方账号id
    @Expose
    public String accountId;
    // 账号名称
    @Expose
    public String accountName;
    // 账号头像
    @Expose
    public String accountImgUrl;
    // 认证token
    @Expose
    public String token;
    // token密钥
    @Expose
    public String tokenSecret;
    // token过期时间
    @Expose
    public long expireTime;
    // 子账号时，主账号的id
    @Expose
    public String parentId;
    @Expose
    public boolean isExpired;// token是否过期

    public boolean auto_post;//自动推送

    public int auto_post_freq;//推送频率

    /**
     * Starts as ITEM_TYPE_USER; getDefaultAccount switches it to ITEM_TYPE_DEFAUL or
     * ITEM_TYPE_ADD, and it is the first key compareTo checks.
     */
    @Expose
    public int viewItemType = ITEM_TYPE_USER;

    /**
     * UI selection flag; parse leaves it false.
     */
    public boolean isSelected;

    public String time_zone;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one, with
     * booleans sent as single bytes (1 or 0). Adding, removing or reordering a field here without
     * the same change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.accountType);
        dest.writeString(this.accountName);
        dest.writeString(this.accountId);
        dest.writeString(this.accountImgUrl);
        dest.writeString(this.token);
        dest.writeString(this.tokenSecret);
        dest.writeLong(this.expireTime);
        dest.writeString(this.parentId);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewItemType);
        dest.writeByte(this.isExpired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.auto_post ? (byte) 1 : (byte) 0);
        dest.writeInt(this.auto_post_freq);
        dest.writeString(this.time_zone);
    }

    public SocialAccount() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a byte counts as true when it is nonzero.
     */
    protected SocialAccount(Parcel in) {
        this.id = in.readLong();
        this.accountType = in.readInt();
        this.accountName = in.readString();
        this.accountId = in.readString();
        this.accountImgUrl = in.readString();
        this.token = in.readString();
        this.tokenSecret = in.readString();
        this.expireTime = in.readLong();
        this.parentId = in.readString();
        this.isSelected = in.readByte() != 0;
        this.viewItemType = in.readInt();
        this.isExpired = in.readByte() != 0;
        this.auto_post = in.readByte() != 0;
        this.auto_post_freq = in.readInt();
        this.time_zone = in.readString();
    }

    /**
     * Required by Parcelable so the framework can rebuild single accounts and arrays of them from
     * a Parcel.
     */
    public static final Parcelable.Creator<SocialAccount> CREATOR = new Parcelable.Creator<SocialAccount>() {
        @Override
        public final SocialAccount createFromParcel(Parcel source) {
            return new SocialAccount(source);
        }

        @Override
        public final SocialAccount[] newArray(int size) {
            return new SocialAccount[size];
        }
    };

    /**
     * 根据平台类型默认实现默认id 和 名称
     */
    public static SocialAccount getDefaultAccount(int accountType) {
        // Builds a placeholder row with viewItemType set to ITEM_TYPE_DEFAUL. Only type 101 fills
        // accountId, name and avatar, taking them from the logged-in account held by
        // AccountManager. Type 100 becomes the "Add" row with ITEM_TYPE_ADD. Any unlisted type
        // keeps a null accountName and accountId.
        SocialAccount account = new SocialAccount();
        account.accountImgUrl = "";
        account.accountType = accountType;
        account.viewItemType = ITEM_TYPE_DEFAUL;
        if (accountType == 1) {
            account.accountName = AppUtils.getString2(R.string.facebook);
        } else if (accountType == 2) {
            account.accountName = AppUtils.getString2(R.string.twitter);
        } else if (accountType == 3) {
            account.accountName = AppUtils.getString2(R.string.linkedIn);
        } else if (accountType == 101) {
            account.accountId = String.valueOf(AccountManager.INSTANCE.getAccount().userId);
            account.accountName = AccountManager.INSTANCE.getAccount().username;
            account.accountImgUrl = AccountManager.INSTANCE.getAccount().headUrl;
        } else if (accountType == 5) {
            account.accountName = AppUtils.getString2(R.string.instagram);
        } else if (accountType == 100) {
            account.accountName = "Add";
            account.viewItemType = ITEM_TYPE_ADD;
        }
        return account;
    }

    /**
     * 根据账号类型、获取列表中展示的头像
     */
    public static int getListLogo(int accountType) {
        // Covers types 1, 2, 3, 5 and 101; any other type, including 4 and 100, yields 0, which is
        // never a valid resource id.
        if (accountType == 1) {
            return R.drawable.facebook_list_item_icon;
        } else if (accountType == 2) {
            return R.drawable.twiiter_list_item_icon;
        } else if (accountType == 3) {
            return R.drawable.linkedin_list_item_icon;
        } else if (accountType == 101) {
            return R.drawable.maven_list_item_icon;
        } else if (accountType == 5) {
            return R.drawable.instagram_list_item_icon;
        }
        return 0;
    }

    /**
     * 根据账号类型、获取列表中展示的头像边框
     */
    public static int getBorderIcon(int accountType) {
        // Unlike getListLogo, this also covers type 4; type 100 and unlisted types return 0.
        if (accountType == 1) {
            return R.drawable.facebook_icon_border;
        } else if (accountType == 2) {
            return R.drawable.twitter_icon_border;
        } else if (accountType == 3) {
            return R.drawable.linkedin_icon_border;
        } else if (accountType == 101) {
            return R.drawable.maven_icon_border;
        } else if (accountType == 5) {
            return R.drawable.instagram_icon_border;
        } else if (accountType == 4) {
            return R.drawable.facebook_page_icon_border;
        } else if (accountType == 3) {
            return R.drawable.linkedin_icon_border;
        }
        return 0;
    }


    /**
     * 根据accountType获取账号对应小图标
     */
    public int getAccountIcon() {
        // Maps types 100 and 4 but not 101, so the app's own account gets 0 here.
        if (accountType == 1) {
            return R.drawable.facebook_icon;
        } else if (accountType == 2) {
            return R.drawable.twitter_icon;
        } else if (accountType == 3) {
            return R.drawable.linkedin_icon;
        } else if (accountType == 100) {
            return R.drawable.bot_publisher;
        } else if (accountType == 5) {
            return R.drawable.instagram_icon;
        } else if (accountType == 4) {
            return R.drawable.facebook_page_icon;
        }
        return 0;
    }

    /**
     * 根据accountType获取账号对应logo
     */
    public int getAccountLogo() {
        // Maps every type listed in the accountType comment (1 through 5, 100 and 101); anything
        // else returns 0.
        if (accountType == 1) {
            return R.drawable.facebook_list_item_icon;
        } else if (accountType == 2) {
            return R.drawable.twiiter_list_item_icon;
        } else if (accountType == 3) {
            return R.drawable.linkedin_list_item_icon;
        } else if (accountType == 100) {
            return R.drawable.bot_publisher;
        } else if (accountType == 101) {
            return R.drawable.maven_list_item_icon;
        } else if (accountType == 5) {
            return R.drawable.instagram_list_item_icon;
        } else if (accountType == 4) {
            return R.drawable.facebook_page_list_item_icon;
        }
        return 0;
    }


    /**
     * 账号列表展示的header的头像
     */
    public int getHeaderIcon() {
        // Only the platform types 1 to 5 have header icons; 100, 101 and unknown types return 0.
        if (accountType == 1) {
            return R.drawable.facebook_head_icon;
        } else if (accountType == 2) {
            return R.drawable.twitter_head_icon;
        } else if (accountType == 3) {
            return R.drawable.linkedin_head_icon;
        } else if (accountType == 5) {
            return R.drawable.instagram_head_icon;
        } else if (accountType == 4) {
            return R.drawable.facebook_page_head_icon;
        }
        return 0;
    }

    /**
     * 根据accountType获取账号对应的发布小图标
     */
    public int getPublishAccountIcon() {
        // Returns grey publish icons for types 1 to 5 and the add icon for type 100; type 101
        // returns 0.
        if (accountType == 1) {
            return R.drawable.gray_facebook;
        } else if (accountType == 2) {
            return R.drawable.gray_twitter;
        } else if (accountType == 3) {
            return R.drawable.gray_linkedin;
        } else if (accountType == 100) {
            return R.drawable.third_add_icon;
        } else if (accountType == 5) {
            return R.drawable.gray_instagram;
        } else if (accountType == 4) {
            return R.drawable.gray_facebook_page;
        }
        return 0;
    }

    /**
     * 根据accountType获取账号对应的发布logo
     */
    public int getPublishAccountLogo() {
        // Same mapping as getPublishAccountIcon, except that type 101 is included and reuses its
        // list icon.
        if (accountType == 1) {
            return R.drawable.publish_facebook_small;
        } else if (accountType == 2) {
            return R.drawable.publish_twiiter_small;
        } else if (accountType == 3) {
            return R.drawable.publish_linkedin_small;
        } else if (accountType == 100) {
            return R.drawable.third_add_icon;
        } else if (accountType == 101) {
            return R.drawable.maven_list_item_icon;
        } else if (accountType == 5) {
            return R.drawable.publish_instagram_small;
        } else if (accountType == 4) {
            return R.drawable.publish_facebook_page_small;
        }
        return 0;
    }

    /**
     * Returns the localized platform name for types 1 to 5 and an empty string for any other type,
     * such as 100 or 101.
     */
    public String getAccountDesc() {
        String desc = "";
        if (accountType == 1) {
            desc = RenrenApplication.getContext().getString(R.string.facebook);
        } else if (accountType == 2) {
            desc = RenrenApplication.getContext().getString(R.string.twitter);
        } else if (accountType == 3) {
            desc = RenrenApplication.getContext().getString(R.string.linkedIn);
        } else if (accountType == 5) {
            desc = RenrenApplication.getContext().getString(R.string.instagram);
        } else if (accountType == 4) {
            desc = RenrenApplication.getContext().getString(R.string.fb_page);
        }
        return desc;
    }

    /**
     * Sorting by viewItemType first puts every user account before default placeholders and the
     * Add row, whatever the platform.
     */
    @Override
    public int compareTo(@NonNull SocialAccount o) {
        if (viewItemType != o.viewItemType) {
            return viewItemType - o.viewItemType;
        }
        // Type 4 is placed right after type 1 and before every other type, so sorting types 2, 4,
        // 1 gives 1, 4, 2. Without these two special cases it would land between 3 and 5.
        if (accountType != o.accountType) {
            // facebook page 紧跟在 facebook 之后
            if (accountType == 4) {
                if (o.accountType == 1) {
                    return 1;
                } else {
                    return -1;
                }
            }
            if (o.accountType == 4) {
                if (accountType == 1) {
                    return -1;
                } else {
                    return 1;
                }
            }
            // Other types sort by plain numeric value, and these values are small enough that the
            // subtraction cannot overflow.
            return accountType - o.accountType;
        } else {
            // Accounts of the same platform fall back to case-sensitive name order, so accountName
            // must be non-null here.
            return accountName.compareTo(o.accountName);
        }
    }

    /**
     * Copies the stored columns onto a new account. parentId is not copied and stays null, and
     * isSelected and viewItemType keep their defaults, which makes every parsed account a user
     * row.
     */
    public static SocialAccount parse(SocialAccountEntity entity) {
        SocialAccount socialAccount = new SocialAccount();
        socialAccount.id = entity.id;
        socialAccount.accountId = entity.accountId;
        socialAccount.accountName = entity.accountName;
        socialAccount.accountType = entity.accountType;
        socialAccount.accountImgUrl = entity.accountImgUrl;
        socialAccount.token = entity.token;
        socialAccount.tokenSecret = entity.tokenSecret;
        socialAccount.expireTime = entity.expireTime;
        socialAccount.isExpired = entity.isExpired;
        socialAccount.auto_post = entity.autoPost;
        socialAccount.auto_post_freq = entity.autoPostFreq;
        socialAccount.time_zone = entity.timeZone;
        return socialAccount;
    }
}
