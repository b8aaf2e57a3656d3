/*
 * Lets Glide's RequestManagerRetriever build the app's GlideRequests type in place of a plain
 * RequestManager.
 */
package com.bumptech.glide;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.meltavex.chimesns.android.img.glide.GlideRequests;

/** Makes the app's GlideRequests for Glide.with(...). Written by hand, as the processor would. */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        // The retriever supplies the lifecycle and tree node, and the result is tied to the
        // lifecycle it is given.
        return new GlideRequests(glide, lifecycle, treeNode);
    }
}
