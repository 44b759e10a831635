/*
 * Shows the attached files of one diary event in a full-screen pager and lets the user delete,
 * save to external storage, or share the file on screen. The event id comes from the launching
 * intent. Each onResume reloads the list from FilesTable and rebuilds the adapter. The count and
 * selected position carry over between reloads, which lets the activity tell when the number of
 * files changed. When the list changes or becomes empty, it sets RESULT_OK so the caller can
 * react. Deletion runs through DialogDelete, removes the table row, queues the change with the
 * app's sync manager, and then reloads.
 */
package dmytro.palamarchuk.diary.activities.event;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseActivity;
import dmytro.palamarchuk.diary.adapters.event.FilesPagerAdapter;
import dmytro.palamarchuk.diary.database.models.EventFile;
import dmytro.palamarchuk.diary.database.tables.FilesTable;
import dmytro.palamarchuk.diary.ui.dialogs.DialogDelete;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.util.ImageSizeUtil;
import dmytro.palamarchuk.diary.util.NotificationHelper;
import dmytro.palamarchuk.diary.util.PermissionUtil;

import it.feio.android.simplegallery.views.GalleryViewPager;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

  /**
   * Intent extra keys: EVENT_ID selects the event (0 or absent closes the screen), and NUMBER is
   * the position of the file to show first.
   */
  public static final String EVENT_ID = "EVENT_ID";
  public static final String NUMBER = "NUMBER";
  @BindView(R.id.fullscreen_content)
  GalleryViewPager mViewPager;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  private int eventId;
  private FilesTable filesTable;
  private int selectedPosition;
  /**
   * Number of files seen at the previous load. It is 0 before the first load, which refreshList()
   * uses to avoid treating the first load as a change.
   */
  private int count;
  private Intent intent;
  /**
   * Set once the file count changes while the screen is open. onBackPressed() then returns
   * RESULT_OK.
   */
  private boolean isUpdate;
  /**
   * Temporary copy made for sharing. It is deleted when the share chooser returns with SHARE_FILE.
   */
  private File fileExternal;
  private FilesPagerAdapter pagerAdapter;
  private ViewPager.OnPageChangeListener pageChangeListener;
  private final int SHARE_FILE = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gallery);
    ButterKnife.bind(this);

    // Calling finish() in onCreate makes Android skip onStart and onResume, so refreshList() never
    // runs with a null filesTable.
    eventId = getIntent().getIntExtra(EVENT_ID, 0);
    if (eventId == 0) {
      finish();
      return;
    }
    filesTable = new FilesTable();
    // The requested start position is not checked here. refreshList() pulls it back into range.
    selectedPosition = getIntent().getIntExtra(NUMBER, 0);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Reloading on every resume picks up files added or removed while another screen was in front.
    refreshList();
  }

  private void refreshList() {
    ArrayList<EventFile> filesList = filesTable.getList(eventId);
    int newCount = filesList.size();
    // Example: a previous count of 3 and a new count of 2 flag an update and rebuild the previews
    // for the 2 remaining files. A new count of 0 deletes the previews and closes the screen. On
    // the first load, count is 0, so this block is skipped.
    if (count != 0 && count != newCount) {
      isUpdate = true;
      if (newCount <= 0) {
        FileUtil.deleteImagesPreview(eventId);
        setResult(Activity.RESULT_OK);
        finish();
        return;
      } else {
        FileUtil.generateImagesPreview(this, filesList, eventId, ImageSizeUtil.previewEventSize);
      }
    }
    count = newCount;
    // An event that has no files on the first load closes the screen right away, still reporting
    // RESULT_OK.
    if (count == 0) {
      setResult(Activity.RESULT_OK);
      finish();
      return;
    }
    // Clamps the position after a shrink. Example: deleting the last of 3 files at position 2
    // leaves count 2, so the pager opens at position 1.
    if (selectedPosition >= count) {
      selectedPosition = count - 1;
    }

    // A new adapter is built on every reload instead of updating the old one, so pagerAdapter
    // always matches the list just read.
    pagerAdapter = new FilesPagerAdapter(this, filesList);
    mViewPager.setOffscreenPageLimit(3);
    mViewPager.setAdapter(pagerAdapter);
    mViewPager.setCurrentItem(selectedPosition);

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        selectedPosition = position;
        tvTitle.setText(String.valueOf(position + 1 + "/" + count));
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    // Removes the listener from the previous reload, so repeated resumes do not stack listeners
    // that would each rewrite the title.
    if (pageChangeListener != null) {
      mViewPager.removeOnPageChangeListener(pageChangeListener);
    }
    pageChangeListener = listener;
    mViewPager.addOnPageChangeListener(listener);
    // The listener is added after setCurrentItem, so the title for the first page shown is set
    // here. Example: position 0 of 4 shows "1/4".
    tvTitle.setText(String.valueOf(selectedPosition + 1 + "/" + count));
  }

  /**
   * Deletes the file on screen by its current pager position. It queues both the database sync and
   * the deletion of the file by name, then reloads. That reload may finish the activity if no
   * files remain.
   */
  @OnClick(R.id.ib_delete)
  public void onClickDelete() {
      new DialogDelete(this, () -> {
        EventFile item = pagerAdapter.getFile(selectedPosition);
        filesTable.delete(item);
        App.getApp().getSyncManager().addDatabase();
        App.getApp().getSyncManager().addFileDelete(item.getName());
        refreshList();
        intent = new Intent();
      });
  }

  @OnClick(R.id.ib_save)
  public void onClickSave() {
    // Without storage permission, the request is made with this method as the callback, so saving
    // is retried after the permission prompt instead of continuing now.
    if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      PermissionUtil.request(this, this::onClickSave, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      return;
    }
    try {
      String fileName = pagerAdapter.getFile(selectedPosition).getName();
      String mediaPathFile;
      // A name containing ".mp4" is read from the plain data path. Any other name is resolved
      // through the JPEG data path.
      if (fileName.contains(".mp4")) {
        mediaPathFile = FileUtil.getDataPath(fileName);
      } else {
        mediaPathFile = FileUtil.getDataPathJpeg(fileName);
      }
      File file = new File(mediaPathFile);
      // The copy keeps the source file's name inside the external folder. The notification then
      // points at the copy's path.
      File fileCopy = new File(FileUtil.getExternalFolderFile(), file.getName());
      FileUtil.copy(file, fileCopy);
      new NotificationHelper(this).buildSaveFileNotification(fileCopy.getPath());
    } catch (Exception e) {
      Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
    }
  }

  @OnClick(R.id.ib_share)
  public void onClickShare() {
    if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      PermissionUtil.request(this, this::onClickShare, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      return;
    }
    try {
      String fileName = pagerAdapter.getFile(selectedPosition).getName();
      String mediaPathFile;
      String type;
      if (fileName.contains(".mp4")) {
        mediaPathFile = FileUtil.getDataPath(fileName);
        type = "audio/*";
      } else {
        mediaPathFile = FileUtil.getDataPathJpeg(fileName);
        type = "image/*";
      }
      File fileExtCache = new File(mediaPathFile);
      fileExternal = new File(FileUtil.getExternalCacheFile(), fileExtCache.getName());
      FileUtil.copy(fileExtCache, fileExternal);

      // Reset the VM policy so the file:// URI can be passed to other apps
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
      App app = App.getApp();
      app.skipCheck();
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileExternal));
      intent.setType(type);
      startActivityForResult(Intent.createChooser(intent, getString(R.string.share_file)),
          SHARE_FILE);
    } catch (Exception e) {
      Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The shared copy is deleted whatever resultCode the chooser returns, and only for the
    // SHARE_FILE request.
    if (fileExternal != null && requestCode == SHARE_FILE) {
      fileExternal.delete();
    }
  }

  @OnClick(R.id.ib_back)
  @Override
  public void onBackPressed() {
    // The activity reports RESULT_OK only when the file count changed. Otherwise it leaves the
    // default result set before super.onBackPressed() finishes it.
    if (isUpdate) {
      setResult(Activity.RESULT_OK, intent);
    }
    super.onBackPressed();
  }
}
