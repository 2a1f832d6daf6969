package br.com.cyvabex.taskmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.time.Duration;

/** Drives the app's screens as a user would: starts it, picks sections, swipes rows, types. */
public class Tela {

    private static ActivityController<? extends Activity> principal;

    /** Starts the manifest's launcher activity, as the device does. */
    public static MainActivity iniciar() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("br.com.cyvabex.taskmanager");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        principal = Robolectric.buildActivity(launcher, launch).setup();
        idle();
        return (MainActivity) principal.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps a section in the drawer's list. */
    public static void secao(MainActivity activity, int position) {
        ListView drawer = (ListView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer).getView();
        drawer.performItemClick(drawer.getChildAt(position), position, 0);
        idle();
    }

    /** The list of the section on screen. */
    public static ListView lista(Activity activity) {
        return find(activity.findViewById(R.id.container), ListView.class).get(0);
    }

    /** Row texts of a list, each row's text views joined by " | ". */
    public static List<String> linhas(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> linhas = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder linha = new StringBuilder();
            for (TextView text : find(list.getChildAt(i), TextView.class)) {
                linha.append(linha.length() > 0 ? " | " : "").append(text.getText());
            }
            linhas.add(linha.toString());
        }
        return linhas;
    }

    /** Swipes row position to the left, then taps the index-th item of the menu that opened. */
    public static void menu(ListView list, int position, int index) {
        linhas(list);
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
        linhas(list);
        ViewGroup open = (ViewGroup) list.getChildAt(position);
        open.getChildAt(1 + index).performClick();
        idle();
    }

    /** Builds and shows the activity that activity started last. */
    public static <T extends Activity> T proxima(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /** Comes back to the started app from a screen it opened: it pauses and resumes. */
    public static void voltar() {
        principal.pause().resume();
        idle();
    }

    /** Back on a form with typed text asks first; the screen closes once the discard is confirmed. */
    public static void descartar(Activity tela) {
        tela.onBackPressed();
        assertFalse(tela.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(tela.isFinishing());
    }

    public static void digitar(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into the section's search field and waits for the list to show expected rows. */
    public static void buscar(MainActivity activity, String query, final int expected) throws Exception {
        final ListView list = lista(activity);
        find(activity.getWindow().getDecorView(), SearchView.class).get(0).setQuery(query, false);
        aguardar(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == expected;
            }
        });
    }

    /** Waits for a condition that another thread brings about, running the main looper meanwhile. */
    public static void aguardar(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }

    /** A date days from today, as the date picker writes it. */
    public static String data(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
