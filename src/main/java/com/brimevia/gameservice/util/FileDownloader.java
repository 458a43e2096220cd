/*
 * Downloads files over HTTP with OkHttp, streaming each body to disk and reporting start, byte
 * progress and completion through DownloadCallback, and can unpack a downloaded zip archive into a
 * folder. downloadAndUnzip wraps download in a callback that forwards events and, on success,
 * extracts the temporary archive and then deletes it. Network results arrive on OkHttp's
 * background thread, not on the caller's. The remaining helpers build storage paths, create parent
 * folders, close streams and copy a stream to a file.
 */
package com.brimevia.gameservice.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.brimevia.gameservice.core.config.SdkConfig;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    private static final String LOG_TAG = FileDownloader.class.getName();

    /**
     * Built once, when this class is first initialized, from the SdkConfig client name at that
     * moment; a later change of the name does not update this path.
     */
    public static final String shareImagePath = getExternalPath("giftscratch") + File.separator + SdkConfig.getInstance().getClientName() + File.separator + "share.png";

    /**
     * For a download, onStart comes once with the body length, then onProgress for each chunk
     * read, then onSuccess or onError; onError can also come before onStart.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onStart(long fileSize);

        void onProgress(long bytesRead, int progress);

        void onError(String error);
    }

    public static void download(String url, final String filePath, final DownloadCallback callback) {
        // When the folder cannot be created, the error goes to the caller's own thread and no
        // request is sent.
        if (!ensureParentDirectory(filePath)) {
            callback.onError("can not touch file");
            return;
        }

        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError("download: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply closes the response and reports its status message without
                // creating the file.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onError("download: " + response.message());
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    long length = response.body().contentLength();
                    fos = new FileOutputStream(new File(filePath));
                    byte[] data = new byte[2048];
                    int len;
                    long total = 0;
                    callback.onStart(length);
                    while((len = is.read(data)) != -1) {
                        fos.write(data, 0, len);
                        total += len;
                        // Example: with length 10000, after the first 2048 bytes the progress is
                        // 2048 * 1.0f / 10000 * 100 = 20.48, cast down to 20.
                        callback.onProgress(total, (int)(total * 1.0f / length * 100));
                    }
                    fos.flush();
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError("download: " + e.getMessage());
                } finally {
                    // Both streams are closed whether the copy finished or threw; closing the body
                    // stream also releases the response.
                    closeQuietly(is);
                    closeQuietly(fos);
                }
            }
        });
    }

    /**
     * Returns true when the parent folder already exists or mkdirs creates it. A bare name such as
     * "share.png" has no parent and gives false.
     */
    public static boolean ensureParentDirectory(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent == null) {
            return false;
        }
        return parent.exists() || parent.mkdirs();
    }

    public static void downloadAndUnzip(String url, final String rootPath, final DownloadCallback callback) {
        // The archive is saved under rootPath, so download creates rootPath as its parent, and the
        // millisecond timestamp separates downloads started at different times.
        final String zipPath = rootPath + File.separator + "temp_" + System.currentTimeMillis();
        download(url, zipPath, new DownloadCallback() {
            @Override
            public void onStart(long fileSize) {
                callback.onStart(fileSize);
            }

            @Override
            public void onSuccess() {
                try {
                    // onSuccess is called only after every entry has been extracted.
                    unzip(zipPath, rootPath);
                    callback.onSuccess();
                } catch (IOException e) {
                    callback.onError("unzip: " + e.getMessage());
                } finally {
                    // The temporary archive is deleted after extraction whether unzip finished or
                    // threw.
                    if (!new File(zipPath).delete()) {
                        Log.e(LOG_TAG, "delete zip file error.");
                    }
                }
            }

            @Override
            public void onProgress(long bytesRead, int progress) {
                callback.onProgress(bytesRead, progress);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    /**
     * to get a path inside the app's internal files directory
     * @return the path
     */
    public static String getFilesPath(Context context, String relativePath) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        // Example: files dir "/data/app/files" with "a/b" gives "/data/app/files/a/b"; the
        // separator is added only when the dir lacks a trailing one.
        return filesDir.endsWith(File.separator) ? filesDir + relativePath : filesDir + File.separator + relativePath;
    }

    /**
     * to get external path
     * @return the path
     */
    public static String getExternalPath(String relativePath) {
        return Environment.getExternalStorageDirectory() + File.separator + relativePath;
    }

    /**
     * This method is closing quietly
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if(closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) {
            Log.e(LOG_TAG, "IOException", ex);
        }
    }

    private static void unzip(String zipPath, String destPath) throws IOException {
        File destDir = new File(destPath);
        if (!destDir.exists()) {
            destDir.mkdir();
        }

        // Canonical paths resolve ".." and symbolic links, so the entry checks below compare real
        // locations.
        String destCanonicalPath = destDir.getCanonicalPath();

        ZipInputStream is = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry = is.getNextEntry();
        while (zipEntry != null) {
            String entryName = zipEntry.getName();
            String entryPath = destPath + File.separator + entryName;
            String entryCanonicalPath = new File(entryPath).getCanonicalPath();
            // Example with destination "/d": entry "x/y" resolves to "/d/x/y" and is extracted,
            // while "../y" resolves to "/y" and stops the whole extraction with an IOException.
            // Appending the separator keeps "/dx" from passing as a child of "/d".
            if (!entryCanonicalPath.equals(destCanonicalPath)
                    && !entryCanonicalPath.startsWith(destCanonicalPath + File.separator)) {
                is.close();
                throw new IOException("zip entry outside destination directory: " + entryName);
            }
            // A directory entry creates its folders with mkdirs. A file entry is written to
            // entryPath after its parent folders, which an archive need not list, are created.
            if (!zipEntry.isDirectory()) {
                ensureParentDirectory(entryPath);
                writeZipEntry(is, entryPath);
            } else {
                new File(entryPath).mkdirs();
            }
            // closeEntry skips whatever is left of the current entry, so getNextEntry starts at
            // the next header.
            is.closeEntry();
            zipEntry = is.getNextEntry();
        }
        is.close();
    }

    private static void writeZipEntry(ZipInputStream is, String path) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
        byte[] bytesIn = new byte[4096];
        int read = 0;
        // ZipInputStream.read returns -1 at the end of the current entry, not of the archive, so
        // the loop copies just one entry.
        while ((read = is.read(bytesIn)) != -1) {
            bos.write(bytesIn, 0, read);
        }
        bos.close();
    }

    /**
     * to write a stream to file
     * @param is
     * @return boolean
     */
    public static boolean writeStream(InputStream is, String path) throws IOException {
        // Nothing is read when the parent folder cannot be made, and the result is false.
        if (ensureParentDirectory(path)) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                byte buffer[] = new byte[1024];
                int byteRead = -1;
                while ((byteRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteRead);
                }
            } finally {
                // The caller's input stream is closed here too, so it cannot be reused after this
                // call.
                closeQuietly(is);
                closeQuietly(fos);
            }
            return true;
        }
        return false;
    }
}
