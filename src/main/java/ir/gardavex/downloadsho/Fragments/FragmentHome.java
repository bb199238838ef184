/*
 * Inflates the fixed home layout and adds no behaviour of its own, so the screen's content comes
 * entirely from the layout resource.
 */
package ir.gardavex.downloadsho.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.gardavex.downloadsho.R;

/**
 * The home tab, selected at start by MainActivity's bottom navigation.
 */
public class FragmentHome extends Fragment {

    public FragmentHome() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here as well would add it twice.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
