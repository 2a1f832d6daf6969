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
 * Reads and replaces the fragment's listaCompletaTarefasFinalizadas directly. The filter narrows
 * that same list, so it is both the display data and the search source.
 */
public class TarefaConcluidaAdapter extends BaseAdapter implements Filterable {

	private MainActivity activity;
	/**
	 * Static, so one inflater is shared by every instance. Each new adapter overwrites it.
	 */
	private static LayoutInflater inflater = null;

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

				// Executed on the Filter worker thread. An empty query reloads the finished tasks
				// from the database and assigns the fragment's list from that thread.
				if (constraint == null || constraint.length() == 0) {

					DB dataBase = new DB(activity);

					tarefasConcluidasFragment.listaCompletaTarefasFinalizadas = dataBase
							.buscarTarefasFinalizadas();

					filtroResultado.values = tarefasConcluidasFragment.listaCompletaTarefasFinalizadas;
					filtroResultado.count = tarefasConcluidasFragment.listaCompletaTarefasFinalizadas
							.size();

				} else {

					List<Tarefa> listaTarefasFiltrada = new ArrayList<Tarefa>();

					// Filters the list currently displayed, so successive queries only narrow.
					// Tasks removed by an earlier query reappear only after the query is emptied.
					for (int i = 0; i < tarefasConcluidasFragment.listaCompletaTarefasFinalizadas
							.size(); i++) {

						String data = tarefasConcluidasFragment.listaCompletaTarefasFinalizadas
								.get(i).getTitulo();

						// Case-insensitive substring match on the title, using the default locale.
						if (data.toLowerCase().contains(
								constraint.toString().toLowerCase())) {

							listaTarefasFiltrada
									.add(tarefasConcluidasFragment.listaCompletaTarefasFinalizadas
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
