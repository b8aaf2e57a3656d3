/*
 * Declares an abstract Iq reply handler adding nothing to its base.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

public abstract class GetBlockStranger extends BaseIqResponseActionHandler {
}
