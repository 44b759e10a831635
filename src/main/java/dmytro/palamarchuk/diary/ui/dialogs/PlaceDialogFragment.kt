/*
 * Shows a dialog listing places and sends the tapped one back to the activity through the shared
 * view model, then closes. A navigation argument picks the data source, and another decides
 * whether the add button opens another destination or is hidden.
 */
package dmytro.palamarchuk.diary.ui.dialogs

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.ShareDataModel

class PlaceDialogFragment : BaseDialogFragment(R.layout.dialog_places) {

    private val args: PlaceDialogFragmentArgs by navArgs()
    private val viewModel: ShareDataModel by activityViewModels()

    override fun init(v: View) {
        if (args.showAddButton) {
            v.findViewById<ImageButton>(R.id.ib_new_place).setOnClickListener {
                findNavController().navigate(R.id.action_place)
            }
        } else {
            v.findViewById<ImageButton>(R.id.ib_new_place).visibility = View.GONE
        }

        val adapter = PlacesAdapter()
        adapter.onItemClick = {
            viewModel.shareLiveData?.value = it.toPlace()
            dismiss()
        }
        v.findViewById<RecyclerView>(R.id.list).adapter = adapter
        // When eventsMapList is true, the list comes from getMapEvents and the sort preference is
        // not read. Otherwise all places load with PrefUtil.getSortType(3). Either LiveData is
        // observed the same way.
        AppDb.db.placeDao().let {
            if (args.eventsMapList)
                it.getMapEvents()
            else
                it.getAll(PrefUtil.getSortType(3))
        }.observe(this, Observer { adapter.list = ArrayList(it) })
    }
}
