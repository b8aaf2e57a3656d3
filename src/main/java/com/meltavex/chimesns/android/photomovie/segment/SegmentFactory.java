/*
 * Picks a random pan, zoom or arc segment for one image.
 */
package com.meltavex.chimesns.android.photomovie.segment;

import java.util.Random;

public class SegmentFactory {
    private static Random random = new Random();

    public static MovieSegment create(String imagePath) {
        // nextInt(22) gives 0..21; 16 and 17 repeat types 14 and 15, giving each 2 chances in 22,
        // and 18..21 become arc types 0..3.
        int segmentType = random.nextInt(22);

        if (segmentType <= 15) {
            return new TransSegment(imagePath, segmentType);
        } else if (segmentType == 16) {
            return new TransSegment(imagePath, 14);
        } else if (segmentType == 17) {
            return new TransSegment(imagePath, 15);
        } else {
            return new ArcTransSegment(imagePath, segmentType - 18);
        }
    }
}
