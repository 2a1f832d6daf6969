/*
 * Exercises the finished-task section under Robolectric. The helper stores the given tasks and
 * finishes every active one directly through the database, all with one fixed date. Only then does
 * it start the main screen and switch to the second section (index 1), so the list loads the
 * finished tasks. The tests check the rows, which show each title with its finishing date, the
 * read-only detail screen, reopening and removal from a row's menu, and title search.
 */
package br.com.cyvabex.taskmanager.tarefas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.Model.Tarefa;
import br.com.cyvabex.taskmanager.R;
import br.com.cyvabex.taskmanager.Tela;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Section 2: the finished tasks. */
@RunWith(RobolectricTestRunner.class)
public class TarefasConcluidasTest {

    /** Adds the tasks and finishes each, dated 01/02/2026, as section 1's finish does. */
    private static MainActivity concluidas(Tarefa... tarefas) throws Exception {
        // Every task the database returns as active is finished, so the loop needs no ids from the
        // tasks just added.
        TarefasTest.cadastrar(tarefas);
        DB db = new DB(RuntimeEnvironment.getApplication());
        for (Tarefa tarefa : db.buscarTarefasAtivas()) {
            tarefa.setDataFinalizacaoTarefa("01/02/2026");
            db.finalizarTarefa(tarefa);
        }
        // The screen starts only after the finishing, so the second section lists all the tasks.
        MainActivity activity = Tela.iniciar();
        Tela.secao(activity, 1);
        return activity;
    }

    @Test
    public void abreSomenteLeituraReabreEExclui() throws Exception {
        MainActivity activity = concluidas(TarefasTest.tarefa("Prova", "10/03/2026", "14:00"),
                TarefasTest.tarefa("Viagem", "", ""));
        // "Viagem" was added second yet comes first, so the later-added task is on top.
        assertEquals(Arrays.asList("Viagem | Concluída em: 01/02/2026", "Prova | Concluída em: 01/02/2026"),
                Tela.linhas(Tela.lista(activity)));

        // Row 1 is "Prova", and its menu item 0 is expected to open the read-only detail screen.
        Tela.menu(Tela.lista(activity), 1, 0);
        DetalheTarefaConcluidaActivity tela = Tela.proxima(activity, DetalheTarefaConcluidaActivity.class);
        EditText data = (EditText) tela.findViewById(R.id.editText_data_inicial);
        assertEquals("10/03/2026", data.getText().toString());
        assertEquals("14:00", ((EditText) tela.findViewById(R.id.editText_horario_inicial)).getText().toString());
        // Fields that are not focusable cannot be edited, which is how the screen is read-only
        // here.
        assertFalse(data.isFocusable());
        assertFalse(tela.findViewById(R.id.editText_titulo).isFocusable());

        // Item 2 on "Prova" reopens it, leaving "Viagem" alone at row 0, where item 1 removes it.
        Tela.menu(Tela.lista(activity), 1, 2);
        assertEquals("Tarefa reaberta", ShadowToast.getTextOfLatestToast());
        Tela.menu(Tela.lista(activity), 0, 1);
        assertEquals("Tarefa removida", ShadowToast.getTextOfLatestToast());
        assertTrue(Tela.linhas(Tela.lista(activity)).isEmpty());

        // The reopened "Prova" appears again among the active tasks of section 0.
        Tela.secao(activity, 0);
        assertEquals(Arrays.asList("Prova"), Tela.linhas(Tela.lista(activity)));
    }

    @Test
    public void buscaFiltraPeloTitulo() throws Exception {
        MainActivity activity = concluidas(TarefasTest.tarefa("Ler livro", "", ""),
                TarefasTest.tarefa("Correr", "", ""));
        Tela.buscar(activity, "livro", 1);
        assertEquals(Arrays.asList("Ler livro | Concluída em: 01/02/2026"), Tela.linhas(Tela.lista(activity)));
        // The number passed matches how many titles contain the text: "r" is in both "Ler livro"
        // and "Correr", and "" is in every title.
        Tela.buscar(activity, "r", 2);
        Tela.buscar(activity, "", 2);
    }
}
