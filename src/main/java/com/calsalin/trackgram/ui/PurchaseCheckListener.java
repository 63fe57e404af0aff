/*
 * Handles the end of the billing setup started by the splash screen. On success with a live
 * helper, it queries inventory for four product ids through a PurchaseResultListener and records
 * the check time. On failure, or when the helper has already been cleared, it falls back to the
 * purchase flags stored earlier, via checkPurchases.
 */
package com.calsalin.trackgram.ui;

import java.util.Arrays;
import java.util.List;

import com.calsalin.trackgram.helpers.Prefs;
import com.utils.iab.IabResult;
import com.utils.iab.SetupListener;

class PurchaseCheckListener implements SetupListener {
    final SplashFragment owner;
    PurchaseCheckListener(SplashFragment callerDialog) { owner = callerDialog; }

    @Override
    public void onSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            // billingHelper is set to null in SplashFragment.onDestroy, so setup can finish after
            // the helper is gone.
            if (owner.billingHelper == null) {
                owner.checkPurchases();
            } else {
                try {
                    List<String> additionalSkuList = Arrays.asList("premium_pack", "interact_pack", "manage_pack", "disable_ads");
                    owner.billingHelper.queryInventory(true, additionalSkuList, null, new PurchaseResultListener(this));
                    // The time is stamped once the query has been started, not when it completes.
                    // If queryInventory throws, the stamp is skipped, and the empty catch leaves
                    // the stored flags untouched.
                    Prefs.setLastCheck(owner.getActivity(),System.currentTimeMillis());
                } catch (Exception ex) {
                }
            }
        } else {
            owner.checkPurchases();
        }
    }
}
