/*
 * Names nine kinds of publish parameter as plain constants without fields.
 */
package com.meltavex.chimesns.android.publish.model;

public enum PublishParamType {
    PRIVACY, SHARE_TARGET, TEXT_CONTENT, PHOTOS, AT, LOCATION, EMOTION,THIRD_PART,SCHEDULE
}
