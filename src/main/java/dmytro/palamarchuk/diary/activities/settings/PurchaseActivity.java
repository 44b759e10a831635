/*
 * Screen for buying the app's paid option through BillingHelper. Both callbacks are registered
 * before init, and the purchase button starts the flow. A successful purchase is saved in PrefUtil
 * before the screen finishes with RESULT_OK; a failed one shows an error toast and the screen
 * stays open.
 */
package dmytro.palamarchuk.diary.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.util.BillingHelper;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;

public class PurchaseActivity extends BaseCompatActivity implements BillingHelper.CallbackPurchase, BillingHelper.CallbackCheck {

    @BindView(R.id.b_purchase)
    Button bPurchase;

    private BillingHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        ButterKnife.bind(this);
        // The callbacks are set before init, so any result that arrives during initialization has
        // a receiver.
        billingHelper = new BillingHelper(this);
        billingHelper.setCallbackCheck(this);
        billingHelper.setCallbackPurchase(this);
        billingHelper.init();
    }

    @OnClick(R.id.b_purchase)
    public void onClickPurchase() {
        billingHelper.purchase();
    }

    @OnClick(R.id.ib_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the helper before the activity itself is torn down.
        billingHelper.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BillingHelper sees each result first; only the results it does not handle go on to the
        // default activity handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPurchase(boolean success) {
        if (success) {
            PrefUtil.setPurchased(true);
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void isPurchased(boolean purchased) {
    }
}
