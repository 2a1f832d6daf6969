/*
 * Checks one task alarm end to end under Robolectric. It schedules an alarm an hour ahead and
 * fires its pending intent. It then inspects the posted notification and the activity it opens,
 * and finally cancels the alarm.
 */
package br.com.cyvabex.taskmanager.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.Tela;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** A task's alarm going off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Test
    public void alarmeDisparadoNotificaEAbreOApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmes = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Calendar hora = Calendar.getInstance();
        hora.add(Calendar.HOUR, 1);
        new Alarm().setAlarm(hora, "Antigo", app, 42, "Antigo", 42);
        // Both calls use id 42, and the assertions below expect only the second call's text, so a
        // later setAlarm with the same id is what counts.
        new Alarm().setAlarm(hora, "Início da tarefa: Relatório", app, 42, "Início da tarefa: Relatório", 42);

        ShadowAlarmManager.ScheduledAlarm alarme = shadowOf(alarmes).getNextScheduledAlarm();
        // The trigger time must equal the Calendar's exact milliseconds, so setAlarm schedules it
        // without rounding.
        assertEquals(hora.getTimeInMillis(), alarme.getTriggerAtMs());
        alarme.operation.send();
        // Runs the main looper so that the broadcast sent by the pending intent is handled and the
        // notification is posted.
        Tela.idle();

        NotificationManager notificacoes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up under 42, the id that was passed to setAlarm.
        Notification notificacao = shadowOf(notificacoes).getNotification(42);
        assertEquals("Início da tarefa: Relatório", notificacao.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Início da tarefa: Relatório", notificacao.tickerText);
        assertTrue((notificacao.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notificacao.contentIntent).getSavedIntent().getComponent().getClassName());

        new Alarm().cancelAlarm(app, 42);
        // After cancelAlarm with that id, nothing is left scheduled, including anything from the
        // first call.
        assertTrue(shadowOf(alarmes).getScheduledAlarms().isEmpty());
    }
}
