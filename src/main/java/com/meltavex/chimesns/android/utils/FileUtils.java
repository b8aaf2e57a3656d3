/*
 * Static file helpers. They save a Bitmap as PNG, read and write whole files as UTF-8 text, delete
 * files and check that they exist. They also find a usable cache directory, trying external
 * storage first and then internal, and take the extension from a file name.
 */
package com.meltavex.chimesns.android.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 保存bitmap到指定的路径
     *
     * @param bitmap 要保存的bitmap
     * @param path   指定的路径
     * @return 保存为此文件
     */
    public static File saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // PNG is lossless, so compress ignores the quality value of 100.
        FileOutputStream fos = new FileOutputStream(file);
        //把压缩后的数据写入文件
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        return file;
    }

    /**
     * Reads the whole file into one buffer sized from file.length() and decodes it as UTF-8.
     * Returns null when the file does not exist or an IOException occurs.
     */
    public static String readFile(File file) {
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);

            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * A null or empty path is ignored. The boolean from delete is discarded, so a missing file is
     * not reported.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        file.delete();
    }

    /**
     * Rebuilds the file from scratch: it deletes any existing file, creates missing parent
     * directories and creates an empty file, then writes msg as UTF-8. Returns true only after the
     * write succeeds, and false on any IOException in either step.
     */
    public static boolean writeFile(String msg, File file) {

        // 文件存在，删除文件
        try {
            if (file.exists()) {
                file.delete();
            }

            // 父目录不存在， 创建父目录
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // 当前文件不存在，创建文件
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }


        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(msg.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(String filePath) {
        // Returns false when the path names a directory, even if it exists.
        File file = new File(filePath);
        if (file.exists() && file.isFile())
            return true;
        else
            return false;
    }

    /**
     * Tries the external cache directory first. If it is unavailable, or the subdirectory cannot
     * be both read and written, it repeats the same steps in the internal cache. A null dirName
     * returns the cache root itself. Returns null if neither location works.
     */
    public static String getCacheDir2(String dirName) {
        File cacheDir = RenrenApplication.getContext().getExternalCacheDir();
        if (cacheDir != null) {
            if (dirName == null) {
                return cacheDir.getAbsolutePath();
            }
            File dir = new File(cacheDir, dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 此处判断这个目录是否是可访问的，无访问权限的话则丢到后面系统的cache里
            if (dir.canRead() && dir.canWrite()) {
                return dir.getAbsolutePath();
            }
        }

        cacheDir = RenrenApplication.getContext().getCacheDir();
        if (cacheDir != null) {
            if (dirName == null) {
                return cacheDir.getAbsolutePath();
            }
            File dir = new File(cacheDir, dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.canRead() && dir.canWrite()) {
                return dir.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 获取文件扩展名
     *
     * @return String 文件扩展名
     */
    public static String getFileExtension(String fileName) {
        // Returns the text from the last dot onward, dot included. For example, "a.tar.gz" gives
        // ".gz", and "README" gives null.
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return null;
        }
        return fileName.substring(index);
    }

}
