/*
 * Turns an inventory query into the app's four feature flags in AppState and mirrors the owned
 * SKUs into temporary preference slot 1, the same encoded list PurchaseFinishedListener appends
 * to. Each flag follows one SKU: premium_pack sets premium, manage_pack sets trial, interact_pack
 * sets promo, and disable_ads sets ad-free. The activity is finished on every path.
 */
package com.calsalin.trackgram;

import android.text.TextUtils;
import android.widget.Toast;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.utils.iab.IabResult;
import com.utils.iab.Inventory;
import com.utils.iab.OnInventoryQueriedListener;
import com.utils.iab.StringCodec;

import java.util.List;

/**
 * Item purchase query listener
 */
class PurchaseQueryListener implements OnInventoryQueriedListener {
    final InAppBillingActivity activity;

    PurchaseQueryListener(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryQueried(IabResult result, Inventory inv) {
        if (!result.isSuccess()) {
            ToastHelper.showLongToast(activity.activity, Toast.LENGTH_LONG, "Error while querying for your purchases. Please try again later.\n Message: " + result);
            activity.finish();
        } else if (activity.billingHelper == null) {
            activity.finish();
        } else {
            List<String> purchaseItems = inv.getOwnedSkus();
            // A null or empty owned list resets all four flags and clears the stored list below.
            if (purchaseItems != null && purchaseItems.size() > 0) {
                // Each flag is set both ways, so a SKU no longer owned turns its feature off.
                if (purchaseItems.contains("premium_pack")) {
                    AppState.setPremium(true);
                } else {
                    AppState.setPremium(false);
                }
                if (purchaseItems.contains("manage_pack")) {
                    AppState.setTrial(true);
                } else {
                    AppState.setTrial(false);
                }
                if (purchaseItems.contains("interact_pack")) {
                    AppState.setPromo(true);
                } else {
                    AppState.setPromo(false);
                }
                if (purchaseItems.contains("disable_ads")) {
                    AppState.setAdFree(true);
                } else {
                    AppState.setAdFree(false);
                }
                // The list is overwritten, not appended, so it matches the store. For example,
                // owning premium_pack and disable_ads stores "premium_pack,disable_ads" encoded.
                activity.preferences.saveTemporaryValue(StringCodec.encode(TextUtils.join(",", purchaseItems)), 1); //Store the purchased items
            } else {
                AppState.setPremium(false);
                AppState.setTrial(false);
                AppState.setPromo(false);
                AppState.setAdFree(false);
                // Null empties slot 1, so PurchaseFinishedListener later starts a fresh list.
                activity.preferences.saveTemporaryValue(null, 1); //Clear the stored purchased items
            }
            activity.finish();
        }
    }
}
