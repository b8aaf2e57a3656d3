/*
 * Source-only annotation with no members, dropped at compile time.
 */
package com.meltavex.chimesns.android.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AccountType {
}
