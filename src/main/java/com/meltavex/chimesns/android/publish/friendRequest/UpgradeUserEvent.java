/*
 * Empty EventBus event, posted after messengerShare's server call moves upgradeUser from 2 to 1.
 */
package com.meltavex.chimesns.android.publish.friendRequest;

public class UpgradeUserEvent {
    //用来判断状态，表示用户已经升级完成
}
