// Stand-in for the ad telemetry's ad positions.
package ad.type;

public enum AdPosition {
    NOVELDETAIL, NAVIDEO
}
