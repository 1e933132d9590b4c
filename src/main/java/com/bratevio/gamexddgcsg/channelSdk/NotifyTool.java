/*
 * Schedules one-shot reminders through AlarmManager. startAlarmNotify reads the reminder fields
 * from JSON and computes the next trigger time with getMilsTime. It then advances alerCount and
 * registers a broadcast whose request code and id extra are that counter. NotifyBroadcastReceiver
 * later shows the notification. cancelNotify cancels ids 1 through the stored maximum, which
 * TaiWanNotifi saves after each batch. cancelAlarmTimer rebuilds an intent with the same component
 * and action so that AlarmManager can match the alarm.
 */
package com.bratevio.gamexddgcsg.channelSdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyTool {
    public final static String   nextDayAction="djs.intent.action.alarmnotify.nextday";
    public final static String   noticeChannelId ="com.djs.channelid";
    public final static String   noticeContentKey="noticeContent";
    public final static String   noticeIdKey="noticeId";
    /**
     * Running alarm id. TaiWanNotifi resets it to 0 before each batch, so ids run 1 to n.
     */
    public static int alerCount=0;

    public static void startAlarmNotify(Context context, JSONObject jsonObj) {

        Log.e("NotifyTool", "startAlarmNotify");
        if (jsonObj != null) {
            String title ="";
            String subtile ="";
            String body  ="";
            String remindType = "";
            String data  = "";
            String time  ="";

            // getString throws on a missing key, and the keys after it keep "". For example, a
            // payload without "time" returns at the check below.
            try {

                title = jsonObj.getString("title");
                subtile = jsonObj.getString("subtile");
                body = jsonObj.getString("body");
                remindType = jsonObj.getString("remindType");
                data = jsonObj.getString("data");
                time = jsonObj.getString("time");
                Log.d("NotifyTool", title + "," + subtile + "," + body+","+remindType+","+data+","+time);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Without a time, nothing is scheduled and the counter does not move.
            if(time.length()==0)return;
            //使用AlarmManager来激活广播
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            //设置触发的时间点



            long gt = getMilsTime(remindType, data, time);
            // Malformed input (-1) is skipped without using an id, so scheduled ids stay
            // contiguous for cancelNotify.
            if(gt>0) {
                alerCount++;
                // RTC_WAKEUP uses wall-clock time and wakes the device; set registers a single
                // firing.
                am.set(AlarmManager.RTC_WAKEUP, gt, getAlarmPendingIntent(context, nextDayAction, jsonObj, alerCount));
            }
        }
    }

    //获取测试通知内容
    public static JSONObject getTestJson()
    {
        // Sample daily reminder (remindType "0") built from a fixed JSON string.
        JSONObject jsonObj=null;
        String str="{\"title\":\"推送标题3\",\"subtile\":\"推送副标题3\",\"body\":\"推送内容3\",\"remindType\":\"0\",\"data\":\"0\",\"time\":\"21:41\"}";

        try {
            jsonObj = new JSONObject(str);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObj;
    }

    public static JSONObject getTestJson2()
    {
        JSONObject jsonObj=null;
        String str="{\"title\":\"推送标题4\",\"subtile\":\"推送副标题4\",\"body\":\"推送内容3\",\"remindType\":\"0\",\"data\":\"0\",\"time\":\"21:42\"}";

        try {
            jsonObj = new JSONObject(str);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObj;
    }
    //获取定时器
    public static PendingIntent getAlarmPendingIntent(Context context, String action, JSONObject jsonObj,int _index) {
        //创建定时器使用的意图
        Intent alermIntent = new Intent(context,NotifyBroadcastReceiver.class);
        // AlarmManager tells alarms apart by action, component and request code. The extras carry
        // the payload and the id the receiver will use.
        alermIntent.setAction(action);
        alermIntent.putExtra(noticeContentKey,jsonObj.toString());
        alermIntent.putExtra(noticeIdKey,""+_index);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
        // reusing an id overwrites its content.
        return PendingIntent.getBroadcast(context, _index, alermIntent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns epoch milliseconds for the next occurrence of time ("H:M"), or -1 when time does not
     * split into two parts or a monthly day is empty. Non-numeric parts throw
     * NumberFormatException to the caller. remindType "1" is weekly, "2" is monthly, and anything
     * else is daily.
     */
    public static long getMilsTime(String remindType, String data, String time) {
        long l;

        //计算下次提醒时间
        String[] hourMinute =time.split(":");
        if(hourMinute.length!=2){
            l=-1;
        }else {
            int h= Integer.parseInt(hourMinute[0]);
            int m= Integer.parseInt(hourMinute[1]);

            Calendar nDc=Calendar.getInstance();
            nDc.setTimeZone(TimeZone.getDefault());
            long n_mills= nDc.getTimeInMillis();
            int o_year= nDc.get(Calendar.YEAR);
            int o_month= nDc.get(Calendar.MONTH);
            int o_date= nDc.get(Calendar.DATE);
            int o_hour= nDc.get(Calendar.HOUR);
            int o_min= nDc.get(Calendar.MINUTE);
            Log.d("NotifyTool","1====>"+n_mills);
            Log.d("NotifyTool","====>"+o_year+","+o_month+","+o_date+","+o_hour+","+o_min);
            // Weekly: data is a Calendar DAY_OF_WEEK (1 = Sunday to 7 = Saturday), and 0 counts as
            // 1. For example, on Wednesday (wk = 4) with data 2, it adds 2 + 7 - 4 = 5 days and
            // lands on next Monday. A time already past today rolls to next week.
            if(remindType.equals("1")){
                int wk= nDc.get(Calendar.DAY_OF_WEEK);
                int condata= Integer.parseInt(data);

                if(condata==0)condata=1;

                if(condata>=wk)
                {
                    nDc.add(Calendar.DATE,condata-wk);
                }else{
                    nDc.add(Calendar.DATE,condata+7-wk);
                }
                // This set overload leaves seconds and milliseconds untouched, so the trigger
                // keeps the current time's seconds.
                nDc.set(nDc.get(Calendar.YEAR), nDc.get(Calendar.MONTH), nDc.get(Calendar.DATE), h, m);
                if (nDc.getTimeInMillis() <= n_mills) {
                    nDc.add(Calendar.DATE, 7);
                }


            }else if(remindType.equals("2")) {
                // data is the day of the month. For example, on the 20th with data "15" and time
                // "09:00", this month's 15th has passed, so the alarm is set for the 15th of next
                // month.
                if(data.length()==0)return -1;
                nDc.set(o_year, o_month, Integer.parseInt(data), h, m);
                if (nDc.getTimeInMillis() <= n_mills) {
                    nDc.add(Calendar.MONTH, 1);
                }
            }else{
                //天循环
                nDc.set(o_year, o_month, o_date, h, m);
                if (nDc.getTimeInMillis() <= n_mills) {
                    nDc.add(Calendar.DATE, 1);
                }
            }
            Log.d("NotifyTool","2====>"+nDc.getTimeInMillis());
            Log.d("NotifyTool","3====>"+(nDc.getTimeInMillis()-n_mills));

          l=nDc.getTimeInMillis();
        }
        return l;
    }

    //移除原有的定时任务。
    public static void cancelNotify(Context context) {
        try {

            SharedPreferences mPreferences = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            // Highest id stored by the last batch; when the key is missing it is 0 and the loop
            // does nothing.
            int max_id = mPreferences.getInt("GDSGCSG_MAX_ALARM_ID", 0);

            for (int i = 1; i <= max_id; i++) {
                cancelAlarmTimer(context,nextDayAction, i);
            }
			// The key is removed after cancelling, so a second call cancels nothing.
			mPreferences.edit().remove("GDSGCSG_MAX_ALARM_ID").commit();
		} catch (Exception e) {
            Log.e("NotifyTool", "取消通知失败", e);
        }

    }

    //移除定时器
    public static void cancelAlarmTimer(Context context,String action, int alarmId) {
        // 须与设置定时器时的意图一致才能匹配
        Intent myIntent = new Intent(context, NotifyBroadcastReceiver.class);
        myIntent.setAction(action);
        // The match ignores extras, so an intent with only the same component, action and request
        // code finds the scheduled alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, alarmId,
                myIntent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(sender);
        Log.e("NotifyTool", "清除===》"+alarmId);
    }
    
}
