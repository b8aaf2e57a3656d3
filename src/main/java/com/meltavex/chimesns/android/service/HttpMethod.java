/*
 * Lists the HTTP request methods, each holding its verb text, which getString returns unchanged.
 */
package com.meltavex.chimesns.android.service;

/**
 * HTTP request methods.
 */
public enum HttpMethod {
    POST("POST"),
    GET("GET"),
    PATCH("PATCH"),
    DELETE("DELETE"),
    HEAD("HEAD"),
    PUT("PUT");

    String method;
    HttpMethod(String method){
        this.method = method;
    }

    public final String getString(){
        return method;
    }
}
