/*
 * Records a voice note to a new file, or plays back an existing one, while showing the elapsed
 * time as mm:ss. The icon field doubles as the state. Each tap on the main button moves a new note
 * from record to stop to play, and an existing one between play and pause, starting or stopping
 * the MediaRecorder or MediaPlayer. A single Handler runnable drives the clock for both. The
 * activity reports back through its result: the new file's name after a recording, or OK after a
 * delete.
 */
package dmytro.palamarchuk.diary.activities.event;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.database.models.EventFile;
import dmytro.palamarchuk.diary.database.tables.FilesTable;
import dmytro.palamarchuk.diary.ui.dialogs.DialogDelete;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.util.PermissionUtil;

import java.io.File;
import java.util.Locale;

public class AudioRecordActivity extends BaseCompatActivity {

  /**
   * Intent extra holding a FilesTable row id; 0 or an absent extra means a new file is recorded.
   */
  public static final String FILE_ID = "FILE_ID";
  /**
   * Result extra holding the recorded file's name, without its directory.
   */
  public static final String NAME = "NAME";
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_time)
  TextView tvTime;
  @BindView(R.id.b_record)
  FloatingActionButton bRecord;
  @BindView(R.id.b_delete)
  ImageButton bDelete;
  private Handler handler;
  private Runnable runnable;
  private int seconds;
  private int icon;
  private MediaRecorder mediaRecorder;
  private MediaPlayer mediaPlayer;
  private FilesTable table;
  private EventFile eventFile;
  private String filePath;
  /**
   * Becomes true once a recording has been stopped; only then does onBackPressed return the file
   * name.
   */
  private boolean savedNewFile;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audio_record);
    ButterKnife.bind(this);

    handler = new Handler();
    // The current count is shown before it is incremented, so a fresh run shows 00:00 first and
    // then advances once a second until removeCallbacks stops it.
    runnable = () -> {
      showTime();
      seconds++;
      handler.postDelayed(runnable, 1000);
    };

    table = new FilesTable();
    int id = getIntent().getIntExtra(FILE_ID, 0);
    if (id != 0) {
      tvTitle.setText(R.string.play_sound);
      eventFile = table.getById(id);
      icon = R.drawable.ic_play;
      filePath = FileUtil.getDataPath(eventFile.getName());
      bDelete.setVisibility(View.VISIBLE);
    } else {
      tvTitle.setText(R.string.record_sound);
      icon = R.drawable.ic_record;
      String name = "RecordDiary" + FileUtil.getUuid() + ".mp4";
      filePath = FileUtil.getDataPath(name);
      bDelete.setVisibility(View.GONE);
    }
    bRecord.setImageResource(icon);
  }

  private void showTime() {
    // For example, 125 seconds gives m = 2 and s = 5 and shows 02:05. Minutes are not capped at
    // 59.
    int m = seconds / 60;
    int s = seconds % 60;
    tvTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", m, s));
  }

  @OnClick(R.id.b_delete)
  public void onClickDelete() {
    new DialogDelete(this, () -> {
      // An existing file is removed through FilesTable. A fresh recording has no row, so only its
      // file on disk is deleted.
      if (eventFile != null) {
        table.delete(eventFile);
      } else {
        boolean deleted = new File(filePath).delete();
        LogUtil.log("deleted: " + deleted);
      }
      setResult(RESULT_OK);
      finish();
    });
  }

  @Override
  @OnClick(R.id.ib_back)
  public void onBackPressed() {
    // Only a stopped recording is reported; playing an existing file returns no name.
    if (savedNewFile) {
      Intent result = new Intent();
      result.putExtra(NAME, new File(filePath).getName());
      setResult(RESULT_OK, result);
    }
    super.onBackPressed();
  }

  @OnClick(R.id.b_record)
  public void onClickRecord() {
    // Without microphone permission the tap only starts a permission request, passing this method
    // along so that PermissionUtil can repeat the tap.
    if (!PermissionUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
      PermissionUtil.request(this, this::onClickRecord, Manifest.permission.RECORD_AUDIO);
      return;
    }

    // The new icon is set before the start or stop call, so a start that fails can put it back to
    // the earlier state before the button image is updated below.
    switch (icon) {
      case R.drawable.ic_play : icon = R.drawable.ic_pause;
        playStart();
        break;
      case R.drawable.ic_pause : icon = R.drawable.ic_play;
        playStop();
        break;
      case R.drawable.ic_record : icon = R.drawable.ic_stop;
        recordStart();
        break;
      case R.drawable.ic_stop : icon = R.drawable.ic_play;
        recordStop();
        // A finished recording can now be thrown away, so the delete button becomes visible.
        bDelete.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
    bRecord.setImageResource(icon);
  }

  private void recordStart() {
    try {
      releaseRecorder();
      File f = new File(filePath);
      if (f.exists()) {
        f.delete();
      }

      mediaRecorder = new MediaRecorder();
      mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      mediaRecorder.setOutputFile(filePath);
      mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      mediaRecorder.setAudioChannels(1);
      mediaRecorder.prepare();
      mediaRecorder.start();
      mediaRecorder.setOnInfoListener((mediaRecorder, what, extra) ->
        LogUtil.log(what + " " + extra));
    } catch (Exception e) {
      e.printStackTrace();
      releaseRecorder();
      icon = R.drawable.ic_record;
      return;
    }
    // The timer starts only once the recorder has started.
    handler.post(runnable);
  }

  private void recordStop() {
    if (mediaRecorder != null) {
      try {
        // stop can throw a RuntimeException, for example when it is called right after start. The
        // recorder is released either way.
        mediaRecorder.stop();
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
      releaseRecorder();
    }
    handler.removeCallbacks(runnable);
    seconds = 0;
    showTime();
    savedNewFile = true;
  }

  private void playStart() {
    try {
      releasePlayer();

      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(filePath);
      mediaPlayer.prepare();
      mediaPlayer.start();
      // When playback ends, the listener replays a tap, which turns pause back into play and runs
      // playStop.
      mediaPlayer.setOnCompletionListener(mediaPlayer -> onClickRecord());
    } catch (Exception e) {
      e.printStackTrace();
      releasePlayer();
      icon = R.drawable.ic_play;
      return;
    }
    handler.post(runnable);
  }

  private void playStop() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      releasePlayer();
    }
    handler.removeCallbacks(runnable);
    seconds = 0;
    showTime();
  }

  private void releaseRecorder() {
    if (mediaRecorder != null) {
      mediaRecorder.release();
      mediaRecorder = null;
    }
  }

  private void releasePlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the clock and frees both media objects in case the activity is destroyed during a
    // recording or playback.
    handler.removeCallbacks(runnable);
    releasePlayer();
    releaseRecorder();
  }
}
