/*
 * Shows and edits one diary entry: an existing entry is loaded by the id in the start intent, and
 * a new one gets defaults plus the folder, place, date and tags taken from a filter string. The
 * screen switches between a read-only view and an edit mode; entering edit mode takes a copy of
 * the entry, and leaving it compares against that copy to stamp the change time and queue a
 * database sync. Nearly every edit, and also pause, back and done, goes through save, which writes
 * the entry together with its wallet, file links, tag links, tracker links, notification and
 * widget text. Save also closes the screen or deletes the entry when nothing is left in it.
 * Attachments, folders, places, wallet, trackers and weather are each picked through a dialog or a
 * child activity whose result comes back through a callback or onActivityResult.
 */
package dmytro.palamarchuk.diary.activities.event;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.activities.settings.PurchaseActivity;
import dmytro.palamarchuk.diary.adapters.event.EventFilesAdapter;
import dmytro.palamarchuk.diary.adapters.event.EventTagsAdapter;
import dmytro.palamarchuk.diary.adapters.event.EventTrackersAdapter;
import dmytro.palamarchuk.diary.database.models.Event;
import dmytro.palamarchuk.diary.database.models.EventFile;
import dmytro.palamarchuk.diary.database.models.Folder;
import dmytro.palamarchuk.diary.database.models.Place;
import dmytro.palamarchuk.diary.database.models.Tag;
import dmytro.palamarchuk.diary.database.models.TagsToEvent;
import dmytro.palamarchuk.diary.database.models.Tracker;
import dmytro.palamarchuk.diary.database.models.TrackersToEvent;
import dmytro.palamarchuk.diary.database.models.Wallet;
import dmytro.palamarchuk.diary.database.tables.EventTable;
import dmytro.palamarchuk.diary.database.tables.FilesTable;
import dmytro.palamarchuk.diary.database.tables.FolderTable;
import dmytro.palamarchuk.diary.database.tables.PlaceTable;
import dmytro.palamarchuk.diary.database.tables.TagsToEventTable;
import dmytro.palamarchuk.diary.database.tables.TrackerTable;
import dmytro.palamarchuk.diary.database.tables.TrackersToEventTable;
import dmytro.palamarchuk.diary.database.tables.WalletTable;
import dmytro.palamarchuk.diary.ui.dialogs.DialogDelete;
import dmytro.palamarchuk.diary.ui.dialogs.DialogFolders;
import dmytro.palamarchuk.diary.ui.dialogs.DialogPlaces;
import dmytro.palamarchuk.diary.ui.dialogs.DialogTags;
import dmytro.palamarchuk.diary.ui.dialogs.DialogTracker;
import dmytro.palamarchuk.diary.ui.dialogs.DialogWallet;
import dmytro.palamarchuk.diary.ui.dialogs.EventOptionDialog;
import dmytro.palamarchuk.diary.ui.flowlayout.TagFlowLayout;
import dmytro.palamarchuk.diary.ui.widgets.Widget;
import dmytro.palamarchuk.diary.util.DescribeEventHelper;
import dmytro.palamarchuk.diary.util.EventFilterData;
import dmytro.palamarchuk.diary.util.EventUtil;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.util.FoldersUtil;
import dmytro.palamarchuk.diary.util.ImageSizeUtil;
import dmytro.palamarchuk.diary.util.KeyboardUtil;
import dmytro.palamarchuk.diary.common.managers.LocationFinder;
import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.util.MapUtil;
import dmytro.palamarchuk.diary.util.NotificationHelper;
import dmytro.palamarchuk.diary.util.PermissionUtil;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.common.utils.ShareUtil;
import dmytro.palamarchuk.diary.util.StringUtil;
import dmytro.palamarchuk.diary.util.SyncManager;
import dmytro.palamarchuk.diary.common.managers.WeatherHelper;
import dmytro.palamarchuk.diary.common.interfaces.DoubleClickListener;
import dmytro.palamarchuk.diary.util.loaders.EventsLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public class EventActivity extends BaseCompatActivity implements LocationFinder.CallbackResult, EventsLoader.PlaceCallback {
    /**
     * Request codes for startActivityForResult. Codes 1 to 4 also tell checkWritingPermissions
     * which attach handler to rerun once permission is granted. The drawing and voice handlers
     * launch with DRAW_PICTURE and RECORD_VOICE, so PICK_PAINT_PICTURE and PICK_VOICE_RECORD serve
     * only as permission keys.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_GALLERY = 2;
    private static final int PICK_PAINT_PICTURE = 3;
    private static final int PICK_VOICE_RECORD = 4;
    private static final int DRAW_PICTURE = 10;
    private static final int RECORD_VOICE = 11;
    private static final int SHOW_GALLERY = 21;
    private static final int SHOW_AUDIO_RECORD = 22;

    /**
     * Passed to the folder and place dialogs; onActivityResult forwards a result with either code
     * to the dialog stored in the dialog field.
     */
    private static final int CREATE_FOLDER = 31;
    private static final int CREATE_PLACE = 32;

    /**
     * Extra carrying the entry id; when it is absent, initEvent reads -1 and builds a new entry.
     * KEY_FILTERS holds the string that EventFilterData.fromString parses.
     */
    public static final String KEY_ID = "KEY_ID";
    private static final String KEY_FILTERS = "KEY_FILTERS";

    @BindView(R.id.ib_done)
    ImageButton ibDone;
    @BindView(R.id.ib_edit)
    ImageButton ibEdit;
    @BindView(R.id.ib_folder)
    ImageButton ibFolder;
    @BindView(R.id.tv_day_of_month)
    TextView tvDayOfMonth;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tags_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.lay_trackers)
    TagFlowLayout layTrackers;
    @BindView(R.id.tv_tags)
    TextView tvTags;
    @BindView(R.id.tv_last_changes)
    TextView tvLastChanges;
    /**
     * Colours used by showWallet: green for a non-negative net amount and for income, red for a
     * negative net amount and for expenses.
     */
    @BindColor(R.color.text_income)
    int green;
    @BindColor(R.color.text_expenses)
    int red;

    @BindView(R.id.lay_place)
    LinearLayout layPlace;
    @BindView(R.id.tv_place_name)
    TextView tvPlaceName;
    @BindView(R.id.lay_weather)
    LinearLayout layWeather;
    @BindView(R.id.lay_wallet)
    LinearLayout layWallet;
    @BindView(R.id.tv_wallet_info)
    TextView tvWalletInfo;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.iv_weather_icon)
    ImageView ivWeatherIcon;
    @BindView(R.id.tv_weather_temp)
    TextView tvWeatherTemp;

    @BindView(R.id.lay_attach_buttons)
    LinearLayout layAttachButtons;
    @BindView(R.id.files_layout)
    TagFlowLayout filesLayout;
    @BindView(R.id.ll_folder_color)
    LinearLayout llFolderColor;
    @BindView(R.id.iv_folder_icon)
    ImageView ivFolderIcon;
    @BindView(R.id.tv_folder_name)
    TextView tvFolderName;

    @BindView(R.id.sv_main)
    ScrollView svMain;

    /**
     * Advertisement
     */
    @BindView(R.id.ad_view)
    AdView adView;
    @BindView(R.id.v_ad_shadow)
    View vAdShadow;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.fl_map)
    FrameLayout flMap;
    @BindView(R.id.fl_main)
    FrameLayout flMain;

    /**
     * The entry on screen. oldEvent is a copy taken on entering edit mode and after each save that
     * does not close the screen; checkSynchronize compares the two.
     */
    private Event event;
    private Event oldEvent;
    private EventTable table;
    private EventFilesAdapter filesAdapter;
    private EventTagsAdapter eventTagsAdapter;
    private EventTrackersAdapter eventTrackersAdapter;
    /**
     * Tag link rows as last loaded or saved; save compares them position by position with the
     * selected tags to decide whether to rewrite them.
     */
    private ArrayList<TagsToEvent> tagsToEvents;

    /**
     * isSaved is set once save has closed the screen, so the onPause that follows does not save a
     * second time.
     */
    private boolean isEditMode;
    private boolean isSaved;

    /**
     * Never null after initEvent; an id of 0 means the wallet has no stored row yet.
     */
    private Wallet wallet;
    /**
     * Output location given to the camera app; openPhotoEdit reads it when the camera result
     * arrives.
     */
    private Uri fileUri;
    private DescribeEventHelper describeEventHelper;
    /**
     * Dialog opened most recently. onResume reloads it while it is showing, and CREATE_FOLDER and
     * CREATE_PLACE results are passed to it.
     */
    private EventOptionDialog dialog;
    private SyncManager syncManager;
    /**
     * Global layout listener built once by calculateMapMargin; it unregisters itself after a
     * single pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener victim;
    /**
     * Map image downloaded by showPlace; save writes it to storage under the entry id.
     */
    private Bitmap mapPreviewBitmap;
    /**
     * Time of the last weather hint toast; it limits the toast to once every 5 seconds.
     */
    private long lastClick;

    /**
     * A null event leaves out KEY_ID, which opens a blank entry. The filter string is passed as
     * given, even when it is null.
     */
    public static void open(Activity context, Event event, int requestCode, String filters) {
        Intent intent = new Intent(context, EventActivity.class);
        if (event != null) {
            intent.putExtra(KEY_ID, event.getId());
        }
        intent.putExtra(KEY_FILTERS, filters);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The adapters must exist before initEvent runs, because initEvent fills them and editMode
     * reads their counts; that is why initFiles, initTags and initTrackers come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        ButterKnife.bind(this);
        syncManager = App.getApp().getSyncManager();
        initFiles();
        initTags();
        initTrackers();
        initEvent();
        initAds();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initEvent read the extras of the new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        initEvent();
    }

    private void initAds() {
        // Ads load only when nothing has been purchased.
        if (!PrefUtil.isPurchased()) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, getString(R.string.ad_app_id_event));

            // Ad request for AdMob
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad view and its shadow are shown only on the first load. The map margin
                    // is then recomputed, because the ad takes up height.
                    if (adView.getVisibility() == View.GONE) {
                        adView.setVisibility(View.VISIBLE);
                        vAdShadow.setVisibility(View.VISIBLE);
                        calculateMapMargin();
                    }
                }
            });

            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the screen from the stored entry or from defaults and filters, and sets the starting
     * mode: view for an existing entry, edit for a new one.
     */
    private void initEvent() {
        table = new EventTable();
        // -1 is the default when the intent has no id and marks a new entry.
        final int id = getIntent().getIntExtra(KEY_ID, -1);
        if (id != -1) {
            event = table.getById(id);
            // The describe string of a stored entry is parsed into the helper, which save later
            // rebuilds and writes back.
            describeEventHelper = DescribeEventHelper.getDescribe(event.getDescribe());

            final int folder = event.getFolder();
            showFolder(new FolderTable().getById(folder));

            etTitle.setText(event.getTitle());
            etText.setText(event.getText());
            refreshFiles(false);

            tagsToEvents = new TagsToEventTable().getList("id_event", event.getId());
            // The stored links mark their tags as selected, and each selected tag is then added to
            // the tag layout.
            eventTagsAdapter.selectTags(tagsToEvents);
            for (Tag tag : eventTagsAdapter.getSelectedTags())
                eventTagsAdapter.add(tag);
            wallet = new WalletTable().getById(event.getWallet());
            // An entry without a stored wallet gets an empty Wallet, so later code never has to
            // check for null.
            if (wallet == null) {
                wallet = new Wallet();
            } else {
                showWallet();
            }

            ArrayList<TrackersToEvent> trackersToEvents = new TrackersToEventTable().getList("id_event", event.getId());
            eventTrackersAdapter.select(trackersToEvents);

            // Restores the per-tracker describe strings that save stored inside the entry's
            // describe.
            eventTrackersAdapter.setDescribes(describeEventHelper.getTrackers());

            // The weather is stored as a string; getWeatherOldDb parses it and gives null when
            // there is none, which hides the weather row.
            WeatherHelper.Weather weather = WeatherHelper.getWeatherOldDb(event.getWeather());
            showWeather(weather == null ? null : WeatherHelper.getWeatherInfo(weather.getId(), weather.getTemp()));
            final int place = event.getPlace();
            showPlace(new PlaceTable().getById(place));
            // Stored entries open in view mode.
            editMode(false);
        } else {
            App.getApp().skipCheck();

            describeEventHelper = new DescribeEventHelper();

            // default folder
            event = new Event();
            // Folder 1 and place 1 are the defaults; showFolder and showPlace treat an id of 1 or
            // less as none.
            event.setFolder(1);

            // default place
            event.setPlace(1);

            // default time
            Calendar calendar = Calendar.getInstance();
            // Seconds and milliseconds are zeroed so the time falls on a whole minute; the same
            // value becomes the entry time, the creation time and the change time.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            final Long time = calendar.getTimeInMillis();
            event.setTime(time);
            event.setTimeCreate(time);
            event.setTimeChange(time);

            tagsToEvents = new ArrayList<>();
            wallet = new Wallet();

            // Lists every tracker; editMode(true), called below, replaces this list with one that
            // leaves out the first tracker.
            eventTrackersAdapter.setList(new TrackerTable().getList());

            showPlace(null);

            // init filters
            EventFilterData eventFilterData = EventFilterData.fromString(getIntent().getStringExtra(KEY_FILTERS));
            if (eventFilterData != null) {
                final Integer filterFolder = eventFilterData.getFolder();
                if (filterFolder != null) {
                    event.setFolder(filterFolder);
                    showFolder(new FolderTable().getById(filterFolder));
                }

                final Integer filterPlace = eventFilterData.getPlace();
                if (filterPlace != null) {
                    event.setPlace(filterPlace);
                    showPlace(new PlaceTable().getById(filterPlace));
                }

                // Only the date is taken from the filter; the hour and minute stay at the current
                // time. For example, at 14:37 with a filter date of 12 January, the entry time
                // becomes 12 January 14:37.
                final Long filterTime = eventFilterData.getTime();
                if (filterTime != null) {
                    Calendar calendarEvent = Calendar.getInstance();
                    calendarEvent.setTimeInMillis(event.getTime());

                    Calendar calendarFilter = Calendar.getInstance();
                    calendarFilter.setTimeInMillis(filterTime);

                    calendarEvent.set(Calendar.DAY_OF_MONTH, calendarFilter.get(Calendar.DAY_OF_MONTH));
                    calendarEvent.set(Calendar.MONTH, calendarFilter.get(Calendar.MONTH));
                    calendarEvent.set(Calendar.YEAR, calendarFilter.get(Calendar.YEAR));

                    event.setTime(calendarEvent.getTimeInMillis());
                }

                final ArrayList<Integer> filterTags = eventFilterData.getTags();
                // Filter tags are selected by id and then added to the tag layout, the same way as
                // for a stored entry.
                eventTagsAdapter.selectTagsByIds(filterTags);
                for (Tag tag : eventTagsAdapter.getSelectedTags())
                    eventTagsAdapter.add(tag);
            }

            KeyboardUtil.openKeyboard(this, etText);
            editMode(true);

            // Only new entries look up the current location. The result arrives in
            // onLocationResult, which hands it to EventsLoader together with this activity as the
            // PlaceCallback.
            findLocation();
        }
        showTime();
    }

    /**
     * LocationFinder calls back into onLocationResult through the CallbackResult interface this
     * activity implements.
     */
    private void findLocation() {
        LocationFinder locationFinder = new LocationFinder(this);
        locationFinder.setCallbackResult(this);
        locationFinder.findCurrentLocation();
    }

    @Override
    public void onLocationResult(Address location, String error) {
        EventsLoader.checkLocations(this, location, error);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Switches every field between editable and read-only, chooses which panels are visible, and
     * swaps the tracker list. It then snapshots the entry when edit mode starts, or syncs changes
     * when edit mode ends.
     */
    private void editMode(boolean editMode) {
        isEditMode = editMode;

        ibDone.setVisibility(editMode ? View.VISIBLE : View.GONE);
        ibEdit.setVisibility(editMode ? View.GONE : View.VISIBLE);
        ibFolder.setVisibility(editMode ? View.VISIBLE : View.GONE);

        if (!editMode)
            KeyboardUtil.hideKeyboard(this);

        // The timer text appears only in view mode and is computed from the entry time.
        if (editMode) {
            tvTimer.setText("");
        } else {
            tvTimer.setText(StringUtil.getTimer(event.getTime(), this));
        }

        etTitle.setFocusable(editMode);
        etTitle.setFocusableInTouchMode(editMode);
        // In view mode an empty title or text field is hidden; in edit mode both fields always
        // show.
        if (etTitle.getText().length() == 0 && !editMode) {
            etTitle.setVisibility(View.GONE);
        } else {
            etTitle.setVisibility(View.VISIBLE);
        }

        etText.setFocusable(editMode);
        etText.setFocusableInTouchMode(editMode);
        if (etText.getText().length() == 0 && !editMode) {
            etText.setVisibility(View.GONE);
        } else {
            etText.setVisibility(View.VISIBLE);
        }

        filesLayout.setVisibility(filesAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        checkFilesCount();

        tagFlowLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The tag text line counts the blank Tag added in initTags, so a count above 1 is needed
        // before any selected tag shows. In view mode the selected tags are written as "#name"
        // separated by two spaces.
        tvTags.setVisibility(!editMode && eventTagsAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        if (!editMode) {
            StringBuilder tagsString = new StringBuilder();
            for (Tag tag : eventTagsAdapter.getSelectedTags())
                tagsString.append("#").append(tag.getName()).append("  ");
            tvTags.setText(tagsString.toString());
        }

        // The wallet panel stays visible in edit mode even when empty, so an amount can be
        // entered.
        if (!wallet.isExist() && !editMode) {
            layWallet.setVisibility(View.GONE);
        } else {
            layWallet.setVisibility(View.VISIBLE);
        }

        ArrayList<Tracker> trackerList = new TrackerTable().getList();
        if (editMode) {
            // the first tracker is not offered in edit mode
            trackerList.remove(0);
            eventTrackersAdapter.setList(trackerList);
        } else {
            // In view mode only trackers whose id has a value in the selected SparseArray are
            // listed.
            ArrayList<Tracker> list = new ArrayList<>();
            SparseArray<Float> trackers = eventTrackersAdapter.getSelected();
            for (Tracker tracker : trackerList)
                if (trackers.get(tracker.getId()) != null)
                    list.add(tracker);

            eventTrackersAdapter.setList(list);
        }

        layWeather.setClickable(isEditMode);
        // The weather row depends only on a stored weather string; clickability follows the mode.
        layWeather.setVisibility(event.getWeather() != null ? View.VISIBLE : View.GONE);

        layPlace.setClickable(isEditMode);
        // In view mode the place row needs a place id above the default 1; in edit mode it is
        // always shown.
        layPlace.setVisibility(event.getPlace() > 1 || editMode ? View.VISIBLE : View.GONE);

        // synchronization
        if (isEditMode) {
            // The copy is the baseline that checkSynchronize and save compare against.
            oldEvent = event.copy();
        } else {
            checkSynchronize();
        }

        calculateMapMargin();
        initLastChanges();
    }

    /**
     * oldEvent is null until edit mode has been entered once, so an entry that was only viewed is
     * never synced from here.
     */
    private void checkSynchronize() {
        // check changes and synchronize
        if (oldEvent != null && !event.equals(oldEvent)) {
            updateChanges();
        }
    }

    /**
     * Stamps the change time with the current clock, refreshes the "last changes" label and queues
     * a database sync.
     */
    private void updateChanges() {
        event.setTimeChange(new Date().getTime());
        initLastChanges();
        syncManager.addDatabase();
    }

    /**
     * The label is blank while editing and shows the stored change time in view mode.
     */
    private void initLastChanges() {
        if (!isEditMode) {
            tvLastChanges.setText(StringUtil.getLastChanges(this, new Date(event.getTimeChange())));
        } else {
            tvLastChanges.setText("");
        }
    }

    /**
     * Writes the entry and everything linked to it when validate passes. When it fails, a stored
     * entry is deleted and the screen closes. isClosed means the caller is leaving the screen.
     */
    private void save(boolean isClosed) {
        if (validate()) {
            ArrayList<Tag> tags = eventTagsAdapter.getSelectedTags();
            // build describe
            describeEventHelper.setTags(tags.size());
            describeEventHelper.setTrackers(eventTrackersAdapter.getDescribes());
            String describe = describeEventHelper.toString();
            event.setDescribe(describe);

            event.setTitle(etTitle.getText().toString().trim());
            event.setText(etText.getText().toString().trim());

            // check wallet
            if (wallet.getId() == 0) {
                if (wallet.isExist()) {
                    new WalletTable().save(wallet);
                    event.setWallet(wallet.getId());
                }
            } else {
                if (wallet.isExist()) {
                    if (wallet.isUpdate()) {
                        new WalletTable().update(wallet);
                    }
                } else {
                    new WalletTable().delete(wallet);
                    event.setWallet(0);
                }
            }

            // Runs before the entry is written, so a new change time goes into the same write.
            checkSynchronize();

            // An id of 0 means the entry was never stored. The file, tag, preview and widget steps
            // below read event.getId(), so they come after this write.
            if (event.getId() == 0) {
                table.save(event);
            } else {
                table.update(event);
            }

            // update notification
            if (event.isNotification() && oldEvent != null
                    && (!oldEvent.getTitle().equals(event.getTitle()) || !oldEvent.getText().equals(event.getText()))) {
                new NotificationHelper(this).buildEventNotification(event, true);
            }

            // save map preview
            if (mapPreviewBitmap != null) {
                FileUtil.saveMapPreview(mapPreviewBitmap, event.getId());
            }

            // save files links
            FilesTable filesTable = new FilesTable();
            boolean fileIsAdd = false;
            ArrayList<EventFile> list = filesAdapter.getList();
            // Files whose event id is still 0 were attached since the last save. Each is linked to
            // this entry and stored, and previews are rebuilt only if at least one file was new.
            for (EventFile eventFile : list) {
                if (eventFile.getEventId() == 0) {
                    eventFile.setEventId(event.getId());
                    filesTable.save(eventFile);
                    fileIsAdd = true;
                }
            }

            // generate files preview
            if (fileIsAdd)
                FileUtil.generateImagesPreview(this, list, event.getId(), ImageSizeUtil.previewEventSize);

            // check save tags from old
            final int tagsSize = tags.size();
            // The order of tags matters here. Stored [3, 5] with selection [5, 3] has the same
            // size, but position 0 differs, so all links are deleted and saved again. The entry is
            // then stamped and updated a second time to store the new change time.
            boolean tagsChanged = tagsToEvents.size() != tagsSize;
            if (!tagsChanged && tagsSize > 0)
                for (int i = 0; i < tagsSize; i++) {
                    if (tagsToEvents.get(i).getIdTag() != tags.get(i).getId()) {
                        tagsChanged = true;
                        break;
                    }
                }
            if (tagsChanged) {
                TagsToEventTable tagsToEventTable = new TagsToEventTable();
                tagsToEventTable.delete(tagsToEvents);
                tagsToEvents = tagsToEventTable.save(event.getId(), tags);
                updateChanges();
                table.update(event);
            }

            // trackers
            if (eventTrackersAdapter.isUpdate()) {
                TrackersToEventTable trackersToEventTable = new TrackersToEventTable();
                trackersToEventTable.delete(eventTrackersAdapter.getTrackersSave());
                ArrayList<TrackersToEvent> trackers = eventTrackersAdapter.getTrackers();
                trackers = trackersToEventTable.save(event.getId(), trackers);
                eventTrackersAdapter.select(trackers);
            }

            // Update for widgets
            int widgetId = PrefUtil.getWidgetId(event.getId());
            // A widget id of 0 means no home-screen widget shows this entry.
            if (widgetId != 0) {
                PrefUtil.setWidgetText(widgetId, StringUtil.getValidTextFromEvent(event));
                Widget.updateWidget(this, widgetId);
            }

            if (isClosed) {
                // super.onBackPressed is called directly, because this class's onBackPressed would
                // call save again. isSaved then stops onPause from saving.
                super.onBackPressed();
                isSaved = true;
            } else {
                // Starts a new baseline, so the next check only sees later edits.
                oldEvent = event.copy();
            }
        } else {
            // The entry has become empty. A stored entry is deleted, and the screen closes even
            // when the caller did not ask to close. A new empty entry is simply dropped.
            if (event.getId() != 0) {
                deleteEvent();
                if (!isClosed) {
                    isSaved = true;
                    super.onBackPressed();
                }
            }

            if (isClosed) {
                isSaved = true;
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Autosaves whenever the screen goes to the background, unless save has already closed it.
        if (!isSaved)
            save(false);

        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * Also bound to the on-screen back button; every way back goes through save(true), and that
     * closes the activity.
     */
    @OnClick(R.id.ib_back)
    @Override
    public void onBackPressed() {
        save(true);
    }

    /**
     * An entry counts as non-empty if any one of title, text, files, trackers or wallet amounts is
     * present.
     */
    private boolean validate() {
        boolean titleOK = !etTitle.getText().toString().isEmpty();
        boolean textOK = !etText.getText().toString().isEmpty();
        boolean filesOK = filesAdapter.getCount() > 0;
        boolean trackersOK = eventTrackersAdapter.getTrackers().size() > 0;
        boolean walletOK = wallet.isExist();
        return titleOK || textOK || filesOK || trackersOK || walletOK;
    }

    @OnClick(R.id.ib_done)
    public void onClickDone() {
        // Saving first refreshes oldEvent, so the checkSynchronize inside editMode(false) finds no
        // difference and does not sync a second time.
        save(false);
        editMode(false);
    }

    @OnClick(R.id.ib_edit)
    public void onClickEdit() {
        editMode(true);
    }

    @OnClick(R.id.ib_more)
    public void onClickMore(View v) {
        // The menu's checked marks are set from the entry's flags before it is shown. Each handler
        // gets the state as it was before the tap, so true means "turn off".
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.event_menu);
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.delete:
                    // Deletion runs only after the delete dialog confirms it, and then the screen
                    // is left through onBackPressed.
                    new DialogDelete(this, () -> {
                        deleteEvent();
                        onBackPressed();
                    });
                    break;
                case R.id.notification:
                    initNotification(item.isChecked());
                    break;
                case R.id.remind:
                    initRemind(item.isChecked());
                    break;
                case R.id.share:
                    // The shared text is the title followed by a newline, then the body; nothing
                    // is shared when both are empty.
                    String text = "";
                    String title = event.getTitle();
                    if (!title.isEmpty()) {
                        text += title + "\n";
                    }
                    text += event.getText();
                    if (!text.isEmpty()) {
                        ShareUtil.shareText(this, text);
                    }
                    break;
            }
            return true;
        });
        popup.getMenu().findItem(R.id.notification).setChecked(event.isNotification());
        popup.getMenu().findItem(R.id.remind).setChecked(event.isAlarm());
        popup.show();
    }

    /**
     * Cancels the notification, removes the widget entry and refreshes the widget, and queues the
     * attachment names for deletion in sync. It then deletes the entry and reschedules reminders
     * if one was set.
     */
    private void deleteEvent() {
        NotificationHelper helper = new NotificationHelper(this);
        // delete notification
        if (event.isNotification()) {
            helper.cancelNotification(event.getId());
        }

        // delete widget
        int widgetId = PrefUtil.getWidgetId(event.getId());
        if (widgetId != 0) {
            PrefUtil.deleteWidget(event.getId(), widgetId);
            Widget.updateWidget(this, widgetId);
        }

        // File names are read before EventUtil.delete runs, so the sync manager still receives
        // them.
        HashSet<String> filesName = new HashSet<>();
        for (EventFile file : new FilesTable().getList(event.getId())) {
            filesName.add(file.getName());
        }
        App.getApp().getSyncManager().addAllDelete(filesName);

        EventUtil.delete(event);

        // update reminders
        if (event.isAlarm()) {
            // The reminder for this entry is cancelled, and the remaining reminders are then
            // rebuilt.
            helper.cancelEventReminder(event.getId());
            helper.initEventReminder(true);
        }
    }

    private void initNotification(boolean hasNotif) {
        // Saving first gives a new entry an id. An entry that is still empty keeps id 0 and is
        // left alone.
        save(false);
        if (event.getId() == 0)
            return;

        if (hasNotif) {
            NotificationHelper helper = new NotificationHelper(this);
            helper.cancelNotification(event.getId());
        } else {
            new NotificationHelper(this).buildEventNotification(event, true);
        }

        // The stored flag is the inverse of the state the menu showed, and it is written straight
        // to the table.
        event.setNotif(!hasNotif);
        table.update(event);
        checkSynchronize();
    }

    private void initRemind(boolean hasRemind) {
        save(false);
        if (event.getId() == 0)
            return;

        // Turning a reminder on requires the entry time to be more than 10 seconds ahead. An entry
        // at 12:00:05 checked at 12:00:00 gives 11:59:55 < now, so it is rejected. Turning a
        // reminder off is always allowed.
        if (event.getTime() - 10000L < new Date().getTime() && !hasRemind) {
            Toast.makeText(this, R.string.remind_time_error, Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (hasRemind) {
                NotificationHelper helper = new NotificationHelper(this);
                helper.cancelEventReminder(event.getId());
            }

            event.setAlarm(!hasRemind);
            table.update(event);
            // After the flag changes, the reminder schedule is rebuilt from the stored entries.
            new NotificationHelper(this).initEventReminder(true);
            checkSynchronize();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkDialogs();
    }

    /**
     * on resume check is showing dialogs and load them if needed
     */
    private void checkDialogs() {
        // A dialog left open while another screen was on top is reloaded when this screen returns.
        if (dialog != null && dialog.isShowing())
            dialog.reload();
    }

    @OnClick(R.id.ib_folder)
    public void onClickFolder() {
        KeyboardUtil.hideKeyboard(this);
        // The chosen folder id goes onto the entry and is shown; it is written on the next save.
        dialog = new DialogFolders(this, (folder, dialog) -> {
            dialog.dismiss();
            event.setFolder(folder.getId());
            showFolder(folder);
        }, false, CREATE_FOLDER);
    }

    /**
     * Shows the folder strip and records the folder name and colour in the describe helper. A null
     * folder or an id of 1 or less hides the strip and clears the folder name.
     */
    private void showFolder(Folder folder) {
        if (folder != null && folder.getId() > 1) {
            llFolderColor.setVisibility(View.VISIBLE);
            llFolderColor.setBackgroundColor(FoldersUtil.getColor(folder.getColor()));
            tvFolderName.setText(folder.getName());

            // With the dark theme, the icon and name are drawn in a dark or a white colour
            // depending on whether the folder colour is dark.
            if (PrefUtil.isDarkTheme()) {
                int color = getResources().getColor(FoldersUtil.isDark(folder.getColor()) ? R.color.gray_dark : R.color.white);
                ivFolderIcon.setColorFilter(color);
                tvFolderName.setTextColor(color);
            }

            describeEventHelper.setFolder(folder.getName());
            describeEventHelper.setFolderColor(folder.getColor());
        } else {
            llFolderColor.setVisibility(View.GONE);
            describeEventHelper.setFolder(null);
        }
    }

    private void showTime() {
        final Date date = new Date(event.getTime());
        tvDayOfMonth.setText(StringUtil.getDayOfMonth(date));
        tvMonth.setText(StringUtil.getDayMonthYear(date));
        tvTime.setText(StringUtil.getTime(date));
    }

    @OnClick(R.id.tv_day_of_month)
    public void onClickChooseDate() {
        // Date and time can only be changed in edit mode.
        if (!isEditMode)
            return;

        KeyboardUtil.hideKeyboard(this);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(event.getTime());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        new DatePickerDialog(this, (view, year, month, day) -> {
            // set(year, month, day) keeps the hour and minute. The new time is saved at once and,
            // if a reminder is on, reminders are rebuilt for it.
            calendar.set(year, month, day);
            event.setTime(calendar.getTimeInMillis());
            showTime();
            save(false);
            if (event.isAlarm()) {
                new NotificationHelper(this).initEventReminder(true);
            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick({R.id.tv_time})
    public void onClickChooseTime() {
        if (!isEditMode)
            return;

        KeyboardUtil.hideKeyboard(this);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(event.getTime());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The picker uses a 24-hour clock; only hour and minute change, and seconds stay zeroed.
        new TimePickerDialog(this, (view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            event.setTime(calendar.getTimeInMillis());
            showTime();
            save(false);
            if (event.isAlarm()) {
                new NotificationHelper(this).initEventReminder(true);
            }
        },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true).show();
    }

    private void initTags() {
        // The adapter calls showTagsDialog, and a blank Tag is added before any real tag.
        eventTagsAdapter = new EventTagsAdapter(this, this::showTagsDialog);
        eventTagsAdapter.init();
        eventTagsAdapter.add(new Tag());
        tagFlowLayout.setAdapter(eventTagsAdapter);
    }

    private void showTagsDialog() {
        // The dialog gets the adapter itself, and each picked tag is added to it.
        dialog = new DialogTags(this, tag -> {
            dialog.dismiss();
            eventTagsAdapter.add(tag);
        }, eventTagsAdapter);
    }

    private void initFiles() {
        // ImageSizeUtil must be initialised before previewSize is read for the adapter.
        ImageSizeUtil.init(this);
        filesAdapter = new EventFilesAdapter(this, ImageSizeUtil.previewSize);
        filesAdapter.setOnItemClick((position, file) -> {
            // A name containing ".mp4" opens the audio screen with the file id; any other file
            // opens the gallery at its position in the entry's files.
            if (file.getName().contains(".mp4")) {
                Intent intent = new Intent(this, AudioRecordActivity.class);
                intent.putExtra("FILE_ID", file.getId());
                startActivityForResult(intent, SHOW_AUDIO_RECORD);
            } else {
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("EVENT_ID", event.getId());
                intent.putExtra("NUMBER", position);
                startActivityForResult(intent, SHOW_GALLERY);
            }
        });
        filesLayout.setAdapter(filesAdapter);
    }

    @OnClick(R.id.ib_attach_photo)
    public void onClickAttachPhoto() {
        // When permission is missing, a request is started and this handler runs again from its
        // callback, so it returns here.
        if (checkWritingPermissions(PICK_FROM_CAMERA)) return;

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to one fixed file in the external storage root; onActivityResult
        // deletes it after the photo has been passed on.
        File externalSdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        File photoFile = new File(externalSdCard, "personal_diary_photo_cache");
        fileUri = Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        App.getApp().skipCheck();
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    @OnClick(R.id.ib_attach_picture)
    public void onClickAttachPicture() {
        if (checkWritingPermissions(PICK_FROM_GALLERY)) return;

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        App.getApp().skipCheck();
        startActivityForResult(intent, PICK_FROM_GALLERY);
    }

    @OnClick(R.id.ib_attach_draw_picture)
    public void onClickAttachDrawPicture() {
        if (checkWritingPermissions(PICK_PAINT_PICTURE)) return;

        Intent intent = new Intent(this, PhotoEditActivity.class);
        intent.putExtra("PAINT_MODE", true);
        App.getApp().skipCheck();
        startActivityForResult(intent, DRAW_PICTURE);
    }

    @OnClick(R.id.ib_attach_voice_record)
    public void onClickAttachVoiceRecord() {
        // Voice recording needs a purchase; without one, the purchase screen opens instead.
        if (!PrefUtil.isPurchased()) {
            startActivity(new Intent(this, PurchaseActivity.class));
            return;
        }

        if (checkWritingPermissions(PICK_VOICE_RECORD)) return;

        Intent intent = new Intent(this, AudioRecordActivity.class);
        startActivityForResult(intent, RECORD_VOICE);
    }

    /**
     * Returns true when write permission is missing. In that case a permission request is made
     * whose callback calls the attach handler matching pickType again. Returns false when the
     * caller may go ahead.
     */
    private boolean checkWritingPermissions(int pickType) {
        if (!PermissionUtil.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtil.request(this, () -> {
                switch (pickType) {
                    case PICK_FROM_CAMERA:
                        onClickAttachPhoto();
                        break;
                    case PICK_FROM_GALLERY:
                        onClickAttachPicture();
                        break;
                    case PICK_PAINT_PICTURE:
                        onClickAttachDrawPicture();
                        break;
                    case PICK_VOICE_RECORD:
                        onClickAttachVoiceRecord();
                        break;
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE");
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    // openPhotoEdit decodes the photo and saves its own copy before returning, so
                    // the cache file can be deleted right after.
                    openPhotoEdit(fileUri);

                    // delete temp file
                    File externalSdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    File photoFile = new File(externalSdCard, "personal_diary_photo_cache");
                    LogUtil.log("deleted: " + photoFile.delete());
                    break;
                case PICK_FROM_GALLERY:
                    openPhotoEdit(data.getData());
                    break;
                case DRAW_PICTURE:
                    // The drawing or photo editor returns the saved file's name, which saveFile
                    // attaches.
                    String name = data.getStringExtra("NAME");
                    saveFile(name);
                    break;
                case RECORD_VOICE:
                    if (data != null) {
                        String voiceName = data.getStringExtra("NAME");
                        saveFile(voiceName);
                    }
                    break;
                case SHOW_GALLERY:
                    // The gallery returns data only when something changed; only then is the entry
                    // stamped and previews rebuilt.
                    refreshFiles(data != null);
                    break;
                case CREATE_FOLDER:
                case CREATE_PLACE:
                    if (dialog != null) {
                        dialog.onActivityResult(requestCode, data);
                    }
                    break;
                case SHOW_AUDIO_RECORD:
                    refreshFiles(true);
                    break;
            }
        }
    }

    /**
     * Reloads the file list from the table for this entry and updates its visibility and the
     * attach buttons. When isNeedUpdate is set, the entry is stamped, and previews are rebuilt, or
     * deleted when no files remain.
     */
    private void refreshFiles(boolean isNeedUpdate) {
        ArrayList<EventFile> list = new FilesTable().getList(event.getId());
        filesAdapter.setList(list);
        filesLayout.setVisibility(filesAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        checkFilesCount();
        if (isNeedUpdate) {
            updateChanges();
            if (list.size() > 0) {
                FileUtil.generateImagesPreview(this, list, event.getId(), ImageSizeUtil.previewEventSize);
            } else {
                FileUtil.deleteImagesPreview(event.getId());
            }
        }
    }

    private void saveFile(String name) {
        // A null name, meaning the editor returned nothing to attach, changes nothing.
        if (name != null) {
            EventFile file = new EventFile(name);
            filesAdapter.add(file);
            filesLayout.setVisibility(View.VISIBLE);
            updateChanges();
            // The file upload is queued, and save(false) then stores the new file and links it to
            // the entry.
            syncManager.addFileUpload(name);
            save(false);

            checkFilesCount();
        }
    }

    private void checkFilesCount() {
        // at most 12 attachments per event
        layAttachButtons.setVisibility(filesAdapter.getCount() < 12 && isEditMode ? View.VISIBLE : View.GONE);
    }

    private void openPhotoEdit(Uri fileUri) {
        // A Uri that FileUtil cannot turn into a path is ignored.
        String path = FileUtil.getPath(fileUri);
        if (path == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        // If the EXIF data cannot be read, the orientation stays normal and the image is not
        // rotated.
        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rotate = exifToDegrees(orientation);
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.preRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The upright bitmap is saved as an editable preview, and its name without ".jpeg" goes to
        // the editor. The editor answers under DRAW_PICTURE, so the result reaches saveFile.
        String name = FileUtil.savePreviewForEditing(bitmap, null).replace(".jpeg", "");
        Intent intent = new Intent(this, PhotoEditActivity.class);
        intent.putExtra("NAME", name);
        startActivityForResult(intent, DRAW_PICTURE);
    }

    /**
     * Only the three plain rotations give an angle; any other orientation value, including
     * mirrored ones, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    @OnClick(R.id.lay_wallet)
    public void onClickWallet() {
        if (!isEditMode)
            return;

        dialog = new DialogWallet(this, wallet, wallet1 -> {
            // Amounts are rounded to two decimals: 12.345 becomes 1234.5, rounds to 1235, and
            // gives 12.35. The update flag is set only if a rounded value differs from the stored
            // one.
            float income = (float) (Math.round(wallet1.getIncome() * 100.0) / 100.0);
            float expenses = (float) (Math.round(wallet1.getExpenses() * 100.0) / 100.0);
            if (income != wallet.getIncome() || expenses != wallet.getExpenses()) {
                wallet.setIncome(income);
                wallet.setExpenses(expenses);
                wallet.setUpdate(true);
            }
            updateChanges();
            save(false);
            showWallet();
        });
    }

    /**
     * With both amounts zero, the prompt is shown and the describe helper gets no wallet value.
     * Otherwise the net is income minus expenses, red when negative and green otherwise.
     */
    private void showWallet() {
        final float income = wallet.getIncome();
        final float expenses = wallet.getExpenses();
        if (income == 0 && expenses == 0) {
            tvWalletInfo.setText(R.string.set_wallet);
            describeEventHelper.setWallet(null);
        } else {
            final float result = income - expenses;
            final String resultString = StringUtil.formatWalletResultValue(result);
            tvWalletInfo.setText(StringUtil.getColorText(resultString, result < 0 ? red : green));
            describeEventHelper.setWallet(resultString);

            // The breakdown appears only when both amounts are non-zero. Income 100 and expenses
            // 30 show a green net of 70, followed by the expenses in red and the income in green
            // inside parentheses.
            if (income != 0 && expenses != 0) {
                tvWalletInfo.append("  ( ");
                final String expensesString = "-" + StringUtil.formatWalletValue(expenses);
                tvWalletInfo.append(StringUtil.getColorText(expensesString, red));
                tvWalletInfo.append(" / ");
                final String incomeString = "+" + StringUtil.formatWalletValue(income);
                tvWalletInfo.append(StringUtil.getColorText(incomeString, green));
                tvWalletInfo.append(" )");
            }
        }
    }

    private void initTrackers() {
        eventTrackersAdapter = new EventTrackersAdapter(this, (tracker, describe) -> {
            // Tracker taps do nothing in view mode; the value from the dialog is stored in the
            // adapter, and the entry is stamped and saved.
            if (!isEditMode)
                return;

            dialog = new DialogTracker(this, tracker, describe, (id, value) -> {
                eventTrackersAdapter.put(id, value);
                updateChanges();
                save(false);
            });
        });
        layTrackers.setAdapter(eventTrackersAdapter);
    }

    private void loadWeather(Place place) {
        // Weather is requested for the place's coordinates, and the callback both stores and shows
        // the result.
        new WeatherHelper().getWeather(place.getLatitude(), place.getLongitude(), (id, temp) -> {
            // Kept in the form of the weather server's answer, which getWeatherOldDb reads back.
            event.setWeather(String.format(Locale.US, "{\"weather\":[{\"id\":%d}],\"main\":{\"temp\":%d}}", id, temp));
            showWeather(WeatherHelper.getWeatherInfo(id, temp));
        });
    }

    private void showWeather(WeatherHelper.WeatherInfo info) {
        // A null info hides the row and removes its listener.
        if (info != null) {
            layWeather.setVisibility(View.VISIBLE);
            ivWeatherIcon.setImageResource(info.getIconId());
            tvWeatherTemp.setText(String.format("%s°C • %s", info.getTemp(), getString(info.getNameId())));

            layWeather.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // A single tap only shows the hint to double-tap, at most once every 5
                    // seconds; a double tap clears the stored weather and hides the row.
                    if (System.currentTimeMillis() - lastClick > 5000) {
                        lastClick = System.currentTimeMillis();
                        Toast.makeText(EventActivity.this, R.string.double_click_for_removing_weather, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDoubleClick(View v) {
                    event.setWeather(null);
                    layWeather.setVisibility(View.GONE);
                    layWeather.setOnClickListener(null);
                }
            });
        } else {
            layWeather.setVisibility(View.GONE);
            layWeather.setOnClickListener(null);
        }
    }

    @OnClick(R.id.lay_place)
    public void onClickPlace() {
        // The place dialog opens only in edit mode.
        if (!isEditMode)
            return;

        KeyboardUtil.hideKeyboard(this);

        dialog = new DialogPlaces(this, place -> {
            dialog.dismiss();
            setPlace(place);
        }, CREATE_PLACE);
    }

    /**
     * Implements EventsLoader.PlaceCallback and is also used by the place dialog. The stored map
     * preview for the entry is deleted so the new place's map is fetched again.
     */
    @Override
    public void setPlace(Place place) {
        event.setPlace(place.getId());
        FileUtil.deleteMapPreview(event.getId());
        showPlace(place);
        // Weather is loaded only for a real place and an entry time within 2 hours of now
        // (7,200,000 ms). An entry 3 hours old gives a difference of 10,800,000, so its weather is
        // cleared instead.
        long diff = Math.abs(event.getTime() - Calendar.getInstance().getTimeInMillis());
        if (place.getId() != 1 && diff <= 60 * 60 * 1000 * 2) {
            loadWeather(place);
        } else {
            showWeather(null);
        }
    }

    /**
     * For a place id above 1, shows the name and a map that comes from a stored preview or,
     * failing that, from a download. Otherwise it hides the map and weather and clears the place
     * in the describe helper.
     */
    private void showPlace(Place place) {
        if (place != null && place.getId() > 1) {
            tvPlaceName.setText(place.getName());
            describeEventHelper.setPlace(place.getName());

            final float density = getResources().getDisplayMetrics().density;
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            // The map width is in density-independent units: 1080 px at density 3 requests a width
            // of 360, with a fixed height of 230.
            final int width = (int) (size.x / density);

            Bitmap mapPreview = FileUtil.getMapPreview(event.getId());
            if (mapPreview == null) {
                flMap.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(MapUtil.getMapUrl(place.getLatitude(), place.getLongitude(), width, 230))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // A failed download hides the map frame.
                                flMap.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The downloaded bitmap is kept so that save can store it as this
                                // entry's preview, and the margin is recomputed once it has been
                                // drawn.
                                mapPreviewBitmap = ((BitmapDrawable) resource).getBitmap();
                                ivMap.setImageBitmap(mapPreviewBitmap);
                                LogUtil.log("onResourceReady");
                                calculateMapMargin();
                                return false;
                            }
                        })
                        .into(ivMap);
            } else {
                flMap.setVisibility(View.VISIBLE);
                ivMap.setImageBitmap(mapPreview);
            }
        } else { // remove map
            flMap.setVisibility(View.GONE);
            tvPlaceName.setText(R.string.choose_a_place);
            layWeather.setVisibility(View.GONE);
            describeEventHelper.setPlace(null);
        }
    }

    /**
     * In view mode, pushes the map to the bottom of the screen by giving it a top margin equal to
     * the scroll view height minus the content height. In edit mode the margin is reset to 0.
     * Nothing happens while the map is hidden.
     */
    private void calculateMapMargin() {
        if (flMap.getVisibility() == View.GONE)
            return;

        if (!isEditMode) {
            if (victim == null) {
                victim = () -> {
                    LinearLayout.LayoutParams layPar = (LinearLayout.LayoutParams) flMap.getLayoutParams();
                    int hSv = svMain.getMeasuredHeight();
                    int hLl = llMain.getMeasuredHeight();
                    // While the ad is visible, the map's current margin is taken off the content
                    // height so an earlier margin is not counted as content. A scroll view of 1600
                    // with content of 1200 gives a margin of 400.
                    if (adView.getVisibility() == View.VISIBLE)
                        hLl -= layPar.topMargin;
                    LogUtil.log("hSv " + hSv);
                    LogUtil.log("hLl " + hLl);
                    if (hSv > hLl) {
                        layPar.topMargin = hSv - hLl;
                        flMap.setLayoutParams(layPar);
                    }
                    // The listener removes itself after one layout pass, and the margin is only
                    // recalculated when this method registers it again.
                    flMain.getViewTreeObserver().removeOnGlobalLayoutListener(victim);
                };
            }
            flMain.getViewTreeObserver().addOnGlobalLayoutListener(victim);
        } else {
            LinearLayout.LayoutParams layPar = (LinearLayout.LayoutParams) flMap.getLayoutParams();
            layPar.topMargin = 0;
            flMap.setLayoutParams(layPar);
        }
    }
}
