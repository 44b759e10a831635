/*
 * Binds GalleryActivity's pager and title views to its fields and connects four buttons to its
 * delete, save, share and back methods. unbind() clears those fields, detaches the listeners, and
 * throws if it is called twice.
 */
package dmytro.palamarchuk.diary.activities.event;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

import it.feio.android.simplegallery.views.GalleryViewPager;

public class GalleryActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(). unbind() checks for this to reject a second call.
   */
  private GalleryActivity target;

  /**
   * Only views with click listeners are kept, so unbind() can detach exactly those four.
   */
  private View view2131361972;

  private View view2131361986;

  private View view2131361989;

  private View view2131361960;

  /**
   * Searches the window's decor view, so the activity's layout must be set before this constructor
   * runs.
   */
  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups are required. A layout lacking either id, or holding a different widget type,
    // fails binding here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fullscreen_content, "field 'mViewPager'", GalleryViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_delete, "method 'onClickDelete'");
    view2131361972 = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled, so a fast double tap cannot start two deletions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_save, "method 'onClickSave'");
    view2131361986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_share, "method 'onClickShare'");
    view2131361989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackPressed'");
    view2131361960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  /**
   * Nulls the activity's two view fields and removes the four listeners, each of which captures
   * the activity. After this, those buttons no longer call into it.
   */
  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tvTitle = null;

    view2131361972.setOnClickListener(null);
    view2131361972 = null;
    view2131361986.setOnClickListener(null);
    view2131361986 = null;
    view2131361989.setOnClickListener(null);
    view2131361989 = null;
    view2131361960.setOnClickListener(null);
    view2131361960 = null;
  }
}
