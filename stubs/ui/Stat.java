// Stand-in for the pay panel's telemetry: records events in memory and logs them.
package ui;

import novel.reader.StatisticsUtils;

public abstract class Stat {
    public static final String PAGE = "readpage";

    public static void log(String type, String page, String value) {
        StatisticsUtils.reportEvent(type, page, value);
    }
}
