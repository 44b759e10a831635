/*
 * Dialog for entering an expense amount and an income amount, which shows their difference as a
 * colored balance and hands the result back through the activity-scoped ShareDataModel. init seeds
 * a Wallet and both fields from the navigation arguments, then attaches watchers. On each edit, a
 * watcher re-parses its field, updates the wallet and redraws the balance. Save publishes the
 * wallet, hides the keyboard and dismisses.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.dialogs

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.utils.getResColor
import dmytro.palamarchuk.diary.common.utils.selectorToEnd
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.event.Wallet
import dmytro.palamarchuk.diary.ui.dialogs.BaseDialogFragment
import dmytro.palamarchuk.diary.ui.main.ShareDataModel

class WalletDialogFragment : BaseDialogFragment(R.layout.dialog_wallet) {

    private val args: WalletDialogFragmentArgs by navArgs()
    private val viewModel: ShareDataModel by activityViewModels()

    private val green = App.app.getResColor(R.color.text_income)
    private val red = App.app.getResColor(R.color.text_expenses)
    private val tCurrency = PrefKeys.currency

    private var wallet = Wallet()

    private lateinit var tvResult: TextView
    private lateinit var etExpenses: EditText
    private lateinit var etIncome: EditText

    /**
     * Commas become dots, so "12,5" parses as 12.5; empty or unparseable text such as "-" or "."
     * counts as 0.
     */
    private fun getValue(text: String): Float {
        return if (text.isEmpty()) 0f  else text.replace(',', '.').toFloatOrNull() ?: 0f
    }

    private fun showResult() {
        // With income 100 and expenses 150, the balance is -50 and shows in red; a balance of zero
        // or more shows in green.
        val result = wallet.income - wallet.expenses
        val string = "${StringUtil.formatWalletResultValue(result)} $tCurrency"

        val color = if (result < 0) red else green

        tvResult.setTextColor(color)
        tvResult.text = string
    }

    /**
     * Each field is passed in turn, since either of them may hold focus.
     */
    override fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(context, etExpenses)
        KeyboardUtil.hideKeyboard(context, etIncome)
    }

    override fun init(v: View) {
        tvResult = v.findViewById(R.id.tv_result)

        etExpenses = v.findViewById(R.id.et_expenses)
        // A zero argument leaves the field blank instead of showing a formatted zero.
        if (args.expenses != 0f) {
            wallet.expenses = args.expenses
            etExpenses.setText(StringUtil.formatWalletValue(args.expenses))
            etExpenses.selectorToEnd()
        }
        // Each change re-parses the whole text and overwrites the field in the wallet. The setText
        // above runs before this watcher is attached, so it fires no callback.
        etExpenses.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val string = s.toString()

                wallet.expenses = getValue(string)

                showResult()
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        etIncome = v.findViewById(R.id.et_income)
        if (args.income != 0f) {
            wallet.income = args.income
            etIncome .setText(StringUtil.formatWalletValue(args.income))
            etIncome .selectorToEnd()
        }
        etIncome.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val string = s.toString()

                wallet.income = getValue(string)

                showResult()
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        v.findViewById<LinearLayout>(R.id.ll_save).setOnClickListener {
            // If shareLiveData is null, nothing is published, but the dialog still hides the
            // keyboard and closes.
            viewModel.shareLiveData?.value = wallet
            hideKeyboard()
            dismiss()
        }

        KeyboardUtil.openKeyboard(context, etExpenses)

        // This first render is needed because the seeded values were set before any watcher could
        // react.
        showResult()
    }

}
