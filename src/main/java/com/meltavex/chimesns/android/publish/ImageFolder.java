/*
 * Holds a folder name; equals treats two ImageFolder objects as equal when their names match
 * ignoring case, otherwise comparing identity.
 */
package com.meltavex.chimesns.android.publish;

public class ImageFolder {
    public String name;

    @Override
    public boolean equals(Object object) {
        try {
            ImageFolder imageFolder = (ImageFolder) object;
            return name.equalsIgnoreCase(imageFolder.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(object);
    }
}
