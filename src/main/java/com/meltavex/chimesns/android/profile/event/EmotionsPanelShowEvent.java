/*
 * Carries a single boolean named shown in a public, mutable field.
 */
package com.meltavex.chimesns.android.profile.event;

public class EmotionsPanelShowEvent {
    public boolean shown;

    public EmotionsPanelShowEvent(boolean shown) {
        this.shown = shown;
    }
}
