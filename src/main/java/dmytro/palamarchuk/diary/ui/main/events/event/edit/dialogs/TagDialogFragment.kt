/*
 * Lets the user search existing tags or create a new one, and hands the chosen tag to the
 * activity-scoped ShareDataModel through its shareLiveData. Each edit of the search box stores a
 * lowercased request and reruns a tag query off the main thread, then refills the chip adapter
 * with the results. Picking a chip or pressing add shares the tag, hides the keyboard and
 * dismisses the dialog.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.dialogs

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipGroupLayout
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.tag.Tag
import dmytro.palamarchuk.diary.ui.dialogs.BaseDialogFragment
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TagDialogFragment : BaseDialogFragment(R.layout.dialog_tags) {

    private lateinit var ibClearRequest: ImageButton
    private lateinit var ibAdd: ImageButton
    lateinit var etSearch: EditText

    private val viewModel by activityViewModels<ShareDataModel>()

    private lateinit var adapter: TagsAdapter

    override fun init(v: View) {

        ibClearRequest = v.findViewById(R.id.ib_clear_request)
        ibClearRequest.visibility = View.GONE
        // This listener reads etSearch, which is assigned further down in init; it can only run
        // after init has returned.
        ibClearRequest.setOnClickListener {
            etSearch.setText("")
        }
        ibAdd = v.findViewById(R.id.ib_add)
        ibAdd.visibility = View.GONE
        ibAdd.setOnClickListener {
            // The name is read when the button is pressed, so it is the current search text as
            // typed, not the lowercased request.
            val name = etSearch.text.toString()

            lifecycleScope.launch {
                val tag = Tag(name = name)
                // The shared tag takes the row id returned by the insert, converted to Int.
                tag.id = withContext(Dispatchers.Default) {
                    AppDb.db.tagDao().insert(Tag(name = name)).toInt()
                }

                // If shareLiveData is null, nothing is shared, but the dialog still closes.
                this@TagDialogFragment.viewModel.shareLiveData?.value = tag
                hideKeyboard()
                dismiss()
            }
        }
        etSearch = v.findViewById(R.id.et_find_request)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                // Both buttons are hidden while the box is empty, so add can never insert an empty
                // name.
                ibClearRequest.visibility = if (str.isEmpty()) View.GONE else View.VISIBLE
                ibAdd.visibility = if (str.isEmpty()) View.GONE else View.VISIBLE

                request = str.lowercase(Locale.getDefault())
                sort()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        context?.let {
            // Tapping a chip converts the adapter item with toTag() and closes the dialog the same
            // way add does.
            adapter = TagsAdapter(it) { item ->
                this@TagDialogFragment.viewModel.shareLiveData?.value = item.toTag()
                hideKeyboard()
                dismiss()
            }
        }

        val chipsLayout = v.findViewById<ChipGroupLayout>(R.id.chips_group)
        chipsLayout.setAdapter(adapter)

        // This first query runs with the empty request and fills the list before the user types
        // anything.
        sort()

        lifecycleScope.launch {
            KeyboardUtil.openKeyboard(context, etSearch)
        }
    }

    override fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(context, etSearch)
    }

    private var request = ""
    /**
     * The sort type is read once, when the fragment is created, and is reused by every query.
     */
    private val sortType = PrefUtil.getSortType(2)

    private fun sort() {
        // If selectedTags is null, no query runs and the chip list stays as it was.
        viewModel.selectedTags?.let {
            lifecycleScope.launch {
                // The request matches anywhere in the name, so an empty one lists every tag.
                val list = withContext(Dispatchers.Default) {
                    AppDb.db.tagDao().getDrawerListWithoutFirst(sortType, "%$request%", it)
                }
                // Clearing first makes each result replace the list instead of adding to it.
                adapter.clear()
                adapter.add(list)
            }
        }
    }
}
