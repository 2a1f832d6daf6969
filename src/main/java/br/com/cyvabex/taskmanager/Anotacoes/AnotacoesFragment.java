/*
 * Shows the saved notes as a swipe list with edit, delete and share actions, plus a search box and
 * a button that opens CadastroAnotacaoActivity. Each time onResume runs, it reloads
 * listaCompletaAnotacoes from DB and builds a fresh adapter and swipe menu, so the list is current
 * after returning from the add or edit screen and after a delete. Typing in the search box filters
 * through the adapter's filter. criarItem and criarBusca are static and take the fragment as a
 * parameter, so they work for any fragment.
 */
package br.com.cyvabex.taskmanager.Anotacoes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import br.com.cyvabex.taskmanager.Adapters.AnotacaoAdapter;
import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.Model.Anotacoes;
import br.com.cyvabex.taskmanager.R;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

public class AnotacoesFragment extends Fragment {

    /**
     * Bundle key for the section number, which onAttach reads back to tell MainActivity which
     * section is attached.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    SwipeMenuListView listaAnotacoes;

    AnotacaoAdapter adapter;

    /**
     * Public; holds the notes loaded in onResume, and the swipe actions look up their note in it
     * by list position.
     */
    public List<Anotacoes> listaCompletaAnotacoes;

    View v;

    DB db;

    ImageButton botaoAdd;

    SearchView mSearchView;

    /**
     * Stores the section number in the fragment arguments rather than a field, and onAttach reads
     * it from there.
     */
    public static AnotacoesFragment newInstance(int sectionNumber) {
        AnotacoesFragment fragment = new AnotacoesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public AnotacoesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_anotacoes, container, false);

        botaoAdd = (ImageButton) v.findViewById(R.id.imageButton_add);
        botaoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CadastroAnotacaoActivity.class);
                startActivity(intent);
            }
        });

        // Without this, onCreateOptionsMenu is not called and the search box never reaches the
        // action bar.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        mSearchView = criarBusca(this, menu, inflater);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-filters the adapter; returning true marks the change as
                // handled.
                adapter.getFilter().filter(newText);
                adapter.notifyDataSetChanged();
                return true;
            }
        });


    }

    @Override
    public void onResume() {

        super.onResume();

        // Reloading here rather than in onCreateView is what makes a note added or edited in
        // another activity appear on return.
        db = new DB(getActivity());
        listaCompletaAnotacoes = db.buscarAnotacoes();

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The order of these items fixes the index passed to onMenuItemClick: 0 edit, 1
                // delete, 2 share.
                menu.addMenuItem(criarItem(AnotacoesFragment.this, "#D1D5D8", R.drawable.edit));
                menu.addMenuItem(criarItem(AnotacoesFragment.this, "#D84F4D", R.drawable.trash));
                menu.addMenuItem(criarItem(AnotacoesFragment.this, "#FCBE10", R.drawable.ic_action_share));
            }
        };

        listaAnotacoes = (SwipeMenuListView) v.findViewById(R.id.listView_anotacoes);
        // A new adapter is built only after listaCompletaAnotacoes has been reloaded, and it is
        // given this fragment.
        adapter = new AnotacaoAdapter((MainActivity) getActivity(), this);
        listaAnotacoes.setAdapter(adapter);
        // set creator
        listaAnotacoes.setMenuCreator(creator);

        // listener item click event
        listaAnotacoes.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // open
                        Intent intent = new Intent(getActivity(), DetalheAnotacaoActivity.class);
                        intent.putExtra("anotacao", listaCompletaAnotacoes.get(position));
                        getActivity().startActivity(intent);
                        // Slides the new screen in from the right; DetalheAnotacaoActivity plays
                        // the reverse when it closes.
                        getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 1:
                        // delete
                        db = new DB(getActivity());
                        db.deletarAnotacao(listaCompletaAnotacoes.get(position));
                        Toast.makeText(getActivity(), getString(R.string.anotacaoRemovida), Toast.LENGTH_SHORT).show();
                        // Calling onResume directly reloads the list from DB so the deleted note
                        // disappears at once.
                        onResume();
                        break;

                    case 2:
                        // share by e-mail
                        enviarEmail(listaCompletaAnotacoes.get(position));
                        break;
                }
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

    /**
     * One swipe-menu item, 70 dp wide. The task lists use it too.
     */
    public static SwipeMenuItem criarItem(Fragment fragment, String cor, int icone) {
        SwipeMenuItem item = new SwipeMenuItem(fragment.getActivity());
        item.setBackground(new ColorDrawable(Color.parseColor(cor)));
        // The 70 dp width is converted to pixels for the current screen.
        item.setWidth(dp2px(fragment, 70));
        item.setIcon(icone);
        return item;
    }

    private static int dp2px(Fragment fragment, int dp) {
        // Scales dp by the screen density; at a density of 2.0, 70 dp gives 140 px, and the cast
        // to int drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, fragment.getResources().getDisplayMetrics());
    }

    /**
     * Inflates menu_tarefas into the fragment's menu and styles its SearchView. The task lists
     * use it too.
     */
    public static SearchView criarBusca(Fragment fragment, Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tarefas, menu);

        MenuItem searchItem = menu.findItem(R.id.search_listview);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // The search button, close button and text field are framework views inside SearchView, so
        // their ids are looked up by name at runtime instead of through R.
        int searchBtn = fragment.getResources().getIdentifier("android:id/search_button", null, null);
        ImageView imageSearch = (ImageView) mSearchView.findViewById(searchBtn);
        imageSearch.setImageResource(R.drawable.search);

        int closeButton = fragment.getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView ivCloseButton = (ImageView) mSearchView.findViewById(closeButton);
        ivCloseButton.setImageResource(R.drawable.close);

        // Hint do campo de busca com o icone de lupa
        int searchPlateId = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        EditText searchPlate = (EditText) mSearchView.findViewById(searchPlateId);
        // The hint is a single space whose one character is replaced by an ImageSpan, so the empty
        // field shows the magnifier icon instead of hint text.
        SpannableString string = new SpannableString(" ");
        Drawable d = fragment.getResources().getDrawable(R.drawable.ic_menu_search);
        // A drawable with empty bounds draws nothing, so the bounds are set to the drawable's own
        // size before it goes into the span.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        string.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        searchPlate.setHint(string);
        return mSearchView;
    }

    public void enviarEmail(Anotacoes anotacoes) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_SUBJECT, "Anotação: " + anotacoes.getTitulo());
        email.putExtra(Intent.EXTRA_TEXT, anotacoes.getDescricao());

        // The message/rfc822 type narrows the choice to apps that handle e-mail, and createChooser
        // shows the picker under the clienteEmail title.
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, getString(R.string.clienteEmail)));
    }

}
