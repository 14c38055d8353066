/*
 * Posts the status-bar reminder when a drug alarm fires. The text names the drug of the fired
 * record and, when num is above 1, how many drugs are due. Tapping it opens MainActivity with the
 * extra drug=fromDrug. Every call uses the same notification id, so a new reminder replaces the
 * one still showing.
 */
package com.rensavio.category.drug.manage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.privano.BaseApplication;
import com.privano.alarm.AlarmMrg;
import com.privano.tnb.R;
import com.rensavio.category.drug.model.PharmacyHome;
import com.rensavio.mvp.activity.MainActivity;

public class DrugsNotification {
    /**
     * 通知消息标记id
     */
    private static final int NOTIFICATION_FLAG = 1;

    /**
     * info.obj must be a PharmacyHome.DrugsRecords, or the cast below throws ClassCastException.
     */
    public static void createNotification(AlarmMrg.AlarmInfo info, int num) {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        //1 创建通知栏跳转的intent
        PharmacyHome.DrugsRecords drugsRecords = (PharmacyHome.DrugsRecords) info.obj;

        Intent Intent = new Intent(BaseApplication.getInstance(), MainActivity.class);
        Intent.putExtra("drug", "fromDrug");

        // Request code 0 and flags 0 are used on every call, with the same MainActivity intent.
        PendingIntent mPendingIntent = PendingIntent.getActivity(BaseApplication.getInstance(), 0, Intent, 0);
        //2 创建一个通知
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(BaseApplication.getInstance());
        mNotifyBuilder.setContentTitle("掌控糖尿病");
        // Example: num 3 with drug name X gives "X等3种药品服药时间到了". A num of 1 or less uses the
        // single-drug text.
        if (num > 1) {
            mNotifyBuilder.setContentText(drugsRecords.drugName + "等" + num + "种药品服药时间到了");
        } else {
            mNotifyBuilder.setContentText(drugsRecords.drugName + "服药时间到了");
        }

        mNotifyBuilder.setContentIntent(mPendingIntent).setTicker("服药时间到了").setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setDefaults(Notification.DEFAULT_SOUND)//设置默认的提示音
                .setAutoCancel(true).setNumber(1).setSmallIcon(R.drawable.icon);//设置通知小ICON
        Notification mNotification = mNotifyBuilder.build();
        //3 发送通知  消息id = NOTIFICATION_FLAG
        //当我们重复通知时，更新上一条通知，会取决于此处的NOTIFICATION_FLAG
        notificationManager.notify(NOTIFICATION_FLAG, mNotification);
    }
}
