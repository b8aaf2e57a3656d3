/*
 * Robolectric tests for ApkExtraUtils and EncodeInputStream. Each zip test uses apk() to write a
 * small file into the TemporaryFolder, with an optional certificate entry and an optional zip
 * comment, and hands its path to ApkExtraUtils. The certificate test checks the CRC32 read from
 * that entry. The extra-block tests check what a comment with or without the trailing marker
 * yields. The last test feeds a byte array straight to EncodeInputStream.readString.
 */
package com.meltavex.android.lib.ext.apkextra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.meltavex.android.lib.ext.apkextra.base.pk.EncodeInputStream;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApkExtraUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final byte[] CERT = "certificate bytes".getBytes();

    /** Writes an APK-like zip with a cert entry and the given zip comment. */
    private File apk(String certName, byte[] comment) throws IOException {
        // A null certName writes a zip with no entries, which is the case getCertCrc must reject;
        // a null comment leaves the zip without a comment.
        File file = folder.newFile();
        // ISO-8859-1 maps each char 0 to 255 to the same single byte, so decoding the comment
        // bytes with it and encoding them with it here writes the given bytes unchanged, including
        // values above 0x7F such as 0xE8.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file), StandardCharsets.ISO_8859_1)) {
            if (certName != null) {
                zip.putNextEntry(new ZipEntry(certName));
                zip.write(CERT);
                zip.closeEntry();
            }
            if (comment != null) {
                zip.setComment(new String(comment, "ISO-8859-1"));
            }
        }
        return file;
    }

    @Test
    public void certCrcIsReadFromTheFirstCertEntryAndMissingCertFails() throws Exception {
        CRC32 crc = new CRC32();
        crc.update(CERT);
        // The expected value is CRC32 over exactly the bytes written into the certificate entry;
        // the zip without any entry must throw FormatErrorException.
        assertEquals(crc.getValue(), ApkExtraUtils.getCertCrc(apk("META-INF/CERT.DSA", null).getPath()));
        assertThrows(FormatErrorException.class, () -> ApkExtraUtils.getCertCrc(apk(null, null).getPath()));
    }

    @Test
    public void apkWithoutExtraMarkerHasNoExtraJson() throws Exception {
        assertNull(ApkExtraUtils.readExtraJson(apk("META-INF/CERT.RSA", null).getPath()));
    }

    @Test
    public void extraBlockWithABadSignatureIsRejected() throws Exception {
        // comment: data, sigLen byte, 2-byte length, then the marker E8 74 AD 50
        ByteArrayOutputStream comment = new ByteArrayOutputStream();
        byte[] extra = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 4};
        comment.write(extra);
        comment.write(0);
        comment.write(extra.length);
        comment.write(new byte[]{(byte) 0xE8, 0x74, (byte) 0xAD, 0x50});
        File file = apk("META-INF/CERT.RSA", comment.toByteArray());
        // Exception.class accepts any thrown exception, so the test pins only that the block is
        // refused, not how.
        assertThrows(Exception.class, () -> ApkExtraUtils.readExtraJson(file.getPath()));
    }

    @Test
    public void aKeyFieldLongerThanTheBytesLeftIsEndOfFile() {
        // The length prefix says 5 bytes, but only 3 follow.
        EncodeInputStream truncated = new EncodeInputStream(new byte[]{0, 5, 'a', 'b', 'c'});
        // The two leading bytes 0 and 5 give the length 5, but only three bytes follow; readString
        // must throw EOFException rather than return a shorter string.
        assertThrows(EOFException.class, truncated::readString);
    }
}
