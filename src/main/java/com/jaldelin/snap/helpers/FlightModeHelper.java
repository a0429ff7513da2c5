package com.jaldelin.snap.helpers;

import android.support.annotation.NonNull;
import android.view.View;

import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.events.FlightModeChangeEvent;
import com.jaldelin.snap.events.ShowWarningEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.factories.WarningFactory;
import com.jaldelin.snap.models.FlightMode;
import com.jaldelin.snap.models.MissionModel;
import com.jaldelin.snap.utils.WarningConstants;
import com.jaldelin.snap.viewmodels.FlightModeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the flight modes (tracking modes follow the user: tripod, virtual wire and free follow;
 * manual is flown by hand) and builds the entries of the flight-mode switcher.
 */
public class FlightModeHelper {

    private FlightModeHelper() {
    }

    public static boolean isTrackingMode(int flightMode) {
        return flightMode == FlightMode.TRIPOD
                || flightMode == FlightMode.VIRTUAL_WIRE
                || flightMode == FlightMode.FREE_FOLLOW;
    }

    public static boolean isManualMode(int flightMode) {
        return flightMode == FlightMode.MANUAL;
    }

    /**
     * Maps a MissionModel type to the FlightMode id of the same name (the two id sets differ).
     * An unknown type gives manual.
     */
    public static int getFlightModeForMissionType(int missionType) {
        switch (missionType) {
            case MissionModel.ORBIT:
                return FlightMode.ORBIT;
            case MissionModel.OUT_AND_BACK:
                return FlightMode.OUT_AND_BACK;
            case MissionModel.VIRTUAL_WIRE:
                return FlightMode.VIRTUAL_WIRE;
            default:
                return FlightMode.MANUAL;
        }
    }

    /**
     * Builds one entry per mode, in list order. Exactly one entry is selected: the mode with
     * selectedModeId, or manual when no mode has that id. Its image is the active one. The others
     * show, in this order of precedence: coming soon (not implemented), no GPS (GPS-dependent mode
     * without GPS good enough for automatic flight; demo mode skips this check), insufficient
     * battery (tracking mode with the Snap or the phone under the tracking-shot minimum), or idle.
     * A click on an available or selected mode posts a FlightModeChangeEvent; a click on a mode
     * lacking battery posts the insufficient-battery warning instead; the other entries do nothing.
     *
     * @param phoneBatteryLevel phone battery level (0-100)
     */
    @NonNull
    public static List<FlightModeViewModel> getFlightModeViewModels(@NonNull List<FlightMode> flightModes,
                                                                    @NonNull SnapProxy snapProxy,
                                                                    final int phoneBatteryLevel,
                                                                    boolean isDemoModeEnabled,
                                                                    int selectedModeId) {
        int selectedId = FlightMode.MANUAL;
        for (FlightMode flightMode : flightModes) {
            if (flightMode.modeId == selectedModeId) {
                selectedId = selectedModeId;
                break;
            }
        }

        final int snapBatteryLevel = snapProxy.getBatteryLevel();
        final boolean isSnapBatteryInsufficient =
                snapBatteryLevel < WarningConstants.BATTERY_INSUFFICIENT_FOR_TRACKING_SHOT;
        final boolean isPhoneBatteryInsufficient =
                phoneBatteryLevel < WarningConstants.BATTERY_INSUFFICIENT_FOR_TRACKING_SHOT;
        final boolean isGPSAvailable = isDemoModeEnabled || snapProxy.isGPSUsableForAuto();

        List<FlightModeViewModel> viewModels = new ArrayList<>(flightModes.size());
        for (final FlightMode flightMode : flightModes) {
            FlightModeViewModel viewModel = new FlightModeViewModel();
            viewModel.setModeName(flightMode.titleStringId);

            if (flightMode.modeId == selectedId) {
                viewModel.setSelected(true);
                viewModel.setModeImage(flightMode.activeResourceId);
                viewModel.setOnClickListener(getModeChangeListener(flightMode));
            } else if (!flightMode.isImplemented) {
                viewModel.setModeImage(flightMode.notImplementedResourceId);
            } else if (flightMode.isGpsDependent && !isGPSAvailable) {
                viewModel.setModeImage(flightMode.noGpsResourceId);
            } else if (isTrackingMode(flightMode.modeId)
                    && (isSnapBatteryInsufficient || isPhoneBatteryInsufficient)) {
                viewModel.setModeImage(flightMode.insufficientBatteryResourceId);
                viewModel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Snap's battery is reported first when both are too low.
                        SnapEventBus.getInstance().post(new ShowWarningEvent(isSnapBatteryInsufficient
                                ? WarningFactory.getInsufficientSnapBatteryForTrackingShotModel(view.getContext())
                                : WarningFactory.getInsufficientPhoneBatteryForTrackingShotModel(view.getContext(), phoneBatteryLevel)));
                    }
                });
            } else {
                viewModel.setModeImage(flightMode.idleResourceId);
                viewModel.setOnClickListener(getModeChangeListener(flightMode));
            }

            viewModels.add(viewModel);
        }
        return viewModels;
    }

    @NonNull
    private static View.OnClickListener getModeChangeListener(@NonNull final FlightMode flightMode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SnapEventBus.getInstance().post(new FlightModeChangeEvent(flightMode));
            }
        };
    }
}
