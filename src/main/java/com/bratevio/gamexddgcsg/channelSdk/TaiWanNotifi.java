/*
 * Singleton that refreshes the scheduled reminders from a downloaded config. AskConfig makes sure
 * the notification channel exists and loads notification.txt from Global.resourceIP. On the UI
 * thread it then clears the old alarms and posted notifications before parsing the new file.
 * Clearing must come first, because cancelNotify reads the previous maximum alarm id, which
 * parseMsg then overwrites. Each entry of the "content" array goes to NotifyTool.startAlarmNotify,
 * and the final counter is saved for the next cancel.
 */
package com.bratevio.gamexddgcsg.channelSdk;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bratevio.gamexddgcsg.Global;
import com.bratevio.gamexddgcsg.loader.LoaderInfo;
import com.bratevio.gamexddgcsg.loader.MassLoader;
import com.bratevio.gamexddgcsg.loader.MassLoaderCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaiWanNotifi {

    private static TaiWanNotifi instance=null;
    public static TaiWanNotifi getInstance() {
        if (instance == null) {
            instance = new TaiWanNotifi();
        }
        return instance;
    }



    /**
     * Downloaded config text, read later by the UI-thread runnable.
     */
    String  configFile =null;
    public  void AskConfig(){


        CheckCreateNotificationChanel();
        MassLoader.load(2, Global.resourceIP+"notification.txt", new MassLoaderCallback<LoaderInfo, LoaderInfo>() {
            public void onProgressUpdate(LoaderInfo value) {

            }

            public void onLoaded(LoaderInfo value) {


                // On a failed load only a log is written, and previously scheduled alarms remain.
                if(value.buf==null)
                {
                    android.util.Log.e("MainActivity", Global.resourceIP+"notification.txt"+" 加载失败");
                }else {
                    configFile = new String(value.buf);
                    Global.main.runOnUiThread(new Runnable() {
                        public void run() {
                            getInstance().clearNtification();
                            getInstance().parseMsg(getInstance().configFile);
                        }
                    });
                }
            }


        });

    }

    private void CheckCreateNotificationChanel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = NotifyTool.noticeChannelId;
            String channelName = "通知";
            // The channel id must equal NotifyTool.noticeChannelId, which the receiver passes to
            // its notification builder.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            createNotificationChannel(Global.main, channelId, channelName, importance);
        }
    }
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private void parseMsg(String str) {
        String endInstruct ="@endInstruct";
        // Only the text after the marker is parsed as JSON. Without the marker nothing is
        // scheduled, and the max id key removed by cancelNotify stays absent.
        int _ind=str.indexOf(endInstruct);
        if(_ind>=0){
            // Restarts ids at 1 so that the saved maximum covers exactly this batch.
            NotifyTool.alerCount=0;
            String jsons= str.substring(_ind+endInstruct.length());
            try {

                JSONObject jsonObj = new JSONObject(jsons);
                JSONArray content = jsonObj.getJSONArray("content");


                if(content!=null)
                {

                    int len =content.length();
                    android.util.Log.e("MainActivity", "content.length()==="+len);
                    for(int i=0;i<len;i++)
                    {
                        JSONObject _unit= content.getJSONObject(i);
                        if(_unit!=null)
                        {

                            NotifyTool.startAlarmNotify(Global.main,_unit);
                        }
                    }

                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            // Runs even if parsing threw partway. For example, with three entries where the second
            // lacks "time", alerCount is 1 when the third is scheduled, so 2 is stored.
            SharedPreferences mPreferences = Global.main.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt("GDSGCSG_MAX_ALARM_ID",NotifyTool.alerCount);
            edit.commit();
        }
    }

    /**
     * Cancels the stored alarms and then removes every notification this app has posted.
     */
    public void  clearNtification()
    {
        NotifyTool.cancelNotify(Global.main);
        NotificationManager notificationManager = (NotificationManager) Global.main.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


}
