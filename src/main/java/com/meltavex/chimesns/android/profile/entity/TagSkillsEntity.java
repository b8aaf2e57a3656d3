package com.meltavex.chimesns.android.profile.entity;

import java.io.Serializable;

/**
 * Pairs a skill tag name with a selection flag that starts false; the class is Serializable.
 */
public class TagSkillsEntity implements Serializable {
    public String tagName;
    public boolean selected = false;

    public TagSkillsEntity() {
    }

    public TagSkillsEntity(String name) {
        this.tagName = name;
    }
}
