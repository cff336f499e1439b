package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment (Maps v2):
 * a support fragment with an empty view and one GoogleMap stand-in that keeps what it is given.
 */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	/**
	 * An empty view here; the real fragment shows a map.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	public final GoogleMap getMap() {
		return map;
	}
}
