/*
 * Checks the app's start and navigation. The launcher opens MainActivity on the Tarefas section
 * with a four-entry drawer. Each section brings its own title, action bar color and list. A
 * database marked with an older version still opens. The home button opens the drawer, and
 * choosing a section closes it.
 */
package br.com.cyvabex.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyvabex.taskmanager.DB.DBCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The app's start; the README's start command runs this class and shows what it prints. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void abreComODrawerEASecaoUm() throws Exception {
        MainActivity activity = Tela.iniciar();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Printed so that running this test shows the start screen's title, drawer entries and
        // task rows.
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Drawer: " + Tela.linhas(drawer));
        System.out.println("Lista: " + Tela.linhas(Tela.lista(activity)));

        assertEquals("Tarefas", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Tarefas", "Tarefas Concluídas", "Anotações", "Sobre"), Tela.linhas(drawer));
        assertTrue(activity.findViewById(R.id.listView_tarefas).isShown());
    }

    @Test
    public void cadaSecaoTrazSuaTelaEBarra() throws Exception {
        MainActivity activity = Tela.iniciar();
        String[] titulos = {"Tarefas", "Tarefas Concluídas", "Anotações", "Sobre"};
        // Expected opaque ARGB colors of the action bar, in drawer order.
        int[] cores = {0xFFEC5A47, 0xFFFF9E13, 0xFF00A686, 0xFF1781B3};
        // 0 marks Sobre, which has no list to check.
        int[] listas = {R.id.listView_tarefas, R.id.listView_tarefasConcluidas, R.id.listView_anotacoes, 0};
        // Walks backwards from 3, so every step changes section, including the final return to
        // section 0, where the app started.
        for (int i = 3; i >= 0; i--) {
            Tela.secao(activity, i);
            assertEquals(titulos[i], activity.getSupportActionBar().getTitle());
            // The color is read from the action bar container's private background field through
            // reflection.
            ColorDrawable fundo = ReflectionHelpers.getField(activity.findViewById(
                    android.support.v7.appcompat.R.id.action_bar_container), "mBackground");
            assertEquals(cores[i], fundo.getColor());
            if (listas[i] != 0) {
                assertTrue(activity.findViewById(listas[i]).isShown());
            }
        }
        Tela.secao(activity, 3);
        // The second TextView on the about screen holds the description, which must mention
        // "tarefas".
        String sobre = Tela.find(activity.findViewById(R.id.container), TextView.class).get(1).getText().toString();
        assertTrue(sobre, sobre.contains("tarefas"));
    }

    @Test
    public void abreSobreUmBancoDeVersaoAnterior() throws Exception {
        // Marks the stored database as version 5 before the app starts, so the app opens a
        // database with an older version; the notes list must still come up, empty.
        new DBCore(RuntimeEnvironment.getApplication()).getWritableDatabase().setVersion(5);
        MainActivity activity = Tela.iniciar();
        Tela.secao(activity, 2);
        assertTrue(Tela.linhas(Tela.lista(activity)).isEmpty());
    }

    @Test
    public void botaoHomeAbreEFechaODrawer() throws Exception {
        MainActivity activity = Tela.iniciar();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        assertFalse(drawer.isDrawerOpen());
        DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Simulates a tap on the home button; the fragment hands it to the drawer toggle, which
        // opens the drawer.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        quadros(layout);
        assertTrue(drawer.isDrawerOpen());
        // Picking a section closes the drawer through selectItem and switches to Anotações.
        Tela.secao(activity, 2);
        quadros(layout);
        assertFalse(drawer.isDrawerOpen());
        assertEquals("Anotações", activity.getSupportActionBar().getTitle());
    }

    /** Robolectric draws no frames; these let the drawer's slide run to its end. */
    private static void quadros(DrawerLayout layout) {
        // Each pass advances the drawer's scroller and runs the main looper for one second of fake
        // time.
        for (int i = 0; i < 20; i++) {
            layout.computeScroll();
            Tela.idle();
        }
    }
}
