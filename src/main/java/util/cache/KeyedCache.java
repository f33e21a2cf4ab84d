package util.cache;

import java.util.HashMap;

/** A plain key-to-value map. */
public class KeyedCache<K, V> extends HashMap<K, V> {
}
