// Stand-in for the UBC telemetry manager: begins flows kept in memory.
package ubc;

import java.util.ArrayList;
import java.util.List;

public class UbcManager {
    public final List<UbcFlow> flows = new ArrayList<>();

    public UbcFlow beginFlow(String id) {
        UbcFlow flow = new UbcFlow(id);
        flows.add(flow);
        return flow;
    }

    public UbcFlow beginFlowWithOption(String id, int option) {
        return beginFlow(id);
    }
}
