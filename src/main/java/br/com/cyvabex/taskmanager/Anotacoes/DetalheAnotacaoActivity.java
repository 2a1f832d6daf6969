/*
 * Edits an existing note: the Anotacoes object passed as the "anotacao" serializable extra fills
 * the same layout used to create notes, with the button relabelled for updating. Saving checks
 * both fields the way the create screen does, writes the edited object through
 * DB.atualizarAnotacao and leaves with the reverse slide animation. Unlike the create screen,
 * going back does not ask before discarding edits.
 */
package br.com.cyvabex.taskmanager.Anotacoes;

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

public class DetalheAnotacaoActivity extends ActionBarActivity {

    Anotacoes anotacoes;

    EditText titulo;
    EditText descricao;

    Button botaoAtualizar;

    ActionBar actionBar;

    DB db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_anotacao);

        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00A686")));
        actionBar.setTitle(getString(R.string.tituloAnotacoes));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // This is the extra put by the edit action in AnotacoesFragment, and the fields below are
        // filled from it right away.
        anotacoes = (Anotacoes) getIntent().getSerializableExtra("anotacao");

        titulo = (EditText) findViewById(R.id.editText_titulo);
        descricao = (EditText) findViewById(R.id.editText_descricao);
        botaoAtualizar = (Button) findViewById(R.id.button_cadastrarTarefa);

        titulo.setText(anotacoes.getTitulo());
        descricao.setText(anotacoes.getDescricao());
        botaoAtualizar.setText(getString(R.string.btnAtualizarAnotacao));

        botaoAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titulo.setError(null);
                descricao.setError(null);
                // Same rule as the create form: only an empty string fails, and the title is
                // checked first.
                if (titulo.getText().toString().matches("")) {
                    titulo.setError(getString(R.string.tituloAnotacaoTratamento));
                } else if (descricao.getText().toString().matches("")) {
                    descricao.setError(getString(R.string.descricaoAnotacaoTratamento));
                } else {

                    db = new DB(DetalheAnotacaoActivity.this);
                    // The received object is changed in place, so any other fields it arrived with
                    // are kept when it is written back.
                    anotacoes.setTitulo(titulo.getText().toString());
                    anotacoes.setDescricao(descricao.getText().toString());

                    db.atualizarAnotacao(anotacoes);

                    Toast.makeText(DetalheAnotacaoActivity.this, getString(R.string.anotacaoAtualizada), Toast.LENGTH_SHORT).show();

                    // Leaves through onBackPressed so the update closes with the same animation as
                    // a back press, and the list reloads in its onResume.
                    onBackPressed();

                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide that AnotacoesFragment used to open this screen.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen like the back key, with the same animation and
                // without saving.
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
