/*
 * Settings screen for linking a Dropbox account and managing backup copies kept there. onCreate
 * asks the shared DropBoxManager whether an account is authorized, sets the connect, disconnect
 * and create-copy buttons and the copy list to match, and starts loading the file list. onResume
 * repeats that check so the screen catches up after the login flow. Two broadcast receivers call
 * back into this activity; they are registered in onCreate and removed in onDestroy. Creating,
 * downloading and deleting copies are not done here: each is queued as a numbered task on the
 * app's WorkManager, and download and delete also pass the copy's path.
 */
package dmytro.palamarchuk.diary.activities.settings;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.adapters.DropBoxCopiesAdapter;
import dmytro.palamarchuk.diary.services.DropBoxFilesReceiver;
import dmytro.palamarchuk.diary.services.DropBoxInfoReceiver;
import dmytro.palamarchuk.diary.util.DropBoxManager;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.WorkManager;
import dmytro.palamarchuk.diary.util.loaders.dropbox.DropBoxLoader;

import java.util.ArrayList;

public class DropBoxActivity extends BaseCompatActivity implements DropBoxInfoReceiver.Callback, DropBoxFilesReceiver.Callback,
        DropBoxCopiesAdapter.Callback {

    @BindView(R.id.b_connect)
    Button bConnect;
    @BindView(R.id.b_disconnect)
    Button bDisconnect;
    @BindView(R.id.b_create_copy)
    Button bCreateCopy;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * App-wide manager taken from App in onCreate; onResume tests it for null before using it.
     */
    private DropBoxManager dropBoxManager;
    /**
     * Kept so that onDestroy can unregister the same instances that onCreate registered.
     */
    private BroadcastReceiver dropBoxReceiver;
    private BroadcastReceiver dropBoxFilesReceiver;
    private DropBoxCopiesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropbox);
        ButterKnife.bind(this);

        // The adapter must exist before the authorization check, because showViews, called just
        // below, clears its list.
        adapter = new DropBoxCopiesAdapter(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);

        dropBoxManager = App.getApp().getDropBoxManager();
        // check() decides which state the UI starts in. Account info is requested only when
        // PrefUtil has no email stored yet, so a remembered email is shown as it is.
        boolean isAuthorized = dropBoxManager.check();
        if (isAuthorized) {
            showViews(true);
            loadFiles();
            if (PrefUtil.getDropBoxEmail() == null) dropBoxManager.loadAccountInfo();
        } else {
            showViews(false);
        }

        dropBoxReceiver = new DropBoxInfoReceiver(this);
        dropBoxFilesReceiver = new DropBoxFilesReceiver(this);
        // Registered after the views and adapter are set up, so a callback never finds them
        // missing; both must be unregistered in onDestroy.
        registerReceiver(dropBoxReceiver, new IntentFilter("dmytro.palamarchuk.diary.DROPBOX_ACTION"));
        registerReceiver(dropBoxFilesReceiver, new IntentFilter("dmytro.palamarchuk.diary.DROPBOX_ACTION_FILES"));

        // Sets the status text from the stored token and email at once, without waiting for any
        // receiver callback.
        updateDropBoxInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops any broadcast from reaching this activity
        // while it is being torn down.
        if (dropBoxReceiver != null) unregisterReceiver(dropBoxReceiver);
        if (dropBoxFilesReceiver != null) unregisterReceiver(dropBoxFilesReceiver);
        super.onDestroy();
    }

    /**
     * This is an override, so besides the calls made here it can also run through one of the
     * implemented callback interfaces.
     */
    @Override
    public void loadFiles() {
        // The progress bar and the list swap visibility. onStart hides the list, and both onError
        // and onCopies show it again; on error the adapter keeps whatever list it already held.
        dropBoxManager.loadFilesList(new DropBoxLoader.LoadCopiesCallback() {

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCopies(ArrayList<DropBoxLoader.DropBoxCopy> copies) {
                progressBar.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
                adapter.setList(copies);
            }

        });
    }

    /**
     * Switches between the signed-out layout (only the connect button) and the signed-in layout
     * (disconnect, create copy and the list). The list is emptied every time, so copies from an
     * earlier session never linger; callers reload it with loadFiles when show is true.
     */
    private void showViews(boolean show) {
        bConnect.setVisibility(show ? View.GONE : View.VISIBLE);
        bDisconnect.setVisibility(show ? View.VISIBLE : View.GONE);
        bCreateCopy.setVisibility(show ? View.VISIBLE : View.GONE);
        adapter.setList(new ArrayList<>());
        rvList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.b_connect)
    public void onClickConnect() {
        dropBoxManager.login(this);
    }

    @OnClick(R.id.b_disconnect)
    public void onClickDisconnect() {
        // The stored email is cleared only after the disconnect succeeds; on error the signed-in
        // views stay as they are.
        dropBoxManager.disconnect(new DropBoxLoader.DisconnectCallback() {

            @Override
            public void onDisconnected() {
                PrefUtil.setDropBoxEmail(null);
                showViews(false);
            }

            @Override
            public void onError() {
                Toast.makeText(DropBoxActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }

        });
    }

    @OnClick(R.id.b_create_copy)
    public void onClickCreateCopy() {
        // task type 3: upload a new copy
        App.getApp().getWorkManager().addTask(new WorkManager.Task(3));
    }

    @OnClick(R.id.ib_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dropBoxManager != null) {
            // The connect button's visibility records which state the UI last showed. Example: on
            // return from login, connectShown is true and check() now returns true, so the views
            // switch to signed-in, files load and account info is fetched. When both values
            // already agree, nothing is reloaded.
            boolean connectShown = bConnect.getVisibility() == View.VISIBLE;
            boolean isAuthorized = dropBoxManager.check();

            // the connect button is shown while authorized, or hidden while not: refresh the views
            if (connectShown == isAuthorized) {
                showViews(isAuthorized);
                if (isAuthorized) {
                    loadFiles();
                    dropBoxManager.loadAccountInfo();
                }
            }
        }
    }

    /**
     * Three cases: no token means no account is linked; a token without an email means the account
     * is linked but its info is not stored yet; otherwise the stored email is shown.
     */
    @Override
    public void updateDropBoxInfo() {
        if (PrefUtil.getDropBoxToken() == null) {
            tvStatus.setText(R.string.connect_dropbox_account);
        } else if (PrefUtil.getDropBoxEmail() == null) {
            tvStatus.setText(R.string.dropbox_already_connected);
        } else {
            tvStatus.setText(PrefUtil.getDropBoxEmail());
        }
    }

    private void showItemMoreMenu(DropBoxLoader.DropBoxCopy copy) {
    }

    /**
     * Asks for confirmation first, and only the Yes button queues the download. addTask returning
     * false means the task was not queued, which is reported with the generic error toast.
     */
    @Override
    public void download(DropBoxLoader.DropBoxCopy copy) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.q_download_dropbox_copy)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // task type 1: download a copy
                    boolean added = App.getApp().getWorkManager().addTask(
                            new WorkManager.Task(1, copy.getPath()));
                    if (!added) {
                        Toast.makeText(DropBoxActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Same confirmation and queueing steps as download, with task type 2; Cancel closes the dialog
     * and does nothing else.
     */
    @Override
    public void delete(DropBoxLoader.DropBoxCopy copy) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.q_delete_dropbox_copy)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // task type 2: delete a copy
                    boolean added = App.getApp().getWorkManager().addTask(
                            new WorkManager.Task(2, copy.getPath()));
                    if (!added) {
                        Toast.makeText(DropBoxActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
