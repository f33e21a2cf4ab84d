// Stand-in for the reader engine's page directions.
package widget;

public enum PageDirection { current, next, previous }
