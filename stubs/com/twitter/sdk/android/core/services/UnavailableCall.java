// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a Twitter API call. No Twitter
// service is reachable here, so every call fails.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterException;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;

public final class UnavailableCall<T> implements Call<T> {
    private final String endpoint;
    private boolean executed;
    private boolean canceled;

    UnavailableCall(String endpoint) {
        this.endpoint = endpoint;
    }

    private TwitterException failure() {
        return new TwitterException("Twitter is not reachable: " + endpoint);
    }

    @Override
    public Response<T> execute() throws IOException {
        executed = true;
        throw new IOException(failure());
    }

    @Override
    public void enqueue(retrofit2.Callback<T> callback) {
        executed = true;
        // The callback runs on the caller's thread before enqueue returns, unlike Retrofit's
        // calls, which run in the background and deliver on the callback executor.
        callback.onFailure(this, failure());
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new UnavailableCall<>(endpoint);
    }

    @Override
    public Request request() {
        throw new UnsupportedOperationException("no request is made: " + endpoint);
    }
}
