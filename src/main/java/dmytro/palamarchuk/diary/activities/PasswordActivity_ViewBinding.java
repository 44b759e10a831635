/*
 * Connects PasswordActivity's keypad, password display and fingerprint icon to its handlers
 * through ButterKnife. The constructor finds each required view in the given root, assigns
 * tvPassword and ivFingerprint, and adds a text watcher that forwards every change to
 * onTextChange. It then gives each of the ten digit keys and the backspace key its listeners. The
 * views that got listeners are kept in private fields so unbind() can remove exactly those
 * listeners. unbind() clears everything and throws if called a second time.
 */
package dmytro.palamarchuk.diary.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  private View view7f08009a;
  /**
   * The password view and its watcher are stored as a pair because removing a TextWatcher needs
   * the same instance that was added.
   */
  private TextWatcher view7f08009aTextWatcher;
  private View view7f080075;
  private View view7f080076;
  private View view7f080077;
  private View view7f0800a7;
  private View view7f0800b4;
  private View view7f0800b9;
  private View view7f0800ba;
  private View view7f0800a5;
  private View view7f0800ae;
  private View view7f0800ad;
  private View view7f080074;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Searches the whole window decor view, so the ids only need to exist somewhere under it; this
    // must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if tv_password is
    // missing, and castView then fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_password, "field 'tvPassword' and method 'onTextChange'");
    target.tvPassword = Utils.castView(view, R.id.tv_password, "field 'tvPassword'", TextView.class);
    view7f08009a = view;
    view7f08009aTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the new text goes on; the setText calls in the keypad and backspace handlers
        // trigger this callback too, and that is what drives the password check.
        target.onTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f08009aTextWatcher);
    target.ivFingerprint = Utils.findRequiredViewAsType(source, R.id.iv_fingerprint, "field 'ivFingerprint'", ImageView.class);
    // The ten digit keys are bound one by one with identical listeners, each stored in its own
    // field so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_0, "method 'onClickKeypad'");
    view7f080075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ViewGroup and throws a descriptive exception if it
        // is not one, since onClickKeypad reads the digit from the view's first child.
        target.onClickKeypad(Utils.<ViewGroup>castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1, "method 'onClickKeypad'");
    view7f080076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.<ViewGroup>castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "method 'onClickKeypad'");
    view7f080077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.<ViewGroup>castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "method 'onClickKeypad'");
    view7f0800a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.<ViewGroup>castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "method 'onClickKeypad'");
    view7f0800b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.<ViewGroup>castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "method 'onClickKeypad'");
    view7f0800b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.<ViewGroup>castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "method 'onClickKeypad'");
    view7f0800ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.<ViewGroup>castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_7, "method 'onClickKeypad'");
    view7f0800a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.<ViewGroup>castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_8, "method 'onClickKeypad'");
    view7f0800ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.<ViewGroup>castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_9, "method 'onClickKeypad'");
    view7f0800ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.<ViewGroup>castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.b_backspace, "method 'onClickBackSpace' and method 'onLongClickBackSpace'");
    view7f080074 = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being processed, so a fast double tap removes one character.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackSpace();
      }
    });
    // The long click gets a plain listener, not a debounced one; onLongClickBackSpace returns
    // true, which consumes the event so no ordinary click follows and the cleared field stays
    // empty.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickBackSpace();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    // target is cleared first, so a second unbind fails here instead of dereferencing views that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPassword = null;
    target.ivFingerprint = null;

    ((TextView) view7f08009a).removeTextChangedListener(view7f08009aTextWatcher);
    view7f08009aTextWatcher = null;
    view7f08009a = null;
    view7f080075.setOnClickListener(null);
    view7f080075 = null;
    view7f080076.setOnClickListener(null);
    view7f080076 = null;
    view7f080077.setOnClickListener(null);
    view7f080077 = null;
    view7f0800a7.setOnClickListener(null);
    view7f0800a7 = null;
    view7f0800b4.setOnClickListener(null);
    view7f0800b4 = null;
    view7f0800b9.setOnClickListener(null);
    view7f0800b9 = null;
    view7f0800ba.setOnClickListener(null);
    view7f0800ba = null;
    view7f0800a5.setOnClickListener(null);
    view7f0800a5 = null;
    view7f0800ae.setOnClickListener(null);
    view7f0800ae = null;
    view7f0800ad.setOnClickListener(null);
    view7f0800ad = null;
    // Backspace had both a click and a long-click listener, so both are removed before its
    // reference is dropped.
    view7f080074.setOnClickListener(null);
    view7f080074.setOnLongClickListener(null);
    view7f080074 = null;
  }
}
