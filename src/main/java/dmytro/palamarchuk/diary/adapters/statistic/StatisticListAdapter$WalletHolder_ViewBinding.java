/*
 * Fills a WalletHolder's fields from its row view. It looks up the chart view and the total text
 * view, then resolves two colors and three label strings through the row's context. unbind clears
 * only the two view references; the colors and strings stay on the holder.
 */
package dmytro.palamarchuk.diary.adapters.statistic;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.ui.statistic.StatisticWalletView;

public class StatisticListAdapter$WalletHolder_ViewBinding implements Unbinder {
  private StatisticListAdapter.WalletHolder target;

  @UiThread
  public StatisticListAdapter$WalletHolder_ViewBinding(StatisticListAdapter.WalletHolder target,
      View source) {
    this.target = target;

    // Throws if the inflated wallet row lacks this id or holds another view class there.
    target.statisticView = Utils.findRequiredViewAsType(source, R.id.statistic_wallet_view, "field 'statisticView'", StatisticWalletView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Colors are resolved once into ints, so WalletHolder.bind can pass them straight to
    // StringUtil.getColorText for every row it shows.
    target.green = ContextCompat.getColor(context, R.color.text_income);
    target.red = ContextCompat.getColor(context, R.color.text_expenses);
    target.totalOfExpenses = res.getString(R.string.total_of_expenses);
    target.totalOfIncomes = res.getString(R.string.total_of_incomes);
    target.total = res.getString(R.string.total);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticListAdapter.WalletHolder target = this.target;
    // Throws on a second call, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statisticView = null;
    target.tvTotal = null;
  }
}
