/*
 * Groups two field-less nested marker types, one for connect and one for disconnect.
 */
package com.jaldelin.snap.events;

public class SnapConnectivity {
    public static class ConnectEvent { }
    public static class DisconnectEvent { }
}
