/*
 * Edits one tag's name. initView titles the screen as new when the navigation id is 0, asks the
 * view model to load the tag into the name field, and wires the back, done and clear buttons.
 * saveValues pushes the trimmed name to the model on done and on every pause, so the model keeps
 * the latest text. The keyboard opens on setup and is hidden on pause.
 */
package dmytro.palamarchuk.diary.ui.main.options

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.common.utils.toast
import dmytro.palamarchuk.diary.common.utils.trimText

class TagFragment : BaseFragment(R.layout.fragment_tag) {

    private val args by navArgs<TagFragmentArgs>()
    val model by viewModels<TagViewModel>()

    fun saveValues() {
        with(requireView()) {
            model.saveValues(
                findViewById<EditText>(R.id.et_name).trimText
            )
        }
    }

    override fun initView() {
        with(requireView()) {
            findViewById<TextView>(R.id.tv_title).setText(if(args.id == 0) R.string.new_tag else R.string.edit_tag)
            // The callback gets the tag; selecting at its name length puts the cursor after the
            // last character.
            model.init(args.id) {
                findViewById<EditText>(R.id.et_name).setText(it.name)
                findViewById<EditText>(R.id.et_name).setSelection(it.name.length)
            }

            findViewById<ImageButton>(R.id.ib_back).setOnClickListener { back() }
            findViewById<ImageButton>(R.id.b_done).setOnClickListener {
                // This must run before model.save so the save sees the field's current text, not
                // the value stored at the last pause.
                saveValues()
                // The first callback toasts the value it is given; the second leaves the screen.
                model.save({ toast(it) }, { back() })
            }

            // Show the clear button only while the name field has text
            findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    findViewById<ImageButton>(R.id.ib_clear_name).visibility = if(s.toString().isEmpty()) View.GONE else View.VISIBLE
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

            // Setting empty text fires afterTextChanged, which hides this clear button.
            findViewById<ImageButton>(R.id.ib_clear_name).setOnClickListener { findViewById<EditText>(R.id.et_name).setText("") }

            KeyboardUtil.openKeyboard(requireContext(), findViewById<EditText>(R.id.et_name))
        }
    }

    override fun onPause() {
        with(requireView()) {
            // The view still exists during onPause, so requireView does not throw here.
            super.onPause()
            saveValues()
            KeyboardUtil.hideKeyboard(requireContext(), findViewById<EditText>(R.id.et_name))
        }
    }
}
