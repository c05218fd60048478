/*
 * Test screen whose single button posts a local notification that opens MsgboxActivity when
 * tapped. onCreate inflates the layout and keeps the screen on, onEnter attaches the click
 * handler, and basePush builds the notification and posts it through the system
 * NotificationManager. On Android 8.0 and later, channel "1", which the builder names, is created
 * right before posting.
 */
package com.alreza.dolearn.test_flow.push_notification.screen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.dolearn.R;
import com.alreza.dolearn.app.DeleApplication;
import com.alreza.dolearn.flow.msgbox.screen.MsgboxActivity;

public class PushNotificationDemo extends BaseActivity {

    private Button basePush;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_test_push_notification, topContentView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //设置始终亮屏
        basePush = topContentView.findViewById(R.id.basePush);
    }

    @Override
    protected NettyTask onPreload() {
        // No request is preloaded here; the base behavior is kept as is.
        return super.onPreload();
    }

    @Override
    protected void onEnter() {
        // The handler is attached in onEnter, not onCreate, so the button does nothing until the
        // base activity calls onEnter.
        basePush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePush();
            }
        });
    }

    public void basePush() {
        // The large icon is decoded again from the launcher icon on each press. Tapping the
        // notification fires a PendingIntent with request code 1 that starts MsgboxActivity.
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with that code, and setAutoCancel
        // removes the notification once it is tapped.
        Bitmap bitmap = BitmapFactory.decodeResource(DeleApplication.getApp().getResources(), R.mipmap.ic_launcher);
        // NotificationCompat类，该类用于设置消息的各种属性
        Notification notification = new NotificationCompat.Builder(DeleApplication.getApp(), "1")
                .setLargeIcon(bitmap) //消息显示的大图标
                .setSmallIcon(R.mipmap.ic_launcher) //消息显示的小图标
                .setTicker("我是Ticker") //状态栏里面的提示文字
                .setContentTitle("我是Title") //消息的标题
                .setContentText("我是很长很长的内容哦") //消息的详细内容
                .setWhen(System.currentTimeMillis()) //发布这条消息的时间
                .setPriority(Notification.PRIORITY_DEFAULT) //消息的优先级，也就是重要成都，MAX为重要，MIN为较不重要
                .setAutoCancel(true) //自动清除
                .setOngoing(false) //设置是否显示为常驻通知栏
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(PendingIntent.getActivity(DeleApplication.getApp(), 1,
                        new Intent(DeleApplication.getApp(), MsgboxActivity.class),
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();

        NotificationManager mNotificationManager = (NotificationManager)
                DeleApplication.getApp().getSystemService(DeleApplication.getApp().NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0起通知须有已登记的渠道
            // The channel id "1" must equal the id given to the builder. Creating a channel whose
            // id already exists does not add a second one, so repeated presses are fine.
            mNotificationManager.createNotificationChannel(new NotificationChannel("1", "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id is fixed at 0, so each press replaces the previous notification
        // instead of adding another.
        mNotificationManager.notify(0, notification);
    }
}
