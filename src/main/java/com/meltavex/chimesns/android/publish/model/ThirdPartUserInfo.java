/*
 * Only declares a nested enum of three item type constants.
 */
package com.meltavex.chimesns.android.publish.model;

public class ThirdPartUserInfo {
    public enum THIRD_PART_ITEM_TYPE {
        ITEM_USER, ITEM_DEFAUL, ITEM_ADD;
    }
}
