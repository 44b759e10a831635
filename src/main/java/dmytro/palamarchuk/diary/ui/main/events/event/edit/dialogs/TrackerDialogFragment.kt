/*
 * Dialog for entering a numeric value for one tracker, which it returns through the
 * activity-scoped ShareDataModel. init binds the views, opens the keyboard on the value field and
 * prefills any nonzero value from the navigation arguments. It then loads the tracker on the IO
 * dispatcher and shows its icon, name and unit. Saving builds a TrackerToEvent from the arguments,
 * the loaded tracker and the parsed input, then hides the keyboard and dismisses the dialog.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.dialogs

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.selectorToEnd
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.tracker.Tracker
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import dmytro.palamarchuk.diary.ui.dialogs.BaseDialogFragment
import dmytro.palamarchuk.diary.ui.main.ShareDataModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrackerDialogFragment : BaseDialogFragment(R.layout.dialog_tracker) {

    private val args: TrackerDialogFragmentArgs by navArgs()

    private val viewModel: ShareDataModel by activityViewModels()

    private lateinit var tracker: Tracker
    private lateinit var tvIcon: TextView
    private lateinit var tvName: TextView
    private lateinit var tvUnit: TextView
    private lateinit var etValue: EditText


    override fun init(v: View) {
        tvIcon = v.findViewById(R.id.tv_icon)
        tvName = v.findViewById(R.id.tv_name)
        tvUnit = v.findViewById(R.id.tv_unit)
        etValue = v.findViewById(R.id.et_value)
        v.findViewById<LinearLayout>(R.id.ll_save).setOnClickListener {
            // Reads tracker, which the coroutine below assigns, so a tap before it has loaded is
            // ignored. Its icon must be non-null.
            if (!::tracker.isInitialized) return@setOnClickListener
            // shareLiveData is nullable. When it is null, the safe call publishes nothing, but the
            // keyboard still closes and the dialog is still dismissed.
            viewModel.shareLiveData?.value = TrackerToEvent(trackerId = args.trackerId,
                    value = getValue(etValue.text.toString()), icon = tracker.icon!!, name = tracker.name,
                    unit = tracker.unit)
            hideKeyboard()
            dismiss()
        }
        KeyboardUtil.openKeyboard(context, etValue)
        // A value of 0 means no value, so the field stays empty. Any other value is formatted and
        // the cursor moves past it.
        if (args.value != 0f) {
            etValue.setText(StringUtil.formatWalletValue(args.value))
            etValue.selectorToEnd()
        }
        lifecycleScope.launch {
            // Only the DAO call runs on Dispatchers.IO. The view updates below resume on
            // lifecycleScope's main-thread dispatcher, and the coroutine is cancelled if the
            // fragment's lifecycle is destroyed first.
            tracker = withContext(Dispatchers.IO) {
                AppDb.db.trackerDao().get(args.trackerId)
            }
            tvIcon.text = tracker.icon
            tvName.text = tracker.name
            tvUnit.text = tracker.unit
        }

    }

    private fun getValue(string: String): Float {
        // Empty or unparsable input counts as 0. Other text parses as a Float, so "2.5" gives 2.5f.
        return if (string.isEmpty()) {
            0f
        } else {
            string.toFloatOrNull() ?: 0f
        }
    }

    /**
     * Closes the soft keyboard that init opened on etValue. The save handler calls it before
     * dismiss.
     */
    override fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(context, etValue)
    }
}
