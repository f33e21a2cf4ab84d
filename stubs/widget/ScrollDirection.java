// Stand-in for the reader engine's scroll directions.
package widget;

public enum ScrollDirection { rightToLeft, up }
