/*
 * Shows the end-user licence agreement screen and records the user's acceptance. When its view is
 * created it checks location permission, and a denial closes the host activity. Tapping the agree
 * button opens a confirmation dialog. Only the positive answer stores the acceptance through
 * SettingFactory and posts an EULAAcceptedEvent, which HomeActivity handles by removing this
 * fragment.
 */
package com.jaldelin.snap.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.EULAAcceptedEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.utils.AlertUtils;

public class EULAFragment extends BaseFragment {

    /**
     * Also returned by getFragmentTag. HomeActivity uses this same constant to find the fragment
     * when the acceptance event arrives.
     */
    public static final String TAG = "EULAFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_eula, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkLocationPermissionAndRequest();
    }

    @Override
    public void onLocationPermissionDenied() {
        // Denying location permission ends the whole activity, not just this screen.
        getActivity().finish();
    }

    @OnClick(R.id.eula_agree_button)
    public void onAgreeClick() {
         AlertUtils.showDialogWithPositiveNegativeOptions(
                getContext(),
                R.string.eula_title,
                R.string.eula_alert_body,
                R.string.eula_alert_agree_button,
                R.string.eula_alert_cancel_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any other button leaves the EULA unaccepted, so the fragment stays and
                        // the user can tap agree again.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Saved before the event is posted, so a subscriber that reads the
                            // setting already sees it accepted. HomeActivity also reads it on a
                            // fresh start to decide whether to show this screen.
                            SettingFactory.setEULAAccepted(getContext(), true);
                            SnapEventBus.getInstance().post(new EULAAcceptedEvent());
                        }
                    }
                },
                null);
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
