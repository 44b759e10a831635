/*
 * Runs the diary's main screen. It shows the event list with sticky section headers and a side
 * drawer with a calendar, folders, tags, places and trackers. Events and drawer groups arrive
 * through EventsLoader callbacks, and filter changes from the filter layout are sent back into the
 * loader. Three overlapping toolbars (main, search and selected mode) are switched by alpha
 * animations. Whichever one is visible decides how reloadEvents, back presses and the new-event
 * button behave. Two broadcast receivers are registered in onCreate and released in onDestroy, and
 * a billing check decides whether a banner ad is loaded.
 */
package dmytro.palamarchuk.diary.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.event.EventActivity;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.activities.items.FolderActivity;
import dmytro.palamarchuk.diary.activities.items.PlaceActivity;
import dmytro.palamarchuk.diary.activities.items.TagActivity;
import dmytro.palamarchuk.diary.activities.items.TrackerActivity;
import dmytro.palamarchuk.diary.activities.settings.DropBoxActivity;
import dmytro.palamarchuk.diary.activities.settings.EditPasswordActivity;
import dmytro.palamarchuk.diary.activities.settings.PurchaseActivity;
import dmytro.palamarchuk.diary.activities.settings.SettingsActivity;
import dmytro.palamarchuk.diary.adapters.EventsAdapter;
import dmytro.palamarchuk.diary.adapters.EventsFilterAdapter;
import dmytro.palamarchuk.diary.adapters.drawer.DrawerAdapter;
import dmytro.palamarchuk.diary.adapters.drawer.util.DrawerHeader;
import dmytro.palamarchuk.diary.adapters.drawer.util.ItemMenuCallback;
import dmytro.palamarchuk.diary.adapters.drawer.util.OnHeaderClick;
import dmytro.palamarchuk.diary.adapters.drawer.util.SortUtil;
import dmytro.palamarchuk.diary.database.models.Event;
import dmytro.palamarchuk.diary.database.models.Folder;
import dmytro.palamarchuk.diary.database.models.Place;
import dmytro.palamarchuk.diary.database.models.Tag;
import dmytro.palamarchuk.diary.database.models.Tracker;
import dmytro.palamarchuk.diary.services.DropBoxInfoReceiver;
import dmytro.palamarchuk.diary.services.UpdateEventsReceiver;
import dmytro.palamarchuk.diary.ui.AnimationUtil;
import dmytro.palamarchuk.diary.ui.dialogs.DialogDelete;
import dmytro.palamarchuk.diary.ui.dialogs.DialogFolders;
import dmytro.palamarchuk.diary.ui.flowlayout.EventsFilterLayout;
import dmytro.palamarchuk.diary.util.BillingHelper;
import dmytro.palamarchuk.diary.util.EventFilterData;
import dmytro.palamarchuk.diary.util.EventUtil;
import dmytro.palamarchuk.diary.util.ImageSizeUtil;
import dmytro.palamarchuk.diary.util.KeyboardUtil;
import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.StringUtil;
import dmytro.palamarchuk.diary.util.SyncManager;
import dmytro.palamarchuk.diary.util.loaders.EventsLoader;

import java.util.ArrayList;

/**
 * Acts as the callback target for the drawer item menus, the filter layout, the events loader, the
 * adapter's selection mode, the billing check and Dropbox info broadcasts.
 */
public class MainActivity extends BaseCompatActivity implements ItemMenuCallback, EventsFilterLayout.FiltersChangeCallback,
									EventsLoader.LoaderCallback, EventsAdapter.SelectedModeCallback, BillingHelper.CallbackCheck,
												DropBoxInfoReceiver.Callback{

	/**
	 * Request code whose OK result carries PLACE_ID and PLACE_NAME extras, which are turned into a
	 * single place filter in onActivityResult.
	 */
	public static final int KEY_EVENTS_MAP = 6;

	@BindView(R.id.drawer_layout)				DrawerLayout drawer;
	@BindView(R.id.list)						RecyclerView list;

	@BindView(R.id.lay_main_toolbar)			FrameLayout layMainToolbar;
	@BindView(R.id.lay_search_toolbar)			FrameLayout laySearchToolbar;
	@BindView(R.id.lay_selected_mode_toolbar)	FrameLayout laySelectedModeToolbar;

	@BindView(R.id.filter_layout)				EventsFilterLayout filterLayout;

	@BindView(R.id.et_search)					EditText etSearch;
	@BindView(R.id.ll_prompts)					LinearLayout llPrompts;
	@BindView(R.id.b_connect_to_dropbox)		Button bConnectToDropbox;
	@BindView(R.id.b_set_password)				Button bSetPassword;
	@BindView(R.id.tv_today)					TextView tvToday;
	@BindView(R.id.tv_selected_count)			TextView tvSelectedCount;
	@BindView(R.id.rv_drawer)					RecyclerView rvDrawer;
	@BindView(R.id.ad_view)						AdView adView;
	@BindView(R.id.v_ad_shadow)					View vAdShadow;
	@BindView(R.id.b_new_event)					FloatingActionButton bNewEvent;

	private DrawerAdapter drawerAdapter;
	private EventsAdapter eventsAdapter;
	private StickyHeaderDecoration headerDecoration;
	private EventsLoader eventsLoader;
	private BroadcastReceiver updateReceiver, dropBoxReceiver;
	private ProgressDialog progressDialog;

	/**
	 * Request codes passed to the open helpers of the child screens. Any result other than an OK
	 * result for KEY_EVENTS_MAP falls through to a full reload, so these codes are not told apart
	 * when results come back.
	 */
	private final int KEY_EVENT = 1, KEY_FOLDER = 2, KEY_TAG = 3, KEY_PLACE = 4,
					KEY_TRACKER = 5, KEY_PASSWORD = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets the layout draw behind a transparent status bar.
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);

		setContentView(R.layout.activity_main_old);
		// Binding must run after setContentView and before the init methods below, because they
		// all use the bound views.
		ButterKnife.bind(this);

		tvToday.setText(getString(R.string.today_header, StringUtil.getCurrentDay()));

		ImageSizeUtil.init(this);
		// initDrawer must come before initAds because the purchase callback can call hideAd, which
		// uses drawerAdapter. initEvents then triggers the first load through the filter layout.
		initDrawer();
		initEvents();
		initAds();

		// The receiver passes its flag straight to reloadEvents, so a broadcast reloads either the
		// search results or the filtered list.
		updateReceiver = new UpdateEventsReceiver(this::reloadEvents);
		dropBoxReceiver = new DropBoxInfoReceiver(this);
		// Both receivers are unregistered in onDestroy; the null checks there guard the case where
		// onCreate stopped before this point.
		registerReceiver(updateReceiver, new IntentFilter("dmytro.palamarchuk.diary.UPDATE_ACTION"));
		registerReceiver(dropBoxReceiver, new IntentFilter("dmytro.palamarchuk.diary.DROPBOX_ACTION"));
		App.getApp().getDropBoxManager().checkLastSyncAndUpdate();
	}

	private void initAds(){
		BillingHelper billingHelper = new BillingHelper(this);
		billingHelper.setCallbackCheck(this);
		billingHelper.init();
	}

	@Override
	public void isPurchased(boolean isPurchased) {
		// A purchased state hides any ad. Otherwise the ads SDK is initialised with the app id and
		// a request is sent. The banner and its shadow become visible only once an ad has loaded,
		// so a failed load leaves them hidden.
		if(isPurchased){
			hideAd();
		}else{
			MobileAds.initialize(this, getString(R.string.ad_app_id_main));
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.setAdListener(new AdListener(){
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					if(adView.getVisibility() == View.GONE){
						adView.setVisibility(View.VISIBLE);
						vAdShadow.setVisibility(View.VISIBLE);
					}
				}
			});
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Acts only while the banner is visible, so the repeated calls from onResume do nothing after
	 * the first. It also refreshes the drawer header.
	 */
	private void hideAd(){
		if(adView.getVisibility() == View.VISIBLE){
			adView.destroy();
			adView.setVisibility(View.GONE);
			vAdShadow.setVisibility(View.GONE);
			drawerAdapter.reloadHeader();
		}
	}

	@Override
	protected void onDestroy() {
		if(updateReceiver != null){
			unregisterReceiver(updateReceiver);
		}
		if(dropBoxReceiver != null){
			unregisterReceiver(dropBoxReceiver);
		}
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		 // Each back press undoes one layer, in this order: open drawer, search mode, selected
		 // mode, active filters. Only when none apply does the activity close.
		 if(drawer.isDrawerOpen(GravityCompat.START)) {
			 drawer.closeDrawer(GravityCompat.START);
		 }else if(laySearchToolbar.getVisibility() == View.VISIBLE) {
			 onClickCancelSearch();
		 }else if(laySelectedModeToolbar.getVisibility() == View.VISIBLE) {
			 onClickCancelSelectedMode();
		 }else{
			 if(filterLayout.getVisibility() == View.VISIBLE){
				 filterLayout.onClickClear();
			 }else{
				 super.onBackPressed();
			 }
		 }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result from the events map: the drawer closes, all filters are cleared, and only the
		// chosen place is checked in filter group 3 (the places group). A missing PLACE_ID becomes
		// 0.
		if(requestCode  == KEY_EVENTS_MAP && resultCode  == RESULT_OK){
			drawer.closeDrawer(GravityCompat.START);
			filterLayout.onClickClear();
			filterLayout.check(3, data.getIntExtra("PLACE_ID", 0),
					data.getStringExtra("PLACE_NAME"), true);
		}else{
			// Every other result, including cancelled ones, reloads with needClearFilter set to
			// true.
			reloadEvents(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When a restart is flagged, skipCheck is called before the activity finishes and
		// relaunches itself with its own intent. This rebuilds the screen from scratch.
		if(PrefUtil.isRestart()){
			App.getApp().skipCheck();
			finish();
			startActivity(getIntent());
		}else{
			// Picks up a purchase made on another screen when the user returns here.
			if(PrefUtil.isPurchased()){
				hideAd();
			}
		}
	}

	@OnClick(R.id.b_search)
	public void onClickSearch(){
		// Filters are cleared first so search results are not narrowed by them. While searching,
		// the drawer is locked shut and selection mode is disabled in the adapter.
		filterLayout.onClickClear();
		AnimationUtil.hideAnimationAlpha(layMainToolbar);
		AnimationUtil.hideAnimationAlpha(bNewEvent);
		AnimationUtil.showAnimationAlpha(laySearchToolbar);
		KeyboardUtil.openKeyboard(this, etSearch);
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		eventsAdapter.setDisableSelectedMode(true);
	}

	@OnClick(R.id.b_cancel_search)
	public void onClickCancelSearch(){
		AnimationUtil.showAnimationAlpha(layMainToolbar);
		AnimationUtil.showAnimationAlpha(bNewEvent);
		AnimationUtil.hideAnimationAlpha(laySearchToolbar);
		// Clearing the text fires onSearchRequest through the text-change binding, which reloads
		// with needClearFilter set to false.
		etSearch.setText("");
		KeyboardUtil.hideKeyboard(this, etSearch);
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		eventsAdapter.setDisableSelectedMode(false);
	}

	@OnTextChanged(R.id.et_search)
	public void onSearchRequest(CharSequence text){
		// Every text change runs a new query. Empty text returns to the normal filtered reload
		// instead of searching for nothing.
		String query = text.toString();
		if(query.isEmpty()){
			reloadEvents(false);
		}else{
			eventsLoader.load(query);
		}
	}

	/**  Drawer...  */

	private void initDrawer(){
		rvDrawer.setLayoutManager(new LinearLayoutManager(this));
		drawerAdapter = new DrawerAdapter(this);
		drawerAdapter.setItemMenuCallback(this);
		drawerAdapter.setFilterCallback(filterLayout);
		rvDrawer.setAdapter(drawerAdapter);

		initCalendar();
		initFolders();
		initTags();
		initPlaces();
		initTrackers();
	}

	/**
	 * Stores the sort type for the group key, sorts the adapter's current list of that group in
	 * place, then hands the list back so the drawer redraws.
	 */
	private void sort(int key, int sortType){
		SortUtil.set(key, sortType);
		ArrayList list = drawerAdapter.getGroupList(key);
		SortUtil.initList(list, sortType);
		drawerAdapter.setGroupList(key, list);
	}

	@Override
	public void onEditItem(int key, int id) {
		// keys: 1 folders, 2 tags, 3 places, 4 trackers
		switch (key) {
			case 1:
				FolderActivity.open(this, id, KEY_FOLDER);
				break;
			case 2:
				TagActivity.open(this, id, KEY_TAG);
				break;
			case 3:
				PlaceActivity.open(this, id, KEY_PLACE);
				break;
			case 4:
				TrackerActivity.open(this, id, KEY_TRACKER);
				break;
		}
	}

	@Override
	public void onDeleteItem(int key, final int id) {
		// The delete runs only from the dialog's confirm callback, and the list is then reloaded
		// with needClearFilter set to true.
		new DialogDelete(this, () -> {
            switch (key){
                case 1:
                    EventUtil.deleteFolder(id);
                    break;
                case 2:
                    EventUtil.deleteTag(id);
                    break;
                case 3:
                    EventUtil.deletePlace(id);
                    break;
                case 4:
                	EventUtil.deleteTracker(id);
                    break;
            }
            reloadEvents(true);
        });
	}

	@OnClick({R.id.b_menu_back, R.id.b_menu})
	public void onClickMenu() {
		drawer.openDrawer(Gravity.LEFT);
	}

	@Override
	public void updateDropBoxInfo() {
		drawerAdapter.reloadHeader();
	}

	/**  Events...  */

	@Override
	public void onFilters(ArrayList<EventsFilterAdapter.Filter> list, boolean isFilterList) {
		// The loader answers through onEvents, so the list and the prompt state update there.
		eventsLoader.load(list, isFilterList);
	}

	@Override
	public void onRemoveFilter(EventsFilterAdapter.Filter filter) {
		// Keeps the drawer's check marks in step with the filter chips when a chip is removed or
		// all are cleared.
		drawerAdapter.removeFilterChecker(filter);
	}

	@Override
	public void onClearFilters() {
		drawerAdapter.clearCheckers();
	}

	@Override
	public void onSelectedMode(boolean fromSelectedMode, int count) {
		// The selected count is updated on every change, but the toolbars are animated only when
		// selected mode actually starts or ends. This stops repeated count updates from restarting
		// the animations.
		if(fromSelectedMode) {
			tvSelectedCount.setText(String.format(getString(R.string.selected), count));
			if (laySelectedModeToolbar.getVisibility() == View.GONE) {
				AnimationUtil.hideAnimationAlpha(layMainToolbar);
				AnimationUtil.showAnimationAlpha(laySelectedModeToolbar);
			}
		}else{
			if(laySelectedModeToolbar.getVisibility() == View.VISIBLE){
				AnimationUtil.showAnimationAlpha(layMainToolbar);
				AnimationUtil.hideAnimationAlpha(laySelectedModeToolbar);
			}
		}
	}

	@OnClick(R.id.b_cancel_selected_mode)
	public void onClickCancelSelectedMode() {
		eventsAdapter.clearSelectedEvents();
	}

	@OnClick(R.id.b_folder)
	public void onClickSelectedFolder(){
		// Choosing a folder dismisses the dialog and moves all selected events into it. Once the
		// update finishes, the selection is cleared, the list reloads, and the database is queued
		// for sync with addDatabase before check runs.
		new DialogFolders(this, (folder, dialog) -> {
                    dialog.dismiss();
                    EventsLoader.updateEventsByFolder(folder, eventsAdapter.getSelectedEvents(), () -> {
                        eventsAdapter.clearSelectedEvents();
                        reloadEvents(true);
						SyncManager syncManager = App.getApp().getSyncManager();
						syncManager.addDatabase();
						syncManager.check();
                    });
                }, true, 0);
	}

	@OnClick(R.id.b_delete)
	public void onClickSelectedDelete(){
		// After confirmation the selected events are deleted and the selection is cleared. The
		// reload and the sync steps then run 200 ms later on a new Handler.
		new DialogDelete(this, () ->
                EventsLoader.deleteSelectedEvents(eventsAdapter.getSelectedEvents(), () -> {
                    eventsAdapter.clearSelectedEvents();
					new Handler().postDelayed(() -> {
						reloadEvents(true);
                        SyncManager syncManager = App.getApp().getSyncManager();
                        syncManager.addDatabase();
                        syncManager.check();
					}, 200L);
                }));
	}

	@OnClick({R.id.fab, R.id.b_new_event})
	public void onClickNewEvent(View view){
		// A new event opens with the current filter list passed as a string, so it can start with
		// the active filters.
		EventActivity.open(this, null, KEY_EVENT,
                EventFilterData.toString(filterLayout.getList()));
	}
	
	private void initEvents(){
		// The sticky header decoration reads headers from the same adapter, and its cache is
		// cleared on every new list in onEvents.
		eventsAdapter = new EventsAdapter(this);
        headerDecoration = new StickyHeaderDecoration(eventsAdapter);
        list.addItemDecoration(headerDecoration);

		eventsAdapter.setOnItemClick(event -> EventActivity.open(
                MainActivity.this, event, KEY_EVENT, null));
		eventsAdapter.setSelectedModeCallback(this);
		list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		list.setItemAnimator(new DefaultItemAnimator());
		list.setAdapter(eventsAdapter);
		eventsLoader = new EventsLoader(this);
		// The filter callback must be set before the first reloadEvents, because a non-search
		// reload goes through filterLayout, which reports back through onFilters.
		filterLayout.setFiltersChangeCallback(this);
		reloadEvents(true);
		list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Scrolling down hides the new-event button and scrolling up shows it again, but
				// not while the search toolbar is showing.
				if (dy > 0){
					bNewEvent.hide();
				}else if(dy < 0 && laySearchToolbar.getVisibility() == View.GONE){
					bNewEvent.show();
				}
			}
		});
	}

	@Override
	public void onEvents(ArrayList<Event> list) {
        LogUtil.log("MainActivity onEvents");
        // Cached header views are dropped so headers are rebuilt for the new positions.
        headerDecoration.clearHeaderCache();
		eventsAdapter.setList(list);
		if(laySearchToolbar.getVisibility() == View.GONE) {
			bNewEvent.show();
		}
		// The setup prompts appear only for an empty list in main mode with no filters showing.
		// The Dropbox and password buttons are shown only while no token or password is stored,
		// and the new-event button is hidden meanwhile.
		if(list.isEmpty() && layMainToolbar.getVisibility() == View.VISIBLE
				&& filterLayout.getVisibility() == View.GONE) {
			llPrompts.setVisibility(View.VISIBLE);
			bNewEvent.hide();

			bConnectToDropbox.setVisibility(PrefUtil.getDropBoxToken() == null ? View.VISIBLE : View.GONE);
			bSetPassword.setVisibility(PrefUtil.getPassword() == null ? View.VISIBLE : View.GONE);

		}else{
			if(llPrompts.getVisibility() == View.VISIBLE) {
				llPrompts.setVisibility(View.GONE);
			}
		}

		// When the preference asks for a refresh, the loader is told to refresh events with this
		// activity as its callback.
		if(PrefUtil.isRefreshEvents()){
		    LogUtil.log("MainActivity isRefreshEvents true");
			eventsLoader.refreshEvents(this);
		}
	}

	public void reloadEvents(boolean needClearFilter) {
		// In search mode the current query is run again and needClearFilter is ignored. Otherwise
		// the filter layout decides, given the flag, how to reload.
		if(laySearchToolbar.getVisibility() == View.VISIBLE){
			eventsLoader.load(etSearch.getText().toString());
		}else{
			filterLayout.reload(needClearFilter);
		}
	}

	@Override
	public void showUpdatingDialog() {
		// A new non-cancelable dialog is created only when none is showing, so overlapping update
		// calls do not stack dialogs. hideUpdatingDialog drops the reference so the next call
		// builds a fresh one.
		if(progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.updating));
			progressDialog.show();
		}
	}

	@Override
	public void hideUpdatingDialog() {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**  CalendarEvents...  */

	private void initCalendar(){
		// The calendar header takes only a title, with no group key or click handler, unlike the
		// four group headers below.
		DrawerHeader header = new DrawerHeader(R.string.calendar);
		drawerAdapter.setDrawerHeader(header);
	}

	@Override
	public void onCalendar(SparseArray<SparseArray<SparseBooleanArray>> sparseArray) {
		// The nested sparse arrays are passed to the drawer adapter unchanged.
		drawerAdapter.setCalendarEvents(sparseArray);
	}

	/**  Folders...  */

	@Override
	public void onFolders(ArrayList<Folder> list) {
		// Group key 1 must match the key used by the folder header, by sort and by the edit and
		// delete switches.
		drawerAdapter.setGroupList(1, list);
	}

	private void initFolders(){
		// Sorting re-sorts group 1 in place, and adding opens the folder editor with no id. Its
		// result comes back through onActivityResult and triggers a reload.
		DrawerHeader header = new DrawerHeader(R.drawable.ic_folder, R.string.folders, 1,
                new OnHeaderClick() {
                    @Override
                    public void onSort(int sortType) {
                        sort(1, sortType);
                    }

                    @Override
                    public void onAdd() {
                        FolderActivity.open(MainActivity.this, null, KEY_FOLDER);
                    }
                });
		drawerAdapter.setDrawerHeader(header);
	}

	/**  Tags...  */

	private void initTags(){
		// Same wiring as folders, for group key 2 and the tag editor.
		DrawerHeader header = new DrawerHeader(R.drawable.ic_tag, R.string.tags, 2,
                new OnHeaderClick() {
                    @Override
                    public void onSort(int sortType) {
                        sort(2, sortType);
                    }

                    @Override
                    public void onAdd() {
                        TagActivity.open(MainActivity.this, null, KEY_TAG);
                    }
                });
		drawerAdapter.setDrawerHeader(header);
	}
	@Override
	public void onTags(ArrayList<Tag> list) {
		drawerAdapter.setGroupList(2, list);
	}

	/**  Places...  */

	private void initPlaces(){
		// Same wiring for group key 3 and the place editor; key 3 is also the group checked by the
		// events map result.
		DrawerHeader header = new DrawerHeader(R.drawable.ic_place, R.string.places, 3,
                new OnHeaderClick() {
                    @Override
                    public void onSort(int sortType) {
                        sort(3, sortType);
                    }

                    @Override
                    public void onAdd() {
                        PlaceActivity.open(MainActivity.this, null, KEY_PLACE);
                    }
                });
		drawerAdapter.setDrawerHeader(header);
	}
	@Override
	public void onPlaces(ArrayList<Place> list) {
		drawerAdapter.setGroupList(3, list);
	}

	/**  Tracker...  */

	private void initTrackers(){
		// Same wiring for group key 4, except that adding a tracker can be gated by purchase.
		DrawerHeader header = new DrawerHeader(R.drawable.ic_statistic, R.string.trackers, 4,
                new OnHeaderClick() {
                    @Override
                    public void onSort(int sortType) {
                        sort(4, sortType);
                    }

                    @Override
                    public void onAdd() {
						// Without a purchase, adding is allowed only while the group holds at most
						// one tracker. With 1 tracker the editor opens; with 2 the purchase screen
						// opens instead.
						if(drawerAdapter.getGroupList(4).size() > 1 && !PrefUtil.isPurchased()){
							startActivity(new Intent(MainActivity.this, PurchaseActivity.class));
						}else {
							TrackerActivity.open(MainActivity.this, null, KEY_TRACKER);
						}
                    }
                });
		drawerAdapter.setDrawerHeader(header);
	}
	@Override
	public void onTrackers(ArrayList<Tracker> list) {
		drawerAdapter.setGroupList(4, list);
	}

	@OnClick(R.id.b_set_password)
	public void onClickSetPassword(){
		// The set-password and Dropbox buttons come from the empty-list prompts in onEvents.
		startActivity(new Intent(this, EditPasswordActivity.class));
	}

	@OnClick(R.id.b_connect_to_dropbox)
	public void onClickConnectToDropbox(){
		startActivity(new Intent(this, DropBoxActivity.class));
	}

	@OnClick(R.id.b_change_app_theme)
	public void onClickChangeAppTheme(){
		// The theme button opens the general settings screen.
		startActivity(new Intent(this, SettingsActivity.class));
	}
}
