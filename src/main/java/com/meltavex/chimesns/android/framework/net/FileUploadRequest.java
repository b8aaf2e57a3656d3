/*
 * Uploads a file from disk as a signed multipart form POST. Each data entry becomes a plain form
 * field, and the key=value pairs are signed with sign and the secret into a "sig" field. The file
 * becomes a part named "data" under its own name, streamed in 2048-byte chunks, with progress sent
 * to the callback when it implements INetUploadProgressResponse. If there is no data, no keys or
 * no file at filePath, the request gets no body.
 */
package com.meltavex.chimesns.android.framework.net;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileUploadRequest extends HttpRequest {

    /**
     * Must point to an existing file when buildRequest runs, or no body is built.
     */
    public String filePath;

    public MediaType mediaType = MultipartBody.MIXED;

    @Override
    public final Request buildRequest() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MultipartBody multipartBody = null;
        if (data != null) {
            String[] keys = data.getKeys();
            if (keys.length != 0) {
                File sendFile = new File(filePath);
                if (sendFile.exists()) {
                    Vector<String> params = new Vector<String>();
                    for (String k : keys) {
                        String v = data.getValue(k).toString();
                        // Unlike BytesUploadRequest, values go into the form unencoded.
                        builder.addFormDataPart(k, v);
                        String sigParam;
                        // Only the first 50 characters of each value enter the signature; a
                        // 60-character value signs as k= plus characters 0 to 49.
                        if (v.length() > 50) {
                            sigParam = v.substring(0, 50);
                        } else {
                            sigParam = v;
                        }
                        params.add(k + "=" + sigParam);
                    }
                    String[] sigParams = new String[params.size()];
                    params.copyInto(sigParams);
                    new StringBuilder("url=").append(url).append("  ").append(params.toString());
                    builder.addFormDataPart("sig", sign(sigParams, secret));
                    // The file's own name, not its path, is sent as the part's file name.
                    String fileName = sendFile.getName();
                    INetUploadProgressResponse progressResponse = null;
                    if (callback != null && callback instanceof INetUploadProgressResponse) {
                        progressResponse = (INetUploadProgressResponse) callback;
                    }
                    new StringBuilder("getMediaType: ").append(this.mediaType.toString());
                    RequestBody body = new FileUploadRequestBody(mediaType, sendFile, progressResponse);
                    builder.addFormDataPart("data", fileName, body);
                    multipartBody = builder.build();
                }
            }
        }
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .tag(Object.class, this);
        // Without a body the request stays a bodiless GET, which HttpProvider.execute turns into
        // onFailure.
        if (multipartBody != null) {
            requestBuilder.method("POST", multipartBody);
        }
        return requestBuilder.build();
    }

    static class FileUploadRequestBody extends RequestBody {
        private MediaType mediaType;
        private File file;
        private INetUploadProgressResponse progressListener;

        FileUploadRequestBody(MediaType mediaType, File file, INetUploadProgressResponse listener) {
            this.mediaType = mediaType;
            this.file = file;
            this.progressListener = listener;
        }

        @Override
        public final MediaType contentType() {
            return mediaType;
        }

        @Override
        public final void writeTo(BufferedSink bufferedSink) throws IOException {
            if (progressListener != null) {
                // Sends the total size once, cast to int, so a file larger than Integer.MAX_VALUE
                // bytes reports a wrapped value.
                progressListener.onUploadProgress((int) file.length());
            }
            long progress = 0;

            Source source = null;
            try {
                source = Okio.source(file);
                long read = 0L;
                // Each read of up to 2048 bytes is flushed and then reported as the running total;
                // a 5000-byte file reports 2048, 4096, 5000.
                while ((read = source.read(bufferedSink.buffer(), 2048)) != -1) {
                    progress += read;
                    bufferedSink.flush();
                    if (progressListener != null) {
                        progressListener.onUploadComplete((int) progress);
                    }
                }
            } finally {
                // Closing in finally releases the file even when writing to the sink fails.
                Util.closeQuietly(source);
            }
        }

        @Override
        public final long contentLength() {
            // Read from disk on each call, so it reflects the file's size at that moment.
            return file.length();
        }
    }
}
