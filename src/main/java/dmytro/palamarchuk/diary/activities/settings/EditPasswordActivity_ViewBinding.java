/*
 * Connects EditPasswordActivity's two text views and its button handlers to the layout. All ten
 * digit keys share one handler, onClickKeypad, which receives the tapped view cast to ViewGroup.
 * The backspace button has both a click and a long-click handler, and the back and done buttons
 * each forward to one method. unbind clears the text view fields and removes every listener added
 * here, and it can run only once.
 */
package dmytro.palamarchuk.diary.activities.settings;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class EditPasswordActivity_ViewBinding implements Unbinder {
  private EditPasswordActivity target;

  /**
   * Each view that gets a listener is kept in its own field so that unbind can detach it; the two
   * text views need no such field because they get no listener.
   */
  private View view2131362178;

  private View view2131362177;

  private View view2131362176;

  private View view2131362175;

  private View view2131362174;

  private View view2131362173;

  private View view2131362181;

  private View view2131362180;

  private View view2131362179;

  private View view2131362182;

  private View view2131361833;

  private View view2131361960;

  private View view2131361843;

  @UiThread
  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    // Searches from the decor view of the activity's window, so the layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPasswordActivity_ViewBinding(final EditPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The title and password views have no handlers, so only typed references are stored; a
    // missing ID or a wrong view type fails here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_0, "method 'onClickKeypad'");
    view2131362173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ViewGroup for onClickKeypad and fails if the key is
        // not a ViewGroup, which the handler needs because it reads the key's first child.
        target.onClickKeypad(Utils.castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    // Every remaining digit key is bound the same way, each one passing its own view to the shared
    // keypad handler.
    view = Utils.findRequiredView(source, R.id.tv_1, "method 'onClickKeypad'");
    view2131362174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "method 'onClickKeypad'");
    view2131362175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "method 'onClickKeypad'");
    view2131362176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "method 'onClickKeypad'");
    view2131362177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "method 'onClickKeypad'");
    view2131362178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "method 'onClickKeypad'");
    view2131362179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_7, "method 'onClickKeypad'");
    view2131362180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_8, "method 'onClickKeypad'");
    view2131362181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_9, "method 'onClickKeypad'");
    view2131362182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeypad(Utils.castParam(p0, "doClick", 0, "onClickKeypad", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.b_backspace, "method 'onClickBackSpace' and method 'onLongClickBackSpace'");
    view2131361833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackSpace();
      }
    });
    // This long-click listener is a plain one, not debouncing, and returns the handler's result,
    // so a true value consumes the long press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickBackSpace();
      }
    });
    // The back button has no field in the activity, only a click handler, so it is found with
    // findRequiredView alone.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackPressed'");
    view2131361960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // Done drives the create, confirm and remove steps in the activity.
    view = Utils.findRequiredView(source, R.id.b_done, "method 'onClickDone'");
    view2131361843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPasswordActivity target = this.target;
    // Throws on a second call. target is nulled before anything else, so any later call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPassword = null;

    // Each kept view loses its click listener and is then dropped. Backspace also loses its
    // long-click listener, which no other view had.
    view2131362178.setOnClickListener(null);
    view2131362178 = null;
    view2131362177.setOnClickListener(null);
    view2131362177 = null;
    view2131362176.setOnClickListener(null);
    view2131362176 = null;
    view2131362175.setOnClickListener(null);
    view2131362175 = null;
    view2131362174.setOnClickListener(null);
    view2131362174 = null;
    view2131362173.setOnClickListener(null);
    view2131362173 = null;
    view2131362181.setOnClickListener(null);
    view2131362181 = null;
    view2131362180.setOnClickListener(null);
    view2131362180 = null;
    view2131362179.setOnClickListener(null);
    view2131362179 = null;
    view2131362182.setOnClickListener(null);
    view2131362182 = null;
    view2131361833.setOnClickListener(null);
    view2131361833.setOnLongClickListener(null);
    view2131361833 = null;
    view2131361960.setOnClickListener(null);
    view2131361960 = null;
    view2131361843.setOnClickListener(null);
    view2131361843 = null;
  }
}
