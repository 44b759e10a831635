/* Stand-in for the AppCoins proof-of-attention starter (not served here): there is no wallet to reach. */
package com.appcoins.migrator;

import android.app.Application;
import android.content.Context;

public class InitialSetup {
    private InitialSetup() {
    }

    public static void startPOA(Application application, Context context) {
    }
}
