/*
 * Stand-in for Fabric's io.fabric.sdk.android.Kit, a replacement written for this project: a
 * plug-in handed to Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
