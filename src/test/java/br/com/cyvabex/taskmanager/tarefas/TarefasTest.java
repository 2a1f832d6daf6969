/*
 * Drives the active-task section and its add and edit screens under Robolectric, checking toasts,
 * saved rows and the alarms handed to the AlarmManager. Static helpers build tasks and store them
 * straight in the database before a screen starts, so a test begins with known rows. Other helpers
 * fill the date and time fields through their picker dialogs or submit a form and read the latest
 * toast. The tests cover adding, validation, discarding a draft, editing with and without
 * rescheduling, finishing, removal and search. The finished-task tests reuse the two package-level
 * helpers.
 */
package br.com.cyvabex.taskmanager.tarefas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.Model.Tarefa;
import br.com.cyvabex.taskmanager.R;
import br.com.cyvabex.taskmanager.Tela;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** Section 1: the active tasks, and the screens that add and edit them. */
@RunWith(RobolectricTestRunner.class)
public class TarefasTest {

    /**
     * Builds an unsaved task whose description is derived from the title and whose end date and
     * time are empty, so only the start pair can be set.
     */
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

    /**
     * Each task is inserted in the given order, so the last one given is the newest.
     */
    static void cadastrar(Tarefa... tarefas) {
        DB db = new DB(RuntimeEnvironment.getApplication());
        for (Tarefa tarefa : tarefas) {
            db.inserirTarefa(tarefa);
        }
    }

    private static AlarmManager alarmes(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /** Picks a date days ahead in the field's date dialog, and the given time in its pair's. */
    private static void escolher(CadastroTarefaActivity tela, int data, int hora, int dias, int h) {
        // A click on the date field is expected to open a DatePickerDialog, which is then read
        // back as the latest dialog.
        tela.findViewById(data).performClick();
        DatePickerDialog datas = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        // Calendar months are zero-based, as DatePickerDialog.updateDate expects.
        datas.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datas.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tela.findViewById(hora).performClick();
        TimePickerDialog horas = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minute is always 30, so h=9 gives "09:30" and h=17 gives "17:30".
        horas.updateTime(h, 30);
        horas.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued main-thread work run before the caller reads the fields.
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
        // Start two days ahead at 09:30, and end the same day at 17:30.
        escolher(tela, R.id.editText_data_inicial, R.id.editText_horario_inicial, 2, 9);
        escolher(tela, R.id.editText_data_final, R.id.editText_horario_final, 2, 17);
        assertEquals(Tela.data(2), ((EditText) tela.findViewById(R.id.editText_data_inicial)).getText().toString());
        assertEquals("17:30", ((EditText) tela.findViewById(R.id.editText_horario_final)).getText().toString());
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();

        assertEquals("Tarefa cadastrada", ShadowToast.getTextOfLatestToast());
        assertTrue(tela.isFinishing());
        // One alarm for the start pair and one for the end pair.
        assertEquals(2, shadowOf(alarmes(tela)).getScheduledAlarms().size());
        // Index 0 is the newest task, the one just added.
        Tarefa salva = new DB(tela).buscarTarefasAtivas().get(0);
        assertEquals(Arrays.asList(Tela.data(2), "09:30", Tela.data(2), "17:30"), Arrays.asList(
                salva.getDataInicial(), salva.getHoraInicial(), salva.getDataFinal(), salva.getHoraFinal()));

        // Returns to the main screen, whose list must now show the new task above the older one.
        Tela.voltar();
        assertEquals(Arrays.asList("Relatório", "Antiga"), Tela.linhas(Tela.lista(activity)));
    }

    private static void recusa(CadastroTarefaActivity tela, String dataI, String horaI, String dataF, String horaF,
            String mensagem) {
        Tela.digitar(tela, R.id.editText_data_inicial, dataI);
        Tela.digitar(tela, R.id.editText_horario_inicial, horaI);
        Tela.digitar(tela, R.id.editText_data_final, dataF);
        Tela.digitar(tela, R.id.editText_horario_final, horaF);
        // Clearing earlier toasts ensures the message read below comes from this click alone.
        ShadowToast.reset();
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertEquals(mensagem, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cadastroRecusaCamposFaltandoEDatasInvalidas() {
        CadastroTarefaActivity tela = Robolectric.setupActivity(CadastroTarefaActivity.class);
        EditText titulo = (EditText) tela.findViewById(R.id.editText_titulo);
        EditText descricao = (EditText) tela.findViewById(R.id.editText_descricao);
        // With every field empty, only the title gets an error; the description error appears only
        // once the title is filled.
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertEquals("Informe o título da tarefa", titulo.getError().toString());
        titulo.setText("Reunião");
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertNull(titulo.getError());
        assertEquals("Informe a descrição da tarefa", descricao.getError().toString());
        descricao.setText("Pauta");

        String amanha = Tela.data(1);
        // A time without its date, or a date without its time, is refused for either pair.
        recusa(tela, "", "10:00", "", "", "Informe a data inicial");
        recusa(tela, amanha, "", "", "", "Informe a hora inicial");
        recusa(tela, "", "", "", "10:00", "Informe a data final");
        recusa(tela, "", "", amanha, "", "Informe a hora final");
        // Yesterday at 10:00 has already passed, for either the start or the end pair.
        recusa(tela, Tela.data(-1), "10:00", "", "", "A data e hora inicial já passaram");
        recusa(tela, "", "", Tela.data(-1), "10:00", "A data e hora final já passaram");
        // Ending at 09:00 on the same day as a 10:00 start puts the end before the start.
        recusa(tela, amanha, "10:00", amanha, "09:00", "O fim não pode ser antes do início");

        // After every refusal the screen stays open, and nothing is stored or scheduled.
        assertFalse(tela.isFinishing());
        assertTrue(new DB(tela).buscarTarefasAtivas().isEmpty());
        assertTrue(shadowOf(alarmes(tela)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void voltarComTextoPedeParaDescartar() {
        // With no text entered, back closes the screen at once.
        CadastroTarefaActivity vazia = Robolectric.setupActivity(CadastroTarefaActivity.class);
        vazia.onBackPressed();
        assertTrue(vazia.isFinishing());

        CadastroTarefaActivity tela = Robolectric.setupActivity(CadastroTarefaActivity.class);
        Tela.digitar(tela, R.id.editText_descricao, "Rascunho");
        // With a draft in one field, back is expected to ask before discarding.
        Tela.descartar(tela);
    }

    @Test
    public void editarReagendaSoOParAlteradoELimparOCancela() throws Exception {
        Tarefa antiga = tarefa("Dentista", Tela.data(3), "08:00");
        // Alarm id 5 lets the test see whether saving replaced the start alarm.
        antiga.setIdAlarmInicial(5);
        cadastrar(antiga);
        MainActivity activity = Tela.iniciar();
        Tela.menu(Tela.lista(activity), 0, 0);
        DetalheTarefaActivity tela = Tela.proxima(activity, DetalheTarefaActivity.class);
        assertEquals("Dentista", ((EditText) tela.findViewById(R.id.editText_titulo)).getText().toString());

        // A past start date is refused on editing as well as on adding.
        Tela.digitar(tela, R.id.editText_data_inicial, Tela.data(-1));
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertEquals("A data e hora inicial já passaram", ShadowToast.getTextOfLatestToast());

        Tela.digitar(tela, R.id.editText_titulo, "Dentista às 10h");
        Tela.digitar(tela, R.id.editText_data_inicial, Tela.data(3));
        Tela.digitar(tela, R.id.editText_horario_inicial, "10:00");
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertEquals("Tarefa atualizada", ShadowToast.getTextOfLatestToast());
        // Only the start pair was changed and the task has no end pair, so a single alarm is
        // scheduled.
        assertEquals(1, shadowOf(alarmes(tela)).getScheduledAlarms().size());
        Tarefa salva = new DB(tela).buscarTarefasAtivas().get(0);
        assertEquals("10:00", salva.getHoraInicial());
        // The new alarm got a different id from the stored 5.
        assertFalse(salva.getIdAlarmInicial() == 5);

        Tela.voltar();
        assertEquals(Arrays.asList("Dentista às 10h"), Tela.linhas(Tela.lista(activity)));

        Tela.menu(Tela.lista(activity), 0, 0);
        tela = Tela.proxima(activity, DetalheTarefaActivity.class);
        // Clearing the start pair and saving leaves no alarm and an empty start date.
        tela.findViewById(R.id.imageButton_clearAlarmInicial).performClick();
        ShadowToast.reset();
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertEquals("Tarefa atualizada", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(alarmes(tela)).getScheduledAlarms().isEmpty());
        assertEquals("", new DB(tela).buscarTarefasAtivas().get(0).getDataInicial());
    }

    @Test
    public void editarSemMudarDatasNaoReagenda() throws Exception {
        // The start is in the past, so rescheduling it would be refused; editing only the title
        // must still save.
        Tarefa antiga = tarefa("Ontem", Tela.data(-1), "08:00");
        antiga.setIdAlarmInicial(5);
        cadastrar(antiga);
        // The task goes to the screen as the "tarefa" extra, so Tarefa must be Serializable or
        // Parcelable for putExtra to compile.
        Intent intent = new Intent().putExtra("tarefa", new DB(RuntimeEnvironment.getApplication())
                .buscarTarefasAtivas().get(0));
        DetalheTarefaActivity tela = Robolectric.buildActivity(DetalheTarefaActivity.class, intent).setup().get();
        Tela.digitar(tela, R.id.editText_titulo, "Ontem, revisto");
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertEquals("Tarefa atualizada", ShadowToast.getTextOfLatestToast());
        // No alarm is scheduled and id 5 stays, because the dates did not change.
        assertTrue(shadowOf(alarmes(tela)).getScheduledAlarms().isEmpty());
        assertEquals(5, new DB(tela).buscarTarefasAtivas().get(0).getIdAlarmInicial());
    }

    @Test
    public void finalizarLevaASecaoDoisEExcluirRemove() throws Exception {
        cadastrar(tarefa("Lavar o carro", "", ""), tarefa("Pagar a luz", "", ""));
        MainActivity activity = Tela.iniciar();
        // Row 0 is "Pagar a luz", added last, and menu item 2 finishes it.
        Tela.menu(Tela.lista(activity), 0, 2);
        assertEquals("Tarefa concluída", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Lavar o carro"), Tela.linhas(Tela.lista(activity)));

        // The remaining row 0 is "Lavar o carro", and item 1 removes it.
        Tela.menu(Tela.lista(activity), 0, 1);
        assertEquals("Tarefa removida", ShadowToast.getTextOfLatestToast());
        assertTrue(Tela.linhas(Tela.lista(activity)).isEmpty());

        Tela.secao(activity, 1);
        // Finishing from the menu stamps today's date, unlike the fixed date used by the
        // finished-task helper.
        assertEquals(Arrays.asList("Pagar a luz | Concluída em: " + Tela.data(0)), Tela.linhas(Tela.lista(activity)));
    }

    @Test
    public void buscaFiltraPeloTitulo() throws Exception {
        cadastrar(tarefa("Comprar pão", "", ""), tarefa("Pagar a conta", "", ""), tarefa("Comprar leite", "", ""));
        MainActivity activity = Tela.iniciar();
        // "compr" matches two titles, newest first: "Comprar leite" above "Comprar pão".
        Tela.buscar(activity, "compr", 2);
        assertEquals(Arrays.asList("Comprar leite", "Comprar pão"), Tela.linhas(Tela.lista(activity)));
        // "LEITE" matches "Comprar leite", so the search ignores case.
        Tela.buscar(activity, "LEITE", 1);
        Tela.buscar(activity, "compr", 2);
        // An empty search shows all three tasks again.
        Tela.buscar(activity, "", 3);
    }
}
