/*
 * Wraps a Dropbox client for the diary's cloud work: listing backup copies, listing one copy's
 * files, deleting a path, revoking the token, comparing sync ids and loading the account email.
 * Each public method starts its own thread named with a UUID, makes the blocking Dropbox calls
 * there, and posts the outcome to its callback on the main looper. FileInfo is one remote file and
 * orders by name for the managers' priority queues; DropBoxCopy is one backup folder as listed.
 */
package dmytro.palamarchuk.diary.util.loaders.dropbox;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.LookupError;
import com.dropbox.core.v2.files.Metadata;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class DropBoxLoader {

    private DbxClientV2 dbxClient;

    public DropBoxLoader(DbxClientV2 dbxClient) {
        this.dbxClient = dbxClient;
    }

    /**
     * onStart runs on the calling thread before any network work; everything after it runs on the
     * worker thread.
     */
    public void loadListCopies(final LoadCopiesCallback callback) {
        callback.onStart();
        String filesLabel = App.getApp().getString(R.string.files);
        final String threadName = FileUtil.getUuid();
        new Thread(threadName) {
            @Override
            public void run() {
                try {
                    final ArrayList<DropBoxCopy> list = new ArrayList<>();

                    // The empty path lists the root folder.
                    ListFolderResult result = dbxClient.files().listFolder("");

                    for (Metadata o : result.getEntries()) {
                        String name = o.getName();
                        String path = o.getPathDisplay();

                        // Any entry whose name contains "copy" counts as a backup folder except
                        // "copySync", which holds the metadata file read by checkLastSync.
                        if (name.contains("copy") && !name.equals("copySync")) {
                            LogUtil.log("-name " + name);
                            long totalSize = 0;
                            int numberOfImage = 0;
                            // Only direct file entries are counted; sub-folders add neither size
                            // nor count.
                            for (Metadata objectInSubfolder : dbxClient.files().listFolder(path).getEntries()) {
                                if (objectInSubfolder instanceof FileMetadata) {
                                    totalSize += ((FileMetadata) objectInSubfolder).getSize();
                                    numberOfImage++;
                                }
                            }
                            // The time is the number after "copy" in the name, e.g. "copy42" gives
                            // 42. If the rest is not a number, a NumberFormatException is thrown;
                            // it is caught as an IllegalArgumentException and fails the whole list
                            // with onError.
                            long time = new Date(Long.parseLong(name.replace("copy", ""))).getTime();
                            String size = StringUtil.readableFileSize(totalSize);
                            // With no files the label is an empty string instead of showing a
                            // count of 0.
                            String images = numberOfImage > 0 ? filesLabel + ": " + numberOfImage : "";

                            list.add(new DropBoxCopy(time, path, size, images));
                            // The list is sorted again after every add, oldest time first.
                            Collections.sort(list, new CopiesComparator());
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(() -> callback.onCopies(list));
                } catch (DbxException | IllegalArgumentException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError());
                }
            }

            // Sorts by time, ascending; Long.compare avoids the overflow that subtracting two
            // longs could cause.
            class CopiesComparator implements Comparator<DropBoxCopy> {
                @Override
                public int compare(DropBoxCopy left, DropBoxCopy right) {
                    long leftTime = left.getTime();
                    long rightTime = right.getTime();
                    return Long.compare(leftTime, rightTime);
                }
            }
        }.start();
    }

    public void loadListFiles(final String path, final LoadFilesCallback callback) {
        final String threadName = FileUtil.getUuid();
        new Thread(threadName) {
            @Override
            public void run() {
                try {
                    final ArrayList<FileInfo> list = new ArrayList<>();

                    ListFolderResult result = null;
                    try {
                        // A ListFolderErrorException is treated as an empty folder: onFiles
                        // receives the empty list and onError is not called.
                        result = dbxClient.files().listFolder(path);
                    } catch (ListFolderErrorException e) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            callback.onFiles(list);
                        });
                        return;
                    }

                    for (Metadata o : result.getEntries()) {
                        // Folders inside the path are skipped; each file keeps its display path,
                        // which DownloadManager later downloads.
                        if (o instanceof FileMetadata) {
                            FileMetadata fileMetadata = (FileMetadata) o;
                            String name = fileMetadata.getName();
                            String p = fileMetadata.getPathDisplay();
                            list.add(new FileInfo(name, p));
                        }
                    }

                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.onFiles(list);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.onError();
                    });
                }
            }
        }.start();
    }

    /**
     * deleteV2 removes the file or folder at path; only a DbxException is caught, and it is
     * reported as onError.
     */
    public void delete(final String path, final DeleteCallback callback) {
        final String threadName = FileUtil.getUuid();
        new Thread(threadName) {
            @Override
            public void run() {
                try {
                    dbxClient.files().deleteV2(path);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.onReady();
                    });
                } catch (DbxException e) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.onError();
                    });
                }
            }
        }.start();
    }

    public void disconnect(final DisconnectCallback callback) {
        final String threadName = FileUtil.getUuid();
        new Thread(threadName) {
            @Override
            public void run() {
                try {
                    // Revoking the token ends this client's access, and onDisconnected follows
                    // only on success.
                    dbxClient.auth().tokenRevoke();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.onDisconnected();
                    });
                } catch (DbxException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.onError();
                    });
                }
            }
        }.start();
    }

    public void checkLastSync(final CheckSyncCallback callback) {
        final String threadName = FileUtil.getUuid();
        new Thread(threadName) {
            @Override
            public void run() {
                try {
                    // The remote metadata file is first saved locally as "metadata" in the data
                    // path and then read back.
                    File localFile = new File(FileUtil.getDataPath("metadata"));

                    // Download the file.
                    try (FileOutputStream out = new FileOutputStream(localFile)) {
                        dbxClient.files().download("/copySync/metadata").download(out);
                    }

                    int syncId;
                    try (BufferedReader br = new BufferedReader(new FileReader(localFile))) {
                        // The first line must be an integer sync id; a missing line or a
                        // non-number ends in error() through the generic catch.
                        syncId = Integer.parseInt(br.readLine());
                    }

                    int localSyncId = FileUtil.readSyncId();
                    LogUtil.log("checkLastSync syncId " + syncId + " localSyncId " + localSyncId);
                    // Equal ids report success, a larger remote id asks for a download, and a
                    // smaller one asks for an upload. For example, remote 5 and local 3 give
                    // needDownload.
                    if (syncId == localSyncId) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            callback.onSuccess();
                        });
                    } else if (syncId > localSyncId) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            callback.needDownload();
                        });
                    } else if (syncId < localSyncId) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            callback.needUpload();
                        });
                    }
                    LogUtil.log("checkLastSync done");
                } catch (DownloadErrorException e) {
                    // If "/copySync/metadata" is not found, there is no remote id to compare, so
                    // the result is needUpload; any other download error gives error().
                    if (e.errorValue.isPath() && e.errorValue.getPathValue().tag() == LookupError.Tag.NOT_FOUND) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            callback.needUpload();
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            callback.error();
                        });
                    }
                } catch (Exception e2) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.error();
                    });
                }
            }
        }.start();
    }

    /**
     * Has no callback: on success the email is saved and a broadcast with the diary's Dropbox
     * action is sent from the main thread, while failures are only printed.
     */
    public void loadAccountInfo() {
        final String threadName = FileUtil.getUuid();
        new Thread(threadName) {
            @Override
            public void run() {
                try {
                    String email = dbxClient.users().getCurrentAccount().getEmail();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        PrefUtil.setDropBoxEmail(email);
                        Intent activityIntent = new Intent("dmytro.palamarchuk.diary.DROPBOX_ACTION");
                        App.getApp().sendBroadcast(activityIntent);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public interface LoadCopiesCallback {
        void onStart();

        void onCopies(ArrayList<DropBoxCopy> list);

        void onError();
    }

    public interface LoadFilesCallback {
        void onFiles(ArrayList<FileInfo> list);

        void onError();
    }

    public interface DeleteCallback {
        void onReady();

        void onError();
    }

    public interface CheckSyncCallback {
        void onSuccess();

        void needDownload();

        void needUpload();

        void error();
    }

    public interface DisconnectCallback {
        void onDisconnected();

        void onError();
    }

    /**
     * Ordered by name, ascending, which sets the order in which DownloadManager polls its queue.
     */
    public static class FileInfo implements Comparable<FileInfo> {
        private String name;
        private String path;

        public FileInfo(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        @Override
        public int compareTo(@NonNull FileInfo o) {
            return name.compareTo(o.getName());
        }
    }

    /**
     * time comes from the folder name, size is a readable total, and numberOfImage is the label
     * text, empty when the copy has no files.
     */
    public static class DropBoxCopy {
        private long time;
        private String path;
        private String size;
        private String numberOfImage;

        public DropBoxCopy(long time, String path, String size, String numberOfImage) {
            this.time = time;
            this.path = path;
            this.size = size;
            this.numberOfImage = numberOfImage;
        }

        public long getTime() {
            return time;
        }

        public String getPath() {
            return path;
        }

        public String getSize() {
            return size;
        }

        public String getNumberOfImage() {
            return numberOfImage;
        }
    }
}
