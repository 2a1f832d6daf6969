package br.com.cyvabex.taskmanager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.Model.Tarefa;
import br.com.cyvabex.taskmanager.R;
import br.com.cyvabex.taskmanager.tarefas.TarefasFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and replaces the fragment's listaCompletaTarefas directly. That list is the rows shown;
 * the filter searches every active task in the database.
 */
public class TarefaAdapter extends BaseAdapter implements Filterable {

	private MainActivity activity;
	/**
	 * This adapter's activity's inflater.
	 */
	private LayoutInflater inflater = null;
	TarefasFragment tarefasFragment;

	public TarefaAdapter(MainActivity activity, TarefasFragment tarefas) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tarefasFragment = tarefas;
	}

	@Override
	public int getCount() {
		// listaCompletaTarefas must be non-null before the list view queries it.
		return tarefasFragment.listaCompletaTarefas.size();
	}

	@Override
	public Object getItem(int position) {
		return tarefasFragment.listaCompletaTarefas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// A recycled row skips inflation and only has its title rebound.
			convertView = inflater.inflate(R.layout.cell_row_tarefa, null);
		}

		TextView tituloTarefa = (TextView) convertView
				.findViewById(R.id.textView_tituloTarefa);

		tituloTarefa.setText(tarefasFragment.listaCompletaTarefas
				.get(position).getTitulo());

		return convertView;
	}

	@Override
	public Filter getFilter() {

		Filter filtro = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults filtroResultado = new FilterResults();

				// Called on the Filter worker thread. Every query reads the active tasks from the
				// database, and an empty one keeps them all; the fragment's list is replaced only in
				// publishResults.
				List<Tarefa> todas = new DB(activity).buscarTarefasAtivas();

				if (constraint == null || constraint.length() == 0) {

					filtroResultado.values = todas;
					filtroResultado.count = todas
							.size();

				} else {

					List<Tarefa> listaTarefasFiltrada = new ArrayList<Tarefa>();

					// Searches every active task, not the list currently shown, so a shorter query
					// brings back the tasks that a longer one hid.
					for (int i = 0; i < todas
							.size(); i++) {

						String data = todas
								.get(i).getTitulo();

						// Case-insensitive title substring match in the default locale.
						if (data.toLowerCase().contains(
								constraint.toString().toLowerCase())) {

							listaTarefasFiltrada
									.add(todas
											.get(i));
						}
					}

					filtroResultado.values = listaTarefasFiltrada;
					filtroResultado.count = listaTarefasFiltrada.size();
				}

				return filtroResultado;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults resultado) {

				// When nothing matches, the previous list stays and the adapter is only
				// invalidated.
				if (resultado.count == 0) {
					notifyDataSetInvalidated();
				} else {
					tarefasFragment.listaCompletaTarefas = (List<Tarefa>) resultado.values;
					notifyDataSetChanged();
				}
			}
		};

		return filtro;

	}
}
