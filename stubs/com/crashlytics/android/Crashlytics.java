/*
 * Stand-in for the crash-reporting kit, which is not available here; it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
