/*
 * Callback that receives the InterestedEntity of a clicked item.
 */
package com.meltavex.chimesns.android.network;

import com.meltavex.chimesns.android.network.entity.InterestedEntity;

public interface OnInterestedClickCallback {

    void onInterestedClick(InterestedEntity entity);
}
