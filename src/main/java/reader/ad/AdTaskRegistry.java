/*
 * Lazily created singleton that holds a concurrent map from string keys to AdPageData and defines
 * no other behavior.
 */
package reader.ad;

import java.util.concurrent.ConcurrentHashMap;

import reader.data.AdPageData;

public class AdTaskRegistry {
    public static AdTaskRegistry instance;
    public ConcurrentHashMap<String, AdPageData> tasks = new ConcurrentHashMap<>();

    public static AdTaskRegistry getInstance() {
        if (instance == null) {
            synchronized (AdTaskRegistry.class) {
                if (instance == null) {
                    instance = new AdTaskRegistry();
                }
            }
        }
        return instance;
    }
}
