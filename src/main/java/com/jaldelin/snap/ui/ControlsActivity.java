/*
 * Hosts ControlsFragment and turns gamepad input into SnapEventBus events, but only while the game
 * controller setting is on and a gamepad is connected. Joystick motion becomes a stick event and a
 * gimbal-pitch event per sample. Gamepad key presses and releases become key events, and repeats
 * are consumed but not posted. Battery monitoring runs between onStart and onStop, and back
 * presses reach the fragment first.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jaldelin.snap.R;
import com.jaldelin.snap.events.GameControllerGimbalPitchEvent;
import com.jaldelin.snap.events.GameControllerJoyStickEvent;
import com.jaldelin.snap.events.GameControllerKeyEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.providers.BatteryProvider;
import com.jaldelin.snap.utils.GameControllerUtils;

public class ControlsActivity extends BaseActivity implements ControlsFragment.ControlsDelegate
{
    @Nullable
    @Override
    public BaseFragment createFragment()
    {
        return ControlsFragment.newInstance();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with stopMonitoring in onStop, so monitoring runs only while the activity is
        // started.
        BatteryProvider.getInstance().startMonitoring(this);
    }

    @Override
    protected void onStop()
    {
        BatteryProvider.getInstance().stopMonitoring(this);
        super.onStop();
    }

    @Override
    public void onHomeClicked()
    {
        finish();
    }

    @Override
    public void onBackPressed()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // super handles back only if there is no ControlsFragment or if its onBackPressed returns
        // false.
        if (fragment == null || !(fragment instanceof ControlsFragment) || !((ControlsFragment) fragment).onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        // When the controller is off, this returns false without calling super, so the event is
        // reported as unhandled.
        if(!isGameControllerEnabledAndConnected()){
            return false;
        }
        // Check that the event came from a joystick since a generic motion event could be almost anything.
        if (((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) &&
                (event.getAction() == MotionEvent.ACTION_MOVE))
        {
            // Process all historical movement samples in the batch.
            final int historySize = event.getHistorySize();
            // Historical samples are processed oldest first and the current sample last, so events
            // post in time order; a batch with 3 historical samples posts 4 joystick and 4 gimbal
            // events.
            for (int i = 0; i < historySize; i++)
            {
                // Process the joystick movement.
                processJoystickInput(event, i);
            }
            // Process the current movement sample in the batch (position -1).
            processJoystickInput(event, -1);
            return true;
        }

        return super.onGenericMotionEvent(event);
    }

    /**
     * historyPos is a historical sample index, or -1 for the event's current values.
     */
    public void processJoystickInput(MotionEvent event, int historyPos)
    {
        InputDevice inputDevice = event.getDevice();
        float xAxis1 = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_X, historyPos);
        float yAxis1 = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_Y, historyPos);
        float xAxis2 = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_Z, historyPos);
        float yAxis2 = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_RZ, historyPos);

        // The GAS and BRAKE trigger axes are passed through as the two gimbal pitch inputs.
        float triggerGimbalUp = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_GAS, historyPos);
        float triggerGimbalDown = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_BRAKE, historyPos);
        if(xAxis1==0){
            xAxis1 = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_X, historyPos);
        }
        if(xAxis2==0){
            xAxis2 = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_Z, historyPos);
        }
        if(yAxis1==0){
            yAxis1 = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_Y, historyPos);
        }
        if(yAxis2==0){
            yAxis2 = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_RZ, historyPos);
        }

        Log.i("GameController::", "x1: "+xAxis1+" y1: "+(-1*yAxis1)+"\n");
        Log.i("GameController::", "x2: "+xAxis2+" y2: "+yAxis2+"\n");
        Log.i("GameController::", "lt: "+xAxis2+" rt: "+yAxis2+"\n");

        // The left-stick Y is negated because Android reports pushing a stick up as a negative
        // value; the right-stick RZ is sent as read.
        SnapEventBus.getInstance().post(new GameControllerJoyStickEvent(xAxis1, (-1*yAxis1), xAxis2, yAxis2));
        SnapEventBus.getInstance().post(new GameControllerGimbalPitchEvent(triggerGimbalUp, triggerGimbalDown));
    }

    /**
     * Returns 0 inside the device's flat (dead) zone; with flat 0.1, a reading of 0.05 gives 0 and
     * a reading of 0.3 gives 0.3.
     */
    private static float getCenteredAxis(MotionEvent motionEvent, InputDevice inputDevice, int axis, int historyPos)
    {
        InputDevice.MotionRange range = inputDevice.getMotionRange(axis, motionEvent.getSource());

        // A null range means the device has no such axis for this source, so the axis reads as 0.
        if (range != null)
        {
            final float flat = range.getFlat();
            final float value = historyPos < 0 ? motionEvent.getAxisValue(axis) : motionEvent.getHistoricalAxisValue(axis, historyPos);

            if (Math.abs(value) > flat)
            {
                return value;
            }
        }

        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(!isGameControllerEnabledAndConnected()){
            return super.onKeyDown(keyCode, event);
        }

        if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
        {
            // Only the first press posts an event; auto-repeats are still consumed so they are not
            // passed to super.
            if(event.getRepeatCount() == 0) {
                SnapEventBus.getInstance().post(new GameControllerKeyEvent(keyCode, true));
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if(!isGameControllerEnabledAndConnected()){
            return super.onKeyUp(keyCode, event);
        }
        if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
        {
            if(event.getRepeatCount() == 0) {
                SnapEventBus.getInstance().post(new GameControllerKeyEvent(keyCode, false));
                return true;
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private boolean isGameControllerEnabledAndConnected(){
        // Both conditions must hold: a gamepad is connected and the game controller setting is
        // enabled.
        return GameControllerUtils.isGamePadConnected() && SettingFactory.isGameControllerEnabled(getApplicationContext());
    }
}
