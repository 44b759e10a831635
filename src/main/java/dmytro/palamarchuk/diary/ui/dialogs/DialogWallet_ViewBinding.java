/*
 * Connects DialogWallet's views, colors and handlers to the dialog's layout and detaches them
 * again in unbind. The constructor looks up each view by id, stores it in the dialog's field, and
 * attaches a text watcher or click listener that calls the matching dialog method. Views that
 * carry a listener are also kept in this object's own fields, so unbind can remove exactly the
 * listeners it added. DialogWallet reaches it through ButterKnife.bind after setContentView, so
 * every id must already be in the inflated layout.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.content.Context;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class DialogWallet_ViewBinding implements Unbinder {
    private DialogWallet target;

    private View view2131361924;
    private TextWatcher view2131361924TextWatcher;
    private View view2131361922;
    private TextWatcher view2131361922TextWatcher;
    private View view2131361965;
    private View view2131361964;
    private View view2131361969;
    private View view2131362040;

    @UiThread
    public DialogWallet_ViewBinding(DialogWallet target) {
        // Searches the dialog window's decor view, which holds the content set with
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogWallet_ViewBinding(final DialogWallet target, View source) {
        this.target = target;

        View view;
        // Fails with this description, naming the field and method, when the id is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.et_income, "field 'etIncome' and method 'onIncome'");
        target.etIncome = Utils.castView(view, R.id.et_income, "field 'etIncome'", EditText.class);
        view2131361924 = view;
        // Only onTextChanged forwards, so onIncome sees the full new text after each change,
        // including text set from code.
        view2131361924TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onIncome(p0);
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131361924TextWatcher);
        view = Utils.findRequiredView(source, R.id.et_expenses, "field 'etExpenses' and method 'onExpenses'");
        target.etExpenses = Utils.castView(view, R.id.et_expenses, "field 'etExpenses'", EditText.class);
        view2131361922 = view;
        view2131361922TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onExpenses(p0);
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131361922TextWatcher);
        view = Utils.findRequiredView(source, R.id.ib_clear_income, "field 'ibClearIncome' and method 'onClickClearIncome'");
        target.ibClearIncome = Utils.castView(view, R.id.ib_clear_income, "field 'ibClearIncome'", ImageButton.class);
        view2131361965 = view;
        // The debouncing listener drops further clicks, on any view using it, until the main
        // thread has run once more after the first, so a quick double tap does not run a handler
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClearIncome();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_clear_expenses, "field 'ibClearExpenses' and method 'onClickClearExpenses'");
        target.ibClearExpenses = Utils.castView(view, R.id.ib_clear_expenses, "field 'ibClearExpenses'", ImageButton.class);
        view2131361964 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClearExpenses();
            }
        });
        // The result label only displays text, so it is bound without a listener and needs no
        // field of its own here.
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);

        // Close and save are bound only for their click methods; the dialog keeps no field for
        // them.
        view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClickClose'");
        view2131361969 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_save, "method 'onClickSave'");
        view2131362040 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSave();
            }
        });

        // Resolves the same colors that the @BindColor fields name, so showResult can color the
        // total.
        Context context = source.getContext();
        target.green = ContextCompat.getColor(context, R.color.text_income);
        target.red = ContextCompat.getColor(context, R.color.text_expenses);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogWallet target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the dialog's view fields are null; removing the listeners below stops text
        // changes and clicks from reaching handlers that would use them.
        target.etIncome = null;
        target.etExpenses = null;
        target.ibClearIncome = null;
        target.ibClearExpenses = null;
        target.tvResult = null;

        ((TextView) view2131361924).removeTextChangedListener(view2131361924TextWatcher);
        view2131361924TextWatcher = null;
        view2131361924 = null;
        ((TextView) view2131361922).removeTextChangedListener(view2131361922TextWatcher);
        view2131361922TextWatcher = null;
        view2131361922 = null;
        view2131361965.setOnClickListener(null);
        view2131361965 = null;
        view2131361964.setOnClickListener(null);
        view2131361964 = null;
        view2131361969.setOnClickListener(null);
        view2131361969 = null;
        view2131362040.setOnClickListener(null);
        view2131362040 = null;

    }
}
