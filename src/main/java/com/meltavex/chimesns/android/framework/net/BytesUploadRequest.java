/*
 * Uploads an in-memory byte array as a signed multipart form POST. buildRequest copies each data
 * entry into a URL-encoded form field and signs the key=value pairs with the inherited sign helper
 * and the secret. It then adds the bytes as a part named "data", whose body streams in 2048-byte
 * chunks and reports progress when the callback implements INetUploadProgressResponse. Without
 * data, keys or bytes no body is attached.
 */
package com.meltavex.chimesns.android.framework.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class BytesUploadRequest extends HttpRequest {
    /**
     * Content type of the byte part only; the outer body is multipart/form-data because the
     * builder is set to FORM.
     */
    public MediaType mediaType = MultipartBody.MIXED;

    /**
     * Sent as the file name of the "data" part.
     */
    public String dataName;

    public byte[] data3;

    @Override
    public final Request buildRequest() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MultipartBody multipartBody = null;
        if (data != null) {
            String[] keys = data.getKeys();
            if (keys.length != 0) {
                // Form fields are only added when there are bytes to send, so data without bytes
                // produces no body at all.
                if (data3 != null) {
                    Vector<String> params = new Vector<String>();
                    for (String k : keys) {
                        String v = data.getValue(k).toString();
                        builder.addFormDataPart(k, URLEncoder.encode(v));
                        String sigParam;
                        // Only the first 50 characters of each raw, unencoded value are signed; a
                        // 120-character value contributes k= plus its first 50 characters.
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
                    String fileName = dataName;
                    INetUploadProgressResponse progressResponse = null;
                    if (callback != null && callback instanceof INetUploadProgressResponse) {
                        progressResponse = (INetUploadProgressResponse) callback;
                    }
                    RequestBody body = new BytesUploadRequestBody(mediaType, data3, progressResponse);
                    builder.addFormDataPart("data", fileName, body);
                    multipartBody = builder.build();
                }
            }
        }
        // With no multipart body the builder keeps OkHttp's default bodiless GET, which
        // HttpProvider.execute reports through onFailure instead of sending.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .tag(Object.class, this);
        if (multipartBody != null) {
            requestBuilder.method("POST", multipartBody);
        }
        return requestBuilder.build();
    }

    static class BytesUploadRequestBody extends RequestBody {
        private MediaType mediaType;
        private byte[] bytes;
        private INetUploadProgressResponse progressListener;

        BytesUploadRequestBody(MediaType mediaType, byte[] bytes, INetUploadProgressResponse listener) {
            this.mediaType = mediaType;
            this.bytes = bytes;
            this.progressListener = listener;
        }

        @Override
        public final MediaType contentType() {
            return mediaType;
        }

        @Override
        public final void writeTo(BufferedSink bufferedSink) throws IOException {
            // Reports the total byte count once through onUploadProgress before writing, then the
            // running total through onUploadComplete after each chunk; for 5000 bytes the later
            // calls get 2048, 4096 and 5000.
            if (progressListener != null) {
                progressListener.onUploadProgress(bytes.length);
            }
            long progress = 0;

            Source source = Okio.source(new ByteArrayInputStream(bytes));
            try {
                long read = 0L;
                while ((read = source.read(bufferedSink.buffer(), 2048)) != -1) {
                    progress += read;
                    // Flushing after each chunk pushes it to the underlying sink before progress
                    // is reported.
                    bufferedSink.flush();
                    if (progressListener != null) {
                        progressListener.onUploadComplete((int) progress);
                    }
                }
            } finally {
                Util.closeQuietly(source);
            }
        }

        @Override
        public final long contentLength() {
            // Equals the number of bytes writeTo sends, so OkHttp knows the part length in
            // advance.
            return bytes.length;
        }
    }
}
