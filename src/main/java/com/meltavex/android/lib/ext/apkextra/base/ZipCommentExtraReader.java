package com.meltavex.android.lib.ext.apkextra.base;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ZipCommentExtraReader extends EndExtraReader {
    @Override
    protected final long findEndMarker(RandomAccessFile file) throws IOException {
        long pos = file.length() - 22L;
        file.seek(pos);
        byte[] commentEnd = new byte[22];
        file.read(commentEnd);
        String commentEndStr = new String(commentEnd, "ISO-8859-1");
        if (commentEndStr.startsWith("PK\u0005\u0006")) {
            return -1L;
        } else {
            byte[] b = new byte[]{-24, 116, -83, 80};
            String s = new String(b, "ISO-8859-1");
            int idx = commentEndStr.indexOf(s);
            return idx < 0 ? -1L : pos + (long) idx;
        }
    }
}
