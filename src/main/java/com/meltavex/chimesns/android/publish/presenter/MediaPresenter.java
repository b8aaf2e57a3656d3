/*
 * Presenter contract for attached media: set a type, toggle selection per type, add a file path,
 * or open a picker.
 */
package com.meltavex.chimesns.android.publish.presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MediaPresenter extends PublishPresenter {

    void setMediaType(@MediaType int type);
	
	void setMediaSelected(@MediaType int type, boolean select);
	
	void addMediaPath(String path);

	void openMediaPicker();

    /**
     * Source-only marker with no members; it places no limit on the int values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MediaType{}

}
