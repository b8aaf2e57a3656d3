/*
 * Holds no fields or methods, because the class body is empty.
 */
package com.meltavex.chimesns.android.lead;

public class LeadBehaviorTypes {
}
