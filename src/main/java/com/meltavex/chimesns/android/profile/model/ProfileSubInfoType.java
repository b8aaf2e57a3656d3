package com.meltavex.chimesns.android.profile.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ProfileSubInfo 子模块类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProfileSubInfoType {
}
