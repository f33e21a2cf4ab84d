// Stand-in for the reader engine's wallpaper fill modes.
package widget;

public enum AnimationType { EXTRUDE }
