/*
 * Downloads a URL to a file path with a dedicated OkHttpClient, so HttpProvider's interceptors and
 * cookies do not apply. download runs on the calling thread; downloadAsync runs the same method in
 * an AsyncTask background thread, so every ProgressListener call happens off the main thread. On
 * success the listener sees onTotalLength, then percentage updates, then onComplete; errors end in
 * onFailure.
 */
package com.meltavex.chimesns.android.framework.net;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {

    public static void downloadAsync(String url, String saveTo, final ProgressListener progressListener) {
        new DownloadTask(url, saveTo, progressListener).execute();
    }

    public static void download(String url, String saveTo, final ProgressListener progressListener) {
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        ResponseBody body = null;
        FileOutputStream fileOutputStream = null;
        try {
            Response execute = httpClient.newCall(requestBuilder.build()).execute();
            body = execute.body();
            // Any status of 300 or above counts as failure; the body is closed here and the file
            // is not touched.
            if (execute.code() >= 300) {
                //请求出错了
                body.close();
                if (progressListener != null) {
                    new IOException(execute.code() + " " + execute.message());
                    progressListener.onFailure();
                }
                return;
            }

            // Passed on unchanged, including -1 when the server sends no length.
            long contentLength = body.contentLength();
            if (progressListener != null) {
                progressListener.onTotalLength(contentLength);
            }
            long deleteMe = 0;
            // An existing file at saveTo is removed before writing starts.
            File file = new File(saveTo);
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            byte[] bytes = new byte[2048];
            int len = -1;
            while ((len = body.byteStream().read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
                deleteMe += len;
                // Percentage from bytes so far; 1024 of 4096 bytes gives 25.
                int progress = (int) ((deleteMe * 100) / contentLength);
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
            }

            if (progressListener != null) {
                // A final 100 is sent even if the last loop step already reported it.
                progressListener.onProgress(100);
                progressListener.onComplete(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A non-null stream means the file was created, so the partial file is deleted.
            if (fileOutputStream != null) {
                new File(saveTo).delete();
            }
            if (progressListener != null) {
                progressListener.onFailure();
            }
        } finally {
            // Closing runs on every path; an exception while closing the stream skips closing the
            // body.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (body != null) {
                    body.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public interface ProgressListener {

        void onTotalLength(long total);

        void onProgress(int progress);

        void onFailure();

        void onComplete(File file);
    }

    static class DownloadTask extends AsyncTask<Object, Integer, Object> {

        private final ProgressListener listener;

        private String url;
        private String savePath;

        public DownloadTask(String url, String path, ProgressListener listener) {
            this.url = url;
            this.savePath = path;
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Object... params) {
            FileDownloader.download(url, savePath, listener);
            return null;
        }

    }


}
