// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a Twitter user. Callers read its
// name and the url of its profile image; no user ever arrives here.
package com.twitter.sdk.android.core.models;

public class User {
    public String name;
    public String profileImageUrl;
}
