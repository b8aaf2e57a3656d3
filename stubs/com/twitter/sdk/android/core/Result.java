// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a call's answer.
package com.twitter.sdk.android.core;

import retrofit2.Response;

public class Result<T> {
    /** The answer's body. */
    public final T data;
    /** Same as data. */
    public final T a;
    /** The HTTP response it came in. */
    public final Response<T> b;

    public Result(T data, Response<T> response) {
        this.data = data;
        this.a = data;
        this.b = response;
    }
}
