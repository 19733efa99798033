package org.cocos2dx.lua;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.HashSet;
import java.util.Set;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jmsgame.jackpotmastercasino.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Turns incoming FCM messages into notifications that reopen AppActivity. Any "JmsPush" data is
 * passed along as an extra.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Kept in a field until their image arrives, because Picasso holds targets only weakly. A
     * local target could be collected before then.
     */
    final Set<Target> targets = new HashSet<>();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Holyshit FCM From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Holyshit FCM Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        String messageTitle = "Jackpot Master";
        // These defaults are used only when the message has no notification payload, for example
        // data-only messages.
        String messageBody = "Welcome to Jackpot Master!";

        Uri uri = null;
        String notifyData = "";

        if (remoteMessage.getNotification() != null) {
            messageTitle = remoteMessage.getNotification().getTitle();
            messageBody = remoteMessage.getNotification().getBody();
            uri = remoteMessage.getNotification().getImageUrl();

        }

        // Without "JmsPush" data the extra is an empty string.
        String jmsPush = remoteMessage.getData().get("JmsPush");

        if(jmsPush != null ){
            notifyData = jmsPush;
        }

        checkNotification(messageTitle, messageBody, uri, notifyData);
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /**
     * Token upload is not implemented.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Decide whether a notification needs to add big picture image
     * and handle initiate appropriate handler
     *
     * @param messageTitle Message Title
     * @param messageBody  Message Body
     * @param uri       Big Image Texture Url
     */
    private void checkNotification(String messageTitle, String messageBody, Uri uri, String notifyData) {
        // With no image URL, the notification is built at once on the calling thread.
        if (uri == null) {
            // If the notification does not need big texture image.
            sendNotification(messageTitle, messageBody, null, notifyData);
            return;
        }

        // If the notification needs to add big texture image.
        String bigTextureUrl = uri.toString();

        // Either callback posts the notification, so a failed download still shows text only.
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                targets.remove(this);
                sendNotification(messageTitle, messageBody, bitmap, notifyData);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                targets.remove(this);
                sendNotification(messageTitle, messageBody, null, notifyData); // If load bitmap failed
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // Picasso function run only in Main(UI) Thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                targets.add(target);
                Picasso.get().load(bigTextureUrl).into(target);
            }
        });
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     * If the bitmap has been downloaded, the notification will contain a big image.
     *
     * @param messageTitle Title of Firebase Cloud Message
     * @param messageBody FCM message body received.
     * @param bitmap      The bitmap (big texture image)
     */
    private void sendNotification(String messageTitle, String messageBody,
                                  Bitmap bitmap, String notifyData) {
        // Counter saved in preferences and bumped per notification, starting at 1. Each
        // notification gets its own id and does not replace the previous one.
        int uniqueID = getSharedPreferences("NotifyID", Context.MODE_PRIVATE).getInt("ID", 0) + 1;
        SharedPreferences.Editor editor = getSharedPreferences("NotifyID", Context.MODE_PRIVATE).edit();
        editor.putInt("ID", uniqueID);
        editor.apply();


        Intent intent = new Intent(this, AppActivity.class);//set AppActivity.class
        // If AppActivity is already in the task, the activities above it are cleared rather than a
        // new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("JmsPush", notifyData);
        // A distinct request code per notification keeps each PendingIntent and its "JmsPush"
        // extra separate. With the same code, they would share one intent.
        int requestCode = uniqueID;
        // FLAG_ONE_SHOT lets each notification's intent fire only once.
        // FLAG_IMMUTABLE is required from target 31 on.
        PendingIntent  pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.default_notification_channel_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIco =  BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.logo) //AppLogo
                        .setLargeIcon(largeIco) //AppLogoBig
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // With no downloaded image, the standard title and text layout is used.
        if (bitmap != null) {
            // Custom layout showing the downloaded image and the app icon.
            RemoteViews customView = new RemoteViews(getPackageName(), R.layout.push);
            customView.setImageViewBitmap(R.id.pushBg, bitmap);
            customView.setImageViewBitmap(R.id.pushIcon, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            notificationBuilder.setCustomContentView(customView);
            notificationBuilder.setCustomBigContentView(customView);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating an existing channel does not reset its importance or the user's settings,
            // so doing this per message adds nothing after the first time.
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(uniqueID /* ID of notification */ , notificationBuilder.build());
    }
}
