/*
 * Holds an article id in a public, mutable field that the constructor sets.
 */
package com.meltavex.chimesns.android.discovery.event;

public class ArticleDeleteEvent {
    public long articleId;

    public ArticleDeleteEvent(long articleId) {
        this.articleId = articleId;
    }
}
