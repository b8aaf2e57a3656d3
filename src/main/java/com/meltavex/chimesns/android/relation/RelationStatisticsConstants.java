/*
 * Holds no members; the private constructor prevents instances.
 */
package com.meltavex.chimesns.android.relation;

public class RelationStatisticsConstants {

    private RelationStatisticsConstants(){}

}
