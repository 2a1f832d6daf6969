/*
 * Shows the active tasks in a swipe list, with an add button that opens CadastroTarefaActivity.
 * onResume reloads the tasks from buscarTarefasAtivas into a new TarefaAdapter and attaches the
 * swipe menu again, so tasks added or edited elsewhere appear on return. A swipe item acts on the
 * task at the tapped row's position. Edit opens DetalheTarefaActivity with the task as an extra.
 * Delete and finish change the database and then call onResume to reload. The search box from
 * AnotacoesFragment.criarBusca filters the adapter while typing.
 */
package br.com.cyvabex.taskmanager.tarefas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.Toast;

import br.com.cyvabex.taskmanager.Adapters.TarefaAdapter;
import br.com.cyvabex.taskmanager.Anotacoes.AnotacoesFragment;
import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.Model.Tarefa;
import br.com.cyvabex.taskmanager.R;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists the active tasks with swipe actions (edit, delete, finish), a search filter and an add
 * button.
 */
public class TarefasFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Found again in every onResume from v, so onCreateView must have run first.
     */
    SwipeMenuListView listaTarefas;

    TarefaAdapter adapter;

    /**
     * Replaced on every onResume; swipe-menu positions index into this list.
     */
    public List<Tarefa> listaCompletaTarefas;

    /**
     * Root inflated in onCreateView and kept so that onResume can look up the list.
     */
    View v;

    /**
     * A new instance per resume; the delete and finish actions use the latest one.
     */
    DB db;

    ImageButton botaoAdd;

    SearchView mSearchView;

    /**
     * Always create the fragment through this method. onAttach reads ARG_SECTION_NUMBER from the
     * arguments.
     */
    public static TarefasFragment newInstance(int sectionNumber) {
        TarefasFragment fragment = new TarefasFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public TarefasFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_tarefas, container, false);

        botaoAdd = (ImageButton) v.findViewById(R.id.imageButton_add);
        botaoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CadastroTarefaActivity.class);
                // Started with no extras. Coming back resumes this fragment, whose reload shows
                // the new task.
                startActivity(intent);
            }
        });

        // Needed for onCreateOptionsMenu to run and add the search box.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        mSearchView = AnotacoesFragment.criarBusca(this, menu, inflater);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default; the list filters while
                // the user types.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Uses the adapter from the last onResume; filtering finishes off the main thread,
                // which is why tests wait for the count to change.
                adapter.getFilter().filter(newText);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Reloads the active tasks each time the screen resumes, so tasks added or edited in the other
     * activities show on return.
     */
    @Override
    public void onResume() {

        super.onResume();

        db = new DB(getActivity());
        // A fresh list on each resume, so a task added in CadastroTarefaActivity shows once the
        // user is back.
        listaCompletaTarefas = db.buscarTarefasAtivas();

        listaTarefas = (SwipeMenuListView) v.findViewById(R.id.listView_tarefas);
        adapter = new TarefaAdapter((MainActivity) getActivity(), this);
        // Menu creator and click listener are attached again along with this new adapter.
        listaTarefas.setAdapter(adapter);

        listaTarefas.setMenuCreator(new SwipeMenuCreator() {

            // The order items are added sets the index passed to onMenuItemClick: 0 edit, 1
            // delete, 2 finish.
            @Override
            public void create(SwipeMenu menu) {
                menu.addMenuItem(AnotacoesFragment.criarItem(TarefasFragment.this, "#D1D5D8", R.drawable.edit));
                menu.addMenuItem(AnotacoesFragment.criarItem(TarefasFragment.this, "#D84F4D", R.drawable.trash));
                menu.addMenuItem(AnotacoesFragment.criarItem(TarefasFragment.this, "#FCBE10", R.drawable.task_completed));
            }
        });

        listaTarefas.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The task is picked by the row's position in the list loaded at the last resume.
                Tarefa tarefa = listaCompletaTarefas.get(position);
                switch (index) {
                    case 0:
                        // edit
                        Intent intent = new Intent(getActivity(), DetalheTarefaActivity.class);
                        intent.putExtra("tarefa", tarefa);
                        getActivity().startActivity(intent);
                        // Must follow startActivity to apply to that transition: the edit screen
                        // slides in from the right.
                        getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 1:
                        // delete
                        db.deletarTarefa(tarefa);
                        Toast.makeText(getActivity(), getString(R.string.tarefaRemovida), Toast.LENGTH_SHORT).show();
                        // Calling onResume directly reloads the list and adapter without a
                        // lifecycle change.
                        onResume();
                        break;
                    case 2:
                        // finish, dated today as notes are
                        tarefa.setDataFinalizacaoTarefa(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                        // The date is set on the object first so that finalizarTarefa receives it
                        // along with the task.
                        db.finalizarTarefa(tarefa);
                        Toast.makeText(getActivity(), getString(R.string.tarefaFinalizada), Toast.LENGTH_SHORT).show();
                        onResume();
                        break;
                }
                // In this swipe-menu library, returning false lets the open menu close after the
                // tap.
                return false;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
    }
}
