/*
 * An empty interface that declares no constants or methods.
 */
package com.meltavex.chimesns.android.relation;

public interface RelationStatusValue {
}
