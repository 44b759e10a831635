/*
 * Runs diary database reads and writes on new background threads and hands the results back
 * through a Handler, using small callback interfaces. The instance load methods post to the
 * LoaderCallback given to the constructor. The full load sends events, folders, tags, places,
 * trackers and a year-month-day calendar map, optionally filtered, and may then start a describe
 * update. The static helpers each stand alone, with their own table objects and a Handler on the
 * main looper: they move events to a folder, delete events along with their reminders and widgets,
 * build map points, pick widget events, restore notifications and match places. refreshEvents
 * swaps the database file around a merge and restarts the activity.
 */
package dmytro.palamarchuk.diary.util.loaders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.EventsFilterAdapter;
import dmytro.palamarchuk.diary.adapters.drawer.util.SortUtil;
import dmytro.palamarchuk.diary.database.models.Event;
import dmytro.palamarchuk.diary.database.models.EventFile;
import dmytro.palamarchuk.diary.database.models.Folder;
import dmytro.palamarchuk.diary.database.models.Place;
import dmytro.palamarchuk.diary.database.models.Tag;
import dmytro.palamarchuk.diary.database.models.TagsToEvent;
import dmytro.palamarchuk.diary.database.models.Tracker;
import dmytro.palamarchuk.diary.database.models.TrackersToEvent;
import dmytro.palamarchuk.diary.database.tables.EventTable;
import dmytro.palamarchuk.diary.database.tables.FilesTable;
import dmytro.palamarchuk.diary.database.tables.FolderTable;
import dmytro.palamarchuk.diary.database.tables.PlaceTable;
import dmytro.palamarchuk.diary.database.tables.TagTable;
import dmytro.palamarchuk.diary.database.tables.TagsToEventTable;
import dmytro.palamarchuk.diary.database.tables.TrackerTable;
import dmytro.palamarchuk.diary.database.tables.TrackersToEventTable;
import dmytro.palamarchuk.diary.ui.widgets.Widget;
import dmytro.palamarchuk.diary.util.EventUtil;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.util.NotificationHelper;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public class EventsLoader {

    /**
     * Table objects built once in the constructor and read from the worker threads that load and
     * updateDescribes start.
     */
    private EventTable eventTable;
    private FolderTable folderTable;
    private TagTable tagTable;
    private TagsToEventTable tagsToEventTable;
    private PlaceTable placeTable;
    private TrackerTable trackerTable;
    private TrackersToEventTable trackersToEventTable;

    /**
     * Receives every result of the instance methods; each call to it is made inside a handler
     * post, never directly on a worker thread.
     */
    private LoaderCallback listener;
    private Handler handler;

    public EventsLoader(LoaderCallback listener){
        eventTable = new EventTable();
        folderTable = new FolderTable();
        tagTable = new TagTable();
        tagsToEventTable = new TagsToEventTable();
        placeTable = new PlaceTable();
        trackerTable = new TrackerTable();
        trackersToEventTable = new TrackersToEventTable();
        // new Handler() binds to the Looper of the thread running the constructor, so the loader
        // has to be built on a thread that has one, and all listener callbacks run on that thread.
        handler = new Handler();
        this.listener = listener;
    }

    /**
     * Reads every table on one new thread and posts results in stages. With null filters the full
     * event list goes out first; with filters only the matching events go out, after everything
     * else. When fillList is true, folders, tags, places and trackers are each posted twice: first
     * as loaded, then with per-item event counts set. The calendar map is also posted in that
     * case. Counts and the calendar are built over every event, whatever the filters.
     */
    public void load(final ArrayList<EventsFilterAdapter.Filter> filters, final boolean fillList) {
        new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                final ArrayList<Event> events = eventTable.getList();
                final ArrayList<Event> filterEvents = new ArrayList<>();
                final boolean filter = filters != null;
                // Unfiltered callers get the events before any other table is read, so the list
                // can show while counts are still being built.
                if (!filter) {
                    handler.post(() -> listener.onEvents(events));
                }
                final ArrayList<Folder> folders = folderTable.getList();
                SortUtil.initList(folders, SortUtil.folders);
                // The posted copy is a separate list, so the second initList on the original list
                // leaves it alone; it holds the same objects, though, so setCount below also
                // changes them.
                final ArrayList<Folder> firstFolders = new ArrayList<>(folders);
                if (fillList) handler.post(() -> listener.onFolders(firstFolders));
                // Folder id mapped to its number of events, filled in the event loop.
                final SparseIntArray foldersMap = new SparseIntArray();

                final ArrayList<Tag> tags = tagTable.getList();
                SortUtil.initList(tags, SortUtil.tags);
                final ArrayList<Tag> firstTags = new ArrayList<>(tags);
                if (fillList) handler.post(() -> listener.onTags(firstTags));
                final ArrayList<TagsToEvent> tagsToEvent = tagsToEventTable.getList();
                final SparseIntArray tagsMap = new SparseIntArray();
                // Starts as the set of every event id; the link loop later removes linked ids,
                // leaving events without any tag, whose count goes under tag id 1.
                HashSet<Integer> tagEventsSet = new HashSet<>();

                final ArrayList<Place> places = placeTable.getList();
                SortUtil.initList(places, SortUtil.places);
                final ArrayList<Place> firstPlaces = new ArrayList<>(places);
                if (fillList) handler.post(() -> listener.onPlaces(firstPlaces));
                final SparseIntArray placesMap = new SparseIntArray();

                final ArrayList<Tracker> trackers = trackerTable.getList();
                SortUtil.initList(trackers, SortUtil.trackers);
                final ArrayList<Tracker> firstTrackers = new ArrayList<>(trackers);
                if (fillList) handler.post(() -> listener.onTrackers(firstTrackers));
                final ArrayList<TrackersToEvent> trackersToEvent = trackersToEventTable.getList();
                final SparseIntArray trackersMap = new SparseIntArray();
                // Same role as tagEventsSet, for tracker links.
                HashSet<Integer> trackerEventsSet = new HashSet<>();

                SparseBooleanArray daysMap = new SparseBooleanArray();
                // The calendar is built as year, then month (Calendar.MONTH, 0 to 11), then day of
                // month mapped to true; daysMap and monthsMap are the sets for the month and year
                // currently open.
                final SparseArray<SparseArray<SparseBooleanArray>> yearsMap = new SparseArray<>();
                SparseArray<SparseBooleanArray> monthsMap = new SparseArray<>();
                Calendar calendar = Calendar.getInstance();

                // A zero or null in these values means that filter is off; a later folder, place
                // or tracker filter replaces an earlier one, while tag filters add up.
                long filterDateStart = 0, filterDateEnd = 0;
                int folderId = 0, placeId = 0;
                HashSet<Integer> tIds = null;
                HashSet<Integer> tnIds = null;
                boolean allLinkedTrackers = false, allLinkedTags = false;
                if (filter){
                    for (EventsFilterAdapter.Filter f : filters){
                        switch (f.getType()){
                            case 0: // date
                                // The name is parsed as day/month/year and turned into the
                                // half-open range from that midnight to the next. Adding a
                                // calendar day instead of 24 hours keeps the end at the next
                                // midnight even on a daylight-saving day. If parsing fails,
                                // filterDateStart stays 0 and no date filter applies.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                try {
                                    Date date = sdf.parse(f.getName());
                                    Calendar dateFilter = Calendar.getInstance();
                                    dateFilter.setTime(date);
                                    dateFilter.set(Calendar.HOUR_OF_DAY, 0);
                                    dateFilter.set(Calendar.MINUTE, 0);
                                    dateFilter.set(Calendar.SECOND, 0);
                                    dateFilter.set(Calendar.MILLISECOND, 0);
                                    filterDateStart = dateFilter.getTimeInMillis();
                                    dateFilter.add(Calendar.DAY_OF_MONTH, 1);
                                    filterDateEnd = dateFilter.getTimeInMillis();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1: // folder
                                folderId = f.getId();
                                break;
                            case 2: // tag
                                // Tag ids are only collected here and turned into an event-id set
                                // once, after the loop.
                                if (tIds == null) tIds = new HashSet<>();
                                tIds.add(f.getId());
                                break;
                            case 4: // tracker
                                // Id 1 switches to all-linked mode with the set from
                                // getAllEventsSet; any other id uses the events of that one
                                // tracker.
                                allLinkedTrackers = f.getId() == 1;
                                tnIds = allLinkedTrackers ? trackersToEventTable.getAllEventsSet() :
                                        trackersToEventTable.getEventsSet(f.getId());
                                break;
                            case 3: // place
                                placeId = f.getId();
                                break;
                        }
                    }

                    if (tIds != null){
                        // Only a filter made of tag id 1 alone switches to all-linked mode; id 1
                        // mixed with other tags is looked up like any other tag id.
                        allLinkedTags = tIds.size() == 1 && tIds.contains(1);
                        tIds = allLinkedTags ? tagsToEventTable.getAllEventsSet() : tagsToEventTable.getEventsSetByTags(tIds);
                    }
                }

                // -1 marks that no event has been seen yet.
                int prevYear = -1;
                int prevMonth = -1;
                for (Event e : events){
                    int folder = e.getFolder();
                    // get with a default of 0 makes the first event of a folder store 1.
                    foldersMap.put(folder, foldersMap.get(folder, 0) + 1);
                    tagEventsSet.add(e.getId());

                    int place = e.getPlace();
                    placesMap.put(place, placesMap.get(place, 0) + 1);
                    trackerEventsSet.add(e.getId());

                    calendar.setTimeInMillis(e.getTime());
                    int eventYear = calendar.get(Calendar.YEAR);
                    int eventMonth = calendar.get(Calendar.MONTH);
                    if (prevYear == -1) prevYear = eventYear;
                    // On a year change the open month is stored into the open year and both are
                    // restarted. prevMonth takes the new month, so the month check below doesn't
                    // flush the freshly started empty set.
                    if (prevYear != eventYear){
                        monthsMap.put(prevMonth, daysMap);
                        daysMap = new SparseBooleanArray();
                        yearsMap.put(prevYear, monthsMap);
                        monthsMap = new SparseArray<>();
                        prevMonth = eventMonth;
                        prevYear = eventYear;
                    }
                    if (prevMonth == -1) prevMonth = eventMonth;
                    // A month's days are flushed when the month differs from the previous event's.
                    // Example: events in months 2, 2, 3 of one year give {2: days of the first
                    // two, 3: days of the third} after the final flush. A later run back in month
                    // 2 of that year would replace the first set.
                    if (prevMonth != eventMonth){
                        monthsMap.put(prevMonth, daysMap);
                        daysMap = new SparseBooleanArray();
                        prevMonth = eventMonth;
                    }
                    daysMap.put(calendar.get(Calendar.DAY_OF_MONTH), true);

                    // An event passes only when every active filter matches: folder, date range,
                    // tags, place and trackers.
                    if (filter && (folderId == 0 || e.getFolder() == folderId)){
                        long time = e.getTime();
                        if ((filterDateStart == 0 || time >= filterDateStart && time < filterDateEnd)){
                            int id = e.getId();
                            // allLinkedTags != contains(id) keeps events inside the set in normal
                            // mode and events outside it in all-linked mode. Example: with set {5,
                            // 7}, normal mode keeps 5 and drops 6, while all-linked mode keeps 6
                            // and drops 5.
                            if ((tIds == null || allLinkedTags != tIds.contains(id)) &&
                                    (placeId == 0 || placeId == e.getPlace())){
                                if (tnIds == null || allLinkedTrackers != tnIds.contains(id))
                                    filterEvents.add(e);
                            }
                        }
                    }
                }
                // The last open month and year are flushed only here, so the calendar map is
                // complete only when fillList is true. With no events, this stores an empty day
                // set under month -1 of year -1.
                if (fillList){
                    monthsMap.put(prevMonth, daysMap);
                    yearsMap.put(prevYear, monthsMap);

                    handler.post(() -> listener.onCalendar(yearsMap));
                    // Counts come from the event loop; a folder with no events gets 0.
                    for (Folder f : folders) f.setCount(foldersMap.get(f.getId(), 0));
                    int sort = SortUtil.folders;
                    SortUtil.initList(folders, sort);
                    handler.post(() -> listener.onFolders(folders));

                    // Each link adds one to its tag, so an event with two tags counts once for
                    // each. Removing its id from tagEventsSet leaves only events with no tag link.
                    for (TagsToEvent tl : tagsToEvent){
                        int idTag = tl.getIdTag();
                        tagsMap.put(idTag, tagsMap.get(idTag, 0) + 1);
                        tagEventsSet.remove(tl.getIdEvent());
                    }
                    // Tag id 1 gets the number of untagged events, replacing any count from links
                    // to tag 1. Example: 10 events with links only on two of them gives 8 under id
                    // 1.
                    tagsMap.put(1, tagEventsSet.size());
                    for (Tag t : tags) t.setCount(tagsMap.get(t.getId(), 0));
                    sort = SortUtil.tags;
                    SortUtil.initList(tags, sort);
                    handler.post(() -> listener.onTags(tags));

                    for (Place p : places) p.setCount(placesMap.get(p.getId(), 0));
                    sort = SortUtil.places;
                    SortUtil.initList(places, sort);
                    handler.post(() -> listener.onPlaces(places));

                    for (TrackersToEvent tl : trackersToEvent){
                        int idTracker = tl.getIdTracker();
                        trackersMap.put(idTracker, trackersMap.get(idTracker, 0) + 1);
                        trackerEventsSet.remove(tl.getIdEvent());
                    }
                    // Same scheme as tags: tracker id 1 holds the number of events with no tracker
                    // link.
                    trackersMap.put(1, trackerEventsSet.size());
                    for (Tracker t : trackers) t.setCount(trackersMap.get(t.getId(), 0));
                    sort = SortUtil.trackers;
                    SortUtil.initList(trackers, sort);
                    handler.post(() -> listener.onTrackers(trackers));
                }

                // Filtered events are sent last, after all counts and the calendar.
                if (filter) handler.post(() -> listener.onEvents(filterEvents));

                // This post runs after every earlier post from this load, since they share one
                // handler queue. When the preference is set, the dialog is shown before
                // updateDescribes starts its own thread.
                handler.post(() -> {
                    if (PrefUtil.isUpdateDescribe()){
                        listener.showUpdatingDialog();
                        updateDescribes();
                    }
                });
            }
        }.start();
    }

    /**
     * Runs EventUtil.updateDescribes off the handler thread, then reloads all events. A single
     * post hides the updating dialog and then sends the new list.
     */
    private void updateDescribes(){
        new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                EventUtil.updateDescribes();
                final ArrayList<Event> events = eventTable.getList();
                handler.post(() -> {
                    listener.hideUpdatingDialog();
                    listener.onEvents(events);
                });
            }
        }.start();
    }

    /**
     * Sends only the events that eventTable.getList returns for the given request string; no
     * folders, counts or calendar are posted.
     */
    public void load(String request){
        new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                final ArrayList<Event> events = eventTable.getList(request);
                handler.post(() -> listener.onEvents(events));
            }
        }.start();
    }

    /**
     * EventUtil.selectFolder runs on a new thread, and onReady is posted to the main looper, so
     * callers on any thread get the callback on the main thread.
     */
    public static void updateEventsByFolder(final Folder folder, final ArrayList<Event> events, final ReadyCallback listener){
        new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                EventUtil.selectFolder(folder, events);
                new Handler(Looper.getMainLooper()).post(() -> listener.onReady());
            }
        }.start();
    }

    /**
     * The first loop runs on the calling thread, before the worker starts. A widget id of 0 means
     * the event has no widget; otherwise the pairing is removed from preferences and the widget is
     * redrawn.
     */
    public static void deleteSelectedEvents(final ArrayList<Event> events, final ReadyCallback callback){
        final NotificationHelper notificationHelper = new NotificationHelper(App.getApp());
        for (Event e : events){
            if (e.isNotification()) notificationHelper.cancelNotification(e.getId());
            if (e.isAlarm()) notificationHelper.cancelEventReminder(e.getId());
            int widgetId = PrefUtil.getWidgetId(e.getId());
            if (widgetId != 0) {
                PrefUtil.deleteWidget(e.getId(), widgetId);
                Widget.updateWidget(App.getApp(), widgetId);
            }
        }
        new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                // File names go into a set, so a name shared by several events is handed to the
                // sync manager once; each event's files are read before EventUtil.delete removes
                // it.
                HashSet<String> files = new HashSet<>();
                FilesTable ft = new FilesTable();
                for (Event e : events){
                    ArrayList<EventFile> eventFiles = ft.getList(e.getId());
                    for (EventFile f : eventFiles) files.add(f.getName());
                    EventUtil.delete(e);
                }
                // After all deletions, the main looper passes the file names to the sync manager,
                // re-runs initEventReminder(true), then calls the callback.
                new Handler(Looper.getMainLooper()).post(() -> {
                    App.getApp().getSyncManager().addAllDelete(files);
                    notificationHelper.initEventReminder(true);
                    callback.onReady();
                });
            }
        }.start();
    }

    /**
     * Builds one point per place that has at least one event, skipping place id 1. Each place
     * costs its own query, and its count is the size of the list returned for column "place".
     */
    public static void loadEventsMap(final MapEventsCallback callback){
        new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                ArrayList<MapEventsData> points = new ArrayList<>();
                PlaceTable pt = new PlaceTable();
                EventTable et = new EventTable();
                for (Place p : pt.getList()){
                    if (p.getId() == 1) continue;
                    int count = et.getList("place", p.getId()).size();
                    if (count > 0) points.add(new MapEventsData(p.getLatitude(), p.getLongitude(), count, p.getId(), p.getName()));
                }
                new Handler(Looper.getMainLooper()).post(() -> callback.onReady(points));
            }
        }.start();
    }

    /**
     * Keeps every event except those whose title and text are both empty; a non-empty title or a
     * non-empty text is enough to keep it.
     */
    public static void loadWidgetEvents(final EventsCallback callback){
        new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                EventTable et = new EventTable();
                ArrayList<Event> events = et.getList();
                final ArrayList<Event> result = new ArrayList<>();
                for (Event e : events){
                    if (e.getTitle().isEmpty() && e.getText().isEmpty()) continue;
                    result.add(e);
                }
                new Handler(Looper.getMainLooper()).post(() -> callback.onEvents(result));
            }
        }.start();
    }

    /**
     * Rebuilds notifications for events selected by notif = 1, on the main looper after a 1000 ms
     * delay; nothing is posted when the list is empty.
     */
    public static void restoreNotifications(){
        new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                EventTable et = new EventTable();
                ArrayList<Event> list = et.getList("notif", 1);
                if (!list.isEmpty()) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        NotificationHelper notificationHelper = new NotificationHelper(App.getApp());
                        for (Event e : list) notificationHelper.buildEventNotification(e, true);
                    }, 1000);
                }
            }
        }.start();
    }

    /**
     * Reuses the stored place nearest to the address if it lies strictly within 0.005 degrees,
     * measured as flat Euclidean distance over latitude and longitude; otherwise it saves a new
     * place named by text. Example: offsets of 0.003 and 0.004 give exactly 0.005, which is not
     * below the limit, so a new place is made. Offsets of 0.003 and 0 give 0.003, which matches.
     */
    public static void checkLocations(final PlaceCallback callback, final Address address, final String text){
        new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                double latitude = address.getLatitude();
                double longitude = address.getLongitude();
                PlaceTable pt = new PlaceTable();
                final Place place;
                // Holds the best distance so far, so when several places lie inside the limit the
                // closest one wins.
                double distance = Double.MAX_VALUE;
                double value = 0.005;
                Place findPlace = null;
                for (Place p : pt.getList()){
                    // Place id 1 is never matched.
                    if (p.getId() == 1) continue;
                    double calcDistance = Math.sqrt(Math.pow(p.getLatitude() - latitude, 2) + Math.pow(p.getLongitude() - longitude, 2));
                    if (calcDistance < value && calcDistance < distance){
                        distance = calcDistance;
                        findPlace = p;
                    }
                }
                // The new place is saved on this thread before the post, so the callback receives
                // it only after pt.save has run.
                if (findPlace == null) {
                    findPlace = new Place();
                    findPlace.setLatitude(latitude);
                    findPlace.setLongitude(longitude);
                    findPlace.setName(text);
                    findPlace.setNamePlace(text);
                    pt.save(findPlace);
                }
                place = findPlace;
                new Handler(Looper.getMainLooper()).post(() -> callback.setPlace(place));
            }
        }.start();
    }

    /**
     * Value holder for one map point, built in loadEventsMap: coordinates, event count, place id
     * and place name.
     */
    public static class MapEventsData{
        private double lat;
        private double lon;
        private int count;
        private int id;
        private String name;

        public MapEventsData(double lat, double lon, int count, int id, String name) {
            this.lat = lat;
            this.lon = lon;
            this.count = count;
            this.id = id;
            this.name = name;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public int getCount() {
            return count;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Copies the database file to the copy name, deletes the original, then merges events. If the
     * merge fails, the copy becomes the database again. Either way the refresh flag is cleared and
     * the activity restarts. The dialog cannot be dismissed while this runs.
     */
    public void refreshEvents(final Activity activity){
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(activity.getString(R.string.updating));
        progressDialog.show();
        new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                File dbFile = activity.getDatabasePath("DBMyNotebook");
                File dbFile2 = activity.getDatabasePath("DBMyNotebookCopy");
                // Records whether the original file was removed. The restore in the catch block
                // runs only then, so if the copy throws, the original is never touched.
                boolean deleted = false;
                try {
                    FileUtil.copy(dbFile, dbFile2);
                    deleted = dbFile.delete();
                    LogUtil.log("EventsLoader refreshEvents");
                    EventUtil.mergeEvents();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A merge that fails midway gives back the database as it was copied, so no
                    // event is left only in the copy.
                    if (deleted) {
                        // Context.deleteDatabase removes the database file together with its
                        // journal files, and then the copy is renamed into its place.
                        activity.deleteDatabase("DBMyNotebook");
                        dbFile2.renameTo(dbFile);
                    }
                }
                // Finishing the activity and starting its own intent recreates the screen on
                // whichever database file is now in place.
                new Handler(Looper.getMainLooper()).post(() -> {
                    progressDialog.cancel();
                    PrefUtil.setRefreshEvents(false);
                    LogUtil.log("EventsLoader refreshEvents done");
                    activity.finish();
                    activity.startActivity(activity.getIntent());
                });
            }
        }.start();
    }

    public interface EventsCallback{
        void onEvents(ArrayList<Event> events);
    }

    public interface MapEventsCallback{
        void onReady(ArrayList<MapEventsData> data);
    }

    /**
     * Callbacks of the instance methods. When fillList is true, onFolders, onTags, onPlaces and
     * onTrackers each arrive twice per load: first without counts, then with counts set.
     */
    public interface LoaderCallback{
        void onEvents(ArrayList<Event> events);
        void onFolders(ArrayList<Folder> folders);
        void onTags(ArrayList<Tag> tags);
        void onPlaces(ArrayList<Place> places);
        void onTrackers(ArrayList<Tracker> trackers);
        void onCalendar(SparseArray<SparseArray<SparseBooleanArray>> data);
        /**
         * showUpdatingDialog and hideUpdatingDialog bracket the describe update started at the end
         * of a full load.
         */
        void showUpdatingDialog();
        void hideUpdatingDialog();
    }

    /**
     * Receives the matched or newly saved place from checkLocations.
     */
    public interface PlaceCallback{
        void setPlace(Place place);
    }

    public interface ReadyCallback{
        void onReady();
    }
}
