/*
 * Empty marker interface with no methods that does not extend PublishParamsObserver.
 */
package com.meltavex.chimesns.android.publish.model.observer;

public interface ListingModleObserver {
}
