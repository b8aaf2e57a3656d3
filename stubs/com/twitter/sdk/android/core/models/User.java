// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): a Twitter user. Its two fields are
// read as name/id and name/image url by different callers; no user ever arrives here.
package com.twitter.sdk.android.core.models;

public class User {
    public String c;
    public String d;
}
