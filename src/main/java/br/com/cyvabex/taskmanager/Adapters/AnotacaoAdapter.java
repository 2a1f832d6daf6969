package br.com.cyvabex.taskmanager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.cyvabex.taskmanager.Anotacoes.AnotacoesFragment;
import br.com.cyvabex.taskmanager.DB.DB;
import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.Model.Anotacoes;
import br.com.cyvabex.taskmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and replaces the fragment's listaCompletaAnotacoes directly. That list is what is shown;
 * the filter searches every note in the database.
 */
public class AnotacaoAdapter extends BaseAdapter implements Filterable {

	private MainActivity activity;
	/**
	 * This adapter's activity's inflater.
	 */
	private LayoutInflater inflater = null;
	AnotacoesFragment anotacoesFragment;

	public AnotacaoAdapter(MainActivity activity, AnotacoesFragment anotacoes) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.anotacoesFragment = anotacoes;
	}

	@Override
	public int getCount() {
		// listaCompletaAnotacoes must be non-null whenever the list view asks for its size.
		return anotacoesFragment.listaCompletaAnotacoes.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// Inflated only when no recycled row is offered. A recycled view is rebound below.
			convertView = inflater.inflate(R.layout.cell_row_anotacao, null);

		}

		TextView tituloTarefa = (TextView) convertView
				.findViewById(R.id.textView_tituloTarefa);
		TextView dataAnotacao = (TextView) convertView
				.findViewById(R.id.textView_dataAnotacao);

		tituloTarefa.setText(anotacoesFragment.listaCompletaAnotacoes.get(
				position).getTitulo());

		// The label is prefixed with no separator, so any spacing belongs in the string resource.
		dataAnotacao.setText(activity.getString(R.string.dataCadastroAnotacao)
				+ anotacoesFragment.listaCompletaAnotacoes.get(position)
						.getDataCadastro());

		return convertView;
	}

	@Override
	public Filter getFilter() {

		Filter filtro = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults filtroResultado = new FilterResults();

				// Runs on the Filter worker thread. Every query reads all notes from the database, and
				// an empty one keeps them all; the fragment's list is replaced only in publishResults.
				List<Anotacoes> todas = new DB(activity).buscarAnotacoes();

				if (constraint == null || constraint.length() == 0) {

					filtroResultado.values = todas;
					filtroResultado.count = todas
							.size();

				} else {

					List<Anotacoes> listaAnotacoes = new ArrayList<Anotacoes>();

					// Searches every note, not the list currently shown, so a shorter query
					// brings back the notes that a longer one dropped.
					for (int i = 0; i < todas
							.size(); i++) {

						String data = todas
								.get(i).getTitulo();

						// Case-insensitive substring match on the title, using the default locale.
						if (data.toLowerCase().contains(
								constraint.toString().toLowerCase()))
							listaAnotacoes
									.add(todas
											.get(i));
					}

					filtroResultado.values = listaAnotacoes;
					filtroResultado.count = listaAnotacoes.size();
				}

				return filtroResultado;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults resultado) {

				// With no matches the shown list is kept and the adapter is only invalidated.
				if (resultado.count == 0) {
					notifyDataSetInvalidated();
				} else {
					anotacoesFragment.listaCompletaAnotacoes = (List<Anotacoes>) resultado.values;
					notifyDataSetChanged();

				}

			}
		};

		return filtro;
	}

}
