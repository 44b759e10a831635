/*
 * Holds the Dropbox client used for backup copies. It restores a saved access token or picks up
 * one left by a finished OAuth flow, builds the client once, and forwards listing, deleting,
 * downloading and uploading to the loader and transfer classes. login() starts authorization, and
 * a later check() collects the resulting token and stores it in PrefUtil. Methods that use
 * dropBoxLoader need check() to have returned true, since the loader is created only with the
 * client. clear() forgets the client and both token sources, so the next check() starts
 * unauthorized.
 */
package dmytro.palamarchuk.diary.util;

import android.app.Activity;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.DBHelper;
import dmytro.palamarchuk.diary.util.loaders.dropbox.DownloadManager;
import dmytro.palamarchuk.diary.util.loaders.dropbox.DropBoxLoader;
import dmytro.palamarchuk.diary.util.loaders.dropbox.UploadManager;

import java.util.ArrayList;
import java.util.Calendar;

public class DropBoxManager {

    private DbxClientV2 dbxClient;
    private DropBoxLoader dropBoxLoader;
    private UploadManager uploadManager;
    private final static String DROPBOX_KEY = "YOUR_DROPBOX_APP_KEY";

    public DropBoxManager() {
        check();
    }

    private void init(String accessToken) {
        // Builds only once; later calls keep the first client whatever token they pass.
        if (dbxClient == null) {
            DbxRequestConfig config = DbxRequestConfig.newBuilder(App.getApp().getString(R.string.app_name))
                    .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build();
            // The host comes from the settings, as the program's client takes it; one server
            // answers the api and content calls.
            String host = App.getApp().getString(R.string.dropbox_host);
            dbxClient = new DbxClientV2(config, accessToken, new DbxHost(host, host, host, host));
            dropBoxLoader = new DropBoxLoader(dbxClient);
        }
    }

    public void login(Activity activity) {
        Auth.startOAuth2Authentication(activity, DROPBOX_KEY);
    }

    public void loadAccountInfo() {
        dropBoxLoader.loadAccountInfo();
    }

    /**
     * Tries the stored token first and reads the OAuth result only when none is stored. A new
     * token is saved, so later launches skip authorization. Returns whether a client now exists.
     */
    public boolean check() {
        if (dbxClient == null) {
            String accessToken = PrefUtil.getDropBoxToken();
            if (accessToken == null) {
                accessToken = Auth.getOAuth2Token();
                if (accessToken != null) {
                    PrefUtil.setDropBoxToken(accessToken);
                    init(accessToken);
                }
            } else {
                init(accessToken);
            }
        }
        return dbxClient != null;
    }

    public void clear() {
        dbxClient = null;
        PrefUtil.setDropBoxToken(null);
        // Resets the library's pending auth result so Auth.getOAuth2Token() does not return the
        // old token on the next check().
        AuthActivity.result = null;
    }

    public void disconnect(final DropBoxLoader.DisconnectCallback callback) {
        // Local state is cleared only after the remote disconnect succeeds; on error the token and
        // client stay.
        dropBoxLoader.disconnect(new DropBoxLoader.DisconnectCallback() {
            @Override
            public void onDisconnected() {
                clear();
                callback.onDisconnected();
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    public void loadFilesList(DropBoxLoader.LoadCopiesCallback callback) {
        dropBoxLoader.loadListCopies(callback);
    }

    public void loadFilesList(String path, DropBoxLoader.LoadFilesCallback callback) {
        dropBoxLoader.loadListFiles(path, callback);
    }


    public void delete(String path, DropBoxLoader.DeleteCallback callback) {
        dropBoxLoader.delete(path, callback);
    }

    public void downloadCopy(ArrayList<DropBoxLoader.FileInfo> items, DownloadManager.Callback callback) {
        // Each call makes its own DownloadManager, which is not kept in a field.
        DownloadManager downloadManager = new DownloadManager(dbxClient, callback);
        downloadManager.addList(items);
    }

    public void uploadCopy(UploadManager.Callback callback) {
        // The name is "copy" plus the current epoch milliseconds, so each upload gets a distinct
        // name, unlike the fixed "copySync" of uploadSyncCopy.
        String name = "copy" + Calendar.getInstance().getTimeInMillis();
        uploadManager = new UploadManager(dbxClient, name, callback);
        uploadManager.addList(getListUploadItems());
    }

    /**
     * This generation's copy: the pictures and records of the files folder and its own database,
     * which a downloaded copy is merged from; the program's Room files stay out.
     */
    private static ArrayList<UploadManager.Item> getListUploadItems() {
        ArrayList<UploadManager.Item> items = new ArrayList<>();
        String roomDb = App.getApp().getDatabasePath("database").getPath();
        for (String path : FileUtil.getListUploadItems()) {
            // startsWith also drops any file whose path extends the Room path, such as its -wal
            // and -shm companions.
            if (!path.startsWith(roomDb)) items.add(new UploadManager.Item(path, true));
        }
        // The DBHelper database is appended last, after the files-folder items.
        items.add(new UploadManager.Item(App.getApp().getDatabasePath(DBHelper.DATABASE_NAME).getPath(), true));
        return items;
    }

    public void uploadSyncCopy(UploadManager.Callback callback, ArrayList<UploadManager.Item> items) {
        uploadManager = new UploadManager(dbxClient, "copySync", callback);
        uploadManager.addList(items);
    }

    public void checkLastSync(DropBoxLoader.CheckSyncCallback callback) {

    }

    public void checkLastSyncAndUpdate() {

    }
}
