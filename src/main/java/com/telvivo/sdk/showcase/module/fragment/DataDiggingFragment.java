/*
 * Inflates a fixed layout and adds no behaviour of its own.
 */
package com.telvivo.sdk.showcase.module.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.sdk.showcase.R;

/**
 * The home page's first tab, a plain page.
 */
public class DataDiggingFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false leaves attaching to the fragment manager, which adds the view to container itself;
        // attaching here as well would give the view two parents.
        return inflater.inflate(R.layout.fragment_data_digging, container, false);
    }
}
