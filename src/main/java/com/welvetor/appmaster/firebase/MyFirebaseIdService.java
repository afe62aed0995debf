/*
 * On each token refresh, fetches the current Firebase instance ID token and writes true under
 * tokens/<token> in the Realtime Database. The token itself is the child key, so each distinct
 * token is stored once.
 */
package com.welvetor.appmaster.firebase;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        sendToServer(refreshedToken);
    }

    private void sendToServer(String refreshedToken) {

        FirebaseDatabase.getInstance().getReference("tokens").child(refreshedToken).setValue(true);
    }

}
