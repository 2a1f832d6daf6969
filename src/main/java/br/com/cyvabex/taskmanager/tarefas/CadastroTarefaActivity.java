/*
 * Collects a task's title, description and an optional start and end date-time from a form. It
 * validates them, stores the task through DB and schedules up to two notification alarms. Date and
 * time fields are filled only by picker listeners, and each clear button empties its date-time
 * pair. On save, the listener checks the required text and that dates and times come in pairs. It
 * then checks that each complete moment is in the future and that the end is not before the start,
 * and only then persists the task, calls Alarm.setAlarm for each complete pair and finishes. Back
 * and the up arrow ask for confirmation when title or description holds text.
 */
package br.com.cyvabex.taskmanager.tarefas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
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

public class CadastroTarefaActivity extends ActionBarActivity {

    ActionBar actionBar;
    EditText titulo; //Titulo da Tarefa
    EditText descricao; //Descrição da Tarefa
    Button botaoCadastrar; //Botão para cadastrar tarefa

    //Data e horário inicial
    EditText dataInicial;
    EditText horarioInicio;

    //Data e Horário Final
    EditText dataFinal;
    EditText horarioFim;

    ImageButton clearAlarmInicial;
    ImageButton clearAlarmFinal;

    /*CLASSES*/
    Tarefa tarefa;
    DB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_tarefa);

        //CONFIGURANDO BARRA SUPERIOR
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ec5a47")));
        actionBar.setTitle(getString(R.string.titleCadastroTarefa));
        actionBar.setDisplayHomeAsUpEnabled(true);

        titulo = (EditText) findViewById(R.id.editText_titulo);
        descricao = (EditText) findViewById(R.id.editText_descricao);
        botaoCadastrar = (Button) findViewById(R.id.button_cadastrarTarefa);

        //DEFINIÇÃO DE HORARIO E DATA INICIAL
        dataInicial = (EditText) findViewById(R.id.editText_data_inicial);
        // Not focusable, so no keyboard opens; the text can only change through the picker that
        // the click listener shows.
        dataInicial.setFocusable(false);
        dataInicial.setOnClickListener(new DatePicker(Calendar.getInstance(), dataInicial, CadastroTarefaActivity.this, false));

        horarioInicio = (EditText) findViewById(R.id.editText_horario_inicial);
        horarioInicio.setFocusable(false);
        horarioInicio.setOnClickListener(new TimePicker(Calendar.getInstance(),horarioInicio, CadastroTarefaActivity.this, false));

        //DEFINIÇÃO DE HORARIO E DATA FINAL
        dataFinal = (EditText) findViewById(R.id.editText_data_final);
        dataFinal.setFocusable(false);
        dataFinal.setOnClickListener(new DatePicker(Calendar.getInstance(), dataFinal, CadastroTarefaActivity.this, false));

        horarioFim = (EditText) findViewById(R.id.editText_horario_final);
        horarioFim.setFocusable(false);
        horarioFim.setOnClickListener(new TimePicker(Calendar.getInstance(), horarioFim, CadastroTarefaActivity.this,false));

        //Botao clearAlarm Inicial
        clearAlarmInicial = (ImageButton) findViewById(R.id.imageButton_clearAlarmInicial);
        // Both fields of the pair are emptied together; clearing just one would trip the pairing
        // checks on save.
        clearAlarmInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horarioInicio.setText("");
                dataInicial.setText("");
            }
        });

        //Botao clearAlarm Final
        clearAlarmFinal = (ImageButton) findViewById(R.id.imageButton_clearAlarmFinal);
        clearAlarmFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horarioFim.setText("");
                dataFinal.setText("");
            }
        });

        /***Botão de cadastro da tarefa***/
        botaoCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Earlier errors are cleared first so that only the field failing now is flagged.
                titulo.setError(null);
                descricao.setError(null);

                // matches("") is true only for an empty string, so a title of spaces passes. The
                // chain stops at the first failure: with both title and description empty, only
                // the title is flagged.
                if (titulo.getText().toString().matches("")){
                    titulo.setError(getString(R.string.tituloTratamento));
                }else if (descricao.getText().toString().matches("")){
                    descricao.setError(getString(R.string.descricaoTratamento));
                }else if (!horarioInicio.getText().toString().matches("") && dataInicial.getText().toString().matches("")){
                    Toast.makeText(CadastroTarefaActivity.this, getString(R.string.dataInicialTratamento), Toast.LENGTH_SHORT).show();
                }else if (!dataInicial.getText().toString().matches("") && horarioInicio.getText().toString().matches("")){
                    Toast.makeText(CadastroTarefaActivity.this, getString(R.string.horaInicialTragamento), Toast.LENGTH_SHORT).show();
                }else if (!horarioFim.getText().toString().matches("") && dataFinal.getText().toString().matches("")){
                    Toast.makeText(CadastroTarefaActivity.this, getString(R.string.dataFinalTratamento), Toast.LENGTH_SHORT).show();
                }else if (!dataFinal.getText().toString().matches("") && horarioFim.getText().toString().matches("")){
                    Toast.makeText(CadastroTarefaActivity.this, getString(R.string.horaFinalTragamento), Toast.LENGTH_SHORT).show();
                }else{

                    // Reference moment against which both alarms are judged as past.
                    Calendar calendarCurrent = Calendar.getInstance();
                    calendarCurrent.setTimeInMillis(System.currentTimeMillis());

                    /*VERIFICANDO SE A DATA E HORA INICIAL CADASTRADA JÁ PASSOU*/
                    //Calendar do alarme inicial
                    Calendar alarmeInicial = Calendar.getInstance();
                    //Id do alarme inicial
                    int idAlarmInicial = (int) System.currentTimeMillis();

                    if (!horarioInicio.getText().toString().matches("") && !dataInicial.getText().toString().matches("")) {
                        // Expects the concatenation "date time", for example "10/03/25" + " " +
                        // "14:30". On ParseException the trace is printed and the calendar keeps
                        // the moment from Calendar.getInstance().
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.US);
                        try {
                            alarmeInicial.setTime(sdf.parse(dataInicial.getText().toString() + " " + horarioInicio.getText().toString()));
                            // Seconds are zeroed, so a time in the current minute counts as past.
                            // For example, picking 14:30 at 14:30:20 gives 14:30:00, which is
                            // before now and rejected.
                            alarmeInicial.set(Calendar.SECOND, 0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (alarmeInicial.before(calendarCurrent)) {
                            Toast.makeText(CadastroTarefaActivity.this, getString(R.string.alarmeInicialTratamento), Toast.LENGTH_SHORT).show();
                            // Returning leaves the listener without saving anything.
                            return;
                        }
                    }

                    /*VERIFICANDO SE O DATA E HORA FINAL JÁ PASSOU*/
                    //Calendar do alarme final
                    Calendar alarmFinal = Calendar.getInstance();
                    //Id do alarme final, um acima do inicial para não o substituir
                    int idAlarmFinal = (int) System.currentTimeMillis() + 1;

                    if (!horarioFim.getText().toString().matches("") && !dataFinal.getText().toString().matches("")){
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.US);
                        try {
                            alarmFinal.setTime(sdf2.parse(dataFinal.getText().toString() + " " + horarioFim.getText().toString()));
                            alarmFinal.set(Calendar.SECOND, 0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (alarmFinal.before(calendarCurrent)){
                            Toast.makeText(CadastroTarefaActivity.this, getString(R.string.alarmeFinalTratamento), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    /*TRATAMENTO PARA QUANDO O HORARIO FINAL FOR MENOR DO QUE O HORARIO INICIAL*/
                    if (!horarioInicio.getText().toString().matches("") && !horarioFim.getText().toString().matches("")){
                        // Example: a start of 10/03/25 15:00 and an end of 10/03/25 14:00 is
                        // rejected. Equal moments pass, because before is strict.
                        if (alarmFinal.before(alarmeInicial)){
                            Toast.makeText(CadastroTarefaActivity.this, getString(R.string.dataHoraInicialTratamento), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    /*INICIANDO CADASTRO DE TAREFA*/
                    /*Setando titulo, descricao, data e horario*/
                    tarefa = new Tarefa();
                    tarefa.setTitulo(titulo.getText().toString());
                    tarefa.setDescricao(descricao.getText().toString());
                    tarefa.setIdAlarmInicial(idAlarmInicial);
                    tarefa.setIdAlarmFinal(idAlarmFinal);
                    tarefa.setHoraInicial(horarioInicio.getText().toString());
                    tarefa.setDataInicial(dataInicial.getText().toString());
                    tarefa.setHoraFinal(horarioFim.getText().toString());
                    tarefa.setDataFinal(dataFinal.getText().toString());

                    // The task is inserted before any alarm is scheduled.
                    db = new DB(CadastroTarefaActivity.this);
                    db.inserirTarefa(tarefa);

                    /*TRATANDO DA NOTIFICACAO INICIAL*/
                    Alarm alarm = new Alarm();

                    /*VERIFICAÇÃO DE DATA E HORA NO HORAIRO INICIAL*/
                    if (!horarioInicio.getText().toString().matches("") && !dataInicial.getText().toString().matches("")){

                        // The text is the notification prefix, a space and the title. The same
                        // text and the same id are passed in both of their parameter slots.
                        alarm.setAlarm(alarmeInicial,getString(R.string.notificacaoInicioTarefa) + " "+ titulo.getText().toString(), CadastroTarefaActivity.this,
                                idAlarmInicial, getString(R.string.notificacaoInicioTarefa)+ " " + titulo.getText().toString(), idAlarmInicial);

                    }

                    /*VERIFICAÇÃO DE DATA E HORA NO HORAIRO FINAL*/
                    if (!horarioFim.getText().toString().matches("") && !dataFinal.getText().toString().matches("")){

                        alarm.setAlarm(alarmFinal, getString(R.string.notificacaoFinalizarTarefa) + " " + titulo.getText().toString(), CadastroTarefaActivity.this,
                                idAlarmFinal, getString(R.string.notificacaoFinalizarTarefa) + " " + titulo.getText().toString(), idAlarmFinal);
                    }

                    Toast.makeText(CadastroTarefaActivity.this, getString(R.string.tarefaCadastrada), Toast.LENGTH_SHORT).show();
                    // Closes the form and returns to the screen that opened it.
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the bar show its up arrow.
        return true;
    }

    @Override
    public void onBackPressed(){
        // With both texts empty the form closes at once, even if dates or times were picked.
        // Otherwise a dialog asks first, and its negative button, having no listener, only
        // dismisses it.
        if (titulo.getText().toString().matches("") && descricao.getText().toString().matches("")){
            finish();
        }else{
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.fecharCadastroTarefa))
                    .setMessage(getString(R.string.sairCadastroTarefa))
                    .setPositiveButton(getString(R.string.sim), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }

                    })
                    .setNegativeButton(getString(R.string.nao), null)
                    .show();
        }
    }

    //Trabalhando com os itens da Actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId())
        {
            // The up arrow goes through onBackPressed, so it gets the same confirmation as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
