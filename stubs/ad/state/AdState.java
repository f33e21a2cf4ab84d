// Stand-in for the ad telemetry's ad states.
package ad.state;

public enum AdState {
    SHOW, DISCARD, FAIL
}
