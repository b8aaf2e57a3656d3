/*
 * Holds one page of loaded comments with its paging state; page starts at 1 and hasMore starts
 * false.
 */
package com.meltavex.chimesns.android.feed.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表数据集
 */

public class CommentDataSet {
    public boolean hasMore = false;
    public int page = 1;
    public int total;
    public List<CommentModel> comments = new ArrayList<>();
}
