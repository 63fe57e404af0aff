package com.utils.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing library's IabHelper (Google Play in-app billing, which cannot be had
 * here). It answers unpaid: setup succeeds, the inventory owns nothing and a purchase flow ends
 * without a purchase. Only a test's own call to {@link #addOwnedSku(String)} gives it a purchase;
 * nothing in the app calls that. Members are the ones the app calls, under the readable and the
 * obfuscated names it uses. Every answer is posted on the main looper, as the store's answers
 * arrive, and is dropped once the helper is disposed.
 */
public class IabHelper {
    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_NOT_PURCHASED = 1;

    /** Items a test has given; the app never adds any. */
    private static final List<String> ownedSkus = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    /** Thrown when another store operation is still running; this stand-in never has one running. */
    public static class IabAsyncInProgressException extends Exception {
    }

    /**
     * The key would check the store's signatures; there is no store here, so it is not used.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the user now owns this item, and a purchase flow for it succeeds. */
    public static synchronized void addOwnedSku(String sku) {
        if (!ownedSkus.contains(sku)) ownedSkus.add(sku);
    }

    /** For tests only: the user owns nothing again. */
    public static synchronized void clearOwnedSkus() {
        ownedSkus.clear();
    }

    private static synchronized List<String> owned() {
        return new ArrayList<>(ownedSkus);
    }

    private void post(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) answer.run();
            }
        });
    }

    /** startSetup */
    public void startSetup(SetupListener listener) {
        a(listener);
    }

    /** startSetup: setup always succeeds. */
    public void a(final f listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new h(RESPONSE_OK, "Setup successful."));
            }
        });
    }

    /** queryInventory */
    public void queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus, g listener) {
        a(querySkuDetails, moreItemSkus, moreSubsSkus, listener);
    }

    /** queryInventory: the inventory holds only what a test has given. */
    public void a(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus, final g listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new h(RESPONSE_OK, "Inventory refresh successful."), new i(owned()));
            }
        });
    }

    /**
     * The flow ends without a purchase, unless a test has given the item. No store screen opens,
     * so no activity result follows.
     */
    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final e listener, String extraData) throws IabAsyncInProgressException {
        post(new Runnable() {
            @Override
            public void run() {
                if (owned().contains(sku)) listener.a(new h(RESPONSE_OK, "Success"), new Purchase(sku));
                else listener.a(new h(RESPONSE_NOT_PURCHASED, "No purchase was made: there is no store here."), null);
            }
        });
    }

    /** handleActivityResult: no purchase flow ever waits on an activity result, so none is handled. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** dispose */
    public void dispose() {
        a();
    }

    /** dispose: answers not yet delivered are dropped. */
    public void a() {
        disposed = true;
    }
}
