/*
 * Wires AudioRecordActivity's title, timer, record and delete views to its layout. Taps on the
 * record, delete and back buttons go to onClickRecord, onClickDelete and onBackPressed. Each
 * clickable view is kept in its own field so that unbind can remove its listener later. unbind may
 * run only once; it nulls the target, the four view fields and the three listeners.
 */
package dmytro.palamarchuk.diary.activities.event;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class AudioRecordActivity_ViewBinding implements Unbinder {
  private AudioRecordActivity target;

  private View view2131230790;

  private View view2131230776;

  private View view2131230760;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set.
   */
  @UiThread
  public AudioRecordActivity_ViewBinding(AudioRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioRecordActivity_ViewBinding(final AudioRecordActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // A single lookup feeds both the bRecord field and its click binding.
    view = Utils.findRequiredView(source, R.id.b_record, "field 'bRecord' and method 'onClickRecord'");
    target.bRecord = Utils.castView(view, R.id.b_record, "field 'bRecord'", FloatingActionButton.class);
    view2131230790 = view;
    // Debouncing stops two quick taps from toggling recording or playback twice at nearly the same
    // moment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_delete, "field 'bDelete' and method 'onClickDelete'");
    target.bDelete = Utils.castView(view, R.id.b_delete, "field 'bDelete'", ImageButton.class);
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    // The back button has no field of its own; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackPressed'");
    view2131230760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.bRecord = null;
    target.bDelete = null;

    view2131230790.setOnClickListener(null);
    view2131230790 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230760.setOnClickListener(null);
    view2131230760 = null;
  }
}
