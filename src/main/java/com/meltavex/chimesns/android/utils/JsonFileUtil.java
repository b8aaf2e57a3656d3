/*
 * Caches JSON values and plain strings as UTF-8 files under <cache>/JasonFileCache/<userId>, one
 * slot per registered type and key. Every public static method locks the class and fetches the
 * singleton, whose first creation scans the user directory, deletes stray files and fills each
 * type's filePaths. It then calls the matching instance method. Writes build the path, let
 * reserveFile evict old files and create the new one, then write into it; reads find the path only
 * in filePaths. Errors are printed and become null or false, and the public read and write methods
 * always pass key "", so each type keeps one entry.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonParser;
import com.meltavex.chimesns.android.framework.json.JsonValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Description 按缓存类型将Json或字符串内容保存到文件，并从文件读取
 */
public class JsonFileUtil {

    /**
     * Each value is both a file-name segment on disk and the key into itemInfos. A value must not
     * contain "_": the startup scan splits top-level file names on "_" and takes the type from the
     * second part. Files whose type it does not recognise are deleted, so renaming a value
     * discards that type's existing cache on the next start.
     */
    public static class JSONCACHETYPE {
        /**
         * These fields are not final. itemInfos is keyed by the values they hold when the class
         * initialises, and a type passed to a write must equal one of those keys to be stored.
         */
        public static String albumInfo = "AlbumInfo";
        public static String mayKnowsFriendInfo = "MayKnowsFriendInfo";
        public static String nameCardInfo = "NameCardInfo";
        public static String profileUser = "ProfileUser";
        public static String profileBriefUser = "ProfileBriefUser";
        public static String profilePage = "ProfilePage";
        public static String profileVisitor = "ProfileVisitor";
        public static String profileCover = "ProfileCover";
        public static String profileFeed = "ProfileFeed";
        public static String profileGroup = "ProfileGroup";
        public static String profileRp = "ProfileRp";
        public static String profileEmotion = "ProfileEmotion";
        /**
         * Together with nameCardInfo, this is one of the two types registered with maxCount 50, so
         * its files live in a subdirectory named by this exact value.
         */
        public static String groupProfileFeed = "GroupProlileFeed"; // 群资料分享信息流
        public static String groupInfoLatestFeed = "GroupInfoLatestFeed";//最新的小组最新信息流
        public static String dailyHotSpot = "DailyHotSpot";
        public static String massOrgNearActivity = "MassOrgNearActivity";
        public static String discoverContent = "DiscoverContent";
        public static String stampLibraryContent = "StampLibraryContent";
        public static String stampLibraryHorizontalContent = "StampLibraryHorizontalContent";
        public static String newsfeedContentForWithoutLogin = "NewsfeedContentForWithoutLogin";
        public static String discoverMoreTagContent = "DiscoverMoreTagContent";
        public static String discoverMoreHotTopicContent = "DiscoverMoreHotTopicContent";
        public static String focusPersonalList = "FocusPersoanlList";
        public static String focusOnMeList = "FocusOnMeList";

        /**
         * The values differ in case style, and both the itemInfos lookup and the file-name prefix
         * match are case-sensitive, so "worldFeedList" and "WorldFeedList" would count as
         * different types.
         */
        public static String worldFeedList = "worldFeedList"; //世界广播

        public static String friendCommunityList = "friendCommunityList"; //朋友子社区列表
        public static String photoTagList = "photoTagList"; // 照片标签列表json，包括附近标签与热门标签
        public static String activityInitedFriend = "activityIniteFriend";
        public static String photoAddHotTagList = "photoAddHotTagList"; // 路线(动态)添加热点(景点)列表json
        public static String recentCityList = "recentcitylist"; // 出行的城市列表json
        public static String recentAddressList2 = "recentAddressList2"; // 最近目的地(地址)的列表json
        public static String localHideRecordPoint = "localhiderecordpoint"; //获取本地保存的隐藏纪录标记点
        public static String orderList = "orderList";  // 订单列表
    }

    /**
     * Joins userId, type and key into file names, e.g. userId 123 and type "ProfileUser" give
     * "123_ProfileUser_.txt".
     */
    private String separator = "_";
    /**
     * Built and filled by the first getInstance call. Static entry points lock the class; instance
     * methods lock this single instance.
     */
    private static JsonFileUtil instance;
    /**
     * Maps each type to its maxCount and tracked paths. reserveFile needs a registered type, so a
     * type missing here can never be written.
     */
    public static Map<String, JsonItemInfo> itemInfos;

    static {
        // maxCount 1 keeps one file directly in the user directory, replaced on each write.
        // maxCount above 1 (50 here) gives the type its own subdirectory with one file per key.
        itemInfos = new HashMap<String, JsonFileUtil.JsonItemInfo>();
        itemInfos.put(JSONCACHETYPE.albumInfo, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.mayKnowsFriendInfo, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.nameCardInfo, new JsonItemInfo(50));
        itemInfos.put(JSONCACHETYPE.profileUser, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.profileBriefUser, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.profilePage, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.profileVisitor, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.profileCover, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.profileFeed, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.profileGroup, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.profileRp, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.profileEmotion, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.groupProfileFeed, new JsonItemInfo(50));
        itemInfos.put(JSONCACHETYPE.groupInfoLatestFeed, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.friendCommunityList, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.dailyHotSpot, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.worldFeedList, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.focusPersonalList, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.focusOnMeList, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.photoTagList, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.massOrgNearActivity, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.discoverContent, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.activityInitedFriend, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.stampLibraryContent, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.stampLibraryHorizontalContent, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.newsfeedContentForWithoutLogin, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.discoverMoreTagContent, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.discoverMoreHotTopicContent, new JsonItemInfo(1));

        itemInfos.put(JSONCACHETYPE.photoAddHotTagList, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.recentCityList, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.recentAddressList2, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.localHideRecordPoint, new JsonItemInfo(1));
        itemInfos.put(JSONCACHETYPE.orderList, new JsonItemInfo(1));
    }

    /**
     * Holds only the per-type limit, fixed at construction. maxCount picks the directory layout in
     * getTypeDirectory and caps the number of listed files in reserveFile and in the startup scan.
     */
    static class BaseJsonItemInfo {
        public BaseJsonItemInfo(int maxCount) {
            this.maxCount = maxCount;
        }

        int maxCount;
    }

    /**
     * One instance per type lives in itemInfos for the life of the process. Every method that
     * touches the type changes its filePaths in place.
     */
    static class JsonItemInfo extends BaseJsonItemInfo {
        public JsonItemInfo(int maxCount) {
            super(maxCount);
        }

        /**
         * Mirrors this type's files on disk. It is rebuilt by the startup scan and updated by
         * reserveFile and clearCache. Reads look only here, so a file on disk that is not listed
         * is never found.
         */
        ArrayList<String> filePaths = new ArrayList<>();
    }

    /**
     * 初始化文件列表缓存工具
     */
    private static synchronized JsonFileUtil getInstance() {
        // The scan runs once per process, for the userId current at that moment. It deletes files
        // that do not fit the naming scheme and records the rest in filePaths.
        if (instance == null) {
            // instance is assigned before the scan because the scan reaches the instance method
            // buildFileKey and the separator field through it.
            instance = new JsonFileUtil();
            // Only the directory of the userId current at this moment is scanned. Directories of
            // other userIds under JasonFileCache are neither listed nor deleted.
            String dir = getCacheDirectory();
            if (null != dir) {
                File targetFile = new File(dir);
                if (targetFile.exists() && targetFile.isDirectory()) {
                    File[] files = null;
                    try {
                        files = targetFile.listFiles();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // files stays null when listing fails, and the scan is then skipped with empty
                    // lists.
                    if (files != null && files.length != 0) {
                        for (File file : files) {
                            if (file == null || !file.exists()) {
                                continue;
                            }
                            String fileName = file.getName();
                            if (null != fileName) {
                                if (!file.isDirectory()) {//缓存文件
                                    try {
                                        // Example: "123_ProfileUser_.txt" splits into "123",
                                        // "ProfileUser", ".txt", so the type is part 1. Names with
                                        // fewer than two parts are deleted.
                                        String[] excArray = fileName.split(instance.separator);
                                        if (excArray == null || excArray.length < 2) {//未能成功获取内容
                                            if (file != null && file.exists()) {
                                                file.delete();
                                            }
                                            continue;
                                        }
                                        String type = excArray[1];
                                        JsonItemInfo itemInfo = itemInfos.get(type);
                                        if (itemInfo != null) {
                                            // With a null key the prefix is userId_type, e.g.
                                            // "123_AlbumInfo", which matches the file of any key
                                            // written for the type.
                                            String key = instance.buildFileKey(type, null);
                                            if (null != key) {
                                                // Only names starting with the current userId_type
                                                // are kept; any other registered-type file in this
                                                // directory is deleted.
                                                if (fileName.startsWith(key)) {
                                                    if (itemInfo.filePaths == null) {
                                                        itemInfo.filePaths = new ArrayList<String>();
                                                    }
                                                    itemInfo.filePaths.add(file.getAbsolutePath());
                                                    itemInfos.put(type, itemInfo);
                                                } else {
                                                    if (file != null && file.exists()) {
                                                        file.delete();
                                                    }
                                                }
                                            }
                                        } else {
                                            if (file != null && file.exists()) {
                                                file.delete();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A subdirectory name is read as a type. For a registered
                                    // type, entries without the userId_type prefix are deleted; an
                                    // unregistered directory is emptied and removed.
                                    JsonItemInfo itemInfo = itemInfos.get(fileName);
                                    // Example: with userId 123, directory "NameCardInfo" keeps
                                    // "123_NameCardInfo_9_.txt" and deletes
                                    // "456_NameCardInfo_9_.txt".
                                    String key = instance.buildFileKey(fileName, null);
                                    // If listing fails, files_file stays null, and the directory
                                    // is then left as it is, neither scanned nor deleted.
                                    File[] files_file = null;
                                    try {
                                        files_file = file.listFiles();
                                    } catch (OutOfMemoryError e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (files_file != null) {
                                        if (itemInfo != null) { //属于缓存文件列表type
                                            if (itemInfo.filePaths == null) {
                                                itemInfo.filePaths = new ArrayList<String>();
                                            }
                                            for (File file_file : files_file) {
                                                if (file_file == null || !file_file.exists() || file_file.getName() == null) {
                                                    continue;
                                                }
                                                if (file_file.getName().startsWith(key)) {
                                                    itemInfo.filePaths.add(file_file.getAbsolutePath());
                                                } else {
                                                    file_file.delete();
                                                }
                                            }
                                            // Example: maxCount 50 and 53 matching files give
                                            // filesCount 53, which starts the trim below.
                                            int filesCount = itemInfo.filePaths.size();
                                            // Trims the list when the scan found more than
                                            // maxCount files, stopping at the first file that
                                            // cannot be deleted.
                                            if (files_file != null && filesCount > itemInfo.maxCount) {
                                                for (int i = 0; i < itemInfo.filePaths.size(); i++) {
                                                    File file_file = new File(itemInfo.filePaths.get(i));
                                                    if (!file_file.exists() || !file_file.delete()) {
                                                        break;
                                                    }
                                                    itemInfo.filePaths.remove(i);
                                                }
                                            }
                                            itemInfos.put(fileName, itemInfo);
                                        } else {
                                            // An unregistered directory is emptied entry by entry.
                                            // File.delete removes a directory only when it is
                                            // empty, so the directory itself goes only once all
                                            // its entries are gone.
                                            for (File file_file : files_file) {
                                                if (file_file == null || !file_file.exists()) {
                                                    continue;
                                                }
                                                file_file.delete();
                                            }
                                            if (file != null && file.exists()) {
                                                file.delete();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Uses the external cache when storage is mounted and it is available, else the internal
     * cache. The result is <cache>/JasonFileCache/<userId>. It is null only when neither directory
     * exists.
     */
    private static String getCacheDirectory() {
        Context context = RenrenApplication.getContext();
        File appCacheDir = null;
        // getExternalCacheDir can return null even when storage is mounted, and the null check
        // below then falls back to getCacheDir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appCacheDir = context.getExternalCacheDir();
        }
        File internalCacheDir = context.getCacheDir();
        if (appCacheDir == null) {
            appCacheDir = internalCacheDir;
        }
        if (null == appCacheDir) {
            // null means neither cache directory is available, and every caller then gives up
            // without touching any file.
            return null;
        }
        // Variables.userId is read on every call. After a userId change, new paths point to
        // another directory, while filePaths still lists the paths found by the startup scan.
        String dir = appCacheDir + File.separator + "JasonFileCache" + File.separator + Variables.userId;
        return dir;
    }

    /**
     * 保存Json内容到单个文件内
     */
    public static synchronized void writeJson(String type, JsonValue object) {
        // Always uses key "", so each call replaces the type's single entry. Failures are only
        // printed.
        saveJsonInternal(type, "", object);
    }


    private static synchronized void saveJsonInternal(String type, String key, JsonValue object) {
        // 保存文件的时候创建文件
        try {
            // The first call of any entry point runs the startup scan here, before this write's
            // own eviction.
            JsonFileUtil util = getInstance();
            if (util != null) {
                util.saveJson(type, key, object);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reserveFile runs first: it evicts old files and creates an empty file. Content is written
     * only if that file then exists. If encoding or writing fails, an empty or partial file stays
     * listed in filePaths.
     */
    private synchronized void saveJson(String type, String key, JsonValue object) {
        // An empty type or a null value returns before reserveFile, so the cached entry is left as
        // it was rather than cleared.
        if (TextUtils.isEmpty(type) || object == null) {
            return;
        }

        String path = getFilePath(type, key);
        // getFilePath returns null only when no cache directory exists.
        if (path == null) {
            return;
        }
        // The return value is ignored. If the old file could not be deleted, createNewFile returns
        // false but the file still exists, so the check below still lets the write go ahead over
        // it.
        reserveFile(type, key, path);
        File file = new File(path);
        if (file.exists()) {
            FileOutputStream outStream = null;
            try {
                // Opening the stream truncates a file that survived reserveFile, so no old bytes
                // remain after the new content.
                outStream = new FileOutputStream(file);
                try {
                    String jsonStr = object.toJsonString();
                    if (jsonStr != null) {
                        outStream.write(jsonStr.getBytes("UTF-8"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closing comes after the write's own catches, so a failed write still closes the
                // stream.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The type must be registered. Otherwise itemInfo is null, and the static wrapper's catch
     * swallows the exception, so nothing is written. Returns true only when createNewFile made a
     * new file.
     */
    private boolean reserveFile(String type, String key, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String dirName = getTypeDirectory(type);
        if (null == dirName) {
            return false;
        }
        File dirFile = new File(dirName);
        // mkdirs also creates JasonFileCache and the user directory when they are missing, as on
        // the very first write.
        if (!dirFile.exists()) {
            // Subdirectories for maxCount above 1 are created lazily on the first write.
            dirFile.mkdirs();
        }
        boolean ret = false;
        JsonItemInfo itemInfo = itemInfos.get(type);
        String itemKey = buildFileKey(type, key);
        for (int i = 0; i < itemInfo.filePaths.size(); i++) {
            String file_path = itemInfo.filePaths.get(i);
            File file = new File(file_path);
            // Deletes the current file for this entry so the new one replaces it. With key "" the
            // prefix userId_type matches every file of the type, so all are removed. A file that
            // cannot be deleted stays listed.
            if (file.getName().startsWith(itemKey) && file.exists() && file.delete()) {
                itemInfo.filePaths.remove(file_path);
            }
        }
        // Eviction starts when the list is at or above maxCount. It stops once filesCount, lowered
        // for each deleted file, drops below the limit, which leaves room for the new file. Only
        // files whose names start with itemKey and that can be deleted are removed.
        int filesCount = itemInfo.filePaths.size();
        if (itemInfo != null && itemInfo.filePaths != null && filesCount >= itemInfo.maxCount) {
            for (int i = 0; i < itemInfo.filePaths.size(); i++) {
                if (filesCount < itemInfo.maxCount) {
                    break;
                }
                String file_path = itemInfo.filePaths.get(i);
                File file = new File(file_path);
                if (file.getName().startsWith(itemKey) && file.exists() && file.delete()) {
                    itemInfo.filePaths.remove(file_path);
                    filesCount--;
                }
            }
        }
        File file = new File(path);
        try {
            // createNewFile throws IOException when the parent directory is missing, for example
            // after mkdirs failed, and ret then stays false.
            ret = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // createNewFile returns false when the file still exists, for example after a failed
        // delete. The path is then not added again, so the list gets no duplicate.
        if (ret) {
            itemInfo.filePaths.add(path);
        }
        itemInfos.put(type, itemInfo);
        return ret;
    }

    /**
     * 清除缓存文件
     **/
    public static synchronized void clearCache(String type, String key) {
        // Deletes listed files whose name starts with userId_type[_key]_. A null or "" key clears
        // every entry of the type. Files that cannot be deleted stay listed. It returns silently
        // when the type's directory is absent.
        try {
            // getInstance runs first so that the scan has filled filePaths before it is searched.
            JsonFileUtil util = getInstance();
            if (util != null) {
                String dirName = getTypeDirectory(type);
                if (null == dirName) {
                    return;
                }
                File dirFile = new File(dirName);
                // A missing directory means nothing has been written there for the current user,
                // so there is nothing to delete.
                if (!dirFile.exists() || !dirFile.isDirectory()) {
                    return;
                }
                JsonItemInfo itemInfo = itemInfos.get(type);
                // Example: key "9" for NameCardInfo gives "123_NameCardInfo_9". With the separator
                // added below, it matches "123_NameCardInfo_9_.txt" but not
                // "123_NameCardInfo_90_.txt".
                String itemKey = util.buildFileKey(type, key);
                if (itemInfo != null && itemInfo.filePaths != null) {
                    // The iterator's own remove is used so that entries can be dropped while
                    // walking the list.
                    Iterator<String> iterator = itemInfo.filePaths.iterator();
                    while (iterator.hasNext()) {
                        String path = iterator.next();
                        if (new File(path).getName().startsWith(itemKey + util.separator)) {
                            File file = new File(path);
                            if (file.exists() && file.delete()) {
                                iterator.remove();
                            }
                        }
                    }
                }
                itemInfos.put(type, itemInfo);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean writeString(String type, String object) {
        // True only when the bytes were written and flushed. False for an empty type, null
        // content, an unregistered type or an I/O failure.
        return writeStringInternal(type, "", object);
    }

    /**
     * Follows the same path as saveJsonInternal but returns writeFile's result. Any exception
     * leaves ret false.
     */
    private static synchronized boolean writeStringInternal(String type, String key, String object) {
        // 保存文件的时候创建文件
        boolean ret = false;
        try {
            JsonFileUtil util = getInstance();
            if (util != null) {
                ret = util.writeFile(type, key, object);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Types with maxCount above 1 get a subdirectory named after the type. All others, including
     * unregistered types, use the user directory itself.
     */
    private static String getTypeDirectory(String type) {
        String dirName = getCacheDirectory();
        if (null == dirName) {
            return null;
        }
        JsonItemInfo itemInfo = itemInfos.get(type);
        // Example: for userId 123, NameCardInfo (maxCount 50) gives
        // "<cache>/JasonFileCache/123/NameCardInfo", and AlbumInfo (maxCount 1) gives
        // "<cache>/JasonFileCache/123".
        if (itemInfo != null && itemInfo.maxCount > 1) {
            dirName = dirName + File.separator + type;
            return dirName;
        } else {
            return dirName;
        }
    }

    /**
     * A null key and "" give the same result. Example: userId 123, type "NameCardInfo", key "9"
     * gives "123_NameCardInfo_9".
     */
    private String buildFileKey(String type, String key) {
        // The key is appended only when it is non-empty, so the result never ends in a separator.
        // getFilePath, clearCache and findCacheFile add one where they need it.
        if (key == null || TextUtils.isEmpty(key)) {
            key = Variables.userId + separator + type;
        } else {
            key = Variables.userId + separator + type + separator + key;
        }
        return key;
    }

    private synchronized boolean writeFile(String type, String key, String object) {
        boolean ret = false;
        // Returns false before reserveFile, so an empty type or null content leaves the existing
        // file untouched.
        if (TextUtils.isEmpty(type) || object == null) {
            return ret;
        }
        String path = getFilePath(type, key);
        if (path == null) {
            return ret;
        }
        // As in saveJson, the result is ignored, and the existence check below decides whether to
        // write.
        reserveFile(type, key, path);
        File file = new File(path);
        if (file.exists()) {
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                try {
                    if (object != null) {
                        // The text is encoded as UTF-8, the same charset readStringFile decodes
                        // with.
                        outStream.write(object.getBytes("UTF-8"));
                        outStream.flush();
                        // ret becomes true only after both write and flush succeed. A later
                        // failure to close is printed but does not reset it.
                        ret = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private String getFilePath(String type, String key) {
        String dir = getTypeDirectory(type);
        if (null == dir) {
            return null;
        }
        // Example: "<dir>/NameCardInfo/123_NameCardInfo_9_.txt". Split on "_", the last part is
        // ".txt", so the type stays at index 1.
        return dir + File.separator + buildFileKey(type, key) + separator + ".txt";
    }

    /**
     * @param type 缓存类型
     * @param key  缓存唯一的key
     * @return <tt>string</tt> - 如果缓存存在，返回文件全路径，否则返回null
     */
    private String findCacheFile(String type, String key) {
        // Matches file names starting with the key and returns the first hit. Only filePaths is
        // searched, never the disk.
        JsonItemInfo itemInfo = itemInfos.get(type);
        // Example: reading AlbumInfo with key "" for userId 123 looks for names starting with
        // "123_AlbumInfo_", which matches "123_AlbumInfo_.txt".
        String itemKey = buildFileKey(type, key);
        if (itemInfo != null && itemInfo.filePaths != null) {
            for (int i = 0; i < itemInfo.filePaths.size(); i++) {
                // If several listed files match, the first in list order is returned: scanned
                // paths first, then paths added by writes.
                if (new File(itemInfo.filePaths.get(i)).getName().startsWith(itemKey + separator)) {
                    return itemInfo.filePaths.get(i);
                }
            }
        }
        return null;
    }

    public static synchronized JsonValue readJson(String type) {
        // Reads the entry written by writeJson. Returns null when it is absent, unreadable or not
        // parseable.
        return readJsonInternal(type, "");
    }

    private synchronized JsonValue readJsonFile(String type, String key) {
        JsonValue jsonValue = null;
        if (TextUtils.isEmpty(type)) {
            return jsonValue;
        }
        // A listed path whose file has since gone fails the exists check below, and null is
        // returned.
        String path = findCacheFile(type, key);
        if (path == null) {
            return jsonValue;
        }
        File file = new File(path);
        if (file.exists()) {
            // The buffer is sized from the length read at this point, cast to int, and a single
            // read call fills it.
            long size = file.length();
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] array = new byte[(int) size];
                try {
                    // A failed read is only printed, and decoding and parsing still run on
                    // whatever the buffer holds.
                    inputStream.read(array);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // Decoded as UTF-8, matching the encoding both writers use.
                    String json = new String(array, "UTF-8");
                    // Any parser exception is caught below, so content that cannot be parsed gives
                    // null instead of an error.
                    jsonValue = JsonParser.parse(json);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return jsonValue;
    }

    /**
     * An OutOfMemoryError from allocating the buffer in readJsonFile is not caught there, so it
     * reaches this method and is caught here, and the caller gets null.
     */
    private static synchronized JsonValue readJsonInternal(String type, String key) {
        JsonValue jsonValue = null;
        try {
            JsonFileUtil util = getInstance();
            if (util != null) {
                jsonValue = util.readJsonFile(type, key);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return jsonValue;
    }

    public static synchronized String readString(String type) {
        // Returns the raw content stored by writeString, or null when there is none.
        return readStringInternal(type, "");
    }

    /**
     * Same steps as readJsonFile, but returns the decoded text without parsing it.
     */
    private synchronized String readStringFile(String type, String key) {
        String stringJson = null;
        if (TextUtils.isEmpty(type)) {
            return stringJson;
        }
        String path = this.findCacheFile(type, key);
        if (path == null) {
            return stringJson;
        }
        File file = new File(path);
        if (file.exists()) {
            long size = file.length();
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] array = new byte[(int) size];
                try {
                    inputStream.read(array);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    String json = new String(array, "UTF-8");
                    stringJson = json;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return stringJson;
    }

    /**
     * Like readJsonInternal, this also catches an OutOfMemoryError from the buffer allocation and
     * returns null.
     */
    private static synchronized String readStringInternal(String type, String key) {
        String jsonStr = null;
        try {
            JsonFileUtil util = getInstance();
            if (util != null) {
                jsonStr = util.readStringFile(type, key);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
}
