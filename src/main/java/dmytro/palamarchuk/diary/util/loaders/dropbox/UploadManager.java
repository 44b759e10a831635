/*
 * Uploads or deletes local files in one Dropbox folder, one at a time. addList adds Items under a
 * lock on the queue and calls next, which starts a worker thread only when no job is running. Each
 * finished job posts next back to the main looper, so the chain runs until the queue is empty and
 * onReady fires. Any failure other than a failed delete empties the queue and posts onError.
 */
package dmytro.palamarchuk.diary.util.loaders.dropbox;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DeleteErrorException;
import com.dropbox.core.v2.files.WriteMode;

import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadManager {

    private DbxClientV2 sDbxClient;
    private Callback callback;
    private PriorityQueue<Item> queue;
    private String folderName;
    private AtomicBoolean loading;

    public UploadManager(DbxClientV2 sDbxClient, String folderName, Callback callback) {
        this.sDbxClient = sDbxClient;
        this.folderName = folderName;
        this.callback = callback;
        queue = new PriorityQueue<>();
        loading = new AtomicBoolean(false);
    }

    public void addList(ArrayList<Item> queue) {
        synchronized (this.queue) {
            this.queue.addAll(queue);
        }
        next();
    }

    /**
     * With nothing running and an empty queue, onReady is called directly on the calling thread,
     * including when addList is given an empty list.
     */
    private void next() {
        if (loading.get())
            return;

        if (queue.isEmpty()) {
            callback.onReady();
            return;
        }

        loading.set(true);
        new Thread(FileUtil.getUuid()) {
            @Override
            public void run() {
                try {
                    Item item;
                    synchronized (queue) {
                        item = queue.poll();
                    }
                    // item.name is a local path, and only its last segment is used on the cloud:
                    // "/data/img1.jpg" in folder "copy42" maps to "/copy42/img1.jpg".
                    File file = new File(item.name);

                    String fileName = file.getName();
                    LogUtil.log("fileName " + fileName);

                    String pathOnCloud = "/" + folderName + "/" + fileName;

                    if (item.isUpload) {
                        // Upload the file.
                        try (FileInputStream in = new FileInputStream(file)) {
                            // OVERWRITE replaces a remote file of the same name instead of
                            // failing.
                            sDbxClient.files().uploadBuilder(pathOnCloud)
                                    .withMode(WriteMode.OVERWRITE)
                                    .uploadAndFinish(in);
                        }
                    } else {
                        try {
                            sDbxClient.files().deleteV2(pathOnCloud);
                        } catch (DeleteErrorException e2) {
                            e2.printStackTrace();
                        }
                    }

                    loading.set(false);

                    new Handler(Looper.getMainLooper()).post(() -> next());
                } catch (Exception e) {
                    synchronized (queue) {
                        queue.clear();
                    }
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

    /**
     * The same name is either uploaded or deleted on the cloud, depending on isUpload.
     */
    public static class Item implements Comparable<Item> {
        String name;
        boolean isUpload;

        public Item(String name, boolean isUpload) {
            this.name = name;
            this.isUpload = isUpload;
        }

        @Override
        public int compareTo(@NonNull Item o) {
            // The comparison is reversed, so names sort in descending order and "b" is polled
            // before "a".
            return o.name.compareTo(name);
        }
    }
}
