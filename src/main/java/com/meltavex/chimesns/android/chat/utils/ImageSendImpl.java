/*
 * Reports an image message's send outcome to its model, using code 7 for both cancel and failure
 * and 6 for finish. On failure a background thread also deletes the message's cached thumbnail. It
 * does so only when the path lies under the app's image cache directory, so files elsewhere are
 * left alone.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.utils.Methods;

import java.io.File;
import java.io.IOException;

public class ImageSendImpl implements MessageSendCallBack {

	public ChatMessageModel message = null;

	public ChatListAdapter adapter;

	public ImageSendImpl(final ChatMessageModel message,
			final ChatListAdapter adapter) {
		this.message = message;
		this.adapter = adapter;
	}

	/**
	 * 获取本地图片缓存路径
	 */
	private static String getImageCacheDir() {
		Context context = RenrenApplication.getContext();
		File externalCacheDir = context.getExternalCacheDir();
		File cacheDir = context.getCacheDir();
		// External cache is preferred and internal cache is the fallback; null is returned only
		// when both are unavailable.
		if (externalCacheDir != null) {
			cacheDir = externalCacheDir;
		} else if (cacheDir == null) {
			return null;
		}
		String localPath = cacheDir + File.separator + "image"
				+ File.separator;
		// 缓存目录不加入媒体库
		File noMedia = new File(localPath, ".nomedia");
		// Creating the directory and an empty .nomedia file tells the media scanner to skip the
		// cache. A creation failure is only logged, and the path is still returned.
		if (!noMedia.exists()) {
			noMedia.getParentFile().mkdirs();
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Methods.logException(e);
			}
		}

		return localPath;
	}

	@Override
	public void onSendCancel() {
		message.notifyRedraw(7, 0);
	}

	@Override
	public void onSendFinish(boolean imageChange) {
		message.notifyRedraw(6, 0);
	}

	@Override
	public void onSendFailed() {
		message.notifyRedraw(7, 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final MessageHistory history = message.history;
				String thumbPicPath;
				// App messages keep the thumbnail path in data1, all others in data2.
				if (history.type == MessageType.APPMSG) {
					thumbPicPath = history.data1;
				} else {
					thumbPicPath = history.data2;
				}
				if (!TextUtils.isEmpty(thumbPicPath)
						&& thumbPicPath.startsWith(getImageCacheDir())) {
					File cacheImageFile = new File(thumbPicPath);
					if (cacheImageFile.exists()) {
						cacheImageFile.delete();
					}
				}
			}
		}).start();
	}

}
