/*
 * Splits a flat emotion list into fixed-size pages. Each page holds a slice of the input list, its
 * size and its position.
 */
package com.meltavex.chimesns.android.emotions.model;

import java.util.ArrayList;
import java.util.List;

public class EmotionPage {
    public int pageIndex;
    public int emotionCount;
    public List<Emotion> emotions;


    private EmotionPage(int pageIndex, List<Emotion> emotions) {
        this.pageIndex = pageIndex;
        this.emotions = emotions;
        this.emotionCount = emotions.size();
    }

    public static List<EmotionPage> paginate(List<Emotion> emotions, int pageSize) {
        List<EmotionPage> pages = new ArrayList<>();

        if (emotions.isEmpty()) {
            return pages;
        }
        // The division always adds one page, and the last page holds the remainder. For example,
        // 30 emotions at size 27 give pages [0,27) and [27,30), while 27 at size 27 give one full
        // page plus an empty one. A page size of zero throws ArithmeticException.
        int pageNum = emotions.size() / pageSize + 1;
        int lastpageNum = emotions.size() % pageSize;

        for (int pageIndex = 0; pageIndex < pageNum; pageIndex++) {
            int fromIndex = pageSize * pageIndex;
            int toIndex = fromIndex + pageSize;
            if (pageIndex == pageNum - 1) {
                toIndex = fromIndex + lastpageNum;
            }
            // subList returns views backed by the input list, so that list must not be
            // structurally changed while the pages are in use.
            pages.add(new EmotionPage(pageIndex, emotions.subList(fromIndex, toIndex)));
        }
        return pages;
    }
}
