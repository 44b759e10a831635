/*
 * Links a tracker to an event with a float value, as a plain holder that also carries its own row
 * id.
 */
package dmytro.palamarchuk.diary.database.models;

public class TrackersToEvent {
    private int id;
    private int idTracker;
    private int idEvent;
    private float value;

    public TrackersToEvent(){}

    /**
     * Note the argument order: event first, then tracker. A call with two ints, such as (5, 3),
     * picks this constructor and sets idEvent to 5 and idTracker to 3.
     */
    public TrackersToEvent(int idEvent, int idTracker){
        this.idEvent=idEvent;
        this.idTracker=idTracker;
    }

    /**
     * Needs a float second argument, such as (3, 2f), to be chosen over the int pair; idEvent then
     * stays 0.
     */
    public TrackersToEvent(int idTracker, float value){
        this.idTracker=idTracker;
        this.value=value;
    }

    public TrackersToEvent(int idEvent, int idTracker, float value){
        this.idTracker=idTracker;
        this.idEvent=idEvent;
        this.value=value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdTracker() {
        return idTracker;
    }

    public void setIdTracker(int idTracker) {
        this.idTracker = idTracker;
    }

    public int getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(int idEvent) {
        this.idEvent = idEvent;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
