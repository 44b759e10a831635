/*
 * Place picker on the non-search list layout: shows every place from PlaceTable, passes taps
 * straight to the caller's OnItemClick, and starts PlaceActivity for a result from the add row. A
 * result carrying a nonzero KEY_ID is looked up and given to the same callback, as if that place
 * had been tapped.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.items.PlaceActivity;
import dmytro.palamarchuk.diary.adapters.dialogs.PlacesAdapter;
import dmytro.palamarchuk.diary.database.models.Place;
import dmytro.palamarchuk.diary.database.tables.PlaceTable;
import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;

public class DialogPlaces extends BaseListDialog {

    private PlaceTable placeTable;
    private PlacesAdapter adapter;
    /**
     * Kept alongside the adapter's copy so onActivityResult can report a newly created place.
     */
    private OnItemClick<Place> onItemClick;

    public DialogPlaces(@NonNull Activity context, OnItemClick<Place> onItemClick, int requestCode) {
        super(context, R.drawable.ic_place, R.string.places, R.string.new_place, false);

        setAddClick(() -> context.startActivityForResult(new Intent(context, PlaceActivity.class), requestCode));

        this.onItemClick = onItemClick;

        placeTable = new PlaceTable();
        adapter = new PlacesAdapter();

        adapter.setList(placeTable.getList());
        adapter.setOnItemClick(onItemClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        show();
    }

    @Override
    public void reload() {
        // Reads all places from the table again and replaces the adapter's list.
        adapter.setList(placeTable.getList());
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        if (data!=null){

            // 0 is the default when KEY_ID is absent and means there is no place to report.
            int placeId = data.getIntExtra("KEY_ID",0);

            if(placeId!=0){
                Place place = placeTable.getById(placeId);
                onItemClick.onClick(place);
            }
        }
    }
}
