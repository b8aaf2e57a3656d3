/*
 * Handles download callbacks for one task: stores progress, and on completion copies the ".tmp"
 * file to info.path and deletes it. Completion and failure both remove task.entry from the shared
 * manager.
 */
package com.meltavex.chimesns.android.utils;

import com.meltavex.chimesns.android.framework.net.FileDownloader;

import java.io.File;

class DownloadTaskProgressListener implements FileDownloader.ProgressListener {
	/**
	 * Must be set before any callback arrives, since every method dereferences it.
	 */
	DownloadBackgroundManager.DownloadTask task;
	
	@Override
	public final void onFailure() {
		if (task.listener != null) {
			OnBackgroundDownloadListener listener = task.listener;
		}
		DownloadBackgroundManager.getInstance().removeTask(task.entry);
	}

	@Override
	public final void onProgress(int progress) {
		task.progress = progress;
		if (task.listener != null) {
			OnBackgroundDownloadListener listener = task.listener;
		}
	}

	@Override
	public final void onTotalLength(long totalLength) {

	}

	@Override
	public final void onComplete(File file) {
		// 把临时文件复制到目标路径后删除
		Methods.copyFile(task.info.path + ".tmp", task.info.path, true);

		File f = new File(task.info.path + ".tmp");

		Methods.deleteFileRecursively(f);

		if (task.listener != null) {
			OnBackgroundDownloadListener listener = task.listener;
		}
		DownloadBackgroundManager.getInstance().removeTask(task.entry);
	}
}
