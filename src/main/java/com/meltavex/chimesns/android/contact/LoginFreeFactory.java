/*
 * Builds a LoginFreeItem from one server JSON entry, copying user, phone, type and optional photo
 * fields. A job title and a workplace name are merged into a single display line. Entries without
 * a user name yield null.
 */
package com.meltavex.chimesns.android.contact;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.util.ArrayList;

public class LoginFreeFactory {
	public static LoginFreeItem fromJsonObject(JsonObject jsonObject){
         LoginFreeItem result = new LoginFreeItem();
         result.userId = jsonObject.getNum("user_id");
         result.userName = jsonObject.getString("user_name");
         result.headUrl = jsonObject.getString("head_url");
         String title = null;
         if(jsonObject.containsKey("jobTitle") && !TextUtils.isEmpty(jsonObject.getString("jobTitle"))){
        	 title = jsonObject.getString("jobTitle");
         }
         // Examples: jobTitle "Engineer" and workplaceName "Lab" give "Engineer at Lab"; only
         // "Lab" gives "Lab"; only "Engineer" gives "Engineer"; neither gives null.
         title = jsonObject.containsKey("workplaceName") && !TextUtils.isEmpty(jsonObject.getString("workplaceName")) ?
        		 (TextUtils.isEmpty(title)? "" : title + " at ") + jsonObject.getString("workplaceName"):title;
        result.workplaceTitle = title;
        result.phoneNumber = jsonObject.getString("phone_number");
        result.type = jsonObject.getString("type");
        if(jsonObject.containsKey("renren_name")) result.renrenName = jsonObject.getString("renren_name");
        if(jsonObject.containsKey("all_latest_photo_count")) result.allLatestPhotoCount = (int)jsonObject.getNum("all_latest_photo_count");
        // photos stays null when photo_list is absent; each element is cast to JsonObject and read
        // for id, album_id and img_main.
        JsonArray photos = jsonObject.containsKey("photo_list") ? jsonObject.getJsonArray("photo_list") : null;
        if(photos != null){
        	result.photos = new ArrayList<LoginFreeItem.PhotoInfo>();
        	for(int i=0; i< photos.list.size(); i++){
        		JsonObject photoJson = (JsonObject) photos.get(i);
        		LoginFreeItem.PhotoInfo photoInfo = new LoginFreeItem.PhotoInfo();
        		photoInfo.photoId = photoJson.getNum("id");
        		photoInfo.albumId = photoJson.getNum("album_id");
        		photoInfo.imageUrl = photoJson.getString("img_main");
        		result.photos.add(photoInfo);
        	}
        }
        
        // The whole entry is parsed before this check; callers must skip a null result.
        if(TextUtils.isEmpty(result.userName)){
        	return null;
        }
		return result;
	}
}
