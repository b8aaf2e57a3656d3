/*
 * OkHttp interceptor that rewrites the caching headers of each response after the request
 * proceeds, replacing any Cache-Control the server sent.
 */
package com.meltavex.chimesns.android.img;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CacheUtils {
   /**
    * 移除响应中的 Pragma 头，并设置 Cache-Control 使其缓存 30 天。
    */
   public static final Interceptor cacheInterceptor = new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
         Response originalResponse = chain.proceed(chain.request());
         return originalResponse.newBuilder()
                 .removeHeader("Pragma")
                 .header("Cache-Control", String.format("max-age=" + 60 * 60 * 24 * 30))
                 .build();
      }
   };

}
