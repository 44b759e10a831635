/*
 * Top row of the drawer. It shows premium and Dropbox status read from PrefUtil, and turns each of
 * its buttons into a navigation action. bind reads the stored preferences on every call, so the
 * row reflects changes only when the adapter rebinds it. Click handlers take the context from the
 * clicked view and start a screen directly. Share is the exception: it sends text through
 * ShareUtil. Map is also different, because it starts its screen for a result.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.EventsMapActivity;
import dmytro.palamarchuk.diary.activities.MainActivity;
import dmytro.palamarchuk.diary.activities.StatisticsActivity;
import dmytro.palamarchuk.diary.activities.settings.DropBoxActivity;
import dmytro.palamarchuk.diary.activities.settings.PurchaseActivity;
import dmytro.palamarchuk.diary.activities.settings.SettingsActivity;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.common.utils.ShareUtil;

public class DrawerHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.b_get_premium)
    LinearLayout bGetPremium;
    @BindView(R.id.tv_dropbox_title)
    TextView tvDropboxTitle;

    public DrawerHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.drawer_row_drawer_header, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * The Dropbox title has three cases: with no token it shows the connect prompt; with a token
     * but no stored email it shows the already-connected string; with both a token and an email it
     * shows the email itself.
     */
    public void bind() {
        // GONE removes the premium button and its space once a purchase is recorded.
        bGetPremium.setVisibility(PrefUtil.isPurchased() ? View.GONE : View.VISIBLE);

        if (PrefUtil.getDropBoxToken() != null) {
            String dropBoxEmail = PrefUtil.getDropBoxEmail();
            if (dropBoxEmail == null) tvDropboxTitle.setText(R.string.dropbox_already_connected);
            else tvDropboxTitle.setText(dropBoxEmail);
        } else
            tvDropboxTitle.setText(R.string.connect_dropbox_account);
    }

    @OnClick(R.id.ib_settings)
    public void onClickSettings(View view) {
        Context context = view.getContext();
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @OnClick(R.id.ib_statistic)
    public void onClickStatistic(View view) {
        Context context = view.getContext();
        context.startActivity(new Intent(context, StatisticsActivity.class));
    }

    /**
     * The cast requires the hosting context to be MainActivity, so that the result for request
     * code 6 returns to that activity. Any other host context throws ClassCastException.
     */
    @OnClick(R.id.ib_map)
    public void onClickMap(View view) {
        MainActivity context = (MainActivity) view.getContext();
        context.startActivityForResult(new Intent(context, EventsMapActivity.class), 6);
    }

    @OnClick(R.id.b_dropbox)
    public void onClickDropBox(View view) {
        Context context = view.getContext();
        context.startActivity(new Intent(context, DropBoxActivity.class));
    }

    @OnClick(R.id.b_get_premium)
    public void onClickGetPremium(View view) {
        Context context = view.getContext();
        context.startActivity(new Intent(context, PurchaseActivity.class));
    }

    /**
     * Builds a store link from this app's package name and fills it into the single argument of
     * the try_this_great_app format string.
     */
    @OnClick(R.id.ib_share)
    public void onClickShare(View view) {
        String s = "http://play.google.com/store/apps/details?id=" + view.getContext().getPackageName();
        ShareUtil.shareText(view.getContext(), String.format(view.getContext().getString(R.string.try_this_great_app), s));
    }
}
