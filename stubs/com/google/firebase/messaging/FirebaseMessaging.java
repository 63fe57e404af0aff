package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging (it needs Google Play services and the maker's Firebase
 * project, which cannot be had here): topic subscriptions under the names the app calls. There is
 * no messaging server, so a subscription changes nothing; messages reach the app only when handed
 * to its FirebaseMessagingService.
 */
public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** getInstance */
    public static FirebaseMessaging a() {
        return getInstance();
    }

    /** Unsubscribes from the topic. */
    public void a(String topic) {
    }

    /** Subscribes to the topic. */
    public void b(String topic) {
    }
}
