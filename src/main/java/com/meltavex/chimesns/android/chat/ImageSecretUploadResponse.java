package com.meltavex.chimesns.android.chat;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.utils.TalkDebugLog;
import com.meltavex.chimesns.android.utils.FileUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

/**
 * Upload response for secret photos. Its progress and completion callbacks do nothing.
 */
public class ImageSecretUploadResponse extends ImageUploadResponse {

	private int uploadType;

	@Override
	public final void onUploadProgress(int progress) {

	}

	@Override
	public final void onUploadComplete(int progress) {
	}

	/**
	 * No callback or model is passed in. messageModel must be assigned before a response arrives,
	 * because the success handler reads its history.
	 */
	protected ImageSecretUploadResponse() {
		super(null, null);
	}

	@Override
	public final void onSuccessWithRequest(INetRequest request, JsonObject response) {
		MessageHistory mh = messageModel.history;
		String imgIDPath = mh.data2;
		if (!TextUtils.isEmpty(imgIDPath)) {
			// The local file named by data2 is deleted as soon as the upload answer arrives.
			FileUtils.deleteFile(imgIDPath);
		}
		Methods.logDebugWithTag(null, "upload secret photo response ---"
				+ response.toJsonString());

		TalkDebugLog.log(
				"UI: sendFailed CausedBy MCS:" + "type=%s,status=%s," + "data(%s, %s), "
						+ "msgkey=%d, localid=%s", mh.type, mh.status, mh.data0, mh.data1,
				mh.msgKey, mh.localId);

		// When the request is flagged is4ResId, the returned resource_id goes into data1 and the
		// message is resent. Otherwise the large image URL goes into data0 and the secret status
		// is stored with the user's head URL.
		if (request.getData().getBool("is4ResId")) {
			mh.data1 = response.getString("resource_id");
			mh.save();
			messageModel.send2(false);
		} else {
			mh.data0 = response.getString("img_large");
			mh.save();
			ServiceProvider.storeSecretStatus(this, uploadType, Variables.headUrl, mh.data0);
		}
	}
}
