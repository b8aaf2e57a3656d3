/*
 * Six relation states between the current user and another user, returned through
 * IRelationCallback.
 */
package com.meltavex.chimesns.android.relation;

import java.io.Serializable;

public enum RelationStatus implements Serializable{
    /** 还没有关注和关注我 */
    NO_WATCH,
    /** 只是关注我 */
    SINGLE_WATCH,
    /** 只是被我关注 */
    SINGLE_WATCHED,
    /** 申请关注中 */
    APPLY_WATCH,
    /** 被申请关注中 */
    APPLY_WATCHED,
    /** 互相关注中 */
    DOUBLE_WATCH;
}
