/*
 * Holds a list, empty at construction, of purchasable options, each with an id, a display name and
 * a price string.
 */
package ws;

import java.util.ArrayList;
import java.util.List;

/** The multi-buy preview: up to six packages to buy. */
public class PreviewInfo {
    public final List<Option> options = new ArrayList<>();

    public static class Option {
        public String id;
        public String name;
        public String price;
    }
}
