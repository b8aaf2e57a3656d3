/*
 * Holds one shared manager with a synchronized task list and a pool of three worker threads. Each
 * DownloadTask, when run, downloads info.url to info.path plus ".tmp" and reports to its progress
 * listener; finished entries leave through removeTask.
 */
package com.meltavex.chimesns.android.utils;

import com.meltavex.chimesns.android.framework.net.FileDownloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载的管理器
 */
public class DownloadBackgroundManager {
	
	public List<DownloadTask> tasks = null;
	private ExecutorService executor = null;
	
	private DownloadBackgroundManager() {
		executor = Executors.newFixedThreadPool(3);
		tasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
	}
	
	private static DownloadBackgroundManager instance = null;
	
	/**
	 * Created on the first call; every caller then shares the same list and pool.
	 */
	public static DownloadBackgroundManager getInstance() {
		if (instance == null) {
			instance = new DownloadBackgroundManager();
		}
		return instance;
	}

	public static class DownloadTask implements Runnable {
		/**下载器的进度监听对象*/
		private FileDownloader.ProgressListener progressListener;
		/**当前下载的进度*/
		public int progress;
		/**下载所需的基本参数*/
		public DownloadBackgroundBaseInfo info;
		OnBackgroundDownloadListener listener;
		/**下载结束时从队列中移除的对象*/
		DownloadTask entry;
		
		/**
		 * Writes only the temporary file; copying it to info.path happens in the listener's
		 * completion callback.
		 */
		@Override
		public void run() {
			// 先下载到临时文件
			FileDownloader.download(info.url, info.path + ".tmp", progressListener);
		}
	}
	
	public final void removeTask(DownloadTask task) {
		tasks.remove(task);
	}
}
