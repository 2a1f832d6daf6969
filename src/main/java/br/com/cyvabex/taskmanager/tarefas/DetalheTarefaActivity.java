/*
 * Shows a task passed in through the intent in an editable form and, when the update button is
 * pressed, validates the fields, reschedules the task's start and end alarms, and writes the
 * changed task back to the database. onCreate reads the Tarefa and fills the fields. It also makes
 * the date and time fields respond to clicks and wires two clear buttons and the update button.
 * The update handler checks input in a fixed order and stops at the first failure with a field
 * error or a toast. Only when every check passes does it cancel and set alarms through Alarm, save
 * through DB and close the screen. Back and Up both leave with the same slide animation.
 */
package br.com.cyvabex.taskmanager.tarefas;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import br.com.cyvabex.taskmanager.Alarm.Alarm;
import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.Model.Tarefa;
import br.com.cyvabex.taskmanager.R;
import br.com.cyvabex.taskmanager.dateTime.DatePicker;
import br.com.cyvabex.taskmanager.dateTime.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DetalheTarefaActivity extends ActionBarActivity {

    ActionBar actionBar;

    EditText titulo, descricao,
            dataInicial, dataFinal;

    EditText horarioInicio, horarioFim;

    /**
     * Task received from the intent. The update handler compares the screen against its stored
     * values, then overwrites this same object in place and saves it.
     */
    Tarefa tarefa;

    Button botaoAtualizar;

    ImageButton clearAlarmInicial, clearAlarmFinal;

    /**
     * Replaced with a new DB each time a save, delete or finish runs.
     */
    DB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_tarefa);
        /*
         * ActionBar
         */
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ec5a47")));
        actionBar.setTitle(getString(R.string.titleDetalheTarefa));
        actionBar.setDisplayHomeAsUpEnabled(true);


        // The caller must put a Tarefa under the "tarefa" extra. Its getters are called right
        // away, so a missing extra stops onCreate with a NullPointerException.
        tarefa = (Tarefa) getIntent().getSerializableExtra("tarefa");
        Log.d("ID: ", "ID: "  + tarefa.getId());
        Log.d("Titulo: ", tarefa.getTitulo());
        Log.d("Descricao: ", tarefa.getDescricao());
        Log.d("Horario Inicial: ", tarefa.getHoraInicial());
        Log.d("Data Inicial: ", tarefa.getDataInicial());
        Log.d("ID Alarm Inicial: ", tarefa.getIdAlarmInicial() + "");
        Log.d("Horario Final: ", tarefa.getHoraFinal());
        Log.d("Data Final: ", tarefa.getDataFinal());
        Log.d("ID Alarm Final: ", tarefa.getIdAlarmFinal() + "");
        Log.d("Status: ", tarefa.getStatus() + "");

        titulo = (EditText) findViewById(R.id.editText_titulo);
        descricao = (EditText) findViewById(R.id.editText_descricao);

        dataInicial = (EditText) findViewById(R.id.editText_data_inicial);
        // Not focusable, so the field cannot be typed into. Its text changes only through the
        // click listener, which is handed this field, or through the clear button.
        dataInicial.setFocusable(false);
        dataInicial.setOnClickListener(new DatePicker(Calendar.getInstance(), dataInicial, this, true));

        horarioInicio = (EditText) findViewById(R.id.editText_horario_inicial);
        horarioInicio.setFocusable(false);
        horarioInicio.setOnClickListener(new TimePicker(Calendar.getInstance(), horarioInicio, this, true));

        dataFinal = (EditText) findViewById(R.id.editText_data_final);
        dataFinal.setFocusable(false);
        dataFinal.setOnClickListener(new DatePicker(Calendar.getInstance(), dataFinal, this, true));

        horarioFim = (EditText) findViewById(R.id.editText_horario_final);
        horarioFim.setFocusable(false);
        horarioFim.setOnClickListener(new TimePicker(Calendar.getInstance(), horarioFim, this, true));

        botaoAtualizar = (Button) findViewById(R.id.button_cadastrarTarefa);

        // Stored values are shown as they are. They are also the baseline the update handler
        // compares against to decide whether an alarm pair changed.
        titulo.setText(tarefa.getTitulo());
        descricao.setText(tarefa.getDescricao());
        horarioInicio.setText(tarefa.getHoraInicial());
        dataInicial.setText(tarefa.getDataInicial());
        horarioFim.setText(tarefa.getHoraFinal());
        dataFinal.setText(tarefa.getDataFinal());
        botaoAtualizar.setText(getString(R.string.btnAtualizar));


        clearAlarmInicial = (ImageButton) findViewById(R.id.imageButton_clearAlarmInicial);
        clearAlarmInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both parts of the start pair together, which keeps the pair either fully
                // set or fully empty, as the validation below requires.
                horarioInicio.setText("");
                dataInicial.setText("");

            }
        });

        clearAlarmFinal = (ImageButton) findViewById(R.id.imageButton_clearAlarmFinal);
        clearAlarmFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same for the end pair. Saving a cleared pair cancels its old alarm and stores an
                // empty date and time.
                horarioFim.setText("");
                dataFinal.setText("");
            }
        });


        botaoAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Errors from a previous attempt are removed first, so only the current first
                // failure is marked.
                titulo.setError(null);
                descricao.setError(null);


                // matches("") is true only for empty text. The checks run in order, and the first
                // one that fails reports and stops: title, description, then for each pair a time
                // without a date or a date without a time.
                if (titulo.getText().toString().matches("")) {
                    titulo.setError(getString(R.string.tituloTratamento));
                } else if (descricao.getText().toString().matches("")) {
                    descricao.setError(getString(R.string.descricaoTratamento));
                } else if (!horarioInicio.getText().toString().matches("") && dataInicial.getText().toString().matches("")) {
                    Toast.makeText(DetalheTarefaActivity.this, getString(R.string.dataInicialTratamento), Toast.LENGTH_SHORT).show();
                } else if (!dataInicial.getText().toString().matches("") && horarioInicio.getText().toString().matches("")) {
                    Toast.makeText(DetalheTarefaActivity.this, getString(R.string.horaInicialTragamento), Toast.LENGTH_SHORT).show();
                } else if (!horarioFim.getText().toString().matches("") && dataFinal.getText().toString().matches("")) {
                    Toast.makeText(DetalheTarefaActivity.this, getString(R.string.dataFinalTratamento), Toast.LENGTH_SHORT).show();
                } else if (!dataFinal.getText().toString().matches("") && horarioFim.getText().toString().matches("")) {
                    Toast.makeText(DetalheTarefaActivity.this, getString(R.string.horaFinalTragamento), Toast.LENGTH_SHORT).show();
                } else {
                    // Starts at the current time and is overwritten only when both start fields
                    // are filled and parse. For example, "25/12/24" and "09:30" become 25 Dec 2024
                    // 09:30:00. On a ParseException the stack trace is printed and the calendar
                    // keeps the current time.
                    Calendar alarmeInicial = Calendar.getInstance();
                    if (!horarioInicio.getText().toString().matches("") && !dataInicial.getText().toString().matches("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.US);
                        try {
                            alarmeInicial.setTime(sdf.parse(dataInicial.getText().toString() + " " + horarioInicio.getText().toString()));
                            // Seconds are zeroed so the alarm time is exactly the chosen minute,
                            // not the minute plus the seconds left over from getInstance.
                            alarmeInicial.set(Calendar.SECOND, 0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    Calendar alarmFinal = Calendar.getInstance();
                    if (!horarioFim.getText().toString().matches("") && !dataFinal.getText().toString().matches("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.US);
                        try {
                            alarmFinal.setTime(sdf.parse(dataFinal.getText().toString() + " " + horarioFim.getText().toString()));
                            alarmFinal.set(Calendar.SECOND, 0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }


                    // Reference time for the checks that an edited date and time lie in the
                    // future.
                    Calendar calendarCurrent = Calendar.getInstance();
                    calendarCurrent.setTimeInMillis(System.currentTimeMillis());


                    Alarm alarm = new Alarm();
                    // Defaults to the stored ids, so a pair that did not change keeps its existing
                    // alarm and id.
                    int idAlarmInicio = (int) tarefa.getIdAlarmInicial();
                    int idAlarmFim = (int) tarefa.getIdAlarmFinal();

                    boolean flagDataHoraInicialDiferente = false, flagDataHoraFinalDiferente = false;
                    // A pair counts as changed when either stored value no longer matches the
                    // field text. String.matches treats the field text as a regex pattern, and
                    // digits, "/" and ":" match literally. A cleared field gives the pattern "",
                    // which a non-empty stored value does not match.
                    if(!tarefa.getHoraInicial().matches(horarioInicio.getText().toString()) || !tarefa.getDataInicial().matches(dataInicial.getText().toString())){
                        // Only an edited pair must lie in the future; an unchanged past date/time
                        // is accepted as stored, and a cleared pair has no date/time to check.
                        if (!horarioInicio.getText().toString().matches("") && alarmeInicial.before(calendarCurrent)) {
                            Toast.makeText(DetalheTarefaActivity.this, getString(R.string.alarmeInicialTratamento), Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            // Set for an edited future pair and also for a cleared one. Checking
                            // only the time is enough because the earlier checks make a pair's
                            // date and time empty together.
                            flagDataHoraInicialDiferente = true;
                        }
                    }

                    if(!tarefa.getHoraFinal().matches(horarioFim.getText().toString()) || !tarefa.getDataFinal().matches(dataFinal.getText().toString())) {
                        if (!horarioFim.getText().toString().matches("") && alarmFinal.before(calendarCurrent)) {
                            Toast.makeText(DetalheTarefaActivity.this, getString(R.string.alarmeFinalTratamento), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else{
                            flagDataHoraFinalDiferente = true;
                        }
                    }


                    // End-before-start is checked whenever either pair changed and both are filled.
                    if ((flagDataHoraInicialDiferente || flagDataHoraFinalDiferente)
                            && !dataInicial.getText().toString().matches("") && !dataFinal.getText().toString().matches("")
                            && alarmFinal.before(alarmeInicial)) {
                        // Example: a start of 10/05/25 14:00 with an end of 10/05/25 13:00 is
                        // rejected here, before any alarm is touched or anything is saved.
                        Toast.makeText(DetalheTarefaActivity.this, getString(R.string.dataHoraInicialTratamento), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(flagDataHoraInicialDiferente){
                        // The new id comes from the clock cast to int, which keeps the low 32 bits
                        // of the millisecond count and can be negative. The stored alarm is
                        // cancelled before a new one is set, and a cleared pair still gets this
                        // new id saved.
                        idAlarmInicio = (int)System.currentTimeMillis();
                        alarm.cancelAlarm(DetalheTarefaActivity.this, (int) tarefa.getIdAlarmInicial());
                        // A cleared pair only has its old alarm cancelled.
                        if (!horarioInicio.getText().toString().matches("")) {
                            alarm.setAlarm(alarmeInicial, getString(R.string.notificacaoInicioTarefa) + " " + titulo.getText().toString()
                                    , DetalheTarefaActivity.this, idAlarmInicio, getString(R.string.notificacaoInicioTarefa) + " " + titulo.getText().toString(), idAlarmInicio);
                        }
                    }

                    if(flagDataHoraFinalDiferente){
                        // Same id scheme as the start alarm, one higher so that the two never share an
                        // id. The old end alarm is cancelled by its stored id first.
                        idAlarmFim = (int) System.currentTimeMillis() + 1;
                        alarm.cancelAlarm(DetalheTarefaActivity.this, (int) tarefa.getIdAlarmFinal());
                        if (!horarioFim.getText().toString().matches("")) {
                            alarm.setAlarm(alarmFinal, getString(R.string.notificacaoFinalizarTarefa) + " " + titulo.getText().toString()
                                    , DetalheTarefaActivity.this, idAlarmFim, getString(R.string.notificacaoFinalizarTarefa) + " " + titulo.getText().toString(), idAlarmFim);
                        }
                    }

                    // Reached only after every check has passed and the alarms have been updated.
                    // The same Tarefa object is filled from the fields and passed to
                    // atualizarTarefa.
                    db = new DB(DetalheTarefaActivity.this);

                    tarefa.setTitulo(titulo.getText().toString());
                    tarefa.setDescricao(descricao.getText().toString());
                    tarefa.setHoraInicial(horarioInicio.getText().toString());
                    tarefa.setDataInicial(dataInicial.getText().toString());
                    tarefa.setIdAlarmInicial(idAlarmInicio);

                    tarefa.setHoraFinal(horarioFim.getText().toString());
                    tarefa.setDataFinal(dataFinal.getText().toString());
                    tarefa.setIdAlarmFinal(idAlarmFim);

                    db.atualizarTarefa(tarefa);

                    Toast.makeText(DetalheTarefaActivity.this, getString(R.string.tarefaAtualizada), Toast.LENGTH_SHORT).show();
                    // Closes the screen through the overridden back handling, so the exit
                    // animation plays.
                    onBackPressed();

                }
            }
        });

    }

    /**
     * Deletes the task given as the argument, not the field, through a newly created DB.
     */
    public void removerTarefa(Tarefa tarefa) {
        db = new DB(this);
        db.deletarTarefa(tarefa);
    }

    /**
     * Hands the task given as the argument to DB.finalizarTarefa through a newly created DB.
     */
    public void finalizarTarefa(Tarefa tarefa) {
        db = new DB(this);
        db.finalizarTarefa(tarefa);
    }

    /**
     * Adds a slide transition after the normal back behaviour. Up in onOptionsItemSelected also
     * goes through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items. Returning true keeps the options menu enabled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

}
