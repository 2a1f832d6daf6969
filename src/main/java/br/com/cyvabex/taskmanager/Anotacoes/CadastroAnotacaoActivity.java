/*
 * Form for creating a note: the save button checks that the title and description are non-empty,
 * stamps the current date, inserts the note through DB and closes. The back key and the up arrow
 * both go through onBackPressed, which closes at once when both fields are empty and otherwise
 * asks before discarding the input.
 */
package br.com.cyvabex.taskmanager.Anotacoes;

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
import android.widget.Toast;

import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.Model.Anotacoes;
import br.com.cyvabex.taskmanager.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CadastroAnotacaoActivity extends ActionBarActivity {

    Anotacoes anotacoes;

    EditText titulo;
    EditText descricao;

    Button botaoCadastrar;

    ActionBar actionBar;

    DB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_anotacao);

        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00A686")));
        actionBar.setTitle(getString(R.string.tituloCadastroAnotacao));
        actionBar.setDisplayHomeAsUpEnabled(true);

        titulo = (EditText) findViewById(R.id.editText_titulo);
        descricao = (EditText) findViewById(R.id.editText_descricao);
        botaoCadastrar = (Button) findViewById(R.id.button_cadastrarTarefa);

        botaoCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors from an earlier attempt are cleared first, so only the current problem is
                // shown.
                titulo.setError(null);
                descricao.setError(null);
                // matches("") is true only for an empty string, so a title made of one space
                // passes; the title is checked before the description, so each press shows at most
                // one error.
                if (titulo.getText().toString().matches("")) {
                    titulo.setError(getString(R.string.tituloAnotacaoTratamento));
                } else if (descricao.getText().toString().matches("")) {
                    descricao.setError(getString(R.string.descricaoAnotacaoTratamento));
                } else {


                    // Saved as day/month/year with zero padding, in the device's default time
                    // zone; the fifth day of the third month gives 05/03/ followed by the
                    // four-digit year.
                    String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

                    anotacoes = new Anotacoes();
                    anotacoes.setTitulo(titulo.getText().toString());
                    anotacoes.setDescricao(descricao.getText().toString());
                    anotacoes.setDataCadastro(date);

                    db = new DB(CadastroAnotacaoActivity.this);
                    db.inserirAnotacao(anotacoes);

                    Toast.makeText(CadastroAnotacaoActivity.this, getString(R.string.anotacaoCadastrada), Toast.LENGTH_SHORT).show();

                    // Closing returns to the list, whose onResume reloads the notes and shows the
                    // new one.
                    finish();
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated; returning true still lets the menu be shown.
        return true;
    }

    @Override
    public void onBackPressed() {

        // With both fields empty there is nothing to lose, so the screen closes without asking.
        if (titulo.getText().toString().matches("") && descricao.getText().toString().matches("")) {
            finish();
        } else {
            new AlertDialog.Builder(CadastroAnotacaoActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.fecharCadastroAnotacao))
                    .setMessage(getString(R.string.sairCadastroTarefa))
                    .setPositiveButton(getString(R.string.sim), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.nao), null)
                    .show();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Sends the up arrow through onBackPressed so it gets the same discard check as
                // the back key.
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
