/*
 * Connects an EventsAdapter event row holder to its eight child views. These are the background
 * layout used for selection highlighting, the weekday, day and time texts, the title and body
 * text, the image preview, and the TagFlowLayout that holds the event's cards. Each lookup
 * requires the view to exist with the stated type, and unbind drops every reference.
 */
package dmytro.palamarchuk.diary.adapters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.ui.flowlayout.TagFlowLayout;

public class EventsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.MyViewHolder target;

  @UiThread
  public EventsAdapter$MyViewHolder_ViewBinding(EventsAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // string names the field in that error.
    target.bgLay = Utils.findRequiredViewAsType(source, R.id.bg_lay, "field 'bgLay'", LinearLayout.class);
    target.tvDayOfWeek = Utils.findRequiredViewAsType(source, R.id.tv_day_of_week, "field 'tvDayOfWeek'", TextView.class);
    target.tvDayOfMonth = Utils.findRequiredViewAsType(source, R.id.tv_day_of_month, "field 'tvDayOfMonth'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivImagesPreview = Utils.findRequiredViewAsType(source, R.id.iv_images_preview, "field 'ivImagesPreview'", ImageView.class);
    target.cardsLayout = Utils.findRequiredViewAsType(source, R.id.cards_layout, "field 'cardsLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsAdapter.MyViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind fails at this check instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLay = null;
    target.tvDayOfWeek = null;
    target.tvDayOfMonth = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvText = null;
    target.ivImagesPreview = null;
    target.cardsLayout = null;
  }
}
