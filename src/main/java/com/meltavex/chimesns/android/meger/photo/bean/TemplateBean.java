/*
 * Holds the state of one template being filled with images. It keeps a template name, parallel
 * per-image arrays (ids, paths, filters and transforms), a current index mPosition, and an
 * optional list of text strings. The public constructor creates one default SelectFilter and one
 * default Transform for each id. swapImg keeps the four arrays aligned by swapping entries at the
 * same indices. setCurrentId, setCurrentPath and getCurrentFilter act on the slot at mPosition, so
 * setPosition decides which image they touch. The whole object can be sent as a Parcel, through
 * Java serialization, or through Gson.
 */
package com.meltavex.chimesns.android.meger.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateBean implements Parcelable, Serializable {

    @Expose
    private String mTemplateName;
    @Expose
    private long[] mIds;
    @Expose
    private String[] mPaths;
    @Expose
    private int mPosition;
    @Expose
    private ArrayList<String> mTxtList;
    @Expose
    private SelectFilter[] mFilters;
    @Expose
    private Transform[] mTransforms;

    private static final long serialVersionUID = 2539632507816298060L;

    /**
     * Reads fields in exactly the order that writeToParcel writes them. Filters and transforms are
     * rebuilt through their own CREATORs.
     */
    private TemplateBean(Parcel in) {
        mTemplateName = in.readString();
        mIds = in.createLongArray();
        mPaths = in.createStringArray();
        mPosition = in.readInt();
        mTxtList = in.createStringArrayList();
        mFilters = in.createTypedArray(SelectFilter.CREATOR);
        mTransforms = in.createTypedArray(Transform.CREATOR);
    }

    public TemplateBean(String templateName, long[] ids, String[] paths, ArrayList<String> txt) {
        mTemplateName = templateName;
        mIds = ids;
        mPaths = paths;
        mTxtList = txt;

        // The per-image arrays take their size from ids, so paths is expected to have at least as
        // many entries. For example, 3 ids give 3 filters at position 0 and progress 80, plus 3
        // all-zero transforms.
        final int len = ids.length;
        mFilters = new SelectFilter[len];
        mTransforms = new Transform[len];
        for (int i = 0; i < len; i++) {
            mFilters[i] = new SelectFilter();
            mTransforms[i] = new Transform();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTemplateName);
        dest.writeLongArray(mIds);
        dest.writeStringArray(mPaths);
        dest.writeInt(mPosition);
        dest.writeStringList(mTxtList);
        dest.writeTypedArray(mFilters, flags);
        dest.writeTypedArray(mTransforms, flags);
    }

    public static final Creator<TemplateBean> CREATOR = new Creator<TemplateBean>() {
        @Override
        public TemplateBean createFromParcel(Parcel in) {
            return new TemplateBean(in);
        }

        @Override
        public TemplateBean[] newArray(int size) {
            return new TemplateBean[size];
        }
    };

    public void setPosition(int i) {
        mPosition = i;
    }

    public String getTemplateName() {
        return mTemplateName;
    }

    public int getPosition() {
        return mPosition;
    }

    public Transform getTransform(int index) {
        return mTransforms[index];
    }

    public void setTransform(int index, Transform transform) {
        // Copies the values into the existing Transform instead of storing the argument. Later
        // changes to the argument therefore do not reach the template.
        mTransforms[index].copyFrom(transform);
    }

    public long getImgId(int index) {
        return mIds[index];
    }

    public String getImgPath(int index) {
        return mPaths[index];
    }

    public int getImgCount() {
        return mIds.length;
    }

    /**
     * Writes to the slot at mPosition, which must lie between 0 and getImgCount() - 1.
     */
    public void setCurrentId(long id) {
        mIds[mPosition] = id;
    }

    public void setCurrentPath(String path) {
        mPaths[mPosition] = path;
    }

    /**
     * Swaps the entries in all four arrays so each image keeps its own filter and transform. For
     * example, swapImg(0, 2) moves image 0's id, path, filter and transform together to index 2.
     * mPosition is left unchanged.
     */
    public void swapImg(int p1, int p2) {
        long tempId = mIds[p1];
        mIds[p1] = mIds[p2];
        mIds[p2] = tempId;

        String tempPath = mPaths[p1];
        mPaths[p1] = mPaths[p2];
        mPaths[p2] = tempPath;

        SelectFilter tempFilter = mFilters[p1];
        mFilters[p1] = mFilters[p2];
        mFilters[p2] = tempFilter;

        Transform tempTransform = mTransforms[p1];
        mTransforms[p1] = mTransforms[p2];
        mTransforms[p2] = tempTransform;
    }

    public int getTxtCount() {
        // A null text list counts as 0 entries.
        return mTxtList != null ? mTxtList.size() : 0;
    }

    public ArrayList<String> getTxtList() {
        return mTxtList;
    }

    public void setTxtList(ArrayList<String> list) {
        mTxtList = list;
    }

    public SelectFilter getCurrentFilter() {
        // Returns null when there are no images. Otherwise mPosition must be a valid index.
        if (mFilters.length > 0) {
            return mFilters[mPosition];
        }
        return null;
    }

    public SelectFilter getFilter(int position) {
        return mFilters[position];
    }

    /**
     * Keeps ids, paths and mPosition. Drops the text list and returns each filter and transform to
     * its default values in place.
     */
    public void changeTemplate(String name) {
        mTemplateName = name;
        mTxtList = null;
        for (int i = 0; i < mFilters.length; i++) {
            mFilters[i].reset();
        }
        for (int i = 0; i < mTransforms.length; i++) {
            mTransforms[i].reset();
        }

    }
}
