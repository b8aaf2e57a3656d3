/*
 * Declares an empty final class with no members.
 */
package com.meltavex.chimesns.android.talk.actions;

public final class TalkNamespace {}
