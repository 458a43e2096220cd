/*
 * Wipes app data in three passes: every SharedPreferences file, then the cache folder, then the
 * files folder.
 */
package com.evsavel.giftcommon.cache;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's stored data for a fresh start.
 */
public class CacheCleaner {

    /**
     * Empties every SharedPreferences file through its editor, so objects that still hold one see
     * it empty and write no old values back, then deletes the cache and files folders' contents.
     */
    public static void clearCache(Context context) {
        // list() returns null when the shared_prefs folder does not exist, which the check below
        // covers.
        String[] names = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".xml")) {
                    // Strips the four-character ".xml" suffix to get the name getSharedPreferences
                    // expects, so user_session.xml gives user_session. commit writes
                    // synchronously, so each file is empty before this method returns.
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
            }
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getFilesDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Empties a subfolder first, because File.delete fails on a directory that still has
            // entries.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
