/*
 * Sells one in-app product, ITEM_SKU, through the Play Billing client and shows or removes banner
 * ads depending on whether it is owned. Building the instance opens the billing connection. When
 * setup finishes, the manager fetches the product details and, unless the stored preference
 * already marks it purchased, scans purchase history to restore ownership. Ownership goes out
 * through the status LiveData and is mirrored into PrefUtil.isPurchased, and the purchase and
 * consume flows update both. checkAdsView reads that state to destroy or load an AdView.
 */
package dmytro.palamarchuk.diary.common.managers

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.utils.AnimUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The instance is its own purchase listener (set in the builder) and its own connection listener
 * (passed to startConnection), so every billing callback lands here.
 */
class BillingManager : PurchasesUpdatedListener, BillingClientStateListener {

    private val billingClient = BillingClient.newBuilder(App.app)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Starts false in init and turns true only from the preference, from purchase history or from
     * a completed purchase. Only consume sets it back to false.
     */
    private val statusData = MutableLiveData<Boolean>()
    val status: LiveData<Boolean> = statusData

    var callbackPurchase: ((Boolean) -> Unit)? = null

    init {
        // The connection is asynchronous, so status reads false until onBillingSetupFinished runs.
        billingClient.startConnection(this)
        statusData.value = false
    }

    /**
     * Asks for details of ITEM_SKU as an INAPP product and passes on only the first entry. If the
     * list is null or empty, the callback never runs, so purchase launches nothing.
     */
    fun getDetails(callback: (SkuDetails) -> Unit) {
        val skuList = ArrayList<String>()
        skuList.add(ITEM_SKU)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            LogUtil.log("BillingManager onSkuDetailsResponse ${billingResult.responseCode}")
            if (skuDetailsList?.isNotEmpty() == true) {
                callback(skuDetailsList[0])
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        LogUtil.log("BillingManager: onBillingServiceDisconnected")
    }

    /**
     * The setup result code is not checked, so details and history are queried whatever the
     * outcome of setup.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        LogUtil.log("BillingManager: onBillingSetupFinished")
        getDetails {
            LogUtil.log("BillingManager: ${it.description}")
        }
        // A stored true skips the history query entirely and publishes ownership at once.
        if (!PrefUtil.isPurchased) {
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, purchaseList ->
                LogUtil.log("BillingManager: PurchaseHistoryResponse: $billingResult ${purchaseList?.size}")
                if (purchaseList != null) {
                    for (purchaseQ in purchaseList) {
                        // Any history record listing the SKU counts as owned; no purchase state is
                        // read from history records.
                        if (ITEM_SKU in purchaseQ.skus) {
                            statusData.value = true
                            PrefUtil.isPurchased = true
                        }
                    }
                }
            }
        } else {
            statusData.value = true
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        LogUtil.log("BillingManager onPurchasesUpdated ${billingResult.debugMessage}")
        val responseCode = billingResult.responseCode

        // A null or empty list, or any response code other than OK or ITEM_ALREADY_OWNED, leaves
        // status unchanged and falls through to the false callback.
        if (!purchases.isNullOrEmpty()) {
            if (responseCode == BillingClient.BillingResponseCode.OK ||
                responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
            ) {
                for (purchase in purchases) {
                    // Only fully PURCHASED records for the SKU are acknowledged and counted;
                    // records in any other state are skipped.
                    if (ITEM_SKU in purchase.skus && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        acknowledge(purchase)
                        callbackPurchase?.invoke(true)
                        statusData.value = true
                        PrefUtil.isPurchased = true
                    }
                }
            }
        }
        // Runs on every path, so a successful purchase invokes the callback with true and then
        // again with false.
        callbackPurchase?.invoke(false)
    }

    private fun acknowledge(purchase: Purchase) {
        // Returns early for purchases that are already acknowledged; for the rest, the
        // acknowledgement result is only logged.
        if (purchase.isAcknowledged) return
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            LogUtil.log("BillingManager onAcknowledgePurchaseResponse ${result.debugMessage}")
        }
    }

    /**
     * A null activity returns without doing anything. Otherwise the billing flow launches only
     * after the details arrive, and its outcome comes back through onPurchasesUpdated.
     */
    fun purchase(activity: Activity?) {
        activity ?: return
        LogUtil.log("BillingManager purchase")
        getDetails {
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(it).build()
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    fun consume() {
        LogUtil.log("BillingManager purchase")
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, list ->
            LogUtil.log("BillingManager: PurchaseHistoryResponse: $billingResult")
            if (list != null) {
                // Only the first history entry is consumed, whatever SKU it holds. On OK or
                // ITEM_NOT_OWNED, ownership is cleared in both the preference and status.
                val purchaseQ = list.getOrNull(0)
                purchaseQ?.purchaseToken?.let { token ->
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(token).build()
                    billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK ||
                            billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED
                        ) {
                            PrefUtil.isPurchased = false
                            statusData.value = false
                        }
                        LogUtil.log("BillingManager onConsumeResponse ${billingResult.debugMessage}")
                    }
                }
            }
        }
    }

    companion object {

        private const val ITEM_SKU = "premium"

        /**
         * The first access builds the single shared instance, which also opens the billing
         * connection.
         */
        val manager: BillingManager by lazy {
            return@lazy BillingManager()
        }

        /**
         * If purchased, a visible ad is destroyed and hidden along with its divider line. If not
         * purchased, an ad is loaded, and status is checked again when it arrives.
         */
        fun checkAdsView(purchased: Boolean, adView: AdView?, vAdsLine: View?, @StringRes adId: Int) {
            LogUtil.log("BillingManager: checkAdsView: purchased: $purchased, adView: ${adView != null}")
            adView ?: return
            val context = App.app

            if (purchased) {
                if (adView.visibility == View.VISIBLE) {
                    adView.destroy()
                    adView.visibility = View.GONE
                    vAdsLine?.isVisible = false
                }
            } else {
                if (adView.visibility != View.VISIBLE) {
                    // INVISIBLE keeps the banner's layout space while the ad loads; the view is
                    // revealed only in onAdLoaded.
                    adView.visibility = View.INVISIBLE
                    vAdsLine?.isVisible = true
                }
                // MobileAds is initialized on a GlobalScope coroutine. After a 200 ms delay, the
                // listener is set and the load starts on the main dispatcher.
                GlobalScope.launch {
                    MobileAds.initialize(context, context.getString(adId))
                    val adRequest = AdRequest.Builder().build()
                    delay(200)
                    withContext(Dispatchers.Main) {
                        adView ?: return@withContext
                        adView.adListener = object : AdListener() {
                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                adView ?: return
                                // A purchase may finish while the ad is loading, so a true status
                                // at load time discards the ad the same way the purchased branch
                                // does.
                                if (manager.status.value == true) {
                                    adView.destroy()
                                    adView.visibility = View.GONE
                                    vAdsLine?.isVisible = false
                                } else {
                                    AnimUtil.alpha(adView, true)
                                }
                            }
                        }
                        adView.loadAd(adRequest)
                    }
                }
            }
        }
    }
}
