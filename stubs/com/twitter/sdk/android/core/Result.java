// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a call's answer.
package com.twitter.sdk.android.core;

import retrofit2.Response;

public class Result<T> {
    /** The answer's body. */
    public final T data;
    /** The HTTP response it came in. */
    public final Response<T> response;

    public Result(T data, Response<T> response) {
        this.data = data;
        this.response = response;
    }
}
