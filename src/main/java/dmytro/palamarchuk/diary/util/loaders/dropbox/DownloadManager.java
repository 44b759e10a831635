/*
 * Downloads a queue of Dropbox files one at a time into local storage. addList fills a priority
 * queue and calls next, which starts a thread for the head file only when no download is running.
 * After each success, next is posted back to the main thread, so the chain continues until the
 * queue is empty and onReady fires. A failure empties the queue and posts onError.
 */
package dmytro.palamarchuk.diary.util.loaders.dropbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dropbox.core.v2.DbxClientV2;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadManager {

    private DbxClientV2 sDbxClient;
    private Callback callback;
    private PriorityQueue<DropBoxLoader.FileInfo> queue;
    private AtomicBoolean loading;
    private Context context;

    public DownloadManager(DbxClientV2 dbxClient, Callback callback) {
        this.sDbxClient = dbxClient;
        this.callback = callback;
        queue = new PriorityQueue<>();
        loading = new AtomicBoolean(false);
        context = App.getApp();
    }

    public void addList(ArrayList<DropBoxLoader.FileInfo> queue) {
        this.queue.addAll(queue);
        next();
    }

    /**
     * The loading flag stops a second download from starting while one runs, so an addList during
     * a download only enlarges the queue. With an empty queue, onReady is called directly on the
     * calling thread.
     */
    private void next() {
        if (this.loading.get())
            return;

        if (queue.isEmpty()) {
            callback.onReady();
            return;
        }
        this.loading.set(true);

        new Thread(FileUtil.getUuid()) {
            @Override
            public void run() {
                try {
                    // FileInfo orders by name, so files come out in ascending name order, e.g.
                    // "DBMyNotebook" before "img1.jpg" because 'D' sorts before 'i'.
                    DropBoxLoader.FileInfo file = queue.poll();

                    String fileName = file.getName();
                    LogUtil.log("fileName " + fileName);

                    File localFile = null;
                    // This name is saved under the database path as "DBMyNotebookCopy", leaving
                    // the file named "DBMyNotebook" untouched; every other name goes to the data
                    // path.
                    if (fileName.equals("DBMyNotebook")) {
                        localFile = context.getDatabasePath("DBMyNotebookCopy");
                    } else {
                        localFile = new File(FileUtil.getDataPath(fileName));
                    }

                    // Download the file.
                    try (FileOutputStream out = new FileOutputStream(localFile)) {
                        sDbxClient.files().download(file.getPath())
                                .download(out);
                    }

                    loading.set(false);

                    new Handler(Looper.getMainLooper()).post(() -> next());
                } catch (Exception e) {
                    // After a failure the remaining files are dropped, so the next addList starts
                    // from only its own list.
                    queue.clear();
                    loading.set(false);
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError());
                }
            }
        }.start();
    }

    public interface Callback {
        void onReady();

        void onError();
    }
}
