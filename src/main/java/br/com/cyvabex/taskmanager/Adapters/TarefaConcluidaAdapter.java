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
import br.com.cyvabex.taskmanager.tarefas.TarefasConcluidasFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and replaces the fragment's listaCompletaTarefasFinalizadas directly. That list is the
 * display data; the filter searches every finished task in the database.
 */
public class TarefaConcluidaAdapter extends BaseAdapter implements Filterable {

	private MainActivity activity;
	/**
	 * This adapter's activity's inflater.
	 */
	private LayoutInflater inflater = null;

	TarefasConcluidasFragment tarefasConcluidasFragment;

	public TarefaConcluidaAdapter(MainActivity activity,
			TarefasConcluidasFragment concluidas) {

		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tarefasConcluidasFragment = concluidas;
	}

	@Override
	public int getCount() {
		// listaCompletaTarefasFinalizadas must be non-null whenever the list view asks for its
		// size.
		return tarefasConcluidasFragment.listaCompletaTarefasFinalizadas.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item object and all report id 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// Inflated only when no recycled row is offered. Recycled rows get both text views
			// rebound below.
			convertView = inflater.inflate(R.layout.cell_row_tarefa_concluida,
					null);

		}

		TextView tituloTarefa = (TextView) convertView
				.findViewById(R.id.textView_tituloTarefa);
		TextView dataFinalizacaoTarefa = (TextView) convertView
				.findViewById(R.id.textView_dataFinalizacaoTarefa);

		tituloTarefa
				.setText(tarefasConcluidasFragment.listaCompletaTarefasFinalizadas
						.get(position).getTitulo());

		// The label and the completion date are joined with no separator, so spacing must live in
		// the string resource.
		dataFinalizacaoTarefa
				.setText(activity.getString(R.string.dataConclusaoTarefa)
						+ tarefasConcluidasFragment.listaCompletaTarefasFinalizadas
								.get(position).getDataFinalizacaoTarefa());

		return convertView;
	}

	@Override
	public Filter getFilter() {

		Filter filtro = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults filtroResultado = new FilterResults();

				// Executed on the Filter worker thread. Every query reads the finished tasks from the
				// database, and an empty one keeps them all; the fragment's list is assigned only in
				// publishResults.
				List<Tarefa> todas = new DB(activity).buscarTarefasFinalizadas();

				if (constraint == null || constraint.length() == 0) {

					filtroResultado.values = todas;
					filtroResultado.count = todas
							.size();

				} else {

					List<Tarefa> listaTarefasFiltrada = new ArrayList<Tarefa>();

					// Filters every finished task, not the list currently displayed, so a shorter
					// query brings back the tasks that a longer one removed.
					for (int i = 0; i < todas
							.size(); i++) {

						String data = todas
								.get(i).getTitulo();

						// Case-insensitive substring match on the title, using the default locale.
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

				// With zero matches the displayed list is left as it was and the adapter is
				// invalidated.
				if (resultado.count == 0) {
					notifyDataSetInvalidated();
				} else {
					tarefasConcluidasFragment.listaCompletaTarefasFinalizadas = (List<Tarefa>) resultado.values;
					notifyDataSetChanged();
				}
			}
		};

		return filtro;

	}

}
