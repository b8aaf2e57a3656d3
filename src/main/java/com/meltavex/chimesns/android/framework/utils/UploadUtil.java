/*
 * Picks the upload media type for a file path from its extension, falling back to octet-stream
 * when there is no extension or it isn't in the table.
 */
package com.meltavex.chimesns.android.framework.utils;

import com.meltavex.chimesns.android.framework.net.UploadMediaType;
import com.meltavex.chimesns.android.utils.FileUtils;

import okhttp3.MediaType;

public class UploadUtil {

    public static MediaType getMediaType(String filePath) {
        String fileExtension = FileUtils.getFileExtension(filePath);
        if (fileExtension == null) {
            return UploadMediaType.OCTET_STREAM_TYPE;
        }
        if (UploadMediaType.EXTENSION_TO_TYPE.containsKey(fileExtension)) {
            return UploadMediaType.EXTENSION_TO_TYPE.get(fileExtension);
        } else {
            return UploadMediaType.OCTET_STREAM_TYPE;
        }
    }
}
