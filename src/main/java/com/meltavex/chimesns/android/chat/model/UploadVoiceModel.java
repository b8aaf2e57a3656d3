/*
 * Mutable holder for one voice upload: audio bytes and length, local file, upload progress, remote
 * link, error and send state, a cancel flag and the chat message it belongs to.
 */
package com.meltavex.chimesns.android.chat.model;

public class UploadVoiceModel {
	
	public byte[] voiceData;
	
	public int voiceLength;
	
	public boolean autoSend = true;
	
	public String filePath;
	/**
	 * 上传进度
	 */
	public int progress;
	
	public static final class Mode {
	}
	
	/**
	 * 短链
	 */
	public String remoteUrl;
	
	public int errorCode;
	public String fileName;
	public int sendState;

	public boolean cancelled = false;//是否取消了上传
	public ChatMessageModel message = null;
}
