/*
 * Screen for creating or editing a Tracker, which has a name, a unit of measurement and an emoji
 * icon, started for a result. onCreate loads the tracker for a passed id, or starts a blank one,
 * and fills the fields. onClickDone checks its inputs in a fixed order and stops at the first
 * failure. A new tracker is saved through TrackerTable, while an existing one goes to
 * EventUtil.editTracker. The icon comes from a DialogEmojies picker, whose callback writes the
 * choice into both the view and the model.
 */
package dmytro.palamarchuk.diary.activities.items;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.database.models.Tracker;
import dmytro.palamarchuk.diary.database.tables.TrackerTable;
import dmytro.palamarchuk.diary.ui.dialogs.DialogEmojies;
import dmytro.palamarchuk.diary.util.EventUtil;
import dmytro.palamarchuk.diary.util.KeyboardUtil;

public class TrackerActivity extends BaseCompatActivity {

  /**
   * Extra key written by open() and read back in onCreate.
   */
  private static final String KEY_ID = "KEY_ID";

  @BindView(R.id.tv_title) TextView tvTitle;

  @BindView(R.id.et_name) EditText etName;
  @BindView(R.id.ib_clear_name) ImageButton ibClearName;

  @BindView(R.id.et_units_of_measurement) EditText etUnitsOfMeasurement;
  @BindView(R.id.ib_clear_units_of_measurement) ImageButton ibClearUnitsOfMeasurement;

  @BindView(R.id.tv_icon) TextView tvIcon;
  @BindView(R.id.iv_icon) ImageView ivIcon;

  private TrackerTable table;
  private Tracker tracker;

  /**
   * Kept as a field so the picker's callback can dismiss the same dialog that show() opened.
   */
  private DialogEmojies dialog;

  /**
   * Passing null leaves out the extra, which onCreate reads as -1, meaning a new tracker.
   */
  public static void open(Activity activity, Integer id, int code) {
    Intent intent = new Intent(activity, TrackerActivity.class);
    if (id != null) intent.putExtra(KEY_ID, id);
    activity.startActivityForResult(intent, code);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tracker);
    ButterKnife.bind(this);
    table = new TrackerTable();
    int id = getIntent().getIntExtra(KEY_ID, -1);
    if (id == -1) {
      tracker = new Tracker();
      tvTitle.setText(R.string.new_tracker);
    } else {
      tracker = table.getById(id);
      tvTitle.setText(R.string.edit_tracker);
      String name = tracker.getName();
      etName.setText(name);
      etName.setSelection(name.length());

      // When editing, the stored icon text replaces the image placeholder, which is hidden.
      ivIcon.setVisibility(View.GONE);
      tvIcon.setText(tracker.getIcon());

      etUnitsOfMeasurement.setText(tracker.getUnit());
    }
    KeyboardUtil.openKeyboard(this, etName);
  }

  @Override
  protected void onPause() {
    super.onPause();
    KeyboardUtil.hideKeyboard(this, etName);
  }

  @OnClick(R.id.ib_back)
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @OnClick(R.id.b_done)
  public void onClickDone() {
    // The checks run in a fixed order: name, unit, chosen icon, then name clash; each failure
    // shows one toast and returns without saving.
    String name = etName.getText().toString().trim();
    if (name.isEmpty()) {
      Toast.makeText(this, R.string.name_is_empty, Toast.LENGTH_SHORT).show();
      return;
    }
    String unit = etUnitsOfMeasurement.getText().toString().trim();
    if (unit.isEmpty()) {
      Toast.makeText(this, R.string.unit_of_measurement_is_empty, Toast.LENGTH_SHORT).show();
      return;
    }
    // The icon is read from the model, not from tvIcon, so only a pick from the dialog or a loaded
    // tracker passes this check.
    if (tracker.getIcon() == null) {
      Toast.makeText(this, R.string.choose_the_icon, Toast.LENGTH_SHORT).show();
      return;
    }
    if (table.isExist(tracker.getId(), name)) {
      Toast.makeText(this, R.string.name_alresy_exist, Toast.LENGTH_SHORT).show();
      return;
    }
    tracker.setName(name);
    tracker.setUnit(unit);
    // An id of 0 means the tracker is new and goes to save(); any other id is handed to
    // EventUtil.editTracker instead of the table.
    if (tracker.getId() == 0) {
      table.save(tracker);
    } else {
      EventUtil.editTracker(tracker);
    }
    setResult(RESULT_OK);
    finish();
  }

  @OnTextChanged(R.id.et_name)
  public void onChangeName(CharSequence text) {
    // Called on every change, including the setText in onCreate, so the clear button shows only
    // while the name is non-empty.
    ibClearName.setVisibility(text.length() == 0 ? View.GONE: View.VISIBLE);
  }

  @OnClick(R.id.ib_clear_name)
  public void onClickClearName() {
    etName.setText("");
  }

  @OnTextChanged(R.id.et_units_of_measurement)
  public void onChangeUnit(CharSequence text) {
    // Same rule for the unit field and its own clear button.
    ibClearUnitsOfMeasurement.setVisibility(text.length() == 0 ? View.GONE: View.VISIBLE);
  }

  @OnClick(R.id.ib_clear_units_of_measurement)
  public void onClickClearUnit() {
    // Clearing fires onChangeUnit, which then hides the unit clear button.
    etUnitsOfMeasurement.setText("");
  }

  @OnClick(R.id.tv_icon)
  public void onClickChooseIcon() {
    // The dialog field is assigned before show(), so it is set by the time the callback calls
    // dismiss().
    dialog = new DialogEmojies(this, icon -> {
      ivIcon.setVisibility(View.GONE);
      tvIcon.setText(icon);
      tracker.setIcon(icon);
      dialog.dismiss();
    });
    dialog.show();
  }
}
