/*
 * Detects game controllers through the platform InputDevice list and names the controller keys
 * used for flight commands. getGameControllerIds collects devices with gamepad or joystick
 * sources. isGamePadConnected checks only the gamepad source. The key helpers treat button A as
 * takeoff and button B as land.
 */
package com.jaldelin.snap.utils;

import android.view.InputDevice;
import android.view.KeyEvent;

import java.util.ArrayList;

public class GameControllerUtils {

    public static ArrayList<Integer> getGameControllerIds() {
        ArrayList<Integer> gameControllerDeviceIds = new ArrayList<Integer>();
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int deviceId : deviceIds) {
            InputDevice dev = InputDevice.getDevice(deviceId);
            // Sources is a bit mask. Each constant includes a source class bit, so the tests
            // compare against the whole constant rather than testing for nonzero.
            int sources = dev.getSources();

            // Verify that the device has gamepad buttons, control sticks, or both.
            if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)||((sources & InputDevice.SOURCE_JOYSTICK)== InputDevice.SOURCE_JOYSTICK)) {

                // This device is a game controller. Store its device ID.
                if (!gameControllerDeviceIds.contains(deviceId)) {
                    // The contains check keeps each id in the list only once.
                    gameControllerDeviceIds.add(deviceId);
                }
            }
        }
        return gameControllerDeviceIds;
    }

    public static boolean isGamePadConnected(){
        ArrayList<Integer> gamePads = new ArrayList<>();
        int[] inputDevicesIds = InputDevice.getDeviceIds();
        for (int inputDevicesId : inputDevicesIds) {
            InputDevice  inputDevice = InputDevice.getDevice(inputDevicesId);
            int source = inputDevice.getSources();
            boolean isSourceGamePad = (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;  // Checking for gamepad buttons
            if(isSourceGamePad){
                // The search stops at the first match, and a joystick-only device counts as false
                // here, though getGameControllerIds would include it.
                return true;
            }
        }
        return false;
    }

    public static boolean isLandKey(final int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BUTTON_B;
    }

    public static boolean isTakeoffKey(final int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BUTTON_A;
    }
}
