/*
 * Builds one comment from a JSON object. id, created_time and from.name are required, and a
 * missing one throws JSONException. message, like_count and an attachment image are optional.
 * fromJson never sets type or index.
 */
package com.meltavex.chimesns.android.thirdmanager.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentBean {
    public String commentId;
    public String authorName;
    public String createdTime;
    public String message;
    public String type;
    public int likeCount;
    public int index;

    /**
     * Stays null unless an attachment holds media.image, and then it holds exactly that one image.
     */
    public List<ImgBean> images;

    public static CommentBean fromJson(JSONObject jsonObject) throws JSONException {
        CommentBean comment = new CommentBean();

        comment.commentId = jsonObject.getString("id");
        comment.createdTime = jsonObject.getString("created_time");
        if (jsonObject.has("message")) {
            comment.message = jsonObject.getString("message");
        }

        if (jsonObject.has("like_count")) {
            comment.likeCount = jsonObject.getInt("like_count");
        }

        JSONObject from = jsonObject.getJSONObject("from");
        comment.authorName = from.getString("name");

        if (jsonObject.has("attachment")) {
            JSONObject attachment = jsonObject.getJSONObject("attachment");
            // Once attachment is present, its media object is required. An image under media must
            // carry src, width and height, or the parse throws.
            JSONObject media = attachment.getJSONObject("media");
            if (media.has("image")) {
                JSONObject imgJson = media.getJSONObject("image");
                ImgBean img = new ImgBean();
                img.url = imgJson.getString("src");
                img.width = imgJson.getInt("width");
                img.height = imgJson.getInt("height");
                comment.images = new ArrayList<>();
                comment.images.add(img);
            }
        }

        return comment;
    }

}
