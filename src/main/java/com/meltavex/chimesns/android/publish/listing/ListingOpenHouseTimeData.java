/*
 * Declares an empty class with no fields or methods.
 */
package com.meltavex.chimesns.android.publish.listing;

public class ListingOpenHouseTimeData {
}
