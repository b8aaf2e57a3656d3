/*
 * Plain holder of a relation's type code, text, label and related names, kept in public mutable
 * fields.
 */
package com.meltavex.chimesns.android.profile.model;

import java.util.ArrayList;
import java.util.List;

public class RelationInfo {
    public int relationType;
    public String relationText;
    public String relationLabel;
    public List<String> relatedNames;

    /**
     * relatedNames is copied into a new list, so later changes to the caller's list do not show
     * here; a null argument leaves the field null.
     */
    public RelationInfo(int relationType, String relationText, String relationLabel, List<String> relatedNames) {
        this.relationType = relationType;
        this.relationText = relationText;
        this.relationLabel = relationLabel;
        if (relatedNames != null) {
            this.relatedNames = new ArrayList<>(relatedNames);
        }
    }
}
