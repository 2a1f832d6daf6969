/*
 * Shows the finished tasks in a swipe list. onResume rebuilds everything: a new DB, a fresh list
 * from buscarTarefasFinalizadas, a new TarefaConcluidaAdapter and the swipe menu. A swipe item
 * acts on the task at the tapped row's position. Delete and reopen change the database and then
 * call onResume again to reload. The search box from AnotacoesFragment.criarBusca filters the
 * adapter as the text changes.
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
import android.widget.SearchView;
import android.widget.Toast;

import br.com.cyvabex.taskmanager.Adapters.TarefaConcluidaAdapter;
import br.com.cyvabex.taskmanager.Anotacoes.AnotacoesFragment;
import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.Model.Tarefa;
import br.com.cyvabex.taskmanager.R;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * Lists the finished tasks with swipe actions (open, delete, reopen) and a search filter.
 */
public class TarefasConcluidasFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Looked up again in every onResume from v, so onCreateView must have run first.
     */
    SwipeMenuListView listaTarefasFinalizadas;

    TarefaConcluidaAdapter adapter;

    /**
     * Replaced on every onResume; swipe-menu positions index into this list.
     */
    public List<Tarefa> listaCompletaTarefasFinalizadas;

    /**
     * Root inflated in onCreateView and kept so that onResume can find the list inside it.
     */
    View v;

    /**
     * A new instance in every onResume; the swipe actions call the instance from the latest
     * resume.
     */
    DB db;

    SearchView mSearchView;

    /**
     * Always create the fragment through this method. onAttach reads ARG_SECTION_NUMBER from the
     * arguments.
     */
    public static TarefasConcluidasFragment newInstance(int sectionNumber) {
        TarefasConcluidasFragment fragment = new TarefasConcluidasFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public TarefasConcluidasFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_tarefas_concluidas, container, false);

        // Without this, onCreateOptionsMenu is never called and the search box is never added.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Shared with the other list screens: criarBusca builds the search item from the menu and
        // inflater and returns its SearchView.
        mSearchView = AnotacoesFragment.criarBusca(this, menu, inflater);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; the filtering
                // already happens while the user types.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Uses the adapter created in onResume. Filter.filter runs off the main thread, so
                // the test helper buscar polls the row count instead of checking at once.
                adapter.getFilter().filter(newText);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Reloads the finished tasks each time the screen resumes.
     */
    @Override
    public void onResume() {

        super.onResume();

        db = new DB(getActivity());
        // Read fresh on each resume, so rows changed by other screens appear when the user comes
        // back.
        listaCompletaTarefasFinalizadas = db.buscarTarefasFinalizadas();

        listaTarefasFinalizadas = (SwipeMenuListView) v.findViewById(R.id.listView_tarefasConcluidas);
        adapter = new TarefaConcluidaAdapter((MainActivity) getActivity(), this);
        listaTarefasFinalizadas.setAdapter(adapter);

        // The menu creator and the click listener are attached again together with the new adapter
        // each time.
        listaTarefasFinalizadas.setMenuCreator(new SwipeMenuCreator() {

            // The order items are added sets the index passed to onMenuItemClick: 0 open, 1
            // delete, 2 reopen.
            @Override
            public void create(SwipeMenu menu) {
                menu.addMenuItem(AnotacoesFragment.criarItem(TarefasConcluidasFragment.this, "#D1D5D8", R.drawable.edit));
                menu.addMenuItem(AnotacoesFragment.criarItem(TarefasConcluidasFragment.this, "#D84F4D", R.drawable.trash));
                menu.addMenuItem(AnotacoesFragment.criarItem(TarefasConcluidasFragment.this, "#FCBE10", R.drawable.task));
            }
        });

        listaTarefasFinalizadas.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The task is picked by the row's position in the list loaded at the last resume.
                Tarefa tarefa = listaCompletaTarefasFinalizadas.get(position);
                switch (index) {
                    case 0:
                        // open, read-only
                        Intent intent = new Intent(getActivity(), DetalheTarefaConcluidaActivity.class);
                        intent.putExtra("tarefaConcluida", tarefa);
                        getActivity().startActivity(intent);
                        // Must follow startActivity to apply to that transition: the new screen
                        // slides in from the right as this one leaves to the left.
                        getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 1:
                        // delete
                        db.deletarTarefa(tarefa);
                        Toast.makeText(getActivity(), getString(R.string.tarefaRemovida), Toast.LENGTH_SHORT).show();
                        // Calling onResume directly reloads the list and rebuilds the adapter
                        // without any lifecycle change.
                        onResume();
                        break;
                    case 2:
                        // reopen
                        db.reabrirTarefa(tarefa);
                        Toast.makeText(getActivity(), getString(R.string.tarefaReaberta), Toast.LENGTH_SHORT).show();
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
