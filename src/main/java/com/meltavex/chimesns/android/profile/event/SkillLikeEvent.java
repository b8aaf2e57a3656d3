/*
 * Event carrying a skill-like change, keyed by the skill owner's id and the skill name, with the
 * new liked state.
 */
package com.meltavex.chimesns.android.profile.event;

/**
 * A like or unlike of one of a user's skills, posted once the server has accepted it.
 */
public class SkillLikeEvent {
    /**
     * Id of the user who owns the skill, not of the user who liked it.
     */
    public final long userId;

    public final String skillName;

    public final boolean liked;

    public SkillLikeEvent(long userId, String skillName, boolean liked) {
        this.userId = userId;
        this.skillName = skillName;
        this.liked = liked;
    }
}
