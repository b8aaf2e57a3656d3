/*
 * Orders ProfileVisitor objects by their time field, newest first, so visitor lists sort with the
 * latest visit on top.
 */
package com.meltavex.chimesns.android.visitor;

import java.util.Comparator;

final class VisitorTimeComparator implements Comparator {
    @Override
    public final int compare(Object profileVisitOne,
                             Object profileVisitTwo) {
        long oneTime = ((ProfileVisitor) profileVisitOne).time;
        long twoTime = ((ProfileVisitor) profileVisitTwo).time;
        // Reverses natural order: times 200 and 100 give -1, so 200 sorts first, and equal times
        // give 0. An argument that is not a ProfileVisitor throws ClassCastException.
        return (oneTime < twoTime) ? 1 : ((oneTime == twoTime) ? 0 : -1);
    }
}
