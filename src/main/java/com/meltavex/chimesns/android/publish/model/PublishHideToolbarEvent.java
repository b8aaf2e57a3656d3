/*
 * Declares an empty class with no fields or methods.
 */
package com.meltavex.chimesns.android.publish.model;

public class PublishHideToolbarEvent {

}
