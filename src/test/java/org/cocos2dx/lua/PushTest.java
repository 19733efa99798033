/*
 * Checks that a received push message becomes a notification. Title and body come from the message
 * or fall back to defaults, and tapping the notification opens AppActivity with the JmsPush data.
 * An image URL gives a custom picture layout once the image has downloaded, or a plain text
 * notification if the download fails; a local HTTP server serves the image.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.jmsgame.jackpotmastercasino.R;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends GameTestBase {
    /**
     * Each test gets a fresh service, since JUnit makes a new instance for every test method.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    private void receive(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Arguments alternate key and value, so an odd count throws on the missing value.
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    @Test
    public void messageBecomesNotificationThatOpensTheGame() {
        receive("from", "sender", "gcm.n.title", "Bonus", "gcm.n.body", "Spin now", "JmsPush", "bonus=5");
        // The first notification posted has id 1 and the next has id 2, as the second message
        // shows.
        Notification notification = notifications.getNotification(1);
        assertEquals("game_notifications", notification.getChannelId());
        assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Spin now", notification.extras.getString(Notification.EXTRA_TEXT));
        // Without an image there is no custom layout.
        assertNull(notification.contentView);
        // The content intent targets AppActivity and carries the JmsPush data, which AppActivity
        // forwards to Lua.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bonus=5", intent.getStringExtra("JmsPush"));

        receive("gcm.n.title", "Again", "gcm.n.body", "Second");
        assertEquals("Again", notifications.getNotification(2).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void dataOnlyMessageUsesDefaultText() {
        receive("JmsPush", "bonus=5");
        Notification notification = notifications.getNotification(1);
        // A message with data only falls back to the default title and text but still carries the
        // JmsPush data.
        assertEquals("Jackpot Master", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Welcome to Jackpot Master!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("bonus=5", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("JmsPush"));
    }

    private Notification awaitNotification(int id) throws InterruptedException {
        // Polls for up to 200 rounds of 50 ms real time plus 250 ms of looper time, about 10 s of
        // real waiting, and returns null if nothing was posted.
        for (int i = 0; i < 200 && notifications.getNotification(id) == null; i++) {
            // Picasso hands a finished download on after a delay on its own thread's clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return notifications.getNotification(id);
    }

    @Test
    public void imageUrlGivesPictureLayoutAndFailedImageGivesText() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/big.png");
            // Only /big.png is found; any other path gets 404 with length -1, which sends no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            if (found) {
                exchange.getResponseBody().write(png);
            }
            exchange.close();
        });
        server.start();
        // Android creates the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            receive("gcm.n.title", "Picture", "gcm.n.image", base + "/big.png");
            Notification picture = awaitNotification(1);
            assertNotNull(picture);
            // A downloaded image makes the push layout the notification's content view.
            assertEquals(R.layout.push, picture.contentView.getLayoutId());

            receive("gcm.n.title", "Missing", "gcm.n.image", base + "/missing.png");
            Notification text = awaitNotification(2);
            assertEquals("Missing", text.extras.getString(Notification.EXTRA_TITLE));
            // A failed download falls back to a plain notification with the title and no custom
            // view.
            assertNull(text.contentView);
        } finally {
            server.stop(0);
        }
    }
}
