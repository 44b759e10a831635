/* Stand-in for the AppCoins billing SDK (not served here): there is no wallet to hand the context to. */
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

public class WalletUtils {
    private WalletUtils() {
    }

    public static void setContext(Context context) {
    }
}
