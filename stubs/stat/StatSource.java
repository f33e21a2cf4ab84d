// Stand-in for the host app's telemetry source tag.
package stat;

public abstract class StatSource {
    public static String defaultSource = "";
}
