package cn.jzvd;

/**
 * Posted on the EventBus when the player of a course section changes state, so the section lists
 * can mark the section that plays.
 */
public class PlayerStateEvent {
    /** Course id. */
    public final long a;
    /** Section id. */
    public final long b;
    /** The section's play state. */
    public final int c;

    public PlayerStateEvent(long courseId, long sectionId, int playState) {
        this.a = courseId;
        this.b = sectionId;
        this.c = playState;
    }
}
