/*
 * Edits a folder's name and color: a new folder when the navigation id is 0, otherwise an existing
 * one that the view model loads to fill the name field and the selected swatch. The current name
 * and swatch are copied into the view model before each save and on every pause. Saving either
 * shows the error as a toast, or publishes the result through the activity-scoped ShareDataModel
 * and navigates back.
 */
package dmytro.palamarchuk.diary.ui.main.options

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.ui.adapters.BaseListAdapter
import dmytro.palamarchuk.diary.common.ui.adapters.BaseViewHolder
import dmytro.palamarchuk.diary.common.ui.views.FolderCircleView
import dmytro.palamarchuk.diary.common.utils.FoldersUtil
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.common.utils.toast
import dmytro.palamarchuk.diary.common.utils.trimText
import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.ui.main.ShareDataModel

class FolderFragment : BaseFragment(R.layout.fragment_folder) {

    private val args: FolderFragmentArgs by navArgs()
    private val model: FolderViewModel by viewModels()
    private val shareModel: ShareDataModel by activityViewModels()

    private lateinit var adapter: FolderColorsAdapter

    override fun initView() {
        requireView().findViewById<ImageButton>(R.id.ib_back).setOnClickListener { back() }
        requireView().findViewById<TextView>(R.id.tv_title).setText(if (args.id == 0) R.string.new_folder else R.string.edit_folder)
        // Five columns, so the swatches from FoldersUtil.folderColors wrap into rows of five.
        requireView().findViewById<RecyclerView>(R.id.rv_colors).layoutManager = GridLayoutManager(requireContext(), 5)
        adapter = FolderColorsAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_colors).adapter = adapter

        // A rotation before the read ends leaves this call to a fragment without a view.
        model.init(args.id) { if (isSafe()) showFolder(it) }

        requireView().findViewById<ImageButton>(R.id.b_done).setOnClickListener {
            // save takes only callbacks, so the current name and color must be in the view model
            // before it runs.
            saveValues()
            // The first callback gets an error message to show. The second gets the saved result,
            // which goes into the shared live data (skipped when that is null) before going back.
            model.save({
                toast(it)
            }, {
                shareModel.shareLiveData?.value = it
                back()
            })
        }

        requireView().findViewById<EditText>(R.id.et_name).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The clear button shows only while the field holds text and hides as soon as the
                // text becomes empty.
                val visibility = if (editable.toString().isNotEmpty()) View.VISIBLE else View.GONE
                requireView().findViewById<ImageButton>(R.id.ib_clear_name).visibility = visibility
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        requireView().findViewById<ImageButton>(R.id.ib_clear_name).setOnClickListener {
            requireView().findViewById<EditText>(R.id.et_name).setText("")
        }

        KeyboardUtil.openKeyboard(requireContext(), requireView().findViewById(R.id.et_name))
    }

    override fun onPause() {
        super.onPause()
        // Copies the unsaved input into the view model, which outlives this view, so edits are
        // kept while the fragment is paused.
        saveValues()
        KeyboardUtil.hideKeyboard(requireContext(), requireView().findViewById(R.id.et_name))
    }

    private fun saveValues() {
        model.saveValues(adapter.selectedColor, requireView().findViewById<EditText>(R.id.et_name).trimText)
    }

    private fun showFolder(folder: Folder) {
        requireView().findViewById<EditText>(R.id.et_name).setText(folder.name)
        requireView().findViewById<EditText>(R.id.et_name).setSelection(folder.name.length)
        // folder.color is used as a position in the swatch list, the same way the adapter compares
        // selectedColor with adapterPosition.
        adapter.selectedColor = folder.color

        // Rebinds every row, since the check mark can move from the default position to the loaded
        // one.
        adapter.notifyDataSetChanged()
    }

    class FolderColorsAdapter : BaseListAdapter<Int, FolderColorsAdapter.Holder>() {

        init {
            list = FoldersUtil.folderColors.toList()
        }

        /**
         * Holds a position in the swatch list, not a color value. With 0, the first swatch is
         * checked until a folder is loaded or a swatch is tapped.
         */
        var selectedColor: Int = 0

        override fun getLayId(): Int {
            return R.layout.item_color
        }

        override fun getViewHolder(view: View): Holder {
            return Holder(view)
        }

        inner class Holder(view: View) : BaseViewHolder<Int>(view) {
            var color: FolderCircleView = view.findViewById(R.id.v_color)
            var checked: ImageView = view.findViewById(R.id.checked)

            override fun bind(item: Int) {
                color.setColor(item)
                // Only the row whose position equals selectedColor shows the check mark.
                checked.visibility = if (adapterPosition != selectedColor) View.GONE else View.VISIBLE

                itemView.setOnClickListener {
                    // For example, tapping the third swatch sets selectedColor to 2. Rebinding all
                    // rows then hides the old mark and shows the new one.
                    selectedColor = adapterPosition
                    notifyDataSetChanged()
                }
            }
        }
    }
}
