package br.com.cyvabex.taskmanager.tarefas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.Model.Tarefa;
import br.com.cyvabex.taskmanager.R;
import br.com.cyvabex.taskmanager.Tela;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** Section 1: the active tasks, and the screens that add and edit them. */
@RunWith(RobolectricTestRunner.class)
public class TarefasTest {

    static Tarefa tarefa(String titulo, String data, String hora) {
        Tarefa tarefa = new Tarefa();
        tarefa.setTitulo(titulo);
        tarefa.setDescricao("Descrição de " + titulo);
        tarefa.setDataInicial(data);
        tarefa.setHoraInicial(hora);
        tarefa.setDataFinal("");
        tarefa.setHoraFinal("");
        return tarefa;
    }

    static void cadastrar(Tarefa... tarefas) {
        DB db = new DB(org.robolectric.RuntimeEnvironment.getApplication());
        for (Tarefa tarefa : tarefas) {
            db.inserirTarefa(tarefa);
        }
    }

    private static AlarmManager alarmes(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /** Picks a date days ahead in the field's date dialog, and the given time in its pair's. */
    private static void escolher(CadastroTarefaActivity tela, int data, int hora, int dias, int h) {
        tela.findViewById(data).performClick();
        DatePickerDialog datas = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        datas.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datas.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tela.findViewById(hora).performClick();
        TimePickerDialog horas = (TimePickerDialog) ShadowDialog.getLatestDialog();
        horas.updateTime(h, 30);
        horas.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tela.idle();
    }

    @Test
    public void novaTarefaApareceNoTopoComSeusAlarmes() throws Exception {
        cadastrar(tarefa("Antiga", "", ""));
        MainActivity activity = Tela.iniciar();
        activity.findViewById(R.id.imageButton_add).performClick();
        CadastroTarefaActivity tela = Tela.proxima(activity, CadastroTarefaActivity.class);

        Tela.digitar(tela, R.id.editText_titulo, "Relatório");
        Tela.digitar(tela, R.id.editText_descricao, "Fechar o mês");
        escolher(tela, R.id.editText_data_inicial, R.id.editText_horario_inicial, 2, 9);
        escolher(tela, R.id.editText_data_final, R.id.editText_horario_final, 2, 17);
        assertEquals(Tela.data(2), ((EditText) tela.findViewById(R.id.editText_data_inicial)).getText().toString());
        assertEquals("17:30", ((EditText) tela.findViewById(R.id.editText_horario_final)).getText().toString());
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();

        assertEquals("Tarefa cadastrada", ShadowToast.getTextOfLatestToast());
        assertTrue(tela.isFinishing());
        assertEquals(2, shadowOf(alarmes(tela)).getScheduledAlarms().size());
        Tarefa salva = new DB(tela).buscarTarefasAtivas().get(0);
        assertEquals(Arrays.asList(Tela.data(2), "09:30", Tela.data(2), "17:30"), Arrays.asList(
                salva.getDataInicial(), salva.getHoraInicial(), salva.getDataFinal(), salva.getHoraFinal()));

        Tela.voltar();
        assertEquals(Arrays.asList("Relatório", "Antiga"), Tela.linhas(Tela.lista(activity)));
    }
}
