/*
 * Caches public accounts in public_account, one row per unique account_id, and keeps a static set
 * of known account ids. Before each save, onBeginSave merges the object with any stored row that
 * has the same id and may send a one-time activation request for official accounts. After each
 * save, a matching Contact of type PUBLIC_ACCOUNT is written and the id is added to the set.
 * onCreate fills the set from all stored rows, and saveAfterFocus changes only the follow flag of
 * an account that already exists.
 */
package com.meltavex.chimesns.android.talk.db.module;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.PublicAccountActivation;
import com.meltavex.chimesns.android.talk.db.ContactType;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;

import java.util.HashSet;
import java.util.List;

@Table("public_account")
public class PublicAccount extends Model {

    private static final long serialVersionUID = 1114115588639215460L;

    // 服务类型
    public final static int SERVICE_TYPE_SERVICE = 1;
    public final static int SERVICE_TYPE_SUBSCRIBLE = 2;
    public final static int SERVICE_TYPE_OFFICIAL = 3;

    @Column(value = "account_id", notNull = true, unique = true)
    public String accountId;

    @Column(value = "account_name", notNull = true)
    public String accountName;

    @Column(value = "headurl")
    public String headUrl;

    @Column(value = "mainurl")
    public String mainUrl;

    @Column(value = "desc")
    public String desc;

    @Column(value = "type")
    public int type = 1; // 1代表公众账号，2代表微信群，默认是1

    @Column(value = "follow_count")
    public Long followCount = 0L; // 粉丝数

    @Column(value = "command")
    public String command = ""; // 快捷指令

    @Column(value = "cover_url")
    public String coverUrl;

    @Column(value = "service_type")
    public int serviceType = 0; // 服务类型 1-服务号， 2-订阅号，3-官方服务号

    @Column(value = "two_div_code_url")
    public String twoDivCodeUrl;

    @Column(value = "action")
    public String action = "";

    @Column(value = "actived")
    public boolean hasActived = false;

    @Column(value = "is_follow")
    public boolean isFriend = true; // 是否是公众号好友

    @Column(value = "mini_app_switch")
    public boolean miniAppSwitch = false;

    @Column(value = "mini_app_pic")
    public String miniAppPic = "";

    @Column(value = "mini_app_url")
    public String miniAppUrl = "";

    /**
     * Ids are added on every save and by onCreate; nothing in this class removes them.
     */
    public static final HashSet<String> PUBLIC_ACCOUNTS = new HashSet<String>();

    /**
     * 保存关注之后的公众号结果
     */
    public static void saveAfterFocus(String accountId, boolean grag) {
        // An unknown accountId is ignored and no row is created. A failed save is printed and
        // swallowed, so the caller carries on.
        PublicAccount account = load(PublicAccount.class, "account_id = ?", accountId);
        if (account != null) {
            account.isFriend = grag;
            try {
                account.save();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAfterSave(boolean wasInsert) {
        super.onAfterSave(wasInsert);
        // Runs after every save, insert or update, so the contact for this id is rebuilt with the
        // current name and head URL and marked as a public-account contact each time.
        Contact c = Contact.getContact(this.accountId, accountName, headUrl);
        c.contactType = ContactType.PUBLIC_ACCOUNT;
        c.save();
        PUBLIC_ACCOUNTS.add(accountId);
    }

    @Override
    public void onBeginSave(boolean wasInsert) {
        super.onBeginSave(wasInsert);
        // Turns an insert for an id that is already stored into an update of that row. It reuses
        // the old row's id so the unique account_id is not duplicated, keeps the stored activation
        // flag, and fills twoDivCodeUrl and coverUrl from the old row when the new object has them
        // empty.
        if (wasInsert) {
            PublicAccount old = load(PublicAccount.class, "account_id = ?", accountId);
            if (old != null) {
                setId(old.getId());
                this.hasActived = old.hasActived;
                if (TextUtils.isEmpty(this.twoDivCodeUrl)) {
                    this.twoDivCodeUrl = old.twoDivCodeUrl;
                }
                if (TextUtils.isEmpty(this.coverUrl)) {
                    this.coverUrl = old.coverUrl;
                }
            }
        }
        // hasActived has already been copied from any stored row, so an official account
        // (serviceType 3) sends its activation request only on its first save. For example, a
        // second insert of the same id finds hasActived true and sends nothing. The flag is set
        // before sending, so it is saved as true whatever the request's outcome.
        if ((!hasActived) && wasInsert && serviceType == SERVICE_TYPE_OFFICIAL) {
            hasActived = true;
            IqNodeMessage action = new IqNodeMessage(
                    PublicAccountActivation.buildActivationRequest(this), new PublicAccountActivation()) {};
            action.send();
        }
    }

    @Override
    public void onCreate() {
        // Loads every stored account only to collect their ids into PUBLIC_ACCOUNTS.
        List<PublicAccount> allAccouns = PublicAccount.all(PublicAccount.class);
        for (PublicAccount p : allAccouns) {
            PUBLIC_ACCOUNTS.add(p.accountId);
        }
    }

    @Override
    public String toString() {
        return "PublicAccount{" +
                "accountId='" + accountId + '\'' +
                ", accountName='" + accountName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", mainUrl='" + mainUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", type=" + type +
                ", followCount=" + followCount +
                ", command='" + command + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", twoDivCodeUrl='" + twoDivCodeUrl + '\'' +
                ", action='" + action + '\'' +
                ", hasActived='" + hasActived + '\'' +
                ", isFriend='" + isFriend + '\'' +
                '}';
    }
}
