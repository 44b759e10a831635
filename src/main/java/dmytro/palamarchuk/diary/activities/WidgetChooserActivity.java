/*
 * Lets the user pick which diary event a home screen widget shows. onCreate reads the widget id
 * from the launching intent, sets a cancelled result in advance and asks EventsLoader for events.
 * The loader's onEvents callback then fills the list. Tapping an event stores the choice,
 * refreshes that widget and finishes with RESULT_OK. The floating button opens EventActivity to
 * create a new event, and the list reloads after one is saved.
 */
package dmytro.palamarchuk.diary.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.event.EventActivity;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.adapters.EventsAdapter;
import dmytro.palamarchuk.diary.database.models.Event;
import dmytro.palamarchuk.diary.ui.widgets.Widget;
import dmytro.palamarchuk.diary.util.ImageSizeUtil;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.StringUtil;
import dmytro.palamarchuk.diary.util.loaders.EventsLoader;

import java.util.ArrayList;

public class WidgetChooserActivity extends BaseCompatActivity implements EventsLoader.EventsCallback {

  /**
   * Request code that links the EventActivity launch to its result in onActivityResult.
   */
  private static final int KEY_EVENT = 1;
  private EventsAdapter eventsAdapter;
  private int widgetID;
  private Intent resultIntent;
  private StickyHeaderDecoration headerDecoration;
  @BindView(R.id.list)
  RecyclerView list;
  @BindView(R.id.b_new_event)
  FloatingActionButton bNewEvent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_widget_chooser);
    ButterKnife.bind(this);

    initWidgetData();
    // Without a usable widget id there is nothing to configure, so the activity closes at once and
    // the list setup in initEvents never runs.
    if (widgetID == AppWidgetManager.INVALID_APPWIDGET_ID) {
      finish();
      return;
    }

    ImageSizeUtil.init(this);
    initEvents();
  }

  private void initWidgetData() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }
    resultIntent = new Intent();
    resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
    // Setting RESULT_CANCELED first means any exit other than selectEvent, such as back, reports
    // the setup as cancelled. The same intent, which carries the widget id, is reused later for
    // RESULT_OK.
    setResult(RESULT_CANCELED, resultIntent);
  }

  private void initEvents() {
    eventsAdapter = new EventsAdapter(this);
    eventsAdapter.setOnItemClick(this::selectEvent);
    headerDecoration = new StickyHeaderDecoration(eventsAdapter);
    list.addItemDecoration(headerDecoration);
    list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    list.setItemAnimator(new DefaultItemAnimator());
    list.setAdapter(eventsAdapter);
    list.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolling down hides the button and scrolling up shows it again; a dy of zero leaves it
        // as it is.
        if (dy > 0) {
          bNewEvent.hide();
        } else if (dy < 0) {
          bNewEvent.show();
        }
      }
    });

    EventsLoader.loadWidgetEvents(this);
  }

  private void selectEvent(Event event) {
    // The event id and its display text are stored under this widget id before the widget is asked
    // to update.
    PrefUtil.saveWidget(widgetID, event.getId(), StringUtil.getValidTextFromEvent(event));
    Widget.updateWidget(this, widgetID);
    setResult(RESULT_OK, resultIntent);
    finish();
  }

  @OnClick(R.id.b_new_event)
  public void onClickNewEvent(View view) {
    EventActivity.open(this, null, KEY_EVENT, null);
  }

  @Override
  public void onEvents(ArrayList<Event> events) {
    // Cached sticky headers belong to the old list, so they are cleared before the new events are
    // set.
    headerDecoration.clearHeaderCache();

    eventsAdapter.setList(events);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful save in the editor triggers a reload; cancelling it leaves the list as it
    // was.
    if (requestCode == KEY_EVENT && resultCode == RESULT_OK) {
      EventsLoader.loadWidgetEvents(this);
    }
  }
}
