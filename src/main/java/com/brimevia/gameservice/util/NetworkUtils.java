package com.brimevia.gameservice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brimevia.gameservice.core.config.SdkConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

/**
 * Static helpers that report device, locale and network details. getCarrierCode needs init to have
 * stored appContext first. Several other methods read the context from SdkConfig instead.
 */
public class NetworkUtils {

    private static Context appContext;
    /**
     * Only init assigns this, and only to true. It records the Wi-Fi state at init time and is
     * never cleared afterwards.
     */
    private static boolean wifiConnected = false;
    /**
     * Media source names that isOrganicSource matches exactly and case-sensitively.
     */
    private static Set<String> organicSources = new HashSet<>();
    static {
        organicSources.add("Facebook Ads");
        organicSources.add("social_share");
        organicSources.add("SocialShare");
        organicSources.add("Non-organic");
        organicSources.add("SelfTraffic");
    }
    /**
     * This method is to initialize the context object to get netowrk information
     * @param context
     */
    public static void init(Context context) {
        appContext = context;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without a Wi-Fi radio has no Wi-Fi network info and counts as not connected.
        if(wifi != null && wifi.isConnected()){
            wifiConnected = true;
        }
    }

    /**
     * This method is to get Timezone Offset in hours
     */
    public static int getTimezoneOffsetHours(){
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset ignores daylight saving time, and integer division truncates toward zero.
        // +5:30 gives 19,800,000 / 3,600,000 = 5, and -3:30 gives -3.
        return tz.getRawOffset()/3600000;
    }
    /**
     * This method is to get the default locale's country
     */
    public static String getCountryCode(){
        String countryCode = Locale.getDefault().getCountry();
        if(countryCode == null) countryCode = "US";
        return countryCode;
    }

    /**
     * This method is to get device name
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer == null) manufacturer = "";
        if (model == null) model = "";
        // Avoids repeating the manufacturer when the model already starts with it. "ABC" with "ABC
        // 10" gives "ABC 10". The check is case-sensitive, so "abc" with "ABC 10" gives "abc ABC
        // 10".
        if (model.startsWith(manufacturer))
            return model;
        else
            return manufacturer + " " + model;
    }

    /**
     * This method is to get carrier name if wifi not connected
     */
    public static String getCarrierName() {
        String carrier = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) SdkConfig.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The carrier is reported only while Wi-Fi is disconnected at call time, or on a device
            // without Wi-Fi. Any exception, including a missing context, yields "".
            if (wifiNetwork == null || !wifiNetwork.isConnected()){
                TelephonyManager telephonyManager = (TelephonyManager) SdkConfig.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                carrier = telephonyManager.getNetworkOperatorName();
                if (carrier == null) carrier = "";
            }
        } catch (Exception e) {
            carrier = "";
        }
        return carrier;

    }

    /**
     * This method is to check whether vpn network is used
     */
    public static boolean isVpnConnected() {
        boolean checkForVPNFlag = false;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                String intfName = intf.getName();
                if (intfName == null) intfName = "";
                // Names containing "ppp" or "tap", or exactly "tun0", count as VPN. "tun1" does
                // not match. The first match stops the scan.
                if (intfName.contains("ppp") || intfName.equals("tun0") || intfName.contains("tap")) {
                    hashMap.put("isVPN","YES");
                    checkForVPNFlag = true;
                    break;
                }
            }
            hashMap.put("isVPN","NO");
        } catch (SocketException e) {
            Log.e("checkForVPNConnectivity", "getNetworkInterfaces failed.");
            hashMap.put("isVPN","ERROR");
        }
        return checkForVPNFlag;
    }

    /**
     * This method is to check proxy network is used
     */
    private static boolean isProxyConfigured() {
        boolean checkForProxyFlag = true;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        final Properties properties = System.getProperties();
        String host1  = properties.getProperty("http.proxyHost");
        String host2  = properties.getProperty("https.proxyHost");
        String host3  = properties.getProperty("ftp.proxyHost");
        String host4  = properties.getProperty("socksProxyHost");


        // Any one of the four JVM proxy properties being set counts as a proxy, whatever its
        // value.
        if((host1==null)&&(host2==null)&&(host3==null)&&(host4==null)) {
            hashMap.put("isProxy", "NO");
            checkForProxyFlag = false;
        }
        else{
            hashMap.put("isProxy","YES");
            checkForProxyFlag = true;
        }
        return checkForProxyFlag;
    }

    /**
     * This method is to get whether vpn and/or proxy network is used
     */
    public static String getVpnProxyStatus() {
        // Always returns one of four fixed labels: "VPN&Proxy", "VPN", "Proxy" or
        // "Without_NetHelper".
        String netHelperValue;
        boolean booleanVpn = isVpnConnected();
        boolean booleanProxy = isProxyConfigured();

        if(booleanVpn && booleanProxy){
            netHelperValue = "VPN&Proxy";
        } else if (booleanVpn && !booleanProxy) {
            netHelperValue = "VPN";
        } else if(!booleanVpn && booleanProxy) {
            netHelperValue = "Proxy";
        } else {
            netHelperValue = "Without_NetHelper";
        }
        return netHelperValue;
    }

    /**
     * This method is to get os version
     */
    public static String getOsVersion() {
        // On Android this property holds the kernel version, which differs from the release string
        // returned by getAndroidRelease.
        String version = System.getProperty("os.version");
        if(version == null){
            version = "";
        }
        return version;
    }

    /**
     * This method is to get android release
     */
    public static String getAndroidRelease() {
        String release = android.os.Build.VERSION.RELEASE;
        if(release == null){
            release = "";
        }
        return release;
    }

    /**
     * This method is to check device rooted
     */
    public static boolean isDeviceRooted() {
        // get from build info
        String buildTags = android.os.Build.TAGS;
        // Checks run in this order: build tags, then known su paths, then running "which su". The
        // first hit returns true.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        } else {
            // check if /system/app/Superuser.apk is available
            String[] paths = { "/system/app/Superuser.apk", "/sbin/su",
                    "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                    "/data/local/bin/su", "/system/sd/xbin/su",
                    "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su" };
            for (String path : paths) {
                if ((new File(path)).exists())
                    return true;
            }

            // try executing commands
            Process process = null;
            String suCmdResult = null;
            try {

                String[] cmd = {"/system/xbin/which", "su"};
                // Any non-null first line of output from "which su" counts as rooted. Any failure
                // to run it counts as not rooted. The finally block destroys the process either
                // way.
                process = Runtime.getRuntime().exec(cmd);
                InputStream in = process.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                suCmdResult = bufferedReader.readLine();

            } catch (Throwable e) {
            } finally {
                if (process != null)
                    process.destroy();
            }
            if (suCmdResult != null)
                return true; // device is rooted
            else
                return false; // device not rooted

        }

    }
    /**
     * This method is to get device id
     */
    public static String getAndroidId() {
        // Uses the context from SdkConfig, so ServiceFactory.initialize must run first.
        return Settings.Secure.getString(SdkConfig.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Check if a valid network is available and active
     * @param context
     * @return true -- network is available, false else
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                // Requires an active network. A null context or no active network gives false.
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match. A null mediaSource gives false.
     */
    public static boolean isOrganicSource(String mediaSource){
        for(String info : organicSources){
            if(info.equals(mediaSource)) return true;
        }
        return false;
    }

    /**
     * This method is to get Time zone
     */
    public static String getTimeZoneId() {
        String id = TimeZone.getDefault().getID();
        // Fallback used when the default zone reports no id.
        if(id == null) id = "America/Los_Angeles";
        return id;
    }

    /**
     * This method is to get carrier code if wifi not connected
     */
    public static String getCarrierCode() {
        String carrierCode = "";
        try {
            // Uses the Wi-Fi state captured at init, unlike getCarrierName, which checks at call
            // time. getNetworkOperator returns the numeric MCC+MNC string.
            if(!wifiConnected){
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                carrierCode = telephonyManager.getNetworkOperator();
                if (carrierCode == null) carrierCode = "";
            }
        } catch (Exception e) {
            carrierCode = "";
        }
        return carrierCode;
    }

    /**
     * The network state for an error report: connection, VPN/proxy, carrier and time zone.
     */
    public static String getErrorDetail() {
        return "network=" + isNetworkAvailable(appContext) + ", wifi=" + wifiConnected
                + ", net=" + getVpnProxyStatus() + ", carrier=" + getCarrierName()
                + ", tz=" + getTimeZoneId();
    }

}
