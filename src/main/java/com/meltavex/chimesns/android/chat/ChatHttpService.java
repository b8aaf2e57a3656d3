/*
 * Static helpers that turn each chat-related server call into one request. Each helper gets a
 * builder from HttpService, sets the API method name, the response callback and the parameters,
 * then builds and runs the request at once with execute(false). Plain calls use RequestBuilder;
 * file uploads use UploadRequestBuilder with a path and a media type, and in-memory photos use
 * BytesUploadRequestBuilder. Methods returning INetRequest hand the executed request back to the
 * caller, and getUserAccount returns a CommunicationProgress that wraps the caller's callback.
 */
package com.meltavex.chimesns.android.chat;

import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.model.UploadVoiceModel;
import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.framework.net.UploadMediaType;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.utils.Methods;

public class ChatHttpService {

	/**
	 * The builder's callback is the CommunicationProgress wrapper, not the caller's callback, so
	 * results reach the caller only through the wrapper's onValue forwarding.
	 */
	public static CommunicationProgress getUserAccount(String accountId,INetResponse callback){
		CommunicationProgress getProgress=new CommunicationProgress(callback);
		HttpService.RequestBuilder builder=HttpService.newRequestBuilder();
		builder.apiMethod="user.getAccountById";
		builder.callback=getProgress;
		builder.addStringParam("account_id", accountId)
		.build()
		.execute(false);
		return getProgress;
	}
	
	/**
	 * 查询是否在黑名单中
	 */
	public static INetRequest getIsInBlockList(INetResponse callback,long targetId){
		HttpService.RequestBuilder builder=HttpService.newRequestBuilder();
		builder.apiMethod="friends.getIsInBlockList";
		builder.callback=callback;
		// skipSession is set false explicitly here and in every other method that returns an
		// INetRequest; the remaining methods leave whatever default the builder has.
		builder.skipSession=false;
		INetRequest request=builder.addLongParam("target_id", targetId)
		.build();
		request.execute(false);
		return request;		
	}
	
	/**
	 * 接受或者拒绝加群请求
	 */
	public static INetRequest handleJoinGroupRequest(INetResponse callback,long groupId,long applyedId,int isAccepted,long messageId){
		HttpService.RequestBuilder builder=HttpService.newRequestBuilder();
		builder.apiMethod="lbsgroup.handleJoinGroupRequest";
		builder.callback=callback;
		builder.skipSession=false;
		// The int flag isAccepted is widened to a long parameter and sent together with the
		// applicant id and the message id.
		INetRequest request=builder.addLongParam("group_id",groupId)
		.addLongParam("applied_user_id", applyedId)
		.addLongParam("is_accepted", isAccepted)
		.addLongParam("message_id", messageId)
		.build();
		request.execute(false);
		return request;	
	}

	/**
	 * 获取群详情
	 */
	public static INetRequest getGroupProfile(INetResponse callback, long roomId,long latitude,long longitude) {
		HttpService.RequestBuilder builder=HttpService.newRequestBuilder();
		builder.apiMethod="lbsgroup.getGroupProfile";
		builder.callback=callback;
		builder.skipSession=false;
		// need_new_items is always 1, and group_reftype is never added because its condition is
		// the constant false.
		INetRequest request=builder.addLongParam("group_id", roomId)
		.addLongParam("latitude", latitude)
		.addLongParam("longitude", longitude)
		.addLongParam("need_new_items", 1L)
		.addLongParamIf("group_reftype",-1L, false)
		.build();
		request.execute(false);
		return request;	
	}
	
	/**
	 * 举报群
	 * @param callback
	 * @param roomId
	 * @param type
	 * @param content
	 * @param personUserId
	 * @param messageId
	 */
	public static INetRequest reportGroup(INetResponse callback, long roomId,short type,String content,int personUserId,long messageId) {
		HttpService.RequestBuilder builder=HttpService.newRequestBuilder();
		builder.apiMethod="lbsgroup.reportGroup";
		builder.callback=callback;
		builder.skipSession=false;
		// The short type and the int member id are widened to long. reason is added only when
		// content is non-empty, so both null and "" leave it out.
		INetRequest request=builder.addLongParam("group_id", roomId)
		.addLongParam("type", type)
		.addStringParamIf("reason", content, !TextUtils.isEmpty(content))
		.addLongParam("member_id", personUserId)
		.addLongParam("message_id", messageId)
		.build();
		request.execute(false);
		return request;	
	}
	
	/**
	 *反馈 
	 */
	public static void feedBackStation(int type,NetCallback callback){
		HttpService.RequestBuilder builder=HttpService.newRequestBuilder();
		builder.apiMethod="feed.feedBackStation";
		HttpService.RequestBuilder typedBuilder=builder.addLongParam("type", type);
		typedBuilder.callback=callback;
		typedBuilder.build()
		.execute(false);
	}
	
	
	
	/**
	 * 上传录制好的语音
	 */
	public static void uploadVoice(UploadVoiceModel uploadData,VoiceUploadResponse response){
		// With no network nothing is sent and a toast is shown. Only when a send callback exists
		// is the send reported finished and the history marked SEND_FAILED and saved.
		if(!ChatUtil.isNetworkAvailable(VarComponent.getActivity())){
			Methods.showToastByIdWithFlag(R.string.chat_no_net_error, false);
			if(response.callBack!=null){
				response.callBack.onSendFinish(true);
				MessageHistory msg=response.chatModel.history;
				msg.status = MessageStatus.SEND_FAILED;
				msg.save();
			}
			return;
		}
		if (response.callBack!=null) {
			response.callBack.onSendCancel();
		}
		// An empty recording stops here after a toast; the history is saved with whatever status
		// it already has, and the send is reported finished.
		if (uploadData.voiceData.length==0) {
			Methods.showToastWithFlag("语音录制失败", false);
			response.callBack.onSendFinish(true);
			response.chatModel.history.save();
			return;
		}
		HttpService.UploadRequestBuilder builder=HttpService.newUploadRequestBuilder();
		builder.mediaType=UploadMediaType.OCTET_STREAM_TYPE;
		builder.filePath=uploadData.remoteUrl;
		builder.apiMethod="talk.voiceUploadBin2";
		builder.callback=response;
		// The form fields come from UploadVoiceModel as written: voiceLength becomes toid,
		// filePath must parse as a decimal long for vid or Long.parseLong throws
		// NumberFormatException, and progress, fileName and errorCode supply seqid, mode and
		// playtime.
		builder.addStringParam("toid", String.valueOf(uploadData.voiceLength))
		.addLongParam("vid", Long.parseLong(uploadData.filePath))
		.addLongParam("seqid", uploadData.progress)
		.addStringParam("mode", uploadData.fileName)
		.addLongParam("playtime", uploadData.errorCode)
		.build()
		.execute(false);
	}
	
	public static void uploadFile(INetResponse callback,String filePath){
		HttpService.UploadRequestBuilder builder=HttpService.newUploadRequestBuilder();
		builder.mediaType=UploadMediaType.MP4_TYPE;
		builder.filePath=filePath;
		builder.apiMethod="client.uploadFile";
		builder.callback=callback;
		builder.addLongParam("type", 1L)
		.build()
		.execute(false);
	}
	
	/**
	 * 上传图片
	 * @param callback
	 * @param filePath
	 * @param watermarkinfo
	 * @param isGroupChat
	 * @param groupId
	 */
	public static void uploadPhoto(INetResponse callback,String filePath,String watermarkinfo,boolean isGroupChat,String groupId){
		HttpService.UploadRequestBuilder builder=HttpService.newUploadRequestBuilder();
		builder.mediaType=UploadMediaType.JPEG_TYPE;
		builder.filePath=filePath;
		builder.apiMethod="photos.uploadOnly";
		builder.callback=callback;
		// Watermark info is sent only for a non-group chat with a non-null value. Group chats
		// instead send type 1 and the group id, so a group upload carries type and group_id but
		// never watermarkinfo.
		builder.addStringParamIf("watermarkinfo", watermarkinfo, !isGroupChat&&watermarkinfo!=null)
		.addLongParamIf("type", 1L,isGroupChat)
		.addStringParamIf("group_id", groupId, isGroupChat)
		.build()
		.execute(false);
	}
	
	/**
	 * 上传图片
	 * @param callback
	 * @param bytes
	 * @param watermarkinfo
	 */
	public static void uploadPhotoBytes(INetResponse callback,byte[] bytes,String watermarkinfo){
		HttpService.BytesUploadRequestBuilder builder=HttpService.newBytesUploadRequestBuilder();
		builder.mediaType=UploadMediaType.JPEG_TYPE;
		builder.bytes=bytes;
		// With no file on disk to take a name from, the name is the current time in milliseconds
		// plus ".jpg", for example 1234567890123.jpg.
		builder.fileName=System.currentTimeMillis()+".jpg";
		builder.apiMethod="photos.uploadOnly";
		builder.callback=callback;
		// With these constant conditions, watermarkinfo is always requested and type and group_id
		// never are.
		builder.addStringParamIf("watermarkinfo", watermarkinfo, true)
		.addLongParamIf("type", 1L,false)
		.addStringParamIf("group_id", null, false)
		.build()
		.execute(false);
	}

	/**
	 * 上传录制好的语音
	 */
	public static void uploadVoiceRecord(String toId, String filePath,
			int playTime, VoiceUploadResponse response) {
		// An empty or null path fails the send locally: the history is marked SEND_FAILED and
		// saved before the callback receives onSendFinish(true).
		if (TextUtils.isEmpty(filePath)) {
			Methods.showToastByIdWithFlag(R.string.newsfeed_voice_record_error,
					false);
			response.chatModel.history.status = MessageStatus.SEND_FAILED;
			response.chatModel.history.save();
			response.callBack.onSendFinish(true);
			return;
		}
		HttpService.UploadRequestBuilder builder = HttpService.newUploadRequestBuilder();
		builder.mediaType = UploadMediaType.OCTET_STREAM_TYPE;
		builder.filePath = filePath;
		builder.apiMethod = "talk.voiceUploadBin2";
		builder.callback = response;
		// Each call sends one request with fixed vid 0, seqid 1 and mode "end", plus the caller's
		// toId and play time.
		builder.addStringParam("toid", toId)
				.addLongParam("vid", 0L).addLongParam("seqid", 1L)
				.addStringParam("mode", "end").addLongParam("playtime", playTime).build()
				.execute(false);
	}
	
	/**
	 * delFromBlockList and addToBlockList differ only in the API method. Both pass the caller's
	 * uids string through unchanged and return the executed request.
	 */
	public  static INetRequest delFromBlockList(INetResponse response ,String uids){
		HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
		builder.apiMethod = "friends.delFromBlocklist";
		builder.callback = response;
		builder.skipSession = false;
		INetRequest request = builder.addStringParam("uids", uids)
		.build();
		request.execute(false);
		return request;
	}
	
	public  static INetRequest addToBlockList(INetResponse response ,String uids){
		HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
		builder.apiMethod = "friends.addToBlocklist";
		builder.callback = response;
		builder.skipSession = false;
		INetRequest request = builder.addStringParam("uids", uids)
		.build();
		request.execute(false);
		return request;
	}

	/**
	 * Wraps another INetResponse and forwards each onValue to it unless cancelled is set;
	 * responded becomes true after every value either way. onValue is final and synchronized, so
	 * subclasses cannot override it, and the flag check, forwarding and update all run under the
	 * object's lock.
	 */
	public static class CommunicationProgress extends INetResponse {
		private boolean cancelled = false;
		private boolean responded = false;
		private INetResponse callback;

		public CommunicationProgress(INetResponse callback) {
			this.callback = callback;
		}

		@Override
		public final synchronized void onValue(INetRequest req, JsonValue value) {
			if (!cancelled) {
				callback.onValue(req, value);
			}
			responded = true;
		}

	}
}
