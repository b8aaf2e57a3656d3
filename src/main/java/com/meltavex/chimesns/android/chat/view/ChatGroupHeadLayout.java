/*
 * Holds fixed layout tables for one to five heads and computes where each head goes inside a
 * square of a given side. getScales and getAngles return the row for a head count, or null outside
 * 1 to 5. computePosition treats the first entry of the scale row as the head's width over the
 * side and the second as the spacing between heads over the head width. It then returns the
 * top-left corner of the requested head, with the group centred in the square.
 */
package com.meltavex.chimesns.android.chat.view;

public class ChatGroupHeadLayout {

  public static final String simpleName = ChatGroupHeadLayout.class.getSimpleName();
  // rotation of the cut-out for each head, per number of heads
  private static final float[][] angleTable = new float[][] { { 360f },
      { 45f, 360f },
      { 120f, 0, -120f },
      { 90f, 180f, -90f, 0f },
      { 144f, 72f, 0, -72f, -144f } };

  // {head scale, distance scale} per number of heads
  private static final float[][] scaleTable = new float[][] { { 0.9f, 0.9f },

      { 0.5f, 0.65f },

      { 0.45f, 0.80f },

      { 0.45f, 0.91f },

      { 0.38f, 0.80f }
  };



  /**
   * Returns the table row itself rather than a copy, so a caller that writes to the array changes
   * it for every later call.
   */
  public static float[] getAngles(int forwardUsers) {

    if (forwardUsers <= 0 || forwardUsers > angleTable.length) {
      return null;
    }

    return angleTable[forwardUsers - 1];
  }


  // top-left offset of the head at cirPosition when forwardUsers heads are drawn
  public static float[] computePosition(int forwardUsers, int cirPosition, float paintedLength,   float[]  bitmapScale) {
    // The result stays (0,0) when forwardUsers or cirPosition matches no case, since no branch
    // writes to it; for counts 2 to 5, bitmapScale needs at least two entries.
    float[] result = new float[2];

    float circleScale;
    float cx, cy;
    float h, w;
    switch (forwardUsers) {

      case 1:
        circleScale = bitmapScale[0];
        w = paintedLength * circleScale;
        // One head is simply centred; with side 100 and scale 0.9 it is 90 wide and starts at 5,5.
        cy = cx = (paintedLength - w) / 2;
        result[0] = cx;
        result[1] = cy;

        break;

      case 2:
        if (true) {
          circleScale = bitmapScale[0];
          w = paintedLength * circleScale;
          h = w * bitmapScale[1];
          // Two heads lie on a diagonal, h apart in both axes, with the combined extent w + h
          // centred; with side 100, w is 50 and h is 32.5, giving heads at 8.75 and 41.25.
          cx = (paintedLength - w - h) / 2;
          cy = (paintedLength - w - h) / 2;
          switch (cirPosition) {
            case 0:
              result[0] = cx + 0;
              result[1] = cy + 0;
              break;
            case 1:
              result[0] = cx + h;
              result[1] = cy + h;
              break;
          }
        }
        break;

      case 3:
        if (true) {
          circleScale = bitmapScale[0];
          w = paintedLength * circleScale;
          h = w * bitmapScale[1];
          // Head 0 is centred at the top and heads 1 and 2 sit h lower, mirrored about it; 1.73205
          // approximates the square root of 3. With side 100, w is 45 and h is 36, so cx is -8.5,
          // head 0 is at x 27.5, leftX is about 15.2, rightX about 56.8, and the lower heads are
          // at x 6.7 and 48.3, y 45.5.
          cx = (paintedLength - w) / 2 - h;
          cy = (paintedLength - w - h) / 2;
          float leftX = h - h / 1.73205f;
          float rightX = h * 2 - leftX;
          switch (cirPosition) {
            case 0:
              result[0] = cx + h;
              result[1] = cy;
              break;
            case 1:
              result[0] = cx + leftX;
              result[1] = cy + h;
              break;
            case 2:
              result[0] = cx + rightX;
              result[1] = cy + h;
              break;
          }

        }
        break;

      case 4:
        if (true) {
          circleScale = bitmapScale[0];
          w = paintedLength * circleScale;
          h = w * bitmapScale[1];
          // Four heads form a square grid h apart, numbered clockwise from top-left: 0 top-left, 1
          // top-right, 2 bottom-right, 3 bottom-left.
          cx = (paintedLength - w - h) / 2;
          cy = (paintedLength - w - h) / 2;
          switch (cirPosition) {
            case 0:
              result[0] = cx + 0;
              result[1] = cy + 0;
              break;
            case 1:
              result[0] = cx + h;
              result[1] = cy + 0;
              break;
            case 2:
              result[0] = cx + h;
              result[1] = cy + h;
              break;
            case 3:
              result[0] = cx + 0;
              result[1] = cy + h;
              break;
          }
        }
        break;

      case 5:
        if (true) {
          circleScale = bitmapScale[0];
          w = paintedLength * circleScale;
          h = w * bitmapScale[1];

          // Offsets of length h from head 0's column at roughly 18 to 19 degrees and 54 degrees
          // from horizontal; heads 1 and 4 are left and right, slightly up, heads 2 and 3 lower
          // left and lower right, each pair mirrored in x.
          float p1x = (float)(-1 * h * Math.cos((Math.PI / 180) * 19));
          float p1y = (float)  (-1 * h * Math.sin((Math.PI / 180) * 18));

          float p2x = (float) (-1 * h * Math.cos((Math.PI / 180) * 54));
          float p2y = (float) (h * Math.sin((Math.PI / 180) * 54));
          float p3x = (float) (h * Math.cos((Math.PI / 180) * 54));
          float p3y = (float) (h * Math.sin((Math.PI / 180) * 54));
          float p4x = (float) (h * Math.cos((Math.PI / 180) * 19));
          float p4y = (float) (-1 * h * Math.sin((Math.PI / 180) * 18));

          // cy centres the span from head 0's top (cy - h) to the bottom of heads 2 and 3 (cy +
          // p2y + w). With side 100, w is 38, h is 30.4 and p2y is about 24.6, so cy is about 33.9
          // and the group runs from 3.5 to 96.5.
          cx = (paintedLength - w) / 2;
          cy = (paintedLength - w - p2y + h) / 2;

          switch (cirPosition) {
            case 0:
              result[0] = cx + 0;
              result[1] = cy - h;
              break;
            case 1:
              result[0] = cx + p1x;
              result[1] = cy + p1y;
              break;
            case 2:
              result[0] = cx + p2x;
              result[1] = cy + p2y;
              break;
            case 3:
              result[0] = cx + p3x;
              result[1] = cy + p3y;
              break;
            case 4:
              result[0] = cx + p4x;
              result[1] = cy + p4y;
              break;

          }
        }
        break;

    }

    return result;

  }

  /**
   * Returns the table row itself, or null when forwardUsers is outside 1 to 5.
   */
  public static float[] getScales(int forwardUsers) {
    if (forwardUsers <= 0 || forwardUsers > scaleTable.length) {
      return null;
    }

    return scaleTable[forwardUsers - 1];
  }


}
