package dmytro.palamarchuk.diary.database.models;

/**
 * Link between one tag and one event.
 */
public class TagsToEvent {
    private int id;
    private int idTag;
    private int idEvent;

    public TagsToEvent(){}

    /**
     * The event id comes first, as in TrackersToEvent.
     */
    public TagsToEvent(int idEvent, int idTag){
        this.idEvent=idEvent;
        this.idTag=idTag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdTag() {
        return idTag;
    }

    public void setIdTag(int idTag) {
        this.idTag = idTag;
    }

    public int getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(int idEvent) {
        this.idEvent = idEvent;
    }
}
