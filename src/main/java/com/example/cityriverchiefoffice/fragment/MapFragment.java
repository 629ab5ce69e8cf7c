package com.example.cityriverchiefoffice.fragment;

import androidx.fragment.app.Fragment;

/**
 * Holds no views or state. The no-argument constructor lets the system recreate it.
 */
public class MapFragment extends Fragment {

    public MapFragment() {
        // Required empty public constructor
    }

}
