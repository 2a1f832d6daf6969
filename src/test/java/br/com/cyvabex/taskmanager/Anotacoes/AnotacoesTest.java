/*
 * Exercises the notes section through the UI using Tela's helpers. Notes are seeded straight into
 * DB, the app starts, and the third drawer entry is opened. The tests then add, validate, edit,
 * share, delete and search as a user would. List rows are read back as text.
 */
package br.com.cyvabex.taskmanager.Anotacoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.Model.Anotacoes;
import br.com.cyvabex.taskmanager.R;
import br.com.cyvabex.taskmanager.Tela;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Section 3: the notes. */
@RunWith(RobolectricTestRunner.class)
public class AnotacoesTest {

    /**
     * Inserts the notes in the order given, each with text "Texto de " plus its title and a fixed
     * date. It then starts the app and taps drawer index 2, the notes section.
     */
    private static MainActivity anotacoes(String... titulos) throws Exception {
        DB db = new DB(RuntimeEnvironment.getApplication());
        for (String titulo : titulos) {
            Anotacoes anotacao = new Anotacoes();
            anotacao.setTitulo(titulo);
            anotacao.setDescricao("Texto de " + titulo);
            // A fixed date keeps the expected rows independent of today; notes created through the
            // form use Tela.data(0) instead.
            anotacao.setDataCadastro("05/06/2026");
            db.inserirAnotacao(anotacao);
        }
        MainActivity activity = Tela.iniciar();
        Tela.secao(activity, 2);
        return activity;
    }

    @Test
    public void novaAnotacaoApareceNoTopoComSuaData() throws Exception {
        MainActivity activity = anotacoes("Receita");
        activity.findViewById(R.id.imageButton_add).performClick();
        // The add button started CadastroAnotacaoActivity; proxima builds and shows that screen
        // from the captured intent.
        CadastroAnotacaoActivity tela = Tela.proxima(activity, CadastroAnotacaoActivity.class);
        Tela.digitar(tela, R.id.editText_titulo, "Ideias");
        Tela.digitar(tela, R.id.editText_descricao, "Um app de tarefas");
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertEquals("Anotação cadastrada", ShadowToast.getTextOfLatestToast());
        // After saving, the form closes itself.
        assertTrue(tela.isFinishing());

        // Pausing and resuming the main activity makes the section reload from the database.
        Tela.voltar();
        // Newest first: "Ideias", just added, sits above "Receita". Each row is the title and
        // "Criada em: " plus the date, joined by " | ".
        assertEquals(Arrays.asList("Ideias | Criada em: " + Tela.data(0), "Receita | Criada em: 05/06/2026"),
                Tela.linhas(Tela.lista(activity)));
    }

    @Test
    public void cadastroRecusaCamposVaziosEPedeParaDescartar() {
        CadastroAnotacaoActivity tela = Robolectric.setupActivity(CadastroAnotacaoActivity.class);
        EditText titulo = (EditText) tela.findViewById(R.id.editText_titulo);
        EditText descricao = (EditText) tela.findViewById(R.id.editText_descricao);
        // The empty title is rejected first; the text error appears only once the title is filled.
        // Nothing is saved either time.
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertEquals("Informe o título da anotação", titulo.getError().toString());
        titulo.setText("Só o título");
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertEquals("Informe o texto da anotação", descricao.getError().toString());
        assertTrue(new DB(tela).buscarAnotacoes().isEmpty());

        // The title was typed, so back asks before discarding the form.
        Tela.descartar(tela);
    }

    @Test
    public void editarExcluirECompartilhar() throws Exception {
        MainActivity activity = anotacoes("Lista", "Senha do wifi");
        // "Lista" was inserted first, so it shows at row 1 under "Senha do wifi". Menu item 0 on
        // that row opens it for editing.
        Tela.menu(Tela.lista(activity), 1, 0);
        DetalheAnotacaoActivity tela = Tela.proxima(activity, DetalheAnotacaoActivity.class);
        assertEquals("Texto de Lista", ((EditText) tela.findViewById(R.id.editText_descricao)).getText().toString());
        Tela.digitar(tela, R.id.editText_titulo, "Lista de compras");
        tela.findViewById(R.id.button_cadastrarTarefa).performClick();
        assertEquals("Anotação atualizada", ShadowToast.getTextOfLatestToast());
        Tela.voltar();
        // Editing only the title keeps the note's place and its date.
        assertEquals(Arrays.asList("Senha do wifi | Criada em: 05/06/2026", "Lista de compras | Criada em: 05/06/2026"),
                Tela.linhas(Tela.lista(activity)));

        // Item 2 shares the note. A chooser wraps an email intent whose subject is "Anotação: "
        // plus the title and whose body is the note's text, which the edit left unchanged.
        Tela.menu(Tela.lista(activity), 1, 2);
        Intent escolha = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("Anotação: Lista de compras", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Texto de Lista", email.getStringExtra(Intent.EXTRA_TEXT));

        // Row 0 is "Senha do wifi"; item 1 deletes it, leaving only the edited note.
        Tela.menu(Tela.lista(activity), 0, 1);
        assertEquals("Anotação removida", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Lista de compras | Criada em: 05/06/2026"), Tela.linhas(Tela.lista(activity)));
    }

    @Test
    public void buscaFiltraPeloTitulo() throws Exception {
        MainActivity activity = anotacoes("Filmes", "Livros", "Séries de filmes");
        // The search ignores case and matches inside titles. "filmes" finds "Filmes" and "Séries
        // de filmes", and "séries" finds only the latter.
        Tela.buscar(activity, "filmes", 2);
        Tela.buscar(activity, "séries", 1);
        // Searching "filmes" again after "séries" shows that each query filters the full list, not
        // the previous result; the empty query brings back all three.
        Tela.buscar(activity, "filmes", 2);
        Tela.buscar(activity, "", 3);
    }
}
