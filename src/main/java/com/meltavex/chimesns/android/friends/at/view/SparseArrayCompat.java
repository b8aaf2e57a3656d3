/*
 * Maps int keys to values with two parallel arrays kept sorted by key, and finds keys by binary
 * search. Removal does not shift anything: it puts a shared sentinel in the value slot and sets a
 * garbage flag. gc later moves the live entries to the front, and size, valueAt and put run it
 * only when that flag is set. put reuses a sentinel slot at the insertion point when it can;
 * otherwise it grows the arrays if they are full and shifts the tail right by one.
 */
package com.meltavex.chimesns.android.friends.at.view;

public class SparseArrayCompat<E> {
    /**
     * Sentinel compared by identity, so no stored value can be mistaken for a removed slot.
     */
    private static final Object DELETED = new Object();
    int[] mKeys;
    /**
     * True while some slot below mSize may still hold DELETED; every index-based read must compact
     * first.
     */
    boolean mGarbage;
    private Object[] mValues;
    int mSize;

    public SparseArrayCompat() {
        this(10);
    }

    private SparseArrayCompat(int initialCapacity) {
        mGarbage = false;
        int n = idealIntArraySize(initialCapacity);
        this.mKeys = new int[n];
        this.mValues = new Object[n];
        this.mSize = 0;
    }

    /**
     * Returns the index of value in the first size entries of keys, or the
     * bitwise complement of the index where it would be inserted.
     */
    static int binarySearch(int[] keys, int size, int value) {
        // Exclusive bounds with low = -1 and high = size keep keys[low] < value <= keys[high];
        // e.g. keys {2,5,9}, value 6: mid 1 sets low to 1, mid 2 sets high to 2, 9 != 6, so it
        // returns ~2 = -3.
        int high = size;
        int low = -1;
        while (high - low > 1) {
            int mid = (high + low) / 2;
            if (keys[mid] < value) {
                low = mid;
                continue;
            }
            high = mid;
        }
        if (high == size) {
            return ~size;
        }
        if (keys[high] == value) {
            return high;
        }
        return ~high;
    }

    private static int idealByteArraySize(int need) {
        // Picks the smallest 2^i - 12 that fits; e.g. need 40 gives i = 6 and 52, so the default
        // 10 ints become 52 / 4 = 13 slots.
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }

    private static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    final void gc() {
        int n = this.mSize;
        int o = 0;
        int[] keys = this.mKeys;
        Object[] values = this.mValues;
        // o is the write index; live entries slide down in order, so the keys stay sorted.
        for (int i = 0; i < n; i++) {
            Object val = values[i];
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                }
                o++;
            }
        }
        this.mGarbage = false;
        this.mSize = o;
    }

    public final void remove(int key) {
        int i = binarySearch(this.mKeys, this.mSize, key);
        if (i < 0) {
            return;
        }
        if (this.mValues[i] != DELETED) {
            this.mValues[i] = DELETED;
            this.mGarbage = true;
        }
    }

    public final void put(int key, E value) {
        int i = binarySearch(this.mKeys, this.mSize, key);
        if (i >= 0) {
            this.mValues[i] = value;
            return;
        }
        // Same as ~i, which turns the search result back into the insertion point.
        i ^= -1;
        if (i < this.mSize) {
            // A removed slot at the insertion point already lies between the right neighbours, so
            // reusing it keeps the order without shifting.
            if (this.mValues[i] == DELETED) {
                this.mKeys[i] = key;
                this.mValues[i] = value;
                return;
            }
        }
        // Compacts only when the arrays are full; gc moves entries, so the insertion point must be
        // searched again.
        if (this.mGarbage && this.mSize >= this.mKeys.length) {
            gc();
            i = binarySearch(this.mKeys, this.mSize, key) ^ -1;
        }
        if (this.mSize >= this.mKeys.length) {
            int newCapacity = idealIntArraySize(this.mSize + 1);
            int[] newKeys = new int[newCapacity];
            Object[] newValues = new Object[newCapacity];
            System.arraycopy(this.mKeys, 0, newKeys, 0, this.mKeys.length);
            System.arraycopy(this.mValues, 0, newValues, 0, this.mValues.length);
            this.mKeys = newKeys;
            this.mValues = newValues;
        }
        // Shifts the tail right by one to open slot i; nothing moves when appending at the end.
        if (this.mSize - i != 0) {
            System.arraycopy(this.mKeys, i, this.mKeys, i + 1, this.mSize - i);
            System.arraycopy(this.mValues, i, this.mValues, i + 1, this.mSize - i);
        }
        this.mKeys[i] = key;
        this.mValues[i] = value;
        this.mSize++;
    }

    public final int size() {
        if (this.mGarbage) {
            gc();
        }
        return this.mSize;
    }

    public final E valueAt(int index) {
        if (this.mGarbage) {
            gc();
        }
        // After compaction, index counts live entries only, in key order.
        return (E) this.mValues[index];
    }

    public final void clear() {
        // Nulls only the used value slots so they hold no references; keys are left in place and
        // are overwritten later.
        int n = this.mSize;
        Object[] values = this.mValues;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        this.mSize = 0;
        this.mGarbage = false;
    }
}
