/*
 * Turns the chips chosen in the events filter adapter into a JSON string with Gson, and reads that
 * string back. Folder and place keep the last chip of their type, tags collect every tag chip, and
 * a date chip becomes epoch milliseconds. An empty selection gives null rather than JSON. Gson
 * omits null fields, so the JSON carries only the chosen filters: folder 3 with tags 5 and 7 gives
 * {"folder":3,"tags":[5,7]}.
 */
package dmytro.palamarchuk.diary.util;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import dmytro.palamarchuk.diary.adapters.EventsFilterAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EventFilterData {
    @SerializedName("time")
    private Long time;
    @SerializedName("folder")
    private Integer folder;
    @SerializedName("tags")
    private ArrayList<Integer> tags;
    @SerializedName("place")
    private Integer place;

    public EventFilterData() {
        tags = new ArrayList<>();
    }

    public static String toString(ArrayList<EventsFilterAdapter.Filter> data) {
        EventFilterData eventFilterData = new EventFilterData();
        for (EventsFilterAdapter.Filter filter : data) {
            // 0 - time, 1 - folder, 2 - tags, 3 - place
            switch (filter.getType()) {
                case 0:
                    // The name is read as day/month/year at local midnight in the default time
                    // zone. A name that fails to parse leaves time null and is only logged.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    try {
                        Date date = sdf.parse(filter.getName());
                        eventFilterData.time = date.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    eventFilterData.folder = filter.getId();
                    break;
                case 2:
                    eventFilterData.tags.add(filter.getId());
                    break;
                case 3:
                    eventFilterData.place = filter.getId();
                    break;
            }
        }

        if (eventFilterData.isEmpty()) return null;
        return new Gson().toJson(eventFilterData);
    }

    public static EventFilterData fromString(String data) {
        if (data == null) return null;
        // Gson uses the no-arg constructor, so tags starts as an empty list and stays empty when
        // the JSON has no "tags" key.
        return new Gson().fromJson(data, EventFilterData.class);
    }

    private boolean isEmpty() {
        return time == null && folder == null && place == null && tags.isEmpty();
    }

    public Long getTime() {
        return time;
    }

    public Integer getFolder() {
        return folder;
    }

    public ArrayList<Integer> getTags() {
        return tags;
    }

    public Integer getPlace() {
        return place;
    }
}
