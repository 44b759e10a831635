package dmytro.palamarchuk.diary.database.models;

/**
 * One row of table_images: a file of an event, kept in the app's files folder under name
 * (".jpeg" pictures, ".mp4" voice records).
 */
public class EventFile {
    private int id;
    private int eventId;
    private String name;

    public EventFile(){}

    public EventFile(String name){
        this.name=name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
