// Stand-in for the reader engine's finger-scrolling modes.
package scrolling;

public enum TapAction { byTap, byFlick, byTapAndFlick }
