/*
 * Describes one signed form request and turns it into an OkHttp Request. The data object's entries
 * become key=value parameters, followed by a sig parameter that sign computes from sorted,
 * truncated pairs and the secret. GET puts them in the query string; other methods send them as a
 * urlencoded body. execute hands the request to the shared HttpProvider.
 */
package com.meltavex.chimesns.android.framework.net;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.service.HttpMethod;
import com.meltavex.chimesns.android.utils.Md5;

import java.net.URLEncoder;
import java.util.Vector;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequest implements INetRequest {
    private static final MediaType formMediaType =
            MediaType.parse("application/x-www-form-urlencoded");

    /**
     * Chooses the branch in buildRequest; it starts as POST.
     */
    private HttpMethod method = HttpMethod.POST;

    String url;

    NetCallback callback;

    JsonObject data;

    String secret;

    @Override
    public final void setData(JsonObject data) {
        this.data = data;
    }

    @Override
    public final void setCallback(NetCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Request buildRequest() {
        Request.Builder requestBuilder = null;
        switch (method) {
            case GET:
                String pString = getParamsString();
                if (!TextUtils.isEmpty(pString)) {
                    // The field url itself is reassigned, so getUrl afterwards returns the URL
                    // with the query string.
                    url = url + "?" + pString;
                }
                requestBuilder = new Request.Builder()
                        .method("GET", null)
                        .url(url);
                break;
            default:
                String paramsString = getParamsString();
                RequestBody requestBody = RequestBody.create(formMediaType, paramsString);
                requestBuilder = new Request.Builder()
                        .url(url)
                        .method(method.getString(), requestBody);
        }
        // The built Request carries this object under the Object tag and the final URL under the
        // String tag; rebuilding through newBuilder keeps the first tag.
        return requestBuilder.tag(Object.class, this).build().newBuilder().tag(String.class, url).build();
    }

    @Override
    public final void execute(boolean isSync) {
        HttpProvider provider = HttpProvider.getInstance();
        provider.execute(this, isSync);
    }

    @Override
    public final String getParamsString() {
        if (data == null) {
            return "";
        }


        new StringBuilder("getParamsString: data = ").append(data.toJsonString());
        new StringBuilder("getParamsString: data = ").append(data);
        String[] keys = data.getKeys();
        if (keys.length == 0) {
            return "";
        }
        Vector<String> params = new Vector<String>();
        StringBuilder buffer = new StringBuilder();
        //构建请求字符串
        for (String k : keys) {
            String v = data.getValue(k).toString();
            // The string sent holds URL-encoded values, but the signature below uses the raw
            // values.
            buffer.append(k).append('=').append(URLEncoder.encode(v)).append('&');

            String sigParam;
            // A value longer than 50 characters is signed by its first 50 only; a 70-character
            // value contributes k= plus its first 50.
            if (v.length() > 50) {
                sigParam = v.substring(0, 50);
            } else {
                sigParam = v;
            }
            params.add(k + "=" + sigParam);
        }
        /*
         * 签名
         */
        String[] sigParams = new String[params.size()];
        params.copyInto(sigParams);

        // sig comes last with no trailing ampersand; data {a:1} gives a=1&sig= followed by the
        // hash.
        buffer.append("sig=")
                .append(sign(sigParams, secret));

        new StringBuilder("url=").append(url).append("  ").append(buffer.toString());
        new StringBuilder("getParamsString: ").append(buffer.toString());

        return buffer.toString();
    }

    @Override
    public final JsonObject getData() {
        return data;
    }

    @Override
    public final void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Sorts params in place, so the caller's array is reordered; the bubble sort uses
     * String.compareTo on the whole k=v text.
     */
    public static String sign(String[] params, String secret) {
        /*
         * 首先把参数按字母排序
         * 然后连接参数值
         */
        for (int i = 0; i < params.length; i++) {
            for (int j = params.length - 1; j > i; j--) {
                if (params[j].compareTo(params[j - 1]) < 0) {
                    String tmp = params[j];
                    params[j] = params[j - 1];
                    params[j - 1] = tmp;
                }
            }
        }
        // Entries are joined with no separator; ["b=2","a=1"] with secret s hashes the text
        // a=1b=2s.
        StringBuffer buf = new StringBuffer();
        /*
         * 连接参数
         */
        for (String s : params) {
            buf.append(s);
        }
        // A null secret is appended as the text null, as StringBuffer.append does.
        buf.append(secret);

        /*
         * 取MD5编码作为签名
         */
        return Md5.getMd5(buf.toString());
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final NetCallback getCallback() {
        return callback;
    }

    @Override
    public final String getMethod() {
        // Reads the method entry of data, so data must be set before this is called.
        return data.getString("method");
    }
}
