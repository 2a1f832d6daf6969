/*
 * Shows a completed task, passed in through the intent, in fields like those of the edit screen
 * but with every field made non-focusable so nothing can be typed. There is no save path, so the
 * stored task is only displayed. The action bar gets the Up arrow, and back and Up both leave with
 * a slide animation.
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
import android.widget.EditText;

import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.Model.Tarefa;
import br.com.cyvabex.taskmanager.R;

public class DetalheTarefaConcluidaActivity extends ActionBarActivity{

    ActionBar actionBar;

    EditText titulo, descricao,
            dataInicial, dataFinal;

    EditText horarioInicio, horarioFim;

    Tarefa tarefa;

    DB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_tarefa_concluida);
        /*
         * ActionBar
         */
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF9E13")));
        actionBar.setTitle(getString(R.string.titleDetalheTarefa));
        actionBar.setDisplayHomeAsUpEnabled(true);


        // The caller must put the Tarefa under the "tarefaConcluida" extra. It is read at once, so
        // a missing extra stops onCreate with a NullPointerException.
        tarefa = (Tarefa) getIntent().getSerializableExtra("tarefaConcluida");
        Log.d("ID", "ID: "  + tarefa.getId());
        Log.d("Titulo", tarefa.getTitulo());
        Log.d("Status", "STATUS: " + tarefa.getStatus());

        // Campos somente para leitura.
        titulo = (EditText) findViewById(R.id.editText_titulo);
        descricao = (EditText) findViewById(R.id.editText_descricao);
        dataInicial = (EditText) findViewById(R.id.editText_data_inicial);
        horarioInicio = (EditText) findViewById(R.id.editText_horario_inicial);
        dataFinal = (EditText) findViewById(R.id.editText_data_final);
        horarioFim = (EditText) findViewById(R.id.editText_horario_final);

        titulo.setText(tarefa.getTitulo());
        // Focus is turned off after the text is set, so the stored value stays visible but cannot
        // be edited from the keyboard.
        titulo.setFocusable(false);
        descricao.setText(tarefa.getDescricao());
        descricao.setFocusable(false);

        horarioInicio.setText(tarefa.getHoraInicial());
        horarioInicio.setFocusable(false);
        dataInicial.setText(tarefa.getDataInicial());
        dataInicial.setFocusable(false);

        horarioFim.setText(tarefa.getHoraFinal());
        horarioFim.setFocusable(false);
        dataFinal.setText(tarefa.getDataFinal());
        dataFinal.setFocusable(false);

    }

    /**
     * Same exit animation as the edit screen. Up below also goes through this method.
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
