/*
 * Holds the upload parameters the server returns for one file: storage credentials, remote path
 * and URL, video file name and the local source path. fromJsonObject fills these from a JSON
 * result; with a null object every field stays null.
 */
package com.meltavex.chimesns.android.publish.s3;

import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.io.Serializable;

public class AwsS3Constants implements Serializable {
    public String awsSecretKey = null;
    public String awsAccessKey = null;
    public String awsToken = null;
    public String filePath = null;
    public String videoFileName = null;
    public String fileUrl = null;
    public String localPath = null;

    public static AwsS3Constants fromJsonObject(JsonObject resultObject, String localPath) {
        AwsS3Constants constants = new AwsS3Constants();
        if (resultObject != null) {
            // A leading slash is added so that fileUrl is the bucket joined to it. For example,
            // bucket "b" and file_path "v/1" give "/v/1" and "b/v/1".
            constants.filePath = "/" + resultObject.getString("file_path");
            constants.fileUrl = resultObject.getString("bucket") + constants.filePath;
            constants.awsAccessKey = resultObject.getString("aws_access_key");
            constants.awsSecretKey = resultObject.getString("aws_secret_key");
            constants.awsToken = resultObject.getString("aws_token");
            constants.videoFileName = resultObject.getString("video_name") + ".mp4";
            constants.localPath = localPath;
        }
        return constants;
    }
}
