/*
 * Builds the drawer as a white single-choice ListView of the section names in R.array.secoes. A
 * tap goes to selectItem, which checks the row, closes the drawer if one is linked and reports the
 * position to the host. The host must implement NavigationDrawerCallbacks and also be a
 * MainActivity and an ActionBarActivity, because the code casts getActivity() to each. On a fresh
 * activity, onActivityCreated selects section 0. The host must call setUp before the home button
 * can work, since mDrawerLayout and mDrawerToggle stay null until then.
 */
package br.com.cyvabex.taskmanager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.cyvabex.taskmanager.menuDrawer.MenuAdapter;

/**
 * The drawer's list of the four sections. A tap reports the position to the activity and closes
 * the drawer; the action bar's home button opens and closes it.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the activity that hosts this fragment.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * The host activity itself, cast in onAttach, which runs before onCreateView and
     * onActivityCreated, so selectItem can always use it.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    /**
     * The drawer's container view, found in setUp by the id passed in; closeDrawer and
     * isDrawerOpen act on this view, not on the list.
     */
    private View mFragmentContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = new ListView(getActivity());
        mDrawerListView.setBackgroundColor(Color.WHITE);
        // Single choice lets setItemChecked in selectItem keep exactly one row highlighted.
        mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // MenuAdapter receives the activity cast to MainActivity, so hosting this fragment in
        // another activity throws ClassCastException here.
        mDrawerListView.setAdapter(new MenuAdapter(getResources().getStringArray(R.array.secoes),
                (MainActivity) getActivity()));
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the home button reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        // A recreated activity gets its section fragment back by itself.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time when the host does not implement the callbacks,
        // rather than at the first tap.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    /**
     * Links the drawer to the action bar's home button. When the drawer closes the options menu is
     * rebuilt, so the activity restores its action bar.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Brings the toggle's indicator in line with whether the drawer is open at this moment.
        mDrawerToggle.syncState();
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp, while mDrawerLayout is still null.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    private void selectItem(int position) {
        mDrawerListView.setItemChecked(position, true);
        // Before setUp there is no layout to close, so a selection then only checks the row and
        // reports it.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        // Reported after the drawer starts closing; the host decides what the position shows.
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button, opening or closing the drawer
        // (botaoHomeAbreEFechaODrawer checks this); any other item goes to the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
