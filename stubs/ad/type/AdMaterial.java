// Stand-in for the ad telemetry's ad materials.
package ad.type;

public enum AdMaterial {
    VIDEO
}
