/*
 * Gathers device, network, telephony, location, locale and identifier values into one shared
 * object and serializes them to JSON. A caller gets the single instance from getInstance, fills
 * the package-private managers, cached network and cell objects, permission flags, timestamp and
 * pairing id, then calls collect once per numeric id. Each id fills one field; when its source is
 * null or a permission flag is off, the field gets -1 or null or keeps its earlier value. toJson
 * then writes every field under a fixed key, leaving -1 sentinels out and adding the
 * additionalData map last. Failures are logged through Logger rather than thrown.
 */
package lib.android.paypal.com.magnessdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import lib.android.paypal.com.magnessdk.log.Logger;
import lib.android.paypal.com.magnessdk.storage.FileStore;

final class DeviceInfoCollector extends DataCollector {

    /**
     * Lazily created shared instance returned by getInstance; every collect call on it writes into
     * the same fields.
     */
    private static DeviceInfoCollector instance;
    private String bssid;
    private String networkOperator;
    private String serialNumber;
    private String proxySetting;
    private String vpnSetting;
    private String riskManagerCount;
    private String dcId;
    private String connType;
    private String deviceId;
    private String ipAddrs;
    private String tzName;
    private String localeCountry;
    private String localeLang;
    private String riskCompSessionId;
    private String simSerialNumber;
    private String ssid;
    private String subscriberId;
    private String mgId;
    private String linkerId;
    private String simOperatorName;
    private String permissionFlags;
    private List<String> ipAddresses;
    private List<String> knownApps;
    private List<String> bssidArray;
    /**
     * Set from outside this class; it feeds both the "pairing_id" key and the HMAC input for id
     * 85, so it must be assigned before that id is collected.
     */
    String pairingId;
    private boolean roaming;
    private boolean daylightSaving;
    private Location location;
    String phoneType;
    String confVersion;
    /**
     * Set from outside this class; ids 81 and 85 mix it into their hashes, so it must be assigned
     * before those ids run.
     */
    long timestamp;
    boolean hasLocationPermission;
    boolean hasPhonePermission;
    boolean hasReadStoragePermission;
    boolean hasWriteStoragePermission;
    boolean hasWifiStatePermission;
    boolean hasNetworkStatePermission;
    boolean optionalFlag;
    /**
     * Extra key/value pairs copied into the JSON after all built-in keys, so a matching key here
     * replaces the built-in value.
     */
    Map<String, String> additionalData;
    NetworkInfo networkInfo;
    WifiInfo wifiInfo;
    GsmCellLocation gsmCellLocation;
    CdmaCellLocation cdmaCellLocation;
    TelephonyManager telephonyManager;
    WifiManager wifiManager;
    ConnectivityManager connectivityManager;
    LocationManager locationManager;
    private int tzOffset;
    private int baseStationId;
    private int cellId;
    private int cdmaSystemId;
    private int cdmaNetworkId;
    private int locationAreaCode;
    private long deviceUptime;

    /**
     * The -1 values act as "not collected" markers that toJson turns into absent keys; tzOffset
     * and roaming keep their Java defaults of 0 and false.
     */
    private DeviceInfoCollector() {
        this.baseStationId = -1;
        this.cellId = -1;
        this.cdmaSystemId = -1;
        this.cdmaNetworkId = -1;
        this.locationAreaCode = -1;
        this.deviceUptime = -1L;
    }

    /**
     * Returns the first non-null last-known fix from the enabled providers, or null when the
     * manager is null, no provider has a fix, or a call throws.
     */
    private Location getLastKnownLocation(LocationManager locationManager) {
        Location location = null;
        if (locationManager == null) {
            return null;
        }
        try {
            List<String> providers = locationManager.getProviders(true);
            // Providers are tried from the end of the list toward the start, so a fix from a
            // later-listed provider wins over one from an earlier provider.
            for (int size = providers.size() - 1; size >= 0; size--) {
                location = locationManager.getLastKnownLocation(providers.get(size));
                if (location != null) {
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and whatever fix was found so far (normally null) is
            // returned.
            Logger.log(getClass(), e);
        }
        return location;
    }

    /**
     * Any exception from the telephony call is logged and turned into null, so id 45 stores null
     * instead of aborting.
     */
    private String getSimOperatorName(TelephonyManager telephonyManager) {
        try {
            return telephonyManager.getSimOperatorName();
        } catch (Exception e) {
            Logger.log(getClass(), e);
            return null;
        }
    }

    /**
     * SHA-256 of the input rendered as lowercase hex and cut to the first 32 hex characters, which
     * is the first 16 of the 32 digest bytes; null or empty input is replaced with a fixed text so
     * a hash is still produced.
     */
    private static String hashId(String str) throws NoSuchAlgorithmException {
        if (str == null || str.isEmpty()) {
            str = "invalid input in dc method";
        }
        MessageDigest instance = MessageDigest.getInstance("SHA-256");
        instance.update(str.getBytes());
        byte[] digest = instance.digest();
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : digest) {
            // Adding 256 to the unsigned byte gives 256..511, which prints as three hex digits
            // starting with "1"; dropping that digit leaves a zero-padded pair, e.g. 0x0A gives
            // 266, "10a", "0a", and -1 gives 511, "1ff", "ff".
            stringBuilder.append(Integer.toString((b & 0xff) + 256, 16).substring(1));
        }
        // 32 bytes give 64 hex characters; only the first 32 are kept.
        return stringBuilder.toString().substring(0, 32);
    }

    /**
     * HMAC over str, then j, then str2, keyed by Util.decode(str3) with j appended, returned as
     * the first 32 hex characters of the MAC; the algorithm name comes from a decoded constant and
     * is used for both the Mac and the key spec.
     */
    private static String hmacId(String str, String str2, long j, String str3) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        String concat;
        // Only when all three inputs count as empty does a fixed message replace them; otherwise
        // each empty string becomes "" so it adds nothing to the message.
        if (Util.isEmpty((Object) str) && Util.isEmpty((Object) str2) && Util.isEmpty(Long.valueOf(j))) {
            concat = "invalid_input";
        } else {
            if (Util.isEmpty((Object) str)) {
                str = "";
            }
            if (Util.isEmpty((Object) str2)) {
                str2 = "";
            }
            // The timestamp sits between the two strings, e.g. str "g", j 1000, str2 "p" gives
            // "g1000p"; when Util.isEmpty reports j as empty the message is just str followed by
            // str2.
            concat = (Util.isEmpty(Long.valueOf(j)) ? new StringBuilder().append(str) : new StringBuilder().append(str).append(j)).append(str2).toString();
        }
        String algorithm = Util.decode("SG1hY1NIQTI1Ng==");
        // The same timestamp is appended to the decoded key, so the key changes with each
        // timestamp.
        String key = Util.isEmpty(Long.valueOf(j)) ? Util.decode(str3) : Util.decode(str3) + j;
        Mac instance = Mac.getInstance(algorithm);
        instance.init(new SecretKeySpec(key.getBytes(), algorithm));
        byte[] doFinal = instance.doFinal(concat.getBytes());
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : doFinal) {
            stringBuilder.append(Integer.toString((b & 0xff) + 256, 16).substring(1));
        }
        // Same hex rendering and 32-character cut as hashId.
        return stringBuilder.toString().substring(0, 32);
    }

    /**
     * Returns the connected BSSID followed by the strongest other BSSID found in the scan results.
     */
    private static ArrayList<String> getBssids(WifiManager wifiManager) {
        // A null manager, an empty scan, or an unknown or all-zero connected BSSID all return
        // null, never an empty list.
        if (wifiManager == null) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null || scanResults.size() == 0) {
            return null;
        }
        String bssid = wifiManager.getConnectionInfo().getBSSID();
        if (bssid == null || bssid.equals("00:00:00:00:00:00")) {
            return null;
        }
        // Tracks the strongest scan entry other than the connected access point.
        int strongestIndex = -1;
        int strongestLevel = Integer.MIN_VALUE;
        for (int i = 0; i < scanResults.size(); i++) {
            if (!bssid.equals(scanResults.get(i).BSSID)) {
                int level = scanResults.get(i).level;
                // The strict comparison keeps the earliest entry on ties, e.g. levels -70, -50,
                // -50 pick index 1.
                if (strongestLevel < level) {
                    strongestIndex = i;
                    strongestLevel = level;
                }
            }
        }
        arrayList.add(bssid);
        // When every scan entry is the connected BSSID, only that one address is returned.
        if (strongestIndex != -1) {
            arrayList.add(scanResults.get(strongestIndex).BSSID);
        }
        return arrayList;
    }

    /**
     * Lists the text form of every non-loopback address on all interfaces; z controls whether IPv6
     * addresses are kept, while IPv4 ones always are.
     */
    private List<String> getIpAddresses(boolean z) {
        List<String> arrayList = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses != null && inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        if (inetAddress instanceof Inet6Address) {
                            if (z) {
                                arrayList.add(hostAddress);
                            }
                        } else {
                            arrayList.add(hostAddress);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(getClass(), e);
        }
        // An empty result is reported as null, so callers check for null instead of size.
        if (arrayList.size() == 0) {
            return null;
        }
        return arrayList;
    }

    /**
     * Builds the location object by string concatenation and parsing; null input or a parse
     * failure yields null, which makes toJson leave the "location" key out.
     */
    private JSONObject locationToJson(Location location) {
        if (location == null) {
            return null;
        }
        try {
            return new JSONObject("{\"lat\":" + location.getLatitude() + ",\"lng\":" + location.getLongitude() + ",\"acc\":" + location.getAccuracy() + ",\"timestamp\":" + location.getTime() + "}");
        } catch (Exception e) {
            Logger.log(getClass(), e);
            return null;
        }
    }

    /**
     * The first call creates the instance and logs its creation; later calls return the same
     * object and its fields.
     */
    static DeviceInfoCollector getInstance() {
        if (instance == null) {
            instance = new DeviceInfoCollector();
            Logger.log(DeviceInfoCollector.class, 0);
        }
        return instance;
    }

    /**
     * A failing entry is logged and skipped, so the remaining entries are still added.
     */
    private void putExtras(JSONObject json) {
        Map<String, String> extras = this.additionalData;
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    Logger.log(getClass(), e);
                }
            }
        }
    }

    /**
     * Returns the name of the first interface that is up, has at least one address, and is named
     * with a "ppp", "tun" or "tap" prefix, e.g. "tun0"; otherwise, or on any exception, null.
     */
    private String getTunnelInterfaceName() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0) {
                    String name = networkInterface.getName();
                    if (name.startsWith("ppp") || name.startsWith("tun") || name.startsWith("tap")) {
                        return name;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(getClass(), e);
        }
        return null;
    }

    /**
     * Reads the shared id from "fb.bin"; if the file is missing and writing is allowed, a new id is
     * generated, stored and returned.
     */
    private String readOrCreateFbId() throws IOException {
        FileStore fileStore = new FileStore();
        fileStore.directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.ebay.lid/");
        String result = null;
        try {
            // Without read or write permission the file is never read and null is returned.
            if (this.hasWriteStoragePermission || this.hasReadStoragePermission) {
                result = fileStore.readFile("fb.bin");
            }
        } catch (FileNotFoundException e) {
            // A missing file only leads to a new id when write permission is held; with read
            // permission alone the result stays null.
            if (this.hasWriteStoragePermission) {
                String newId = Util.generateId(true);
                byte[] bytes = newId.getBytes("UTF-8");
                // The new id is returned even when the store is unavailable or the directory
                // cannot be made, so the value may not be saved for the next read.
                if (fileStore.available && fileStore.writable) {
                    FileOutputStream stream = null;
                    try {
                        // An IOException raised while writing is not caught by the sibling catch
                        // below; it leaves this method, and in collect the outer handler logs it
                        // and leaves linkerId unchanged.
                        if (fileStore.directory.mkdirs() || fileStore.directory.isDirectory()) {
                            stream = new FileOutputStream(new File(fileStore.directory, "fb.bin"));
                            stream.write(bytes);
                        }
                    } finally {
                        Util.closeQuietly(fileStore.getClass(), stream);
                    }
                }
                result = newId;
            }
        } catch (IOException e2) {
            // Other read failures are logged and null is returned.
            Logger.log(getClass(), e2);
        }
        return result;
    }

    /**
     * Writes each collected field under its fixed key; org.json drops a key whose value is null,
     * so -1 sentinels and null fields are absent from the output. An exception stops the remaining
     * puts, but the partly filled object is still returned.
     */
    @Override
    final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("base_station_id", this.baseStationId == -1 ? null : Integer.valueOf(this.baseStationId));
            jSONObject.put("bssid", this.bssid);
            jSONObject.put("bssid_array", this.bssidArray == null ? null : new JSONArray(this.bssidArray));
            jSONObject.put("cell_id", this.cellId == -1 ? null : Integer.valueOf(this.cellId));
            jSONObject.put("conn_type", this.connType);
            jSONObject.put("conf_version", this.confVersion);
            jSONObject.put("device_id", this.deviceId);
            jSONObject.put("dc_id", this.dcId);
            jSONObject.put("device_uptime", this.deviceUptime == -1L ? null : Long.valueOf(this.deviceUptime));
            jSONObject.put("ip_addrs", this.ipAddrs);
            jSONObject.put("ip_addresses", this.ipAddresses == null ? null : new JSONArray(this.ipAddresses));
            jSONObject.put("known_apps", this.knownApps == null ? null : new JSONArray(this.knownApps));
            jSONObject.put("locale_country", this.localeCountry);
            jSONObject.put("locale_lang", this.localeLang);
            // The location is rebuilt from the stored fix on each call rather than cached as JSON.
            jSONObject.put("location", locationToJson(this.location));
            jSONObject.put("location_area_code", this.locationAreaCode == -1 ? null : Integer.valueOf(this.locationAreaCode));
            jSONObject.put("phone_type", this.phoneType);
            jSONObject.put("risk_comp_session_id", this.riskCompSessionId);
            jSONObject.put("roaming", this.roaming);
            jSONObject.put("sim_operator_name", this.simOperatorName);
            jSONObject.put("sim_serial_number", this.simSerialNumber);
            jSONObject.put("ssid", this.ssid);
            jSONObject.put("cdma_network_id", this.cdmaNetworkId == -1 ? null : Integer.valueOf(this.cdmaNetworkId));
            jSONObject.put("cdma_system_id", this.cdmaSystemId == -1 ? null : Integer.valueOf(this.cdmaSystemId));
            jSONObject.put("subscriber_id", this.subscriberId);
            jSONObject.put("timestamp", this.timestamp);
            jSONObject.put("tz_name", this.tzName);
            jSONObject.put("ds", this.daylightSaving);
            jSONObject.put("tz", this.tzOffset);
            jSONObject.put("network_operator", this.networkOperator);
            jSONObject.put("pairing_id", this.pairingId);
            jSONObject.put("serial_number", this.serialNumber);
            jSONObject.put("VPN_setting", this.vpnSetting);
            jSONObject.put("proxy_setting", this.proxySetting);
            jSONObject.put("c", this.riskManagerCount);
            jSONObject.put("mg_id", this.mgId);
            jSONObject.put("linker_id", this.linkerId);
            jSONObject.put("pl", this.permissionFlags);
            // Runs last so additionalData entries override any built-in key of the same name.
            putExtras(jSONObject);
        } catch (Exception e) {
            Logger.log(getClass(), e);
        }
        return jSONObject;
    }

    /**
     * Collects the single value identified by the given id.
     */
    @Override
    final void collect(int i, Context context) {
        // Several ids read cached objects (cell locations, wifiInfo, networkInfo, managers) that
        // must be assigned before this call; an exception leaves the target field as it was and is
        // only logged.
        try {
            String str = null;
            switch (i) {
                case 4:
                    this.baseStationId = this.cdmaCellLocation != null ? this.cdmaCellLocation.getBaseStationId() : -1;
                    return;
                case 5:
                    this.bssid = this.wifiInfo != null ? this.wifiInfo.getBSSID() : null;
                    return;
                case 6:
                    this.cellId = this.gsmCellLocation != null ? this.gsmCellLocation.getCid() : -1;
                    return;
                case 11:
                    this.connType = this.networkInfo != null ? this.networkInfo.getTypeName() : null;
                    return;
                // When phone permission or the manager is missing the field is not cleared, so a
                // value from an earlier call stays; ids 46, 49 and 68 behave the same way.
                case 13:
                    if (this.hasPhonePermission && this.telephonyManager != null) {
                        this.deviceId = this.telephonyManager.getDeviceId();
                    }
                    return;
                case 16:
                    this.deviceUptime = SystemClock.uptimeMillis();
                    return;
                // Uses only IPv4 addresses and keeps the first one found, or null when there are
                // none.
                case 21:
                    List<String> addresses = getIpAddresses(false);
                    if (addresses != null) {
                        str = addresses.get(0);
                    }
                    this.ipAddrs = str;
                    return;
                // Keeps each remote-config entry that resolves to an available component; an
                // exception ends the loop but keeps the matches found so far, and an empty result
                // or a missing remote config stores null.
                case 23:
                    List<String> installedApps = new ArrayList<>();
                    if (MagnesSDK.getInstance().remoteConfig != null) {
                        List<String> apps = MagnesSDK.getInstance().remoteConfig.getKnownApps();
                        try {
                            for (String app : apps) {
                                if (Util.isIntentAvailable(context.getPackageManager(), new Intent().setComponent(ComponentName.unflattenFromString(app)))) {
                                    installedApps.add(app);
                                }
                            }
                        } catch (Exception e) {
                            Logger.log(getClass(), e);
                        }
                    }
                    this.knownApps = installedApps.size() == 0 ? null : installedApps;
                    return;
                // May generate and store a new id on first use; see readOrCreateFbId for when null
                // is stored.
                case 25:
                    this.linkerId = readOrCreateFbId();
                    return;
                case 27:
                    this.localeCountry = Locale.getDefault().getCountry();
                    return;
                case 28:
                    this.localeLang = Locale.getDefault().getLanguage();
                    return;
                // Without location permission the previous fix is replaced by null.
                case 29:
                    this.location = this.hasLocationPermission ? getLastKnownLocation(this.locationManager) : null;
                    return;
                case 30:
                    this.locationAreaCode = this.gsmCellLocation != null ? this.gsmCellLocation.getLac() : -1;
                    return;
                // A new session id is generated on every call for this id, unlike linkerId which
                // is reused from storage.
                case 42:
                    this.riskCompSessionId = Util.generateId(true);
                    return;
                case 43:
                    this.roaming = this.telephonyManager != null && this.telephonyManager.isNetworkRoaming();
                    return;
                case 45:
                    this.simOperatorName = this.telephonyManager != null ? getSimOperatorName(this.telephonyManager) : null;
                    return;
                case 46:
                    if (this.hasPhonePermission && this.telephonyManager != null) {
                        this.simSerialNumber = this.telephonyManager.getSimSerialNumber();
                    }
                    return;
                case 48:
                    this.ssid = this.wifiInfo != null ? this.wifiInfo.getSSID() : null;
                    return;
                case 49:
                    if (this.hasPhonePermission && this.telephonyManager != null) {
                        this.subscriberId = this.telephonyManager.getSubscriberId();
                    }
                    return;
                // Gives the long English name of the default zone, choosing the daylight-time
                // variant when the current date falls in daylight time.
                case 53:
                    this.tzName = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.LONG, Locale.ENGLISH);
                    return;
                case 56:
                    this.networkOperator = this.telephonyManager != null ? this.telephonyManager.getNetworkOperator() : null;
                    return;
                case 57:
                    this.cdmaNetworkId = this.cdmaCellLocation != null ? this.cdmaCellLocation.getNetworkId() : -1;
                    return;
                case 58:
                    this.cdmaSystemId = this.cdmaCellLocation != null ? this.cdmaCellLocation.getSystemId() : -1;
                    return;
                // API level 26 and above read the serial through Build.getSerial; older levels
                // read the Build.SERIAL field.
                case 68:
                    if (this.hasPhonePermission && this.telephonyManager != null) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            this.serialNumber = Build.getSerial();
                            return;
                        } else {
                            this.serialNumber = Build.SERIAL;
                            return;
                        }
                    }
                    return;
                case 71:
                    this.vpnSetting = getTunnelInterfaceName();
                    return;
                // Set only when both proxy host and port system properties exist, giving
                // "host=H,port=P"; otherwise null.
                case 72:
                    String property = System.getProperty("http.proxyHost");
                    if (property != null) {
                        String property2 = System.getProperty("http.proxyPort");
                        if (property2 != null) {
                            str = "host=" + property + ",port=" + property2;
                        }
                    }
                    this.proxySetting = str;
                    return;
                // Unlike id 21, this keeps IPv6 addresses and the whole list.
                case 75:
                    this.ipAddresses = getIpAddresses(true);
                    return;
                case 79:
                    this.daylightSaving = TimeZone.getDefault().inDaylightTime(new Date());
                    return;
                // Offset in milliseconds at the current instant, daylight time included, e.g. a
                // zone at UTC+05:30 gives 19800000.
                case 80:
                    this.tzOffset = TimeZone.getDefault().getOffset(new Date().getTime());
                    return;
                // Hashes the app guid joined to the decimal timestamp, so timestamp must be set
                // first; the same guid and timestamp always give the same 32-character id.
                case 81:
                    this.dcId = hashId(AppInfoCollector.getInstance().appGuid + this.timestamp);
                    return;
                case 82:
                    // Increments the stored counter and reports its current value
                    if (MagnesSDK.getInstance().settings.source == MagnesSource.PAYPAL.getVersion()) {
                        SharedPreferences preferences = context.getSharedPreferences("RiskManagerCT", 0);
                        int count = preferences.getInt("RiskManagerCT", 0);
                        SharedPreferences.Editor editor = preferences.edit();
                        // A stored count from 1 to Integer.MAX_VALUE - 1 is incremented, while 0,
                        // a negative value or Integer.MAX_VALUE restarts at 1, e.g. 5 becomes 6.
                        editor.putInt("RiskManagerCT", count > 0 && count < Integer.MAX_VALUE ? count + 1 : 1);
                        editor.apply();
                        // apply updates the in-memory preferences at once, so reading back here
                        // sees the value just written.
                        this.riskManagerCount = String.valueOf(context.getSharedPreferences("RiskManagerCT", 0).getInt("RiskManagerCT", 0));
                    }
                    return;
                // Scan results are read only when location permission is held; otherwise null is
                // stored.
                case 84:
                    this.bssidArray = this.hasLocationPermission ? getBssids(this.wifiManager) : null;
                    return;
                // The HMAC key comes from remote config entry "m", with an encoded default; a null
                // remote config throws and is logged, leaving mgId unchanged.
                case 85:
                    this.mgId = hmacId(AppInfoCollector.getInstance().appGuid, this.pairingId, this.timestamp, MagnesSDK.getInstance().remoteConfig.configJson.optString("m", "QW5kcm9pZE1hZ25lcw=="));
                    return;
                // Six digits in fixed order: location, phone, wifi state, network state, read
                // storage, write storage; e.g. only location and network state give "100100".
                case 87:
                    this.permissionFlags = (this.hasLocationPermission ? "1" : "0") + (this.hasPhonePermission ? "1" : "0") + (this.hasWifiStatePermission ? "1" : "0") + (this.hasNetworkStatePermission ? "1" : "0") + (this.hasReadStoragePermission ? "1" : "0") + (this.hasWriteStoragePermission ? "1" : "0");
                    return;
                // Ids not handled here do nothing.
                default:
                    return;
            }
        } catch (Exception e2) {
            Logger.log(getClass(), e2);
        }
    }
}
