/*
 * Builds per-month statistics from diary events on a background thread and hands the result to a
 * callback on the main thread. It walks the event list once and groups consecutive events into a
 * month bucket. Each bucket holds one WalletStatisticData and one TrackerStatisticData per tracker
 * id, and both are filled by day of month. When an event falls into an earlier month or year, the
 * current bucket is flushed into a Month, and the last bucket is flushed after the loop. Empty
 * buckets are dropped, so the callback receives only months with wallet or tracker data.
 */
package dmytro.palamarchuk.diary.util.loaders.statistic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.models.Event;
import dmytro.palamarchuk.diary.database.models.Tracker;
import dmytro.palamarchuk.diary.database.models.TrackersToEvent;
import dmytro.palamarchuk.diary.database.tables.EventTable;
import dmytro.palamarchuk.diary.database.tables.TrackerTable;
import dmytro.palamarchuk.diary.database.tables.TrackersToEventTable;
import dmytro.palamarchuk.diary.database.tables.WalletTable;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.util.StringUtil;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.BaseStatisticData;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.Month;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.TrackerStatisticData;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.WalletStatisticData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class StatisticLoader {
    /**
     * The wallet title is read once here and captured by the worker, which only uses the final
     * string.
     */
    public static void load(Callback callback, Context context){
        final String walletTitle = context.getString(R.string.wallet);
        // The worker thread is named with the value from FileUtil.getUuid(); all the database
        // reads below run on it, not on the caller's thread.
        Thread thread = new Thread(FileUtil.getUuid()){
            @Override
            public void run() {
                ArrayList<Month> months = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                WalletTable walletTable = new WalletTable();
                TrackersToEventTable trackersToEventTable = new TrackersToEventTable();
                TrackerTable trackerTable = new TrackerTable();
                // These three stay null until the first event opens a bucket; the oldYear != 0
                // checks below keep them from being used before that.
                ArrayList<BaseStatisticData> items = null;
                WalletStatisticData walletStatisticData = null;
                HashMap<Integer, TrackerStatisticData> data = null;
                int oldYear = 0;
                int days = 0;
                int oldMonth = 0;
                // Buckets are formed from consecutive events, so the order of this list decides
                // which events end up sharing a month.
                for (Event event : (new EventTable()).getList()) {
                    ArrayList<TrackersToEvent> trackers = trackersToEventTable.getList("id_event", event.getId());
                    calendar.setTimeInMillis(event.getTime());
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DATE);

                    // Close the current month group and start a new one when the date moves to an earlier month
                    if (oldYear == 0 || oldYear > year || oldMonth > month) {
                        // Skipped for the very first event, when there is no previous bucket to
                        // flush.
                        if (oldYear != 0) {
                            // init sets the title, day count and net total, and it is only called
                            // when some income or expense was recorded.
                            if (walletStatisticData.isExist()) {
                                walletStatisticData.init(walletTitle, days);
                                items.add(walletStatisticData);
                            }
                            items.addAll(data.values());
                            if (!items.isEmpty()) {
                                // StringUtil.months is indexed by Calendar.MONTH, which runs from
                                // 0 for January to 11.
                                months.add(new Month(StringUtil.months[oldMonth], String.valueOf(oldYear), items));
                            }
                        }
                        items = new ArrayList<>();
                        walletStatisticData = new WalletStatisticData();
                        data = new HashMap<>();
                        oldMonth = month;
                        oldYear = year;
                        days = 0;
                    }
                    // days is reset to 0 with each new bucket, so the month length comes from the
                    // first event of that bucket, e.g. 29 for February of a leap year.
                    if (days == 0) {
                        days = calendar.getActualMaximum(Calendar.DATE);
                    }
                    // A wallet id of 0 or less means the event has no wallet entry.
                    if (event.getWallet() > 0) {
                        walletStatisticData.add(day, walletTable.getById(event.getWallet()));
                    }

                    for (TrackersToEvent trackersToEvent : trackers) {
                        int idTracker = trackersToEvent.getIdTracker();
                        TrackerStatisticData temp;
                        // A tracker is read from its table only on its first appearance in the
                        // bucket; later values for the same id are summed into the existing
                        // object.
                        boolean isExist = data.containsKey(idTracker);
                        if (isExist) {
                            temp = data.get(idTracker);
                        } else {
                            Tracker tracker = trackerTable.getById(idTracker);
                            temp = new TrackerStatisticData(tracker.getName(), tracker.getIcon(), tracker.getUnit(), days);
                        }
                        temp.add(day, trackersToEvent.getValue());

                        if (!isExist) {
                            data.put(idTracker, temp);
                        }
                    }
                }
                // Flushes the last open bucket, which the loop never closes; oldYear stays 0 only
                // when there were no events.
                if (oldYear != 0) {
                    if (walletStatisticData.isExist()) {
                        walletStatisticData.init(walletTitle, days);
                        items.add(walletStatisticData);
                    }
                    items.addAll(data.values());
                    if (!items.isEmpty()) {
                        months.add(new Month(StringUtil.months[oldMonth], String.valueOf(oldYear), items));
                    }
                }

                // Posting to the main looper runs the callback on the UI thread, and it runs even
                // when no months were found and the list is empty.
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(months));
            }
        };
        thread.start();
    }
    /**
     * Receives the finished list of months on the main thread.
     */
    public interface Callback{
        void onResult(ArrayList<Month> months);
    }
}
