/*
 * Lists the kinds of post that can be published, each building its own PublishTask from a
 * PublishParamsBundle, and lets a value travel inside an Intent or Bundle as a Parcelable.
 */
package com.meltavex.chimesns.android.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.task.PublishPhotoTask;
import com.meltavex.chimesns.android.publish.task.PublishStatusTask;
import com.meltavex.chimesns.android.publish.task.PublishTask;

public enum PublishAction implements Parcelable {
    STATUS {
        @Override
        public final PublishTask createTask(PublishParamsBundle paramsBundle) {
            return new PublishStatusTask(paramsBundle);
        }
    },
    PHOTOS {
        @Override
        public final PublishTask createTask(PublishParamsBundle paramsBundle) {
            return new PublishPhotoTask(paramsBundle);
        }
    };

    /**
     * Each constant overrides this, so adding a constant requires choosing its task type.
     */
    public abstract PublishTask createTask(PublishParamsBundle paramsBundle);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the ordinal is written, so reordering or inserting constants changes what
        // already-parceled values read back as.
        out.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<PublishAction> CREATOR = new Parcelable.Creator<PublishAction>() {
        @Override
        public final PublishAction createFromParcel(Parcel source) {
            // Maps the int back by position; a value outside 0 to 1 throws
            // ArrayIndexOutOfBoundsException.
            return PublishAction.values()[source.readInt()];
        }

        @Override
        public final PublishAction[] newArray(int size) {
            return new PublishAction[size];
        }
    };
}
