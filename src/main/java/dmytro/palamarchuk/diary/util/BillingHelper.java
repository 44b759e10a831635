/*
 * Wraps the anjlab BillingProcessor around one product id and reports ownership of it to screen
 * code through two optional callbacks. Callers construct it, set the callbacks, then call init().
 * Every billing event re-runs the ownership check when a check callback is set, and purchase
 * outcomes go to the purchase callback. Ownership is cached in PrefUtil once seen, and later
 * checks answer true without asking the library. The activity must forward its results to
 * handleActivityResult and call onDestroy to release the processor.
 */
package dmytro.palamarchuk.diary.util;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.R;

public class BillingHelper {

    /**
     * The product id used by purchase, consume and every ownership query.
     */
    private final String ITEM_SKU = "premium";
    private final String base64EncodedPublicKey;
    private BillingProcessor bp;
    private Activity activity;
    private CallbackCheck callbackCheck;
    private CallbackPurchase callbackPurchase;

    public BillingHelper(Activity activity) {
        // Read from resources once and handed to BillingProcessor in init().
        this.base64EncodedPublicKey = activity.getString(R.string.google_play_public_key);
        this.activity = activity;
    }

    public void setCallbackCheck(CallbackCheck callbackCheck) {
        this.callbackCheck = callbackCheck;
    }

    public void setCallbackPurchase(CallbackPurchase callbackPurchase) {
        this.callbackPurchase = callbackPurchase;
    }

    public void init() {
        // The handler reads the callback fields when each event fires, not when init runs, so the
        // setters work before or after init().
        bp = new BillingProcessor(activity, base64EncodedPublicKey, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                LogUtil.log("onProductPurchased");
                if (callbackCheck != null) {
                    check();
                }
                if (callbackPurchase != null) {
                    callbackPurchase.onPurchase(true);
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {
                LogUtil.log("onPurchaseHistoryRestored");
                if (callbackCheck != null) {
                    check();
                }
            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                LogUtil.log("onBillingError");
                if (callbackCheck != null) {
                    check();
                }
                // Any billing error reports false, including errors that come outside a purchase
                // flow.
                if (callbackPurchase != null) {
                    callbackPurchase.onPurchase(false);
                }
            }

            @Override
            public void onBillingInitialized() {
                LogUtil.log("onBillingInitialized");
                if (callbackCheck != null) {
                    check();
                }
            }
        });
    }

    private void check() {
        if (!PrefUtil.isPurchased()) {
            // Only a positive answer is persisted. A false result is queried again on the next
            // check, and once true is stored the else branch never calls bp.
            boolean temp = bp.isPurchased(ITEM_SKU);
            if (temp) PrefUtil.setPurchased(true);
            LogUtil.log("isPurchased " + temp);
            callbackCheck.isPurchased(bp.isPurchased(ITEM_SKU));
        } else {
            LogUtil.log("isPurchased " + "not");
            callbackCheck.isPurchased(true);
        }
    }

    public void purchase() {
        // Before init() bp is null and these calls do nothing. handleActivityResult has no such
        // guard, so it must only be called after init().
        if (bp == null) return;
        bp.purchase(activity, ITEM_SKU);
    }

    public void consume() {
        if (bp == null) return;
        bp.consumePurchase(ITEM_SKU);
    }

    public void onDestroy() {
        if (bp == null) return;
        bp.release();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return bp.handleActivityResult(requestCode, resultCode, data);
    }

    public interface CallbackCheck {
        void isPurchased(boolean isPurchased);
    }

    public interface CallbackPurchase {
        void onPurchase(boolean purchased);
    }
}
