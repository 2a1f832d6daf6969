/*
 * Turns each alarm broadcast into a status-bar notification: onReceive reads the title, ticker
 * text and notification id from the intent extras and hands them to showNotification, which builds
 * a notification that opens MainActivity when tapped.
 */
package br.com.cyvabex.taskmanager.Alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.R;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        String titulo = bundle.getString("TITULO");
        String ticket = bundle.getString("TICKET");
        // The id is read with getIntExtra and falls back to 1 when the extra is absent, so all
        // such alarms share and replace a single notification.
        int idNotificacao = intent.getIntExtra("IDNOTIFICACAO",1);

        showNotification(context, titulo, ticket, idNotificacao);

    }

    private void showNotification(Context context, String titulo, String ticket,
                                   int idNotificacao){

        // Request code 0 with an intent that has no extras, so every notification reuses the same
        // PendingIntent to open MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notificacao)
                .setContentTitle("TaskManager")
                .setTicker(ticket)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setVibrate(new long[]{1000, 1000, 1000, 1000})
                .setContentText(titulo);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        // Auto-cancel removes the notification once the user taps it.
        mBuilder.setAutoCancel(true);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A repeated idNotificacao replaces the notification already shown with that id.
        mNotificationManager.notify(idNotificacao, mBuilder.build());

    }

}
