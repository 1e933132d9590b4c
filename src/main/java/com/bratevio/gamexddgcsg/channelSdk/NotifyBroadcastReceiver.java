/*
 * Receives the alarms that NotifyTool schedules and turns each one into a notification that opens
 * MainActivity. Only intents carrying NotifyTool's action are used. The content extra is parsed as
 * JSON for the title and body, and the id extra supplies both the notification id and the request
 * code of the tap intent.
 */
package com.bratevio.gamexddgcsg.channelSdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bratevio.gamexddgcsg.MainActivity;
import com.bratevio.gamexddgcsg.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  接收定时任务广播通知
 */
public class NotifyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e("NotifyTool", "onReceive0");
        // Intents with any other action are ignored.
        if (intent.getAction().equals(NotifyTool.nextDayAction))
        {
            Log.e("NotifyTool", "onReceive1");
            String noticeContent= intent.getStringExtra(NotifyTool.noticeContentKey);
            String noticeId= intent.getStringExtra(NotifyTool.noticeIdKey);
            Log.d("NotifyTool",noticeId+","+noticeContent+",noticeContent,noticeId");
           // Both extras are required; if either is missing, nothing is shown.
           if(noticeContent!=null&&noticeId!=null)
           {

               // Defaults stay in place for keys after a failed getString. For example, a payload
               // without "body" still posts, with its parsed title and empty text.
               String title="";
               String subtile="";
               String body="";
               try {
                   JSONObject jsonObj = new JSONObject(noticeContent);

                  title = jsonObj.getString("title");
                  subtile = jsonObj.getString("subtile");
                  body = jsonObj.getString("body");
                   Log.d("NotifyTool",title+","+subtile+","+body);

               } catch (JSONException e) {
                   e.printStackTrace();
               }

               NotificationManager manager = ( NotificationManager ) context.getSystemService( Context.NOTIFICATION_SERVICE);
               Intent localIntent = new Intent(context, MainActivity.class);
               // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
               // stacking a new one.
               localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
               Notification notification = new NotificationCompat.Builder(context, NotifyTool.noticeChannelId)
                       .setContentTitle(title)
                       .setContentText(body)
                       .setSmallIcon(R.mipmap.ic_launcher)
                       .setLargeIcon(BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_launcher)) //设置大图标
                       .setAutoCancel(true) //设置点击后取消Notification

                       .setContentIntent(PendingIntent. getActivity(context, Integer.parseInt(noticeId), localIntent, PendingIntent. FLAG_ONE_SHOT ))
                       .build();

               // noticeId is the alarm counter from NotifyTool, so each scheduled reminder gets
               // its own notification slot. A non-numeric id throws NumberFormatException.
               manager.notify(Integer.parseInt(noticeId), notification);
           }
        }
    }
}
