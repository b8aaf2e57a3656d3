/*
 * Callback through which an album's photos are handed back as one list once they have been read.
 */
package com.meltavex.chimesns.android.photo;

import java.util.List;

/**
 * Receives the photos PhotoLoader read from an album.
 */
public interface OnLoadListinner {
    void onSuccess(List<PhotoBean> list);
}
