/*
 * Screen for creating or renaming a Tag, started for a result. open() passes an optional id;
 * onCreate loads that tag, or starts a blank one when no id is given. onClickDone validates the
 * trimmed name, then saves or updates through TagTable, returns RESULT_OK and closes. The keyboard
 * opens on create and hides on pause, and the clear button follows whether the name field is
 * empty.
 */
package dmytro.palamarchuk.diary.activities.items;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.database.models.Tag;
import dmytro.palamarchuk.diary.database.tables.TagTable;
import dmytro.palamarchuk.diary.util.KeyboardUtil;

public class TagActivity extends BaseCompatActivity {

  /**
   * Extra key shared by open() and onCreate for the id of the tag to edit.
   */
  private static final String KEY_ID = "KEY_ID";

  @BindView(R.id.tv_title) TextView tvTitle;

  @BindView(R.id.et_name) EditText etName;
  @BindView(R.id.ib_clear_name) ImageButton ibClearName;

  private TagTable table;
  private Tag tag;

  /**
   * A null id adds no extra, and onCreate then reads the default -1 and treats the screen as a new
   * tag; code is the request code the caller later sees in onActivityResult.
   */
  public static void open(Activity activity, Integer id, int code) {
    Intent intent = new Intent(activity, TagActivity.class);
    if (id != null) intent.putExtra(KEY_ID, id);
    activity.startActivityForResult(intent, code);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tag);
    ButterKnife.bind(this);
    table = new TagTable();
    // -1 is the sentinel for "no id passed", so a real tag id of -1 would also open as new.
    int id = getIntent().getIntExtra(KEY_ID, -1);
    if (id == -1) {
      tag = new Tag();
      tvTitle.setText(R.string.new_tag);
    } else {
      tag = table.getById(id);
      tvTitle.setText(R.string.edit_tag);
      String name = tag.getName();
      etName.setText(name);
      // Puts the cursor after the loaded name, e.g. after the 4th character for "work".
      etName.setSelection(name.length());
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
    String name = etName.getText().toString().trim();
    // Empty after trim covers both a blank field and one of only spaces; the toast leaves the
    // screen open.
    if (name.isEmpty()) {
      Toast.makeText(this, R.string.name_is_empty, Toast.LENGTH_SHORT).show();
    } else if (table.isExist(tag.getId(), name)) {
      Toast.makeText(this, R.string.name_alresy_exist, Toast.LENGTH_SHORT).show();
    } else {
      tag.setName(name);
      // An id of 0 picks save(); any other id picks update().
      if (tag.getId() == 0) {
        table.save(tag);
      } else {
        table.update(tag);
      }
      // Only a successful save reports RESULT_OK; leaving through back gives the caller no OK
      // result.
      setResult(RESULT_OK);
      finish();
    }
  }

  @OnTextChanged(R.id.et_name)
  public void onChangeName(CharSequence text) {
    // Runs on every text change, including the setText in onCreate, so the clear button appears
    // only while the field has text.
    ibClearName.setVisibility(text.length() == 0 ? View.GONE: View.VISIBLE);
  }

  @OnClick(R.id.ib_clear_name)
  public void onClickClearName() {
    // Setting empty text fires onChangeName, which then hides the clear button.
    etName.setText("");
  }
}
