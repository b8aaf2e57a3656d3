/*
 * Carries no data; a receiver can only react to its type.
 */
package com.meltavex.chimesns.android.profile.event;

public class SkillManagerEvent {
}
