/*
 * Fills a navigation drawer list from an array of menu labels, one row per entry, taking the row
 * inflater from the given MainActivity at construction. getView reuses a recycled row when one is
 * passed in, otherwise inflates the drawer row layout. It then sets that row's label from the
 * array and picks a fixed icon by position.
 */
package br.com.cyvabex.taskmanager.menuDrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.R;

public class MenuAdapter extends BaseAdapter {

    /**
     * This adapter's activity's inflater.
     */
    private LayoutInflater inflater=null;
    /**
     * Order matters: getView chooses icons by index 0 to 3, so the label at each index must match
     * the icon for that position.
     */
    private String[] listaMenu;
    private MainActivity mainActivity;

    /**CONSTRUTOR*/
    public MenuAdapter(String[] listaMenu, MainActivity mainActivity) {
        this.listaMenu = listaMenu;
        this.mainActivity = mainActivity;
        inflater = mainActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return listaMenu.length;
    }

    @Override
    public Object getItem(int position) {
        return listaMenu[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must tell rows apart by position rather than by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A recycled row is reused as is; inflation happens only when the list has none to offer.
        if (view == null){
            view = inflater.inflate(R.layout.cell_row_menu_drawer, null);
        }

        ImageView imagemMenu = (ImageView) view.findViewById(R.id.imageView_task);
        TextView textoMenu = (TextView) view.findViewById(R.id.textView_texto_menu);

        // Positions above 3 match no case and keep the recycled row's icon, or the layout's
        // default on a fresh row.
        switch (position){
            case 0: //Tarefas
                imagemMenu.setImageResource(R.drawable.task);
                break;
            case 1: //Tarefas Concluídas
                imagemMenu.setImageResource(R.drawable.task_completed);
                break;
            case 2: //Anotacoes
                imagemMenu.setImageResource(R.drawable.anotacao);
                break;
            case 3: //Sobre
                imagemMenu.setImageResource(R.drawable.sobre);
                break;
        }

        textoMenu.setText(listaMenu[position]);

        return view;
    }
}
