/*
 * Handles an inventory result. When result.b() is true, it sets four AppState flags from the
 * product ids in the owned list and saves that list through the owner's storage; a null or empty
 * list saves null and leaves the flags as they were. When result.b() is false, it asks the owner
 * to check purchases again.
 */
package com.calsalin.trackgram.ui;

import android.text.TextUtils;

import com.calsalin.trackgram.helpers.AppState;

import java.util.List;

class PurchaseResultListener implements com.utils.iab.g {
    final PurchaseCheckListener checkListener;

    PurchaseResultListener(PurchaseCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void a(com.utils.iab.h result, com.utils.iab.i inv) {
        if (result.b()) {
            List<String> currentPacks = inv.a();
            if (currentPacks != null && currentPacks.size() > 0) {
                // Each id maps to its own flag: premium_pack to premium, manage_pack to trial,
                // interact_pack to promo and disable_ads to ad-free. Every flag is set to true or
                // false, so a pack missing from the list turns its flag off.
                if (currentPacks.contains("premium_pack")) {
                    AppState.setPremium(true);
                } else {
                    AppState.setPremium(false);
                }

                if (currentPacks.contains("manage_pack")) {
                    AppState.setTrial(true);
                } else {
                    AppState.setTrial(false);
                }

                if (currentPacks.contains("interact_pack")) {
                    AppState.setPromo(true);
                } else {
                    AppState.setPromo(false);
                }

                if (currentPacks.contains("disable_ads")) {
                    AppState.setAdFree(true);
                } else {
                    AppState.setAdFree(false);
                }

                // The ids are joined with commas before com.utils.iab.l.a is applied, for example
                // [premium_pack, disable_ads] becomes "premium_pack,disable_ads".
                checkListener.owner.storage.saveTemporaryValue(com.utils.iab.l.a(TextUtils.join(",", currentPacks)), 1);

            } else {
                checkListener.owner.storage.saveTemporaryValue(null, 1);
            }
        } else {
            // inventory query was not successful
            checkListener.owner.checkPurchases();
        }
    }
}
