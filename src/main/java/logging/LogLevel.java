/*
 * Lists the severities that LogUtil maps onto Android log priorities.
 */
package logging;

public enum LogLevel { DEBUG, INFO, WARN, ERROR }
