/*
 * Holds one shared download state for the whole app. setNewVersion stores the URL, which
 * startDownload then reads to build an OkHttp call and a Download task that runs on a new thread.
 * Each status from that thread goes through report(), which posts to the main looper, updates
 * status there and notifies listeners. Every report carries its Download, so reports from a
 * cancelled or replaced download are dropped. The posted runnables and
 * startDownload/cancelDownload change status and download, so those calls belong on the main
 * thread.
 */
package com.belrozo.videobox.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps the new version's download URL and downloads its file into the app's storage on a
 * background thread. Status: 1 new version, 2 downloading, 3 failed, 5 done; listeners also get
 * 4 for each piece received, always on the main thread.
 */
public class UpdateManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static UpdateManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final List<UpdateListener> listeners = new ArrayList<>();
    /**
     * Stays 0 until setNewVersion is first called.
     */
    private int status;
    private String downloadUrl;
    /**
     * The running or last download; null before any start and after a cancel.
     */
    private Download download;

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void setNewVersion(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        // A download already running keeps its status.
        if (this.status != 2) {
            this.status = 1;
        }
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Progress and total are 0 with no download. total may be -1 when the server gives no length.
     */
    public long getDownloadProgress() {
        return this.download == null ? 0L : this.download.progress;
    }

    public long getDownloadTotal() {
        return this.download == null ? 0L : this.download.total;
    }

    public void addListener(UpdateListener listener) {
        // Adding the same listener twice is ignored, so onResume can add it on every resume.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(UpdateListener listener) {
        this.listeners.remove(listener);
    }

    public void startDownload(Context context) {
        // The file is named from the URL and saved in the app's external files folder. A second
        // download with the same name overwrites the file.
        File file = new File(context.getExternalFilesDir(null), URLUtil.guessFileName(this.downloadUrl, null, null));
        this.download = new Download(this.client.newCall(new Request.Builder().url(this.downloadUrl).build()), file);
        // Set here at once as well as through the posted report, so getStatus reads 2 right after
        // the call.
        this.status = 2;
        // Reported before the thread starts, so every report of the download comes after it.
        this.report(this.download, 2);
        new Thread(this.download).start();
    }

    /** Stops the download; the dialog that cancels closes itself, so no status is reported. */
    public void cancelDownload(Context context) {
        if (this.download != null) {
            this.download.cancel();
            // Clearing the field makes every report still queued from this download fail the check
            // in report().
            this.download = null;
        }
        this.status = 1;
    }

    private void report(final Download from, final int status) {
        // Runs on the main looper, so listeners can touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Reports of a cancelled or replaced download are dropped.
                if (from != UpdateManager.this.download) {
                    return;
                }
                // Progress reports (4) never overwrite status, so it stays 2 until the download
                // finishes or fails.
                if (status != 4) {
                    UpdateManager.this.status = status;
                }
                // Iterates over a copy so a listener may add or remove listeners during the
                // callback.
                for (UpdateListener listener : new ArrayList<>(UpdateManager.this.listeners)) {
                    listener.onDownloadStatus(status);
                }
            }
        });
    }

    private class Download implements Runnable {
        private final Call call;
        private final File file;
        private volatile long progress;
        private volatile long total;

        Download(Call call, File file) {
            this.call = call;
            this.file = file;
        }

        @Override
        public void run() {
            try {
                Response response = this.call.execute();
                // A non-2xx answer closes the response and fails through the same catch as network
                // errors.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                // A body of unknown length gives -1 here.
                this.total = body.contentLength();
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(this.file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    // Copies up to 8192 bytes per read until the stream ends.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        // Only this thread writes progress; volatile lets the main thread read the
                        // latest value.
                        this.progress += count;
                        // One report per read, so a large file queues many main-thread callbacks.
                        report(this, 4);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // Sent only after both streams are closed.
                report(this, 5);
            } catch (IOException e) {
                // A cancelled call also throws here, but that report is dropped because download
                // was already cleared.
                report(this, 3);
            }
        }

        void cancel() {
            // Cancelling the call stops a blocked execute or read, which then ends in the catch
            // above.
            this.call.cancel();
        }
    }

    public interface UpdateListener {
        void onDownloadStatus(int status);
    }
}
