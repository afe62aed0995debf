/*
 * Robolectric checks of push messages, token refresh and the rating dialog. The messaging service
 * is driven directly, and the notification's tap intent is delivered back to the running browser,
 * which must load the pushed address. Firebase writes are read back from
 * FirebaseDatabase.getValues(), a map keyed by slash-joined path, so a token lands under
 * "tokens/<token>" and feedback under a path starting with "reviews/". The rating test presets the
 * launch counter so that the second start brings up the dialog.
 */
package com.welvetor.appmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.welvetor.appmaster.firebase.MyFirebaseIdService;
import com.welvetor.appmaster.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushAndRatingTest extends BrowserTest {

    @Test
    public void pushMessageShowsANotificationWhoseTapOpensTheAddress() {
        MainActivity activity = start();
        // setupService creates the service so its message callback can be called directly.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // The data map's "message" value becomes both the notification text and the address opened
        // on tap.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "https://example.com/news")));
        idle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app posts the notification with id 101.
        Notification notification = shadowOf(manager).getNotification(101);
        // Android 8 shows it only on a channel that the app made
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Sample Sender", shadowOf(notification).getContentTitle().toString());
        assertEquals("https://example.com/news", shadowOf(notification).getContentText().toString());

        // getSavedIntent returns the intent that the notification's PendingIntent wraps; pausing,
        // delivering it as a new intent and resuming mimics the tap bringing the browser forward.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        controller.pause().newIntent(tap).resume();
        // Delayed main-looper work up to 400 ms runs before the address is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("https://example.com/news", currentTab().getWebView().getUrl());
    }

    @Test
    public void tokenRefreshStoresTheTokenInTheDatabase() {
        // Starting the service runs its token handling; the token it stored is then read back.
        Robolectric.buildService(MyFirebaseIdService.class).create().startCommand(0, 1);

        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(true, FirebaseDatabase.getInstance().getValues().get("tokens/" + token));
    }

    @Test
    public void ratingDialogShowsOnTheTenthLaunchAndStoresFeedback() {
        // The shared map is emptied first, so the size check below counts only this test's writes.
        FirebaseDatabase.getInstance().getValues().clear();
        Context context = RuntimeEnvironment.getApplication();
        // With the counter preset to 8, the first start shows no dialog and the second shows it.
        context.getSharedPreferences("user_details", Context.MODE_PRIVATE).edit().putInt("id", 8).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        stop();

        start();
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getRatingBarView().setRating(2);
        ((EditText) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("More tabs");
        // A rating of 2 with feedback text, once submitted, writes exactly one entry: the text
        // under a reviews/ path.
        dialog.getFormSumbitTextView().performClick();

        Map<String, Object> values = FirebaseDatabase.getInstance().getValues();
        assertEquals(1, values.size());
        String path = values.keySet().iterator().next();
        assertTrue(path.startsWith("reviews/"));
        assertEquals("More tabs", values.get(path));
    }
}
