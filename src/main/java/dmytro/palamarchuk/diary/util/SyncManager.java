package dmytro.palamarchuk.diary.util;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.database.DBHelper;
import dmytro.palamarchuk.diary.util.loaders.dropbox.UploadManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Keeps the Dropbox folder "copySync" in step with this generation's data. Changes are queued as
 * they happen and sent by check() once Dropbox is connected. Each batch sent raises the sync id,
 * which is kept in the files folder ("sync_id", read by FileUtil.readSyncId) and uploaded as
 * "copySync/metadata".
 */
public class SyncManager {

    /**
     * Local path to upload (true) or to delete on Dropbox (false); a later change of a path
     * replaces the earlier one.
     */
    private final HashMap<String, Boolean> items = new HashMap<>();
    private boolean loading;

    public void addDatabase() {
        items.put(App.getApp().getDatabasePath(DBHelper.DATABASE_NAME).getPath(), true);
    }

    public void addFileUpload(String name) {
        items.put(getPath(name), true);
    }

    public void addFileDelete(String name) {
        items.put(getPath(name), false);
    }

    public void addAllDelete(HashSet<String> names) {
        for (String name : names) {
            addFileDelete(name);
        }
    }

    /**
     * Sends the queue. Nothing is sent while a batch is on its way, with an empty queue, or
     * without a Dropbox connection; a failed batch goes back to the queue.
     */
    public void check() {
        DropBoxManager dropBoxManager = App.getApp().getDropBoxManager();
        if (loading || items.isEmpty() || !dropBoxManager.check()) {
            return;
        }
        final HashMap<String, Boolean> sent = new HashMap<>(items);
        items.clear();
        ArrayList<UploadManager.Item> list = new ArrayList<>();
        for (Map.Entry<String, Boolean> item : sent.entrySet()) {
            list.add(new UploadManager.Item(item.getKey(), item.getValue()));
        }
        final int syncId = FileUtil.readSyncId() + 1;
        File metadata = new File(App.getApp().getCacheDir(), "metadata");
        try {
            write(metadata, syncId);
            list.add(new UploadManager.Item(metadata.getPath(), true));
        } catch (IOException e) {
            LogUtil.log(e);
        }
        loading = true;
        dropBoxManager.uploadSyncCopy(new UploadManager.Callback() {
            @Override
            public void onReady() {
                loading = false;
                try {
                    write(new File(FileUtil.getDataPath("sync_id")), syncId);
                } catch (IOException e) {
                    LogUtil.log(e);
                }
            }

            @Override
            public void onError() {
                loading = false;
                for (Map.Entry<String, Boolean> item : sent.entrySet()) {
                    if (!items.containsKey(item.getKey())) items.put(item.getKey(), item.getValue());
                }
            }
        }, list);
    }

    /**
     * A picture's name has no ".jpeg", its file has; a record's name ends with ".mp4".
     */
    private static String getPath(String name) {
        return name.contains(".mp4") ? FileUtil.getDataPath(name) : FileUtil.getDataPathJpeg(name);
    }

    private static void write(File file, int syncId) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(String.valueOf(syncId));
        }
    }
}
