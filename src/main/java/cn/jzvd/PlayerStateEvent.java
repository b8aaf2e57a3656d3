/*
 * An immutable event: all three values are final and set once in the constructor, so a posted
 * instance cannot change while subscribers read it.
 */
package cn.jzvd;

/**
 * Posted on the EventBus when the player of a course section changes state, so the section lists
 * can mark the section that plays.
 */
public class PlayerStateEvent {
    /** Course id. */
    public final long courseId;
    /** Section id. */
    public final long sectionId;
    /** The section's play state. */
    public final int playState;

    public PlayerStateEvent(long courseId, long sectionId, int playState) {
        this.courseId = courseId;
        this.sectionId = sectionId;
        this.playState = playState;
    }
}
