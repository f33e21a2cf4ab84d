/*
 * The kinds of tap passed to TouchZoneMap.getAction, where only doubleTap changes the result.
 */
package app.reader.ui;

public enum TapType { singleTap, singleNotDoubleTap, doubleTap }
