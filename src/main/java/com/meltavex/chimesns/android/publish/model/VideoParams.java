/*
 * Holds the values used to make a listing video: photo paths, address fields, room counts, size
 * and an auto-create switch. They are taken from a PublishListingParmBundle or from another
 * VideoParams, and equals compares every field.
 */
package com.meltavex.chimesns.android.publish.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoParams {
    public List<String> photoPaths;
    public String zipCode;
    public String streetAddress;
    public String city;
    public int bedrooms;
    public float bathrooms;
    public String size;
    public boolean autoCreateVideo;

    /**
     * The photo list is copied, so later changes to the bundle's list do not affect this object; a
     * null list stays null. The other fields are primitives or Strings, which are immutable.
     */
    public VideoParams(PublishListingParmBundle parmBundle) {
        photoPaths = parmBundle.mPhotoPaths != null ?
                new ArrayList<>(parmBundle.mPhotoPaths) : null;
        zipCode = parmBundle.zipCode;
        streetAddress = parmBundle.streetAddress;
        city = parmBundle.city;
        bedrooms = parmBundle.bedrooms;
        bathrooms = parmBundle.bathrooms;
        size = parmBundle.size;
        autoCreateVideo = parmBundle.mAutoCreateVideo;
    }

    /** A copy of other; the photo list is copied too. */
    public VideoParams(VideoParams other) {
        photoPaths = other.photoPaths != null ? new ArrayList<>(other.photoPaths) : null;
        zipCode = other.zipCode;
        streetAddress = other.streetAddress;
        city = other.city;
        bedrooms = other.bedrooms;
        bathrooms = other.bathrooms;
        size = other.size;
        autoCreateVideo = other.autoCreateVideo;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VideoParams)) {
            return false;
        }

        VideoParams other = (VideoParams) obj;
        // Objects.equals boxes the primitives, so bathrooms uses Float.equals: 2.5f equals 2.5f
        // and NaN equals NaN, but 0.0f does not equal -0.0f. photoPaths must match element by
        // element in order, so ["a","b"] does not equal ["b","a"].
        return Objects.equals(photoPaths, other.photoPaths)
                && Objects.equals(zipCode, other.zipCode)
                && Objects.equals(streetAddress, other.streetAddress)
                && Objects.equals(city, other.city)
                && Objects.equals(bedrooms, other.bedrooms)
                && Objects.equals(bathrooms, other.bathrooms)
                && Objects.equals(size, other.size)
                && Objects.equals(autoCreateVideo, other.autoCreateVideo);
    }
}
