/* Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served by the registry): keeps the data it is given and draws it simply. */
package com.github.mikephil.charting.utils;

/** The drawing area of a chart (type only). */
public class ViewPortHandler {
}
