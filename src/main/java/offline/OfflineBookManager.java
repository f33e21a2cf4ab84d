package offline;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Which books are downloaded for offline reading, and which one is downloading now. */
public final class OfflineBookManager {
    public static String downloadingBookId;
    static final Set<String> OFFLINE = Collections.synchronizedSet(new HashSet<>());

    public static boolean isOffline(String gid) {
        return OFFLINE.contains(gid);
    }

    public static void setOffline(String gid) {
        OFFLINE.add(gid);
    }
}
