/*
 * Connects the title and count text views of an EventsAdapter month header holder by id, throwing
 * if either is missing. unbind clears both references.
 */
package dmytro.palamarchuk.diary.adapters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class EventsAdapter$ContactHeaderViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.ContactHeaderViewHolder target;

  @UiThread
  public EventsAdapter$ContactHeaderViewHolder_ViewBinding(EventsAdapter.ContactHeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsAdapter.ContactHeaderViewHolder target = this.target;
    // target is nulled on the first unbind, so any repeat call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCount = null;
  }
}
