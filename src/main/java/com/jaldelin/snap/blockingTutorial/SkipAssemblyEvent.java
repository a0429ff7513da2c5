/*
 * Data-free marker event; subscribers react to its type alone.
 */
package com.jaldelin.snap.blockingTutorial;

public class SkipAssemblyEvent {}
