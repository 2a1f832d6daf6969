/*
 * Hosts a navigation drawer and swaps the fragment in the container for the drawer position
 * picked. A section number 1 to 4 given to onSectionAttached sets the title, bar colour and icon
 * in fields. restoreActionBar copies those fields onto the action bar, and it is called only while
 * the options menu is built with the drawer closed. So onSectionAttached must run before the menu
 * is built for the bar to match the section.
 */
package br.com.cyvabex.taskmanager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import br.com.cyvabex.taskmanager.Anotacoes.AnotacoesFragment;
import br.com.cyvabex.taskmanager.sobre.SobreFragment;
import br.com.cyvabex.taskmanager.tarefas.TarefasConcluidasFragment;
import br.com.cyvabex.taskmanager.tarefas.TarefasFragment;

public class MainActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	/**
	 * Starts with the section 1 colour and icon, so the bar has section 1's look before any
	 * section is reported.
	 */
	private String corActionBar = "#ec5a47";
	private int iconeTitulo = R.drawable.task_actionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				((DrawerLayout) findViewById(R.id.drawer_layout)));
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {

		// Any position outside 0 to 3 keeps this plain task list.
		Fragment fragment = new TarefasFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();

		switch (position) {
		case 0:
			// Positions are passed on plus one, so drawer position 2 becomes section 3, which
			// matches the cases in onSectionAttached.
			fragment = TarefasFragment.newInstance(position + 1);

			break;

		case 1:
			fragment = TarefasConcluidasFragment.newInstance(position + 1);
			break;

		case 2:
			fragment = AnotacoesFragment.newInstance(position + 1);
			break;

		case 3:
			fragment = SobreFragment.newInstance(position + 1);
			break;

		default:
			break;
		}

		fragmentManager.beginTransaction().replace(R.id.container, fragment)
				.commit();
	}

	public void onSectionAttached(int number) {
		// Numbers outside 1 to 4 keep the title, colour and icon already set.
		switch (number) {
		case 1:
			mTitle = getString(R.string.title_section1);
			corActionBar = "#ec5a47";
			iconeTitulo = R.drawable.task_actionbar;
			break;
		case 2:
			mTitle = getString(R.string.title_section2);
			corActionBar = "#FF9E13";
			iconeTitulo = R.drawable.task_completed_actionbar;
			break;
		case 3:
			mTitle = getString(R.string.title_section3);
			corActionBar = "#00A686";
			iconeTitulo = R.drawable.anotacao_taskbar;
			break;

		case 4:
			mTitle = getString(R.string.title_section4);
			corActionBar = "#1781B3";
			iconeTitulo = R.drawable.sobre_actionbar;
			break;
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setTitle(mTitle);
		// corActionBar holds a "#RRGGBB" string, which parseColor turns into the bar's colour.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(corActionBar)));
		actionBar.setIcon(iconeTitulo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// Consumes the settings item and does nothing else.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
