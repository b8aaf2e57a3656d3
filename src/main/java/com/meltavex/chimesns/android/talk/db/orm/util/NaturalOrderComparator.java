package com.meltavex.chimesns.android.talk.db.orm.util;

import java.util.Comparator;

/**
 * compare two objects by their string representation (toString()-method)
 * using "natural ordering", so that runs of digits are compared by their
 * numeric value, e.g. "Tag_9" comes before "Tag_10".
 */
public class NaturalOrderComparator implements Comparator<Object> {
  /**
   * returns the char at the given index, or 0 if the index is past the end
   */
  static char charAt(String s, int i) {
    if (i >= s.length()) {
      return 0;
    } else {
      return s.charAt(i);
    }
  }

  @Override
  public int compare(Object expr1, Object expr2) {
    // A null argument throws NullPointerException here.
    String left = expr1.toString();
    String right = expr2.toString();
    int ia = 0, ib = 0;
    int nza = 0, nzb = 0;
    char ca, cb;
    int result;

    // Spaces and zeros are skipped anywhere, and nza/nzb are reset on every pass, so distinct
    // strings such as "a b" and "ab" can compare as 0.
    while (true) {
      // only count the number of zeroes leading the last number compared
      nza = nzb = 0;

      ca = charAt(left, ia);
      cb = charAt(right, ib);

      // skip over leading spaces or zeros
      while (Character.isSpaceChar(ca) || ca == '0') {
        if (ca == '0') {
          nza++;
        } else {
          // only count consecutive zeroes
          nza = 0;
        }

        ca = charAt(left, ++ia);
      }

      while (Character.isSpaceChar(cb) || cb == '0') {
        if (cb == '0') {
          nzb++;
        } else {
          // only count consecutive zeroes
          nzb = 0;
        }

        cb = charAt(right, ++ib);
      }

      // process run of digits
      if (Character.isDigit(ca) && Character.isDigit(cb)) {
        // Compares the whole digit runs from here on, e.g. "Tag_9" vs "Tag_10": compareRight("9",
        // "10") returns -1 because "10" is longer.
        if ((result = compareRight(left.substring(ia), right.substring(ib))) != 0) {
          return result;
        }
      }

      // Only zeros skipped on this last pass count, e.g. "a0" vs "a" returns 1.
      if (ca == 0 && cb == 0) {
        // The strings compare the same. Perhaps the caller
        // will want to call strcmp to break the tie.
        return nza - nzb;
      }

      // Plain UTF-16 code unit order, so the comparison is case-sensitive and 'Z' sorts before
      // 'a'.
      if (ca < cb) {
        return -1;
      } else if (ca > cb) {
        return +1;
      }

      ++ia;
      ++ib;
    }
  }

  /**
   * Compare to strings only expecting to compare without preceding zeros. Uses
   * following rule:
   * <ul>
   * <li>if there are more digits than other string >
   * <li>if there are less digits < other
   * <li>if there are as much digits than compare char by char and the bigger
   * value of that is >
   * <li>if char is 0 and other is null =
   * </ul>
   * 
   * @param left
   *          String
   * @param right
   *          String
   * @return int
   */
  int compareRight(String left, String right) {
    // The first differing digit sets bias, but a longer run still wins, e.g. "123" vs "45": 1 < 4
    // sets bias -1, then "123" has a digit left, so +1.
    int bias = 0;
    int ia = 0;
    int ib = 0;

    // The longest run of digits wins. That aside, the greatest
    // value wins, but we can't know that it will until we've scanned
    // both numbers to know that they have the same magnitude, so we
    // remember it in BIAS.
    while (true) {
      char ca = charAt(left, ia);
      char cb = charAt(right, ib);

      if (!Character.isDigit(ca) && !Character.isDigit(cb)) {
        return bias;
      } else if (!Character.isDigit(ca)) {
        return -1;
      } else if (!Character.isDigit(cb)) {
        return +1;
      } else if (ca < cb) {
        if (bias == 0) {
          bias = -1;
        }
      } else if (ca > cb) {
        if (bias == 0) {
          bias = +1;
        }
      } else if (ca == 0 && cb == 0) {
        break;
      }

      ++ia;
      ++ib;
    }

    return bias;
  }
}
