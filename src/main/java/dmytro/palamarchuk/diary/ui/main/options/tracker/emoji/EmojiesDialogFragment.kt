/*
 * Shows a searchable grid of emoji in a dialog and hands the chosen one to the activity-scoped
 * ShareDataModel. Each edit of the search field lowercases the text into request, shows or hides
 * the clear button, and calls sort, which replaces the adapter's list. Clicking an item publishes
 * it, hides the keyboard and dismisses the dialog.
 */
package dmytro.palamarchuk.diary.ui.main.options.tracker.emoji

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.ui.dialogs.BaseDialogFragment
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

class EmojiesDialogFragment : BaseDialogFragment(R.layout.dialog_emojies) {

    private val viewModel: ShareDataModel by activityViewModels()

    private val emojiHelper = EmojiHelper()
    private lateinit var etSearch: EditText
    private lateinit var ibClearRequest: ImageButton
    private val adapter = EmojiesAdapter()
    /**
     * Lowercased search text. When it is empty, sort shows every icon.
     */
    private var request = ""

    /**
     * Assumes names and icons line up by index, so a name matching at index 3 adds icons[3].
     * Matching is a plain substring test in which only request is lowercased.
     */
    private fun sort() {
        val icons = emojiHelper.icons
        val names = emojiHelper.names
        if (request.isEmpty()) {
            adapter.list = icons
        } else {
            val list = arrayListOf<String>()
            names.forEachIndexed { index, name ->
                if (name.contains(request)) {
                    list.add(icons[index])
                }
            }
            adapter.list = list
        }
    }

    override fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(context, etSearch)
    }

    override fun init(v: View) {
        // If shareLiveData is null, the safe call skips publishing, but the dialog still closes.
        adapter.onItemClick = {
            viewModel.shareLiveData?.value = it
            hideKeyboard()
            dismiss()
        }
        ibClearRequest = v.findViewById(R.id.ib_clear_request)
        etSearch = v.findViewById(R.id.et_find_request)
        val emojiesList: RecyclerView = v.findViewById(R.id.rvList)
        emojiesList.adapter = adapter
        emojiesList.layoutManager = GridLayoutManager(requireContext(), 8)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val charSequence = s.toString()
                ibClearRequest.isGone = charSequence.isEmpty()
                request = charSequence.lowercase(Locale.getDefault())
                sort()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        ibClearRequest.setOnClickListener {
            // Setting empty text fires afterTextChanged, which hides this button and restores the
            // full list.
            etSearch.setText("")
        }
        KeyboardUtil.openKeyboard(context, etSearch)

        // The first list is filled only after a 200 ms delay. The coroutine runs in the fragment's
        // lifecycleScope, so it is cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            delay(200)
            sort()
        }
    }
}
