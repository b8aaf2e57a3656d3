/*
 * Reports a secret gift message's send outcome to its model: 8 on cancel, 6 on finish and 9 on
 * failure. On failure a background thread deletes the cached thumbnail named in data2 when it lies
 * under the image cache directory.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.utils.Methods;

import java.io.File;
import java.io.IOException;

public class SecretGiftSendImpl implements MessageSendCallBack {

	public ChatMessageModel message = null;
	
	public SecretGiftSendImpl(final ChatMessageModel message) {
		this.message = message;
	}

	/**
	 * External cache comes first and internal cache is the fallback, with null when neither
	 * exists. An empty .nomedia file is created so the media scanner skips the folder, and
	 * creation errors are only logged.
	 */
	public final static String getImageCacheDir() {
		Context context = RenrenApplication.getContext();
		File externalCacheDir = context.getExternalCacheDir();
		File cacheDir = context.getCacheDir();
		if (externalCacheDir != null) {
			cacheDir = externalCacheDir;
		} else if (cacheDir == null) {
			return null;
		}
		String localPath = cacheDir + File.separator + "image" + File.separator;
		// 缓存目录不加入媒体库
		File noMedia = new File(localPath, ".nomedia");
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
	public final void onSendCancel() {
		message.notifyRedraw(8, 0);
	}

	@Override
	public final void onSendFinish(boolean imageChange) {
		message.notifyRedraw(6, 0);
	}
	
	@Override
	public final void onSendFailed() {
		message.notifyRedraw(9, 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String thumbPicPath = message.history.data2;
				// The prefix check limits deletion to files inside the cache.
				if(!TextUtils.isEmpty(thumbPicPath) && thumbPicPath.startsWith(getImageCacheDir())) {
					File cacheImageFile = new File(thumbPicPath);
					if(cacheImageFile.exists()) {
						cacheImageFile.delete();
					}
				}		
			}
		}).start();
	}
}
