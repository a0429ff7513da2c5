/*
 * Fragment that only inflates the library layout and returns it. It holds no state and binds no
 * views.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelin.snap.R;

public class LibraryFragment extends Fragment{

    @NonNull
    public String getFragmentTag() {
        // Uses the simple class name, so the tag is "LibraryFragment".
        return LibraryFragment.class.getSimpleName();
    }



    public static LibraryFragment newInstance() {
        LibraryFragment libraryFragment = new LibraryFragment();
        return libraryFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.library_fragment_layout, container, false);

        return view;
    }


}
