/*
 * Runs background jobs one at a time: Dropbox download, delete and upload, and PDF generation.
 * start packs a task type and path into an intent. onStartCommand takes a Wi-Fi lock and checks
 * the type and connection, then startWork launches the job and shows a foreground notification
 * with its message. Each job ends by calling stop from its success or error callback. stop clears
 * the work manager's current task, then either runs the next queued task in the same instance or
 * stops the service. onDestroy releases the Wi-Fi lock.
 */
package dmytro.palamarchuk.diary.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import androidx.annotation.Nullable;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.util.DropBoxManager;
import dmytro.palamarchuk.diary.util.EventUtil;
import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.util.NotificationHelper;
import dmytro.palamarchuk.diary.util.ServiceRunUtil;
import dmytro.palamarchuk.diary.util.WorkManager;
import dmytro.palamarchuk.diary.util.loaders.PdfLoader;
import dmytro.palamarchuk.diary.util.loaders.dropbox.DownloadManager;
import dmytro.palamarchuk.diary.util.loaders.dropbox.DropBoxLoader;
import dmytro.palamarchuk.diary.util.loaders.dropbox.UploadManager;

import java.util.ArrayList;

public class WorkService extends Service {

    /**
     * Extra keys that carry a task's path and type from start to onStartCommand.
     */
    public static final String KEY_PATH = "KEY_PATH";
    public static final String KEY_TYPE = "KEY_TYPE";

    /**
     * Obtained from App in onCreate and used by every Dropbox job.
     */
    private DropBoxManager dropBoxManager;
    private WifiManager.WifiLock wifiLock;

    /**
     * The path is only read by the download and delete jobs; upload and PDF tasks ignore it, so it
     * may be null for them.
     */
    public static void start(int key, String path) {
        Intent intent = new Intent(App.getApp(), WorkService.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_TYPE, key);
        ServiceRunUtil.startService(App.getApp(), intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("Service onCreate");
        dropBoxManager = App.getApp().getDropBoxManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log("Service onStartCommand");
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            // A full Wi-Fi lock keeps the radio on during transfers. One lock is created and kept
            // in the field, and onDestroy releases it.
            if (wifiLock == null)
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "WIFI_LOCK12345");
            // With reference counting on, each acquire needs its own release. The isHeld guard
            // keeps at most one acquire outstanding across repeated start commands, so the single
            // release in onDestroy frees the lock.
            wifiLock.setReferenceCounted(true);
            if (!wifiLock.isHeld())
                wifiLock.acquire();
        }
        // A missing key (0), or a Dropbox task (1 to 3) without a connection, goes to stop(), which
        // still drains any queued tasks. The PDF (5) needs no Dropbox.
        int key = intent != null ? intent.getIntExtra(KEY_TYPE, 0) : 0;
        String path = intent != null ? intent.getStringExtra(KEY_PATH) : null;
        // Java's short-circuit evaluation means check() is never called for key 5. So a PDF task
        // runs offline, while key 3 with check() false goes to stop.
        if ((key == 5 || dropBoxManager.check()) && key > 0) {
            startWork(key, path);
        } else
            stop();
        return super.onStartCommand(intent, flags, startId);
    }

    // Task types: 1 download, 2 delete, 3 upload, 5 generate PDF
    private void startWork(int key, String path) {
        LogUtil.log("WorkService startWork type " + key);
        String message = null;
        switch (key) {
            case 1:
                startDownloading(path);
                message = getString(R.string.downloading);
                break;
            case 2:
                startDeleting(path);
                message = getString(R.string.deleting);
                break;
            case 3:
                startUploading();
                message = getString(R.string.uploading);
                break;
            case 5:
                startGeneratingPdf();
                message = getString(R.string.generating_pdf);
                break;
        }
        // The job is launched before startForeground. Reusing id 1 means each new task replaces
        // the previous task's message in the same notification.
        startForeground(1, new NotificationHelper(this).buildServiceNotification(message));
    }

    private void stop() {
        LogUtil.log("stop");
        LogUtil.log("Service nextTask");
        // The finished task is cleared first. The next queued task, if any, then runs in this same
        // instance without a new start command.
        App.getApp().getWorkManager().clearCurrentTask();
        WorkManager.Task task = App.getApp().getWorkManager().getNextTask();
        LogUtil.log("Service task = " + task);
        if (task == null) {
            LogUtil.log("Service stopSelf");
            stopSelf();
        } else
            startWork(task.getKey(), task.getPath());
    }

    @Override
    public void onDestroy() {
        LogUtil.log("onDestroy");
        // The lock may be null or not held, for example when WifiManager was unavailable, so the
        // release is guarded.
        if (wifiLock != null && wifiLock.isHeld())
            wifiLock.release();
        stopForeground(true);
        super.onDestroy();
    }

    private void startDownloading(String path) {
        // Download has two steps: list the files under path, then copy them in downloadFiles. A
        // listing error ends the task without copying anything.
        dropBoxManager.loadFilesList(path, new DropBoxLoader.LoadFilesCallback() {
            @Override
            public void onFiles(ArrayList<DropBoxLoader.FileInfo> filesList) {
                LogUtil.log("startDownloading onReady");
                WorkService.this.downloadFiles(filesList);
            }

            @Override
            public void onError() {
                LogUtil.log("startDownloading onError");
                WorkService.this.stop();
            }
        });
    }

    private void downloadFiles(ArrayList<DropBoxLoader.FileInfo> filesList) {
        dropBoxManager.downloadCopy(filesList, new DownloadManager.Callback() {
            @Override
            public void onReady() {
                // Events are merged before the broadcast, so UpdateEventsReceiver listeners reload
                // data that is already merged.
                EventUtil.mergeEvents();
                LogUtil.log("downloadFiles onReady");
                WorkService.this.sendBroadcast(new Intent(UpdateEventsReceiver.ACTION));
                WorkService.this.stop();
            }

            @Override
            public void onError() {
                LogUtil.log("downloadFiles onError");
                WorkService.this.stop();
            }

        });
    }

    private void startDeleting(String path) {
        dropBoxManager.delete(path, new DropBoxLoader.DeleteCallback() {
            @Override
            public void onReady() {
                LogUtil.log("startDeleting onReady");
                // Delete and upload both notify DropBoxFilesReceiver listeners so they refresh the
                // file list.
                WorkService.this.sendBroadcast(new Intent(DropBoxFilesReceiver.ACTION));
                WorkService.this.stop();
            }

            @Override
            public void onError() {
                LogUtil.log("startDeleting onError");
                WorkService.this.stop();
            }
        });
    }

    private void startUploading() {
        dropBoxManager.uploadCopy(new UploadManager.Callback() {
            @Override
            public void onReady() {
                LogUtil.log("startUploading onReady");
                WorkService.this.sendBroadcast(new Intent(DropBoxFilesReceiver.ACTION));
                WorkService.this.stop();
            }

            @Override
            public void onError() {
                LogUtil.log("startUploading onError");
                WorkService.this.stop();
            }
        });
    }

    private void startGeneratingPdf() {
        LogUtil.log("startGeneratingPdf");
        PdfLoader.generate(new PdfLoader.Callback() {
            @Override
            public void onReady(String filePath) {
                NotificationHelper notificationHelper = new NotificationHelper(WorkService.this);
                // The generated file's path goes into the notification before the next task runs.
                notificationHelper.buildPdfNotification(filePath);
                WorkService.this.stop();
            }

            @Override
            public void onError() {
                LogUtil.log("startGeneratingPdf onError");
                WorkService.this.stop();
            }
        });
    }

    /**
     * Scans running services for this class name, with Integer.MAX_VALUE so no limit is applied.
     * Returns false when ActivityManager is unavailable.
     */
    public static boolean isWorking() {
        ActivityManager manager = (ActivityManager) App.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null)
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
                if (WorkService.class.getName().equals(service.service.getClassName()))
                    return true;
        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
