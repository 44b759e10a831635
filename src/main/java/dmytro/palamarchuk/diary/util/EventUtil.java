/*
 * Keeps diary events consistent with the rows tied to them. It deletes an event together with its
 * tag, file, wallet and tracker links, rebuilds the cached description string each event stores,
 * and merges a second copy database into the main one. It also carries folder, tag, place and
 * tracker edits or deletions into both event rows and their descriptions. Each method builds its
 * own table objects, loads rows, changes them in memory and writes them back, mostly as one batch
 * update. Descriptions are parsed and re-serialised through DescribeEventHelper, so any change to
 * linked data must rewrite them too.
 */
package dmytro.palamarchuk.diary.util;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.App;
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
import dmytro.palamarchuk.diary.database.tables.TagTable;
import dmytro.palamarchuk.diary.database.tables.TagsToEventTable;
import dmytro.palamarchuk.diary.database.tables.TrackerTable;
import dmytro.palamarchuk.diary.database.tables.TrackersToEventTable;
import dmytro.palamarchuk.diary.database.tables.WalletTable;

import java.util.ArrayList;
import java.util.HashSet;

public class EventUtil {
    /**
     * Removes an event and its dependants, and does nothing for id 0, which marks an event never
     * saved. Tag links, file rows, preview images, the wallet and tracker links are removed first
     * and the event row last, each through its own table. A wallet id of 0 or less means the event
     * has no wallet.
     */
    public static void delete(Event event) {
        int idEvent = event.getId();
        if (idEvent == 0) {
            return;
        }
        TagsToEventTable tagsToEventTable = new TagsToEventTable();
        ArrayList<TagsToEvent> tagsToEvents = tagsToEventTable.getList("id_event", idEvent);
        tagsToEventTable.delete(tagsToEvents);
        FilesTable filesTable = new FilesTable();
        ArrayList<EventFile> files = filesTable.getList(idEvent);
        for (EventFile eventFile : files) {
            filesTable.delete(eventFile);
        }
        FileUtil.deleteImagesPreview(idEvent);
        FileUtil.deleteMapPreview(idEvent);
        int idWallet = event.getWallet();
        if (idWallet > 0) {
            WalletTable walletTable = new WalletTable();
            walletTable.delete(idWallet);
        }
        TrackersToEventTable trackersToEventTable = new TrackersToEventTable();
        ArrayList<TrackersToEvent> trackersToEvents = trackersToEventTable.getList("id_event", idEvent);
        trackersToEventTable.delete(trackersToEvents);
        EventTable eventTable = new EventTable();
        eventTable.delete(event);
    }

    /**
     * Deletes only the media file on disk, not the table row. Names without ".mp4" get ".jpeg"
     * appended, so "a1" becomes "a1.jpeg" while "v.mp4" is used as is; a name containing ".mp4"
     * anywhere counts as video.
     */
    public static void delete(EventFile eventFile) {
        String filename = eventFile.getName();
        if (!filename.contains(".mp4")) {
            filename += ".jpeg";
        }
        FileUtil.deleteFile(filename);
    }

    /**
     * Recomputes the description of every event from its current folder, wallet, place, tags,
     * trackers and files, and regenerates image previews along the way. It relies on
     * ImageSizeUtil.init having run, because the preview sizes are read from that class's static
     * fields. Events whose rebuilt description is empty are not written, so their stored
     * description stays as it was; the rest go out in one batch update.
     */
    public static void updateDescribes() {
        EventTable eventTable = new EventTable();
        FolderTable folderTable = new FolderTable();
        TagsToEventTable tagsToEventTable = new TagsToEventTable();
        FilesTable filesTable = new FilesTable();
        WalletTable walletTable = new WalletTable();
        TrackerTable trackerTable = new TrackerTable();
        TrackersToEventTable trackersToEventTable = new TrackersToEventTable();
        PlaceTable placeTable = new PlaceTable();
        ArrayList<Event> events = eventTable.getList();
        ArrayList<Event> updatedList = new ArrayList<>();
        for (Event event : events) {
            DescribeEventHelper describeEventHelper = new DescribeEventHelper();
            // Folder and place id 1 are the defaults and add nothing to the description; a wallet
            // id of 0 means no wallet.
            if (event.getFolder() > 1) {
                Folder folder = folderTable.getById(event.getFolder());
                describeEventHelper.setFolder(folder.getName());
                describeEventHelper.setFolderColor(folder.getColor());
            }
            if (event.getWallet() > 0) {
                Wallet wallet = walletTable.getById(event.getWallet());
                // The wallet shows as one net figure, income minus expenses; for example 150 and
                // 40 give 110 before formatting.
                describeEventHelper.setWallet(StringUtil.formatWalletResultValue(wallet.getIncome() - wallet.getExpenses()));
            }
            if (event.getPlace() > 1) {
                describeEventHelper.setPlace(placeTable.getById(event.getPlace()).getName());
            }
            ArrayList<TagsToEvent> tagsToEvents = tagsToEventTable.getList("id_event", event.getId());
            int countTags = tagsToEvents.size();
            // A lone link to tag 1 is dropped: its row is deleted and the event counts as having
            // no tags. Tag 1 alongside other tags is kept and counted.
            if (countTags == 1) {
                if (tagsToEvents.get(0).getIdTag() == 1) {
                    tagsToEventTable.delete(tagsToEvents);
                    countTags = 0;
                }
            }
            if (countTags > 0) {
                describeEventHelper.setTags(countTags);
            }
            ArrayList<TrackersToEvent> trackersToEvents = trackersToEventTable.getList("id_event", event.getId());
            if (!trackersToEvents.isEmpty()) {
                ArrayList<DescribeEventHelper.TrackerDescribe> trackerList = new ArrayList<>();
                for (TrackersToEvent trackersToEvent : trackersToEvents) {
                    Tracker tracker = trackerTable.getById(trackersToEvent.getIdTracker());
                    // The entry text is the formatted value, a space, then the tracker unit. The
                    // tracker id is kept so deleteTracker and editTracker can find the entry
                    // later.
                    String text = String.format("%s %s", StringUtil.formatWalletValue(trackersToEvent.getValue()), tracker.getUnit());
                    DescribeEventHelper.TrackerDescribe trackerDescribe = new DescribeEventHelper.TrackerDescribe(tracker.getIcon(), text, String.valueOf(tracker.getId()));
                    trackerList.add(trackerDescribe);
                }
                describeEventHelper.setTrackers(trackerList);
            }
            ArrayList<EventFile> files = filesTable.getList(event.getId());
            if (!files.isEmpty()) {
                for (EventFile eventFile : files) {
                    String filename = eventFile.getName();
                    // Each image gets its own preview at previewSize. Videos are skipped here, but
                    // the full list, videos included, goes to the combined event preview.
                    if (!filename.contains(".mp4")) {
                        Bitmap bitmap = FileUtil.getImage(FileUtil.getDataPathJpeg(filename));
                        FileUtil.savePreviewBitmap(bitmap, filename, ImageSizeUtil.previewSize);
                    }
                }
                FileUtil.generateImagesPreview(App.getApp(), files, event.getId(), ImageSizeUtil.previewEventSize);
            }
            String describe = describeEventHelper.toString();
            if (!describe.isEmpty()) {
                event.setDescribe(describe);
                updatedList.add(event);
            }
        }
        if (!updatedList.isEmpty()) {
            eventTable.update(updatedList);
        }
    }

    /**
     * Imports events from a second database, read through the tables built with true, into the
     * main one. Folders, tags, places and trackers are matched first, and each match builds a map
     * from copy id to main id. Every event not already present is then saved with remapped
     * references, and its files, tag links and tracker links are pointed at the new event id.
     * Afterwards the copy database file is deleted and every description is rebuilt.
     */
    public static void mergeEvents() {
        LogUtil.log("mergeEvents");
        EventTable eventTable = new EventTable();
        FolderTable folderTable = new FolderTable();
        TagTable tagTable = new TagTable();
        TagsToEventTable tagsToEventTable = new TagsToEventTable();
        FilesTable filesTable = new FilesTable();
        WalletTable walletTable = new WalletTable();
        TrackerTable trackerTable = new TrackerTable();
        TrackersToEventTable trackersToEventTable = new TrackersToEventTable();
        PlaceTable placeTable = new PlaceTable();

        EventTable eventTableCopy = new EventTable(true);
        FolderTable folderTableCopy = new FolderTable(true);
        TagTable tagTableCopy = new TagTable(true);
        TagsToEventTable tagsToEventTableCopy = new TagsToEventTable(true);
        FilesTable filesTableCopy = new FilesTable(true);
        WalletTable walletTableCopy = new WalletTable(true);
        TrackerTable trackerTableCopy = new TrackerTable(true);
        TrackersToEventTable trackersToEventTableCopy = new TrackersToEventTable(true);
        PlaceTable placeTableCopy = new PlaceTable(true);

        // Maps copy folder ids to main ids. Id 1 maps to itself; otherwise a matching main folder
        // is reused, or the copy is saved and its id read back afterwards. For example, copy
        // folder 5 with no match that is saved as 12 records 5 -> 12.
        SparseIntArray folderArray = new SparseIntArray();
        ArrayList<Folder> folders = folderTableCopy.getList();
        for (Folder folderCopy : folders) {
            int idFolderCopy = folderCopy.getId();
            Folder search;
            if (folderCopy.getId() == 1) {
                search = folderCopy;
            } else {
                search = folderTable.find(folderCopy);
            }
            if (search == null) {
                folderTable.save(folderCopy);
                folderArray.put(idFolderCopy, folderCopy.getId());
            } else {
                folderArray.put(idFolderCopy, search.getId());
            }
        }
        // Tags, places and trackers follow the same matching pattern as folders.
        SparseIntArray tagArray = new SparseIntArray();
        ArrayList<Tag> tags = tagTableCopy.getList();
        for (Tag tagCopy : tags) {
            int idTagCopy = tagCopy.getId();
            Tag search;
            if (tagCopy.getId() == 1) {
                search = tagCopy;
            } else {
                search = tagTable.find(tagCopy);
            }
            if (search == null) {
                tagTable.save(tagCopy);
                tagArray.put(idTagCopy, tagCopy.getId());
            } else {
                tagArray.put(idTagCopy, search.getId());
            }
        }
        SparseIntArray placeArray = new SparseIntArray();
        ArrayList<Place> places = placeTableCopy.getList();
        for (Place placeCopy : places) {
            // Places without a name are never mapped, so events that point at them fall back to
            // the default place 1 below.
            if (placeCopy.getName().isEmpty()) {
                continue;
            }
            int idPlaceCopy = placeCopy.getId();
            Place search;
            if (placeCopy.getId() == 1) {
                search = placeCopy;
            } else {
                search = placeTable.find(placeCopy);
            }
            if (search == null) {
                placeTable.save(placeCopy);
                placeArray.put(idPlaceCopy, placeCopy.getId());
            } else {
                placeArray.put(idPlaceCopy, search.getId());
            }
        }

        SparseIntArray trackerArray = new SparseIntArray();
        ArrayList<Tracker> trackers = trackerTableCopy.getList();
        for (Tracker trackerCopy : trackers) {
            int idTrackerCopy = trackerCopy.getId();
            Tracker search;
            if (trackerCopy.getId() == 1) {
                search = trackerCopy;
            } else {
                search = trackerTable.find(trackerCopy);
            }
            if (search == null) {
                trackerTable.save(trackerCopy);
                trackerArray.put(idTrackerCopy, trackerCopy.getId());
            } else {
                trackerArray.put(idTrackerCopy, search.getId());
            }
        }

        ArrayList<Event> events = eventTableCopy.getList();
        for (Event eventCopy : events) {
            // Creation time is the duplicate key. A missing one (0) is taken from the event time,
            // and an event whose creation time already exists in the main table is skipped
            // together with all its children.
            if (eventCopy.getTimeCreate() == 0) {
                eventCopy.setTimeCreate(eventCopy.getTime());
            }
            Event search = eventTable.getByCreateTime(eventCopy.getTimeCreate());
            if (search != null) {
                continue;
            }
            int idFolder = eventCopy.getFolder();
            // Folders and places missing from the maps fall back to 1.
            int newFolder = folderArray.get(idFolder, 1);
            eventCopy.setFolder(newFolder);

            int idPlace = eventCopy.getPlace();
            int newPlace = placeArray.get(idPlace, 1);
            eventCopy.setPlace(newPlace);

            int idWallet = eventCopy.getWallet();
            // When the copy wallet is found, it is saved into the main table and the event takes
            // the id read back from it; otherwise the event keeps its old wallet id.
            Wallet walletCopy = walletTableCopy.getById(idWallet);
            if (walletCopy != null) {
                walletTable.save(walletCopy);
                eventCopy.setWallet(walletCopy.getId());
            }

            // The copy id has to be captured before save, because the id is read again afterwards
            // as the new event id. The old id is still needed to fetch children from the copy
            // tables.
            int idEventCopy = eventCopy.getId();
            eventTable.save(eventCopy);
            int newEventId = eventCopy.getId();

            ArrayList<EventFile> filesCopy = filesTableCopy.getList(idEventCopy);
            for (EventFile fileCopy : filesCopy) {
                String name = fileCopy.getName();
                FileUtil.checkImageName(name);
                fileCopy.setEventId(newEventId);
                filesTable.save(fileCopy);
            }

            ArrayList<TagsToEvent> tagsToEventsCopy = tagsToEventTableCopy.getList("id_event", idEventCopy);
            // Tag ids go through tagArray, with 0 for unknown ids. The set keeps one link per main
            // tag when several copy tags map to the same one; for example, copy tags 3 and 4 both
            // matching main tag 7 yield a single link.
            HashSet<Integer> idSet = new HashSet<>();
            for (TagsToEvent tagsToEventCopy : tagsToEventsCopy) {
                int tagId = tagsToEventCopy.getIdTag();
                tagId = tagArray.get(tagId, 0);
                tagsToEventCopy.setIdTag(tagId);
                if (!idSet.contains(tagsToEventCopy.getIdTag())) {
                    tagsToEventCopy.setIdEvent(newEventId);
                    tagsToEventTable.save(tagsToEventCopy);
                    idSet.add(tagsToEventCopy.getIdTag());
                }
            }

            ArrayList<TrackersToEvent> trackersToEventCopy = trackersToEventTableCopy.getList("id_event", idEventCopy);
            // Tracker links are remapped the same way, with a default of 0, but duplicates are not
            // filtered.
            for (TrackersToEvent trackersCopy : trackersToEventCopy) {
                trackersCopy.setIdEvent(newEventId);
                int idTracker = trackersCopy.getIdTracker();
                idTracker = trackerArray.get(idTracker, 0);
                trackersCopy.setIdTracker(idTracker);
                trackersToEventTable.save(trackersCopy);
            }

        }
        LogUtil.log("merge delete copy " + App.getApp().getDatabasePath("DBMyNotebookCopy").delete());
        // Rebuilds every description, since copied events still carry descriptions built from
        // copy-side data.
        updateDescribes();
    }

    /**
     * Moves every event in the folder to default folder 1 and clears the folder name from each
     * description. The events are saved in one batch, and only then is the folder row deleted.
     */
    public static void deleteFolder(int id) {
        EventTable eventTable = new EventTable();
        ArrayList<Event> events = eventTable.getList("folder", id);
        for (Event event : events) {
            event.setFolder(1);
            DescribeEventHelper describeEventHelper = DescribeEventHelper.getDescribe(event.getDescribe());
            describeEventHelper.setFolder(null);
            event.setDescribe(describeEventHelper.toString());
        }
        eventTable.update(events);
        FolderTable folderTable = new FolderTable();
        folderTable.delete(id);
    }

    /**
     * Writes the folder's new name and colour into the description of every event in it, then
     * updates the folder row itself.
     */
    public static void editFolder(Folder folder) {
        EventTable eventTable = new EventTable();
        ArrayList<Event> events = eventTable.getList("folder", folder.getId());
        for (Event event : events) {
            DescribeEventHelper describeEventHelper = DescribeEventHelper.getDescribe(event.getDescribe());
            describeEventHelper.setFolder(folder.getName());
            describeEventHelper.setFolderColor(folder.getColor());
            event.setDescribe(describeEventHelper.toString());
        }
        eventTable.update(events);
        FolderTable folderTable = new FolderTable();
        folderTable.update(folder);
    }

    /**
     * Lowers the tag count in the description of every linked event by one, for example "3" to 2.
     * It then saves those events, deletes the links and removes the tag row. Integer.parseInt
     * needs the stored count to be a decimal string, and nothing is written until every event has
     * been processed.
     */
    public static void deleteTag(int id) {
        TagsToEventTable tagsToEventTable = new TagsToEventTable();
        EventTable eventTable = new EventTable();
        ArrayList<TagsToEvent> tagsToEvents = tagsToEventTable.getList("id_tag", id);
        ArrayList<Event> events = new ArrayList<>();
        for (TagsToEvent tagsToEvent : tagsToEvents) {
            Event event = eventTable.getById(tagsToEvent.getIdEvent());
            DescribeEventHelper describeEventHelper = DescribeEventHelper.getDescribe(event.getDescribe());
            describeEventHelper.setTags(Integer.parseInt(describeEventHelper.getTags()) - 1);
            event.setDescribe(describeEventHelper.toString());
            events.add(event);
        }
        eventTable.update(events);
        tagsToEventTable.delete(tagsToEvents);
        TagTable tagTable = new TagTable();
        tagTable.delete(id);
    }

    /**
     * Resets each event at the place to default place 1, clears its weather and the place text in
     * its description, and then deletes the place row.
     */
    public static void deletePlace(int id) {
        EventTable eventTable = new EventTable();
        ArrayList<Event> events = eventTable.getList("place", id);
        for (Event event : events) {
            event.setPlace(1);
            event.setWeather(null);
            DescribeEventHelper describeEventHelper = DescribeEventHelper.getDescribe(event.getDescribe());
            describeEventHelper.setPlace(null);
            event.setDescribe(describeEventHelper.toString());
        }
        eventTable.update(events);
        PlaceTable placeTable = new PlaceTable();
        placeTable.delete(id);
    }

    /**
     * Clears the stored weather of every event at the place and writes the new place name into
     * each description before updating the place row.
     */
    public static void editPlace(Place place) {
        EventTable eventTable = new EventTable();
        ArrayList<Event> events = eventTable.getList("place", place.getId());
        for (Event event : events) {
            event.setWeather(null);
            DescribeEventHelper describeEventHelper = DescribeEventHelper.getDescribe(event.getDescribe());
            describeEventHelper.setPlace(place.getName());
            event.setDescribe(describeEventHelper.toString());
        }
        eventTable.update(events);
        PlaceTable placeTable = new PlaceTable();
        placeTable.update(place);
    }

    /**
     * Drops the matching entry from the tracker list in each linked event's description. It then
     * deletes the link rows, saves the events and removes the tracker row.
     */
    public static void deleteTracker(int id) {
        TrackersToEventTable trackersToEventTable = new TrackersToEventTable();
        EventTable eventTable = new EventTable();
        ArrayList<TrackersToEvent> trackersToEvents = trackersToEventTable.getList("id_tracker", id);
        ArrayList<Event> events = new ArrayList<>();
        for (TrackersToEvent trackersToEvent : trackersToEvents) {
            Event event = eventTable.getById(trackersToEvent.getIdEvent());
            DescribeEventHelper describeEventHelper = DescribeEventHelper.getDescribe(event.getDescribe());
            ArrayList<DescribeEventHelper.TrackerDescribe> trackerDescribes = describeEventHelper.getTrackers();
            int i = 0;
            // The index is counted by hand so that remove(i) can be used. The break right after
            // the removal stops the for-each from advancing over the changed list, which would
            // throw ConcurrentModificationException.
            for (DescribeEventHelper.TrackerDescribe trackerDescribe : trackerDescribes) {
                if (trackerDescribe.getId() == id) {
                    trackerDescribes.remove(i);
                    break;
                }
                i++;
            }
            describeEventHelper.setTrackers(trackerDescribes);
            event.setDescribe(describeEventHelper.toString());
            events.add(event);
        }
        trackersToEventTable.delete(trackersToEvents);
        eventTable.update(events);
        TrackerTable table = new TrackerTable();
        table.delete(id);
    }

    /**
     * Refreshes the icon and text of the tracker's entry in each linked event description. The
     * text is rebuilt from that link's own value and the tracker's new unit, and then the tracker
     * row is updated.
     */
    public static void editTracker(Tracker tracker) {
        int id = tracker.getId();
        TrackersToEventTable trackersToEventTable = new TrackersToEventTable();
        EventTable eventTable = new EventTable();
        ArrayList<TrackersToEvent> trackersToEvents = trackersToEventTable.getList("id_tracker", id);
        ArrayList<Event> events = new ArrayList<>();
        for (TrackersToEvent trackersToEvent : trackersToEvents) {
            Event event = eventTable.getById(trackersToEvent.getIdEvent());
            DescribeEventHelper describeEventHelper = DescribeEventHelper.getDescribe(event.getDescribe());
            ArrayList<DescribeEventHelper.TrackerDescribe> trackerDescribes = describeEventHelper.getTrackers();
            for (DescribeEventHelper.TrackerDescribe trackerDescribe : trackerDescribes) {
                if (trackerDescribe.getId() == id) {
                    trackerDescribe.setIcon(tracker.getIcon());
                    String text = String.format("%s %s", StringUtil.formatWalletValue(trackersToEvent.getValue()), tracker.getUnit());
                    trackerDescribe.setText(text);
                    break;
                }
            }
            describeEventHelper.setTrackers(trackerDescribes);
            event.setDescribe(describeEventHelper.toString());
            events.add(event);
        }
        eventTable.update(events);
        TrackerTable table = new TrackerTable();
        table.update(tracker);
    }

    /**
     * Assigns the folder to each given event, changing the caller's objects, and rewrites each
     * description. For folder 1, the default, the name is cleared rather than shown. All events
     * are saved in a single update.
     */
    public static void selectFolder(Folder folder, ArrayList<Event> events) {
        for (Event event : events) {
            event.setFolder(folder.getId());
            DescribeEventHelper describeEventHelper = DescribeEventHelper.getDescribe(event.getDescribe());
            if (folder.getId() == 1) {
                describeEventHelper.setFolder(null);
            } else {
                describeEventHelper.setFolder(folder.getName());
                describeEventHelper.setFolderColor(folder.getColor());
            }
            event.setDescribe(describeEventHelper.toString());
        }
        EventTable eventTable = new EventTable();
        eventTable.update(events);
    }
}
