package br.com.cyvabex.taskmanager.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Schedules and cancels one-shot broadcasts to AlarmReceiver. Each alarm is identified by idAlarm.
 */
public class Alarm{

    public void setAlarm(Calendar c, String titulo, Context context, int idAlarm,
                         String ticket, int idNotificacao){

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);

        Bundle bundle = new Bundle();
        bundle.putString("TITULO",titulo);
        bundle.putString("TICKET", ticket);
        bundle.putInt("IDNOTIFICACAO",idNotificacao);
        alarmIntent.putExtras(bundle);


        // idAlarm is the request code. Intent extras are not compared when PendingIntents are
        // matched, so idAlarm alone tells alarms apart; FLAG_UPDATE_CURRENT puts the new extras
        // on an alarm rescheduled under the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, idAlarm, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes a wall-clock time and wakes the device.
        am.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),pendingIntent);

    }

    public void cancelAlarm(Context context, int idAlarm){

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);

        // Must use the same receiver class and idAlarm as setAlarm to match that alarm. Extras are
        // not needed to match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,idAlarm,alarmIntent,PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }



}
