/*
 * Gives StatisticWalletView its income and expense colours for ButterKnife.bind, reading both from
 * resources with ContextCompat.
 */
package dmytro.palamarchuk.diary.ui.statistic;

import android.content.Context;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import dmytro.palamarchuk.diary.R;

public class StatisticWalletView_ViewBinding implements Unbinder {
    @UiThread
    public StatisticWalletView_ViewBinding(StatisticWalletView target) {
        // Resource lookup uses the view's own context.
        this(target, target.getContext());
    }

    @Deprecated
    @UiThread
    public StatisticWalletView_ViewBinding(StatisticWalletView target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public StatisticWalletView_ViewBinding(StatisticWalletView target, Context context) {
        target.green = ContextCompat.getColor(context, R.color.text_income);
        target.red = ContextCompat.getColor(context, R.color.text_expenses);
    }

    /**
     * The class keeps no references and only sets two int fields, so unbinding has nothing to
     * release.
     */
    @CallSuper
    @Override
    public void unbind() {
    }
}
