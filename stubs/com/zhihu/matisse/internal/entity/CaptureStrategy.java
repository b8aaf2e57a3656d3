// Stand-in for Matisse (com.zhihu.matisse, not served): the FileProvider authority for photos taken.
package com.zhihu.matisse.internal.entity;

public final class CaptureStrategy {
    public final String authority;

    /**
     * Takes only the authority, unlike Matisse's CaptureStrategy, which also takes whether the
     * photo goes to public storage.
     */
    public CaptureStrategy(String authority) {
        this.authority = authority;
    }
}
