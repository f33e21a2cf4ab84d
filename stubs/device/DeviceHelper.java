// Stand-in for the device-info helper: the device's model code (0, unknown, unless set).
package device;

public class DeviceHelper {
    static final DeviceHelper INSTANCE = new DeviceHelper();
    public final Spec spec = new Spec();

    public static DeviceHelper instance() { return INSTANCE; }

    public Spec getSpec() { return spec; }

    public static class Spec {
        public final Model model = new Model();
    }

    public static class Model {
        public int code;

        public int getCode() { return code; }
    }
}
