/*
 * Holds one diary entry as plain fields with getters and setters, and is what EventTable writes to
 * and reads from its columns. Times are longs; folder, place and wallet are ints; alarm and
 * notification are booleans that the table stores as 1 or 0. copy and equals cover the same set of
 * fields, so a copy compares equal to its source.
 */
package dmytro.palamarchuk.diary.database.models;

public class Event {
    private int id;
    private String text;
    private String title;
    /**
     * EventTable sorts lists by this value, matches it exactly in getListByTyme and picks the next
     * reminder by it.
     */
    private long time;
    private int folder;
    private boolean alarm;
    private boolean notif;
    private int place;
    private int wallet;
    private long timeChange;
    /**
     * header has only a getter and setter here: copy, equals and EventTable's column mapping do
     * not carry it.
     */
    private int header;
    private String weather;
    private String describe;
    private long timeCreate;

    public Event(){}

    /**
     * Sets only text; every other field keeps its Java default of null, 0 or false.
     */
    public Event(String text){
        this.text=text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getFolder() {
        return folder;
    }

    public void setFolder(int folder) {
        this.folder = folder;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isNotification() {
        return notif;
    }

    public void setNotif(boolean notif) {
        this.notif = notif;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public int getPlace() {
        return place;
    }

    public int getWallet() {
        return wallet;
    }

    public void setWallet(int wallet) {
        this.wallet = wallet;
    }

    public long getTimeChange() {
        return timeChange;
    }

    public void setTimeChange(long timeChange) {
        this.timeChange = timeChange;
    }

    public int getHeader() {
        return header;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }

    /**
     * Builds a new Event field by field, leaving id and header at 0, so passing the copy to
     * EventTable.save inserts a new row and gives it a fresh id. The String fields share
     * references, which is harmless because String is immutable.
     */
    public Event copy(){
        Event event = new Event();

        event.title=title;
        event.text=text;
        event.time=time;
        event.folder=folder;
        event.alarm=alarm;
        event.notif=notif;
        event.place=place;
        event.wallet=wallet;
        event.timeCreate=timeCreate;
        event.timeChange=timeChange;
        event.weather=weather;
        event.describe=describe;

        return event;
    }

    /**
     * Compares every field that copy sets, treating two nulls as equal for the four strings; id
     * and header are not compared, so a saved event and its copy are equal.
     */
    @Override
    public boolean equals(Object object){
        if(!(object instanceof Event))
            return false;
        Event event = (Event) object;
        // The ternary gives null-safe equality: if the other title is null, the two differ only
        // when this title is non-null; otherwise String.equals decides.
        if(event.title==null?title!=null:!event.title.equals(title))
            return false;
        if(event.text==null?text!=null:!event.text.equals(text))
            return false;
        if(event.time!=time)
            return false;
        if(event.folder!=folder)
            return false;
        if(event.alarm!=alarm)
            return false;
        if(event.notif!=notif)
            return false;
        if(event.place!=place)
            return false;
        if(event.wallet!=wallet)
            return false;
        if(event.timeCreate!=timeCreate)
            return false;
        if(event.timeChange!=timeChange)
            return false;
        if(event.weather==null?weather!=null:!event.weather.equals(weather))
            return false;
        if(event.describe==null?describe!=null:!event.describe.equals(describe))
            return false;
        return true;
    }
}
