/*
 * Inflates a layout holding an ad container and fills it with whichever banner AD_Providers last
 * started loading, chosen by the static adBiasness marker. If no load method has run, the marker
 * matches neither branch and the container stays empty.
 */
package com.selmevel.relaxingnaturesounds.ui.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.selmevel.relaxingnaturesounds.R;

public class AdFragment extends Fragment {

    private static final String TAG = AdFragment.class.getSimpleName();
    public static final String AD_UNIT_ID = "AD_UNIT_ID";
    AD_Providers ad_provider = new AD_Providers(getActivity());

    public AdFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ad, container, false);
        FrameLayout frameLayout_ad_container = view.findViewById(R.id.frameLayout_ad_container);

        // The == checks compare references; they match because AD_Providers assigns these same
        // literal strings, and compile-time literals are interned.
        if(AD_Providers.adBiasness == "fbBannerAds")
        {
            ad_provider.displayFacebookAds(frameLayout_ad_container);
        }
        else if(AD_Providers.adBiasness == "admobBannerAds")
        {
            ad_provider.displayAdmobs(frameLayout_ad_container);
        }


        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
