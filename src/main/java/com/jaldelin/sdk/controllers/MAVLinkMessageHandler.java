package com.jaldelin.sdk.controllers;

import android.support.annotation.NonNull;

import com.MAVLink.Messages.MAVLinkMessage;

/**
 * MissionController sends through this and uses its ids as the source of every outgoing message.
 */
public interface MAVLinkMessageHandler {

    /**
     * @return MAVLink system id
     */
    int getSystemId();

    /**
     * @return MAVLink component id
     */
    int getComponentId();

    /**
     * Send MAVLink message to the drone
     *
     * @param message mavlink message to send
     */
    void sendMAVLinkMessage(@NonNull MAVLinkMessage message);

}
