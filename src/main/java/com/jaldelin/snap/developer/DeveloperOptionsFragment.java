/*
 * Hosts the developer options layout in a fragment whose root view takes every touch event that
 * reaches it, so views behind it don't react.
 */
package com.jaldelin.snap.developer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelin.snap.R;
import com.jaldelin.snap.ui.BaseFragment;

public class DeveloperOptionsFragment extends BaseFragment {

    private static final String TAG = "DeveloperOptionsFragment";

    public static DeveloperOptionsFragment newInstance() {
        return new DeveloperOptionsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.developer_options_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here rather than in onCreateView because getView returns null until onCreateView
        // has returned.
        setOnTouchListener();
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    // Consumes all touches so views behind this one don't receive them.
    private void setOnTouchListener() {
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Child views still receive the touches they handle first; this listener only
                // catches events that fall through to the root.
                return true;
            }
        });
    }
}
