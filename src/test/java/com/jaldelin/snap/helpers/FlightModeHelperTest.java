/*
 * Checks the entries the flight-mode switcher builds: each mode's image, which mode is selected,
 * and what a tap does. models() builds the view models from the factory's mode list, the Snap
 * device manager, a phone battery level, a demo flag and the selected mode id. The test registers
 * itself on the event bus, so a tap's result is recorded in posted as either a mode id or a
 * "warning <id>" string. click() then reports the first thing posted. The scenario moves through
 * four states: no GPS, GPS available, low phone battery, and low phone and drone battery.
 */
package com.jaldelin.snap.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.R;
import com.jaldelin.snap.events.FlightModeChangeEvent;
import com.jaldelin.snap.events.ShowWarningEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.factories.FlightModeFactory;
import com.jaldelin.snap.models.FlightMode;
import com.jaldelin.snap.viewmodels.FlightModeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The switcher's entries: image per state, exactly one selected, low battery warns instead of switching. */
@RunWith(RobolectricTestRunner.class)
public class FlightModeHelperTest {
    /**
     * Holds the bus events from one click in arrival order; click() empties it first, so stale
     * events never leak between taps.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(FlightModeChangeEvent event) {
        // A mode switch is recorded as the bare mode id, so asserts can compare it straight to
        // FlightMode constants.
        posted.add(event.flightMode.modeId);
    }

    @Subscribe
    public void onEvent(ShowWarningEvent event) {
        // Warnings get a "warning " prefix so they can never be confused with a mode id of the
        // same number.
        posted.add("warning " + event.warningModel.warningId);
    }

    private List<FlightModeViewModel> models(int phoneBattery, boolean demo, int selected) {
        return FlightModeHelper.getFlightModeViewModels(FlightModeFactory.getFlightModes(),
                SnapDeviceManager.snap(), phoneBattery, demo, selected);
    }

    /** Images in factory order (out and back, orbit, manual, tripod, wire, free follow); checks one selection. */
    private static void assertImages(List<FlightModeViewModel> models, int selectedIndex, int... images) {
        // Only the indices given in images are checked; each one must have its image and must be
        // selected exactly when it equals selectedIndex.
        for (int i = 0; i < images.length; i++) {
            assertEquals("mode " + i, images[i], models.get(i).getModeImage());
            assertEquals("mode " + i, i == selectedIndex, models.get(i).isSelected());
        }
    }

    private Object click(FlightModeViewModel model) {
        posted.clear();
        // An entry with no listener yields null, the same result as a listener that posts nothing.
        if (model.getOnClickListener() != null) {
            // A fresh View is passed because the listener needs a view argument; only the bus
            // events matter.
            model.getOnClickListener().onClick(new View(Phone.app()));
        }
        // Only the first event counts, so a tap that posted a warning and then a switch would read
        // as the warning.
        return posted.isEmpty() ? null : posted.get(0);
    }

    @Test
    public void entriesFollowGpsBatteryAndSelection() {
        // Registration must come before any click, or the subscriber methods would receive nothing
        // and every click would return null.
        SnapEventBus.getInstance().register(this);
        // no GPS yet, nothing selected (disconnected): manual is the one selected
        List<FlightModeViewModel> models = models(80, false, 0);
        assertImages(models, 2, R.drawable.mode_onb_no_gps, R.drawable.mode_orbit_coming_soon,
                R.drawable.mode_manual_active, R.drawable.mode_tripod_no_gps, R.drawable.mode_wire_no_gps,
                R.drawable.mode_free_follow_no_gps);
        // Orbit, shown as coming soon, and tripod without GPS both yield nothing on tap, while
        // manual still switches.
        assertNull(click(models.get(1)));
        assertNull(click(models.get(3)));
        assertEquals(FlightMode.MANUAL, click(models.get(2)));
        // demo mode skips the GPS check
        assertEquals(FlightMode.TRIPOD, click(models(80, true, 0).get(3)));

        // Once GPS accuracy is set, the no-GPS images give way to idle ones and the selected
        // tripod shows as active.
        DroneController.getInstance().setGPSAccuracy(1, 1, 12);
        models = models(80, false, FlightMode.TRIPOD);
        assertImages(models, 3, R.drawable.mode_onb_idle, R.drawable.mode_orbit_coming_soon,
                R.drawable.mode_manual_idle, R.drawable.mode_tripod_active, R.drawable.mode_wire_idle,
                R.drawable.mode_free_follow_idle);
        assertEquals(FlightMode.FREE_FOLLOW, click(models.get(5)));

        // phone under the tracking minimum: tracking modes warn, out and back still switches
        models = models(20, false, FlightMode.MANUAL);
        assertEquals(R.drawable.mode_wire_no_gps, models.get(4).getModeImage());
        assertEquals("warning 2005", click(models.get(4)));
        assertEquals(FlightMode.OUT_AND_BACK, click(models.get(0)));
        // the Snap's battery is named first when both are low; the selected mode still switches
        DroneController.getInstance().setBatteryRemaining(20);
        models = models(20, false, FlightMode.FREE_FOLLOW);
        // With the drone's battery also at 20, tapping tripod yields warning 1006.
        assertEquals("warning 1006", click(models.get(3)));
        assertTrue(models.get(5).isSelected());
        // Free follow, already selected, still posts its own id despite both low batteries.
        assertEquals(FlightMode.FREE_FOLLOW, click(models.get(5)));
        // Unregistered so later tests on the shared bus instance do not feed this list.
        SnapEventBus.getInstance().unregister(this);
    }
}
