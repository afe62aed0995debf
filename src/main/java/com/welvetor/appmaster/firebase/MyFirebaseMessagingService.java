/*
 * Receives Firebase Cloud Messaging pushes and rebroadcasts only the message entry of each push's
 * data map. It is sent within the app through LocalBroadcastManager, under the Config.STR_PUSH
 * action, to any receiver registered for it.
 */
package com.welvetor.appmaster.firebase;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Hands the push's message entry to the browser, which shows it as a notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Intent pushNotification = new Intent(Config.STR_PUSH);
        // If the data map has no such key, the extra is null.
        pushNotification.putExtra(Config.STR_MESSAGE, remoteMessage.getData().get(Config.STR_MESSAGE));
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
