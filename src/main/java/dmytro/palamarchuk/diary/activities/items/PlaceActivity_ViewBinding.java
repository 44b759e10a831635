/*
 * Binds a PlaceActivity to its layout through ButterKnife's Unbinder contract. The two-argument
 * constructor finds each required view under a root view, stores it in the activity's fields, and
 * wires two text watchers and five debounced click listeners that call the activity's handlers. It
 * also keeps its own references to every view that got a listener. unbind() uses those references
 * to detach the listeners and clear the activity's fields, so it must run at most once after
 * construction.
 */
package dmytro.palamarchuk.diary.activities.items;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class PlaceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() sets it to null, and a second call sees
   * that and throws.
   */
  private PlaceActivity target;

  /**
   * Views are kept here, apart from the activity's fields, because unbind() nulls those fields
   * before it detaches the listeners and still needs the views.
   */
  private View etNameView;
  private TextWatcher etNameTextWatcher;
  private View etFindRequestView;
  private TextWatcher etFindRequestTextWatcher;
  private View ibClearNameView;
  private View ibClearRequestView;
  private View ibBackView;
  private View bDoneView;
  private View bFindLocationView;

  @UiThread
  public PlaceActivity_ViewBinding(PlaceActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceActivity_ViewBinding(final PlaceActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is what the failure message names when the id is missing or the view
    // has the wrong type, so a layout without tv_title fails here at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onChangeName'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // Only onTextChanged does work: its first argument is the field's full current text, which is
    // handed to onChangeName on every edit, including programmatic setText calls.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onChangeName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    // Wired the same way as the name field, but the text goes to onChangeRequest.
    view = Utils.findRequiredView(source, R.id.et_find_request, "field 'etFindRequest' and method 'onChangeRequest'");
    target.etFindRequest = Utils.castView(view, R.id.et_find_request, "field 'etFindRequest'", EditText.class);
    etFindRequestView = view;
    etFindRequestTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onChangeRequest(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etFindRequestTextWatcher);
    target.rvPlaces = Utils.findRequiredViewAsType(source, R.id.rv_places, "field 'rvPlaces'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_clear_name, "field 'ibClearName' and method 'onClickClearName'");
    target.ibClearName = Utils.castView(view, R.id.ib_clear_name, "field 'ibClearName'", ImageButton.class);
    ibClearNameView = view;
    // The debouncing listener drops rapid repeated clicks, so one tap runs onClickClearName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_clear_request, "field 'ibClearRequest' and method 'onClickClearRequest'");
    target.ibClearRequest = Utils.castView(view, R.id.ib_clear_request, "field 'ibClearRequest'", ImageButton.class);
    ibClearRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearRequest();
      }
    });
    // ib_back has no activity field; only its listener is bound, and the view is kept so unbind()
    // can remove that listener.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackPressed'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // Same pattern for the done button, which calls onClickDone and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.b_done, "method 'onClickDone'");
    bDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_find_location, "method 'onClickFindLocation'");
    bFindLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFindLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceActivity target = this.target;
    // Reading target into a local first lets the bound fields be cleared after this.target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first; the watchers are then removed from the saved views, since
    // the fields no longer reach them.
    target.tvTitle = null;
    target.etName = null;
    target.etFindRequest = null;
    target.rvPlaces = null;
    target.ibClearName = null;
    target.ibClearRequest = null;

    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    ((TextView) etFindRequestView).removeTextChangedListener(etFindRequestTextWatcher);
    etFindRequestTextWatcher = null;
    etFindRequestView = null;
    // Removing each click listener drops its reference to the activity, so the views no longer
    // keep it alive.
    ibClearNameView.setOnClickListener(null);
    ibClearNameView = null;
    ibClearRequestView.setOnClickListener(null);
    ibClearRequestView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    bDoneView.setOnClickListener(null);
    bDoneView = null;
    bFindLocationView.setOnClickListener(null);
    bFindLocationView = null;
  }
}
