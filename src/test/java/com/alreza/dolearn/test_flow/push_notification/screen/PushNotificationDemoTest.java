/*
 * Opens the push demo, clicks its basic push button, and inspects the notification posted with id
 * 0: its title, that its channel is registered with the manager, and that its tap intent is
 * immutable. Sending the tap intent must then start the message box activity through the
 * application.
 */
package com.alreza.dolearn.test_flow.push_notification.screen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.msgbox.screen.MsgboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demo posts a notification on a registered channel; tapping it opens the message box. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationDemoTest {
    @Test
    public void tappingTheNotificationOpensTheMessageBox() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushNotificationDemo demo = AppDriver.open(new Intent(app, PushNotificationDemo.class));
        demo.findViewById(R.id.basePush).performClick();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) returns the notification posted with id 0. If the demo used another
        // id it returns null, and the next line throws.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("我是Title", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull("channel not registered: nothing shows on 8.0+", nm.getNotificationChannel(n.getChannelId()));
        ShadowPendingIntent tap = shadowOf(n.contentIntent);
        // The flag is tested with a bit mask because other flags can be set alongside
        // FLAG_IMMUTABLE.
        assertTrue((tap.getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        n.contentIntent.send();
        // The pending intent starts its activity through the application, so the started intent is
        // read from the application's shadow and not the demo's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgboxActivity.class.getName(), started.getComponent().getClassName());
    }
}
