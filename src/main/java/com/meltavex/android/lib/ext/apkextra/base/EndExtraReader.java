/*
 * Locates an extra block stored at the end of an APK file and hands it to an IExtraData.
 * findEndMarker returns the offset of a 4-byte marker. readExtra then reads the length just before
 * the marker and the data just before that. Before parsing, readExtra gives the IExtraData the hex
 * CRC of the APK's signature block. Subclasses change only how the marker is found; this version
 * expects it in the file's last four bytes.
 */
package com.meltavex.android.lib.ext.apkextra.base;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class EndExtraReader implements IExtraReader {
    /**
     * Returns the marker offset, or -1 when the file is shorter than four bytes or its last int
     * does not match.
     */
    protected long findEndMarker(RandomAccessFile f) throws IOException {
        long off = f.length() - 4L;
        if (off < 0L) {
            return -1L;
        } else {
            f.seek(off);
            return -395006640 == f.readInt() ? off : -1L;
        }
    }

    // Layout before the marker: extra data, then its 2-byte length.
    @Override
    public final void readExtra(File apkFile, IExtraData extraData) throws Exception {
        if (apkFile.exists()) {
            RandomAccessFile f = new RandomAccessFile(apkFile, "r");

            try {
                long endMarkerOff = this.findEndMarker(f);
                if (endMarkerOff < 0L) {
                    return;
                }

                String apkPath = apkFile.getAbsolutePath();
                // This must be set before parseData, because JsonExtraData includes additionalData
                // in its signature check. Throws if the APK has no certificate entry.
                long certCrc = ApkExtraUtils.getCertCrc(apkPath);
                String certCrcHex = Long.toHexString(certCrc);
                extraData.setAdditionalData(certCrcHex.getBytes());
                long commentLengthOff = endMarkerOff - 2L;
                if (commentLengthOff < 0L) {
                    throw new FormatErrorException("Extra size offset < 0");
                }

                f.seek(commentLengthOff);
                // readUnsignedShort is big-endian, so the extra block can be at most 65535 bytes.
                int extraLength = f.readUnsignedShort();
                // Example: with the marker at 1000 and a length of 300, the length field sits at
                // 998 and the data at 698..997.
                long extraOff = commentLengthOff - (long) extraLength;
                if (extraOff < 0L) {
                    throw new FormatErrorException("Extra data offset < 0");
                }

                f.seek(extraOff);
                byte[] extra = new byte[extraLength];
                f.read(extra, 0, extraLength);
                extraData.parseData(extra);
            } finally {
                f.close();
            }

        }
    }
}
