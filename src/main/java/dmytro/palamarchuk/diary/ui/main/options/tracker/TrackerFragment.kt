/*
 * Shows a form for creating or editing a tracker's name, icon and unit. initView asks
 * TrackerViewModel to load the tracker for the navigation id and fills the views from the result.
 * saveValues copies the form into the model before each save and on every pause. A tapped icon row
 * subscribes this fragment to ShareDataModel's activity-scoped live data, and onChanged shows the
 * emoji delivered there, then calls clearShareLiveData.
 */
package dmytro.palamarchuk.diary.ui.main.options.tracker

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.common.utils.toast
import dmytro.palamarchuk.diary.common.utils.trimText
import dmytro.palamarchuk.diary.ui.main.ShareDataModel

class TrackerFragment : BaseFragment(R.layout.fragment_tracker), Observer<Any> {

    private val args: TrackerFragmentArgs by navArgs()
    private val model: TrackerViewModel by viewModels()
    private val sharedModel: ShareDataModel by activityViewModels()

    /**
     * Name and unit are trimmed by trimText, but the icon is copied as tv_icon's raw text even
     * while that view is hidden.
     */
    private fun saveValues() {
        val name = requireView().findViewById<EditText>(R.id.et_name).trimText
        val icon = requireView().findViewById<TextView>(R.id.tv_icon).text.toString()
        val unit = requireView().findViewById<EditText>(R.id.et_unit).trimText

        model.saveValues(name, icon, unit)
    }

    override fun initView() {
        // An id of 0 selects the new-tracker title; any other id selects the edit title.
        requireView().findViewById<TextView>(R.id.tv_title).setText(if (args.id == 0) R.string.new_tracker else R.string.edit_tracker)
        model.init(args.id) {
            // A rotation before the read ends leaves this call to a fragment without a view.
            if (!isSafe()) return@init
            if (it.icon != null) {
                // Nothing is written when shareLiveData is null, so the stored icon only reaches
                // the shared value if that live data already exists.
                sharedModel.shareLiveData?.value = it.icon
                // The placeholder image gives way to the text view that holds the emoji.
                requireView().findViewById<ImageView>(R.id.iv_icon).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_icon).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_icon).text = it.icon
            }
            requireView().findViewById<EditText>(R.id.et_name).setText(it.name)
            // Puts the cursor at the end, so a name of "Water" gets selection 5.
            requireView().findViewById<EditText>(R.id.et_name).setSelection(it.name.length)
            requireView().findViewById<EditText>(R.id.et_unit).setText(it.unit)
            // A null unit gives cursor position 0.
            requireView().findViewById<EditText>(R.id.et_unit).setSelection(it.unit?.length ?: 0)
        }
        requireView().findViewById<ImageButton>(R.id.ib_back).setOnClickListener { back() }
        requireView().findViewById<ImageButton>(R.id.b_done).setOnClickListener {
            saveValues()
            // The first lambda receives an error to show as a toast, and the second runs after a
            // successful save.
            model.save({ toast(it) }) { back() }
        }
        requireView().findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear button is visible only while the name field has text.
                requireView().findViewById<ImageButton>(R.id.ib_clear_name).visibility = if (s.toString().isEmpty()) View.GONE else View.VISIBLE
            }
        })
        requireView().findViewById<ImageButton>(R.id.ib_clear_name).setOnClickListener { requireView().findViewById<EditText>(R.id.et_name).setText("") }
        KeyboardUtil.openKeyboard(requireContext(), requireView().findViewById<EditText>(R.id.et_name))

        requireView().findViewById<View>(R.id.ll_icon).setOnClickListener {
            // The picked emoji comes back through the shared live data
            sharedModel.createShareLiveData()?.observe(this, this)
            nav(R.id.action_emojies)
        }
    }

    /**
     * Values that are not a String change no views but still trigger clearShareLiveData.
     */
    override fun onChanged(it: Any?) {
        if (it is String) {
            requireView().findViewById<ImageView>(R.id.iv_icon).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_icon).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_icon).text = it
        }
        sharedModel.clearShareLiveData(this)
    }

    override fun onDestroy() {
        sharedModel.clearShareLiveData(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Copies the current form into the model each time the screen pauses, so the model holds
        // the typed values.
        saveValues()
        KeyboardUtil.hideKeyboard(requireContext(), requireView().findViewById<EditText>(R.id.et_name))
    }
}
