/*
 * Holds the one shared OkHttpClient and dispatches INetRequest objects through it. The client has
 * a 30-second connect timeout, an in-memory cookie jar and a network interceptor that sets a
 * device-specific User-Agent. When AppConfig reports debug it also gets Stetho and Chucker
 * inspection plus an SSL setup whose checks delegate to the platform defaults. execute builds the
 * OkHttp request and runs it queued or on the caller's thread, reporting through the request's
 * NetCallback.
 */
package com.meltavex.chimesns.android.framework.net;

import android.app.Application;
import android.os.Build;

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.chuckerteam.chucker.api.RetentionManager;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.RenrenApplication;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpProvider implements INetProvider {

    /**
     * Created eagerly when the class loads, so the client is built on first use of HttpProvider.
     */
    private static HttpProvider instance = new HttpProvider();

    public static HttpProvider getInstance() {
        return instance;
    }

    /**
     * Public and non-final, so other code can read or replace the shared client.
     */
    public OkHttpClient client;

    /** The client's cookies (the server's session cookies); cleared on logout. */
    public final MemoryCookieStore cookieStore = new MemoryCookieStore();

    /**
     * Used by execute when a request has no callback; the cast there holds because EmptyCallBack
     * extends NetCallback.
     */
    private Callback emptyCallback = new EmptyCallBack();

    private HttpProvider() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(30, TimeUnit.SECONDS);
        // As a network interceptor it sets the header on each exchange actually sent, including
        // redirects and retries.
        builder.addNetworkInterceptor(this::addUserAgent);
        if (AppConfig.isDebugEnabled()) {
            SSLSocketFactory sslSocketFactory = createSslSocketFactory();
            if (sslSocketFactory == null) {
                // The factory is null only when SSLContext setup throws; the constructor then
                // fails, and with it the static initialization of instance.
                throw new NullPointerException("sslSocketFactory == null");
            }
            // Both classes pass each check to the platform's default trust manager and hostname
            // verifier, so certificates and host names are still checked.
            builder.sslSocketFactory(sslSocketFactory, new TrustAllManager());

            builder.hostnameVerifier(new TrustAllHostnameVerifier());
            builder.addNetworkInterceptor(new StethoInterceptor());
            Application application = RenrenApplication.getContext();

            ChuckerCollector collector = new ChuckerCollector(
                    application,
                    RetentionManager.Period.FOREVER
            );
            Long maxContentLength = Long.MAX_VALUE;
            Collections.emptySet();

            ChuckerInterceptor chuckerInterceptor = new ChuckerInterceptor(application);
            // Chucker is added as an application interceptor and Stetho as a network interceptor,
            // so Chucker sees each call once while Stetho sees each network exchange.
            builder.addInterceptor(chuckerInterceptor);
        }
        client = builder.cookieJar(cookieStore).build();
    }

    private Response addUserAgent(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Built per request from SDK level, release, brand and model, followed by a fixed build
        // suffix.
        String userAgent = "Android/" + Build.VERSION.SDK_INT
                + "_" + Build.VERSION.RELEASE + "/" + Build.BRAND
                + "_" + Build.MODEL + "/release/1.14.0";
        Request newReq = request.newBuilder()
                .header("User-Agent", userAgent)
                .build();

        return chain.proceed(newReq);
    }

    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    static class TrustAllManager implements X509TrustManager {

        /**
         * Resolved when each instance is created; without a platform X509 trust manager this
         * throws IllegalStateException.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                // Returns the first X509TrustManager from the default factory, initialized with
                // the system key store via the null KeyStore.
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    static class TrustAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * isSync picks the thread: false queues the call on OkHttp's dispatcher, where the callback
     * runs; true runs it on the caller's thread, which on Android cannot be the main thread.
     */
    public final void execute(INetRequest req, boolean isSync) {
        NetCallback callback = req.getCallback();
        if (callback == null) {
            callback = (NetCallback) emptyCallback;
        }
        Request request = req.buildRequest();
        Call call = client.newCall(request);
        Response response = null;
        // If the request has no body nothing is sent, and the callback receives onFailure with a bare
        // IOException.
        if (request.body() != null) {
            if (!isSync) {
                call.enqueue(callback);
                return;
            }
            try {
                response = call.execute();
                // An IOException thrown by onResponse itself is caught below too, so onFailure can
                // follow onResponse.
                callback.onResponse(call, response);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(call, e);
                return;
            }
        }

        IOException e = new IOException();
        callback.onFailure(call, e);
    }
}
