/*
 * Holds the app's current theme and resolves images, colors, strings and dimensions from it. When
 * the theme lacks a usable value, it falls back to the app's bundled resource of the same name.
 * The lazily built singleton needs init with a Context before any lookup, and setTheme before the
 * asset methods, because both fields are read without checks. Theme downloads go to
 * FileDownloader, whose callbacks the inner class turns into Handler messages. A change of theme
 * name is broadcast to registered ThemeListener objects.
 */
package gift.wallet.modules.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brimevia.gameservice.util.FileDownloader;
import com.brimevia.gameservice.util.StringUtils;

import gift.wallet.modules.theme.BaseTheme;
import gift.wallet.modules.theme.ThemeFactory;
import gift.wallet.modules.listener.ThemeListener;
import gift.wallet.modules.resource.ThemePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeManager {

    private static ThemeManager instance;
    static final String TAG = ThemeManager.class.getName();
    private List<ThemeListener> listeners;
    private Context context;
    private BaseTheme currentTheme;
    /**
     * Maps each unit suffix to the factor that turns a value in that unit into pixels; init fills
     * it.
     */
    private Map<String, Float> unitScales = new HashMap<String, Float>();

    private ThemeManager() {
    }

    public ThemeManager init(Context ctx) {
        // Only the application context is kept, so the long-lived singleton holds no Activity.
        this.context = ctx.getApplicationContext();
        initUnitScales();
        return this;
    }

    private void initUnitScales() {
        float dpi = context.getResources().getDisplayMetrics().density;
        float fdpi = context.getResources().getDisplayMetrics().scaledDensity;
        unitScales.put("px", 1.0f);
        unitScales.put("dp", dpi);
        unitScales.put("sp", fdpi);
    }

    public ThemeManager setTheme(String theme) {
        // differ stays false on the first call, so setting the initial theme notifies no one;
        // later calls notify only when the name actually changes.
        boolean differ = false;
        if (currentTheme != null) {
            differ = !currentTheme.getThemeName().equals(theme);
        }
        currentTheme = ThemeFactory.getInstance().createTheme(theme);
        if (currentTheme == null) {
            throw new IllegalArgumentException("The theme name doesn't exsit.");
        } else if (differ) {
            notifyThemeChanged();
        }
        return this;
    }

    /**
     * Example: zipName "vegas_v12.zip" takes the text between the last 'v' and the last '.', "12",
     * so the zip version is 12; text that does not parse counts as 1. The installed version code
     * defaults to 0 when it does not parse. The result is true only if ThemePaths reports the
     * theme available and the installed version is at least the zip version.
     */
    public boolean isThemeUpToDate(String zipName, String name) {
        String verInZip = zipName.substring(zipName.lastIndexOf("v") + 1,
                zipName.lastIndexOf("."));
        int currentVersion = StringUtils.parseIntOrDefault(verInZip, 1);
        String currentVersionStr = ThemeFactory.getInstance().createTheme(name)
                .getVersionCode();
        int downloadedVersion = StringUtils.parseIntOrDefault(
                currentVersionStr, 0);
        return ThemePaths.isThemeAvailable(name)
                && downloadedVersion >= currentVersion;
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * Files unzip under ThemePaths.themeRoot, and h receives messages 200 to 203 carrying the
     * theme name.
     */
    public void downloadTheme(String url, String name, Handler h) {
        FileDownloader.downloadAndUnzip(url, ThemePaths.themeRoot,
                new ThemeDownloadCallback(h, name));
    }

    public Drawable loadDrawable(String name) {
        // A missing or undecodable file makes decodeFile return null, which triggers the fallback
        // to the bundled drawable.
        Bitmap bmp = BitmapFactory.decodeFile(currentTheme.getAssetPath(name));
        Drawable d = null;
        if (bmp == null) {
            Log.w(TAG, "Picture bitmap is null.The picture may be miss");
            // getIdentifier returns 0 when no drawable has this name, and the resource lookup then
            // throws Resources.NotFoundException.
            int picId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            return context.getResources().getDrawable(picId);
        } else {
            // Bitmaps that carry nine-patch chunk data become stretchable NinePatchDrawables with
            // empty padding; all others become plain BitmapDrawables.
            byte[] bts = bmp.getNinePatchChunk();
            boolean isNineBlock = NinePatch.isNinePatchChunk(bts);
            d = isNineBlock ? new NinePatchDrawable(context.getResources(), bmp, bts, new Rect(), null) : new BitmapDrawable(
                    context.getResources(), bmp);
        }
        return d;
    }

    public Bitmap loadBitmap(String name) {
        Bitmap bmp = BitmapFactory.decodeFile(currentTheme.getAssetPath(name));
        if (bmp == null) {
            Log.w(TAG, "Picture bitmap is null.The picture may be miss");
            int picId = context
                    .getResources()
                    .getIdentifier(name, "drawable", context.getPackageName());
            bmp = BitmapFactory.decodeResource(context.getResources(), picId);
        }
        return bmp;
    }

    public int getColor(String str) {
        String color = currentTheme.getConfig(str);
        int c = 0;
        // parseColor takes forms such as "#RRGGBB". A missing or malformed theme value throws and
        // is caught here, and the color resource of the same name is used instead.
        try {
            c = Color.parseColor(color);
        } catch (Exception e) {
            int id = context
                    .getResources()
                    .getIdentifier(str, "color", context.getPackageName());
            c = context.getResources().getColor(id);
        }
        return c;
    }

    /**
     * The list is created on the first registration, and a listener already present is not added
     * twice.
     */
    public void addListener(ThemeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<ThemeListener>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThemeListener listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyThemeChanged() {
        if (listeners != null) {
            for (ThemeListener l : listeners) {
                l.onThemeChanged();
            }
        }
    }

    public String getString2(String str) {
        String tip = currentTheme.getTip(str);
        // A null or blank theme tip falls back to the string resource of the same name.
        if (StringUtils.isBlank(tip)) {
            int id = context.getResources().getIdentifier(str, "string", context.getPackageName());
            tip = context.getResources().getString(id);
        }
        return tip;
    }

    public float getDimension2(String str) {
        String dim = currentTheme.getCover(str);
        if (!StringUtils.isBlank(dim)) {
            // The theme value is a number followed by a unit suffix (px, dp or sp)
            for (Map.Entry<String, Float> entry : unitScales.entrySet()) {
                int index = dim.indexOf(entry.getKey());
                String dimStr = "";
                if (index > -1) {
                    dimStr = dim.substring(0, index);
                }
                // Example: with a density of 3.0, "12dp" finds "dp" at index 2, parses "12" and
                // returns 36.0. A unit that does not occur leaves dimStr empty, which parses to 0
                // and is skipped. A value with no known unit, or a zero such as "0dp", falls
                // through to the dimen resource.
                float unit = StringUtils.parseFloatOrDefault(dimStr, 0.0f);
                if (unit != 0.0f) {
                    return entry.getValue() * unit;
                }
            }
        }
        // getDimension returns the resource value already converted to pixels.
        int id = context
                .getResources()
                .getIdentifier(str, "dimen", context.getPackageName());
        return context.getResources().getDimension(id);
    }

    /**
     * Turns each FileDownloader callback into a Message on the given Handler, so the handling runs
     * on that Handler's thread. what is set to 200 for success, 201 for start, 202 for progress or
     * 203 for error, and the data Bundle always holds the theme name.
     */
    private final class ThemeDownloadCallback implements FileDownloader.DownloadCallback {


        private Handler handler;
        private String themeName;

        private ThemeDownloadCallback(Handler h, String name) {
            this.handler = h;
            this.themeName = name;
        }

        @Override
        public void onSuccess() {
            Message m = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("themeName", themeName);
            m.setData(data);
            m.what = 200;
            handler.sendMessage(m);
        }

        @Override
        public void onProgress(long total, int progress) {
            Message m = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("themeName", themeName);
            // Only the progress value is forwarded; total is not put into the message.
            data.putInt("progress", progress);
            m.setData(data);
            m.what = 202;
            handler.sendMessage(m);
        }

        @Override
        public void onError(String errMsg) {
            Message m = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("themeName", themeName);
            data.putString("errorMsg", errMsg);
            m.setData(data);
            m.what = 203;
            handler.sendMessage(m);
        }

        @Override
        public void onStart(long totalSize) {
            Message m = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("themeName", themeName);
            data.putLong("totalSize", totalSize);
            m.setData(data);
            m.what = 201;
            handler.sendMessage(m);
        }

    }
}
