/*
 * An empty public class that holds no state and has no behaviour.
 */
package de.lanmevel.emag.android.analytics;

public class AnalyticsAppStartCloseMonitor {
}
