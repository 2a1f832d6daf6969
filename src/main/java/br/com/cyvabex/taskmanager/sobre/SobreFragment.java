/*
 * Shows the static about layout. On attach it reports its section number to MainActivity. It must
 * be created through newInstance, because onAttach reads that number from the arguments bundle.
 */
package br.com.cyvabex.taskmanager.sobre;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.cyvabex.taskmanager.MainActivity;
import br.com.cyvabex.taskmanager.R;

/**
 * Tells what the app is.
 */
public class SobreFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    public static SobreFragment newInstance(int sectionNumber) {
        SobreFragment fragment = new SobreFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor, used by the framework when it recreates the fragment; the
     * arguments set in newInstance are restored with it.
     */
    public SobreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sobre, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
    }
}
