/*
 * Keeps a process-wide list of chosen photos in a single static instance reached through
 * getInstance. add keeps at most one entry per id by moving a re-added photo to the end. When
 * setLimit has given a positive maximum, add throws IllegalArgumentException carrying
 * overflowMessage once the list is full. saveState and restoreState copy the list, limit and
 * message through a Bundle under fixed keys. The getters build fresh lists or arrays of ids or
 * paths in selection order.
 */
package com.meltavex.chimesns.android.photo;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Bundle choosed photos
 */
public class SelectPhotoCollection {


    // id的数据源
    public List<PhotoBean> selectedPhotos = new ArrayList<>();

    // 最大容量
    private int maxLength;

    // 提示修改信息
    private String overflowMessage;

    private SelectPhotoCollection() {

    }


    // 找到相同
    private int indexOfId(long id) {
        // Linear scan that returns the first entry whose id matches, or -1 when none does.
        int result = -1;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            if (id == selectedPhotos.get(i).id) {
                result = i;
                break;
            }
        }
        return result;
    }


    private final static SelectPhotoCollection sInstance = new SelectPhotoCollection();

    public static SelectPhotoCollection getInstance() {
        return sInstance;
    }

    /**
     * A maxLength of zero or less means no limit, since add checks only positive values; this
     * returns the instance for chaining.
     */
    public final SelectPhotoCollection setLimit(int maxLength, String overflowMessage) {
        this.maxLength = maxLength;
        this.overflowMessage = overflowMessage;
        return this;
    }


    public final void saveState(Bundle outState) {
        // 存储数据
        outState.putParcelableArrayList("collection_select_photo_list", new ArrayList<>(selectedPhotos));
        outState.putInt("collection_max_length", maxLength);
        outState.putString("collection_overflow_msg",overflowMessage);
    }

    public final void add(PhotoBean photoBean) {
        int index = indexOfId(photoBean.id);
        // The size check runs before the duplicate is removed, so with a limit of 3 and three
        // photos chosen, re-adding one of them still throws.
        if (maxLength > 0) {
            if (selectedPhotos.size() >= maxLength) {
                throw new IllegalArgumentException(overflowMessage);
            }
            if (index != -1) {
                selectedPhotos.remove(index);
            }
        } else {
            if (index != -1) {
                selectedPhotos.remove(index);
            }
        }
        // Appending at the end means a re-added photo moves to the last position.
        selectedPhotos.add(photoBean);
    }


    public final SelectPhotoCollection clear() {
        selectedPhotos.clear();
        return this;
    }


    public final SelectPhotoCollection remove(PhotoBean photoBean) {
        // Matches by id rather than by object reference, and does nothing when the id is absent.
        int index = indexOfId(photoBean.id);
        if (index != -1) {
            selectedPhotos.remove(index);
        }
        return this;
    }


    /**
     * Expects a Bundle written by saveState under the same keys. It clears the list first so that
     * restored entries are not mixed with the current ones.
     */
    public final void restoreState(Bundle inState) {
        clear();
        ArrayList<PhotoBean> parceleableArrayList = inState.getParcelableArrayList("collection_select_photo_list");

        selectedPhotos.addAll(parceleableArrayList);
        // getInt yields 0 when the key is missing, which add treats as no limit.
        maxLength = inState.getInt("collection_max_length");
        overflowMessage = inState.getString("collection_overflow_msg");
    }

    public final int count() {
        return selectedPhotos.size();
    }

    public final ArrayList<String> getPaths() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < selectedPhotos.size(); i++) {
            strings.add(selectedPhotos.get(i).path);
        }
        return strings;
    }

    public final List<Long> getIds() {
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < selectedPhotos.size(); i++) {
            ids.add(selectedPhotos.get(i).id);
        }
        return ids;
    }

    public final long[] getIdArray() {
        long[] ids = new long[selectedPhotos.size()];
        for (int i = 0; i < selectedPhotos.size(); i++) {
            ids[i] = selectedPhotos.get(i).id;
        }
        return ids;
    }


    public final String[] getPathArray() {
        String[] strings = new String[selectedPhotos.size()];
        for (int i = 0; i < selectedPhotos.size(); i++) {
            strings[i] = selectedPhotos.get(i).path;
        }
        return strings;
    }


}
