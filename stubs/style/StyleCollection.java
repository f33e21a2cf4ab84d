// Stand-in for the reader engine's text style collection: keeps the base style index and the text size.
package style;

import options.Option;

public class StyleCollection {
    static final StyleCollection INSTANCE = new StyleCollection();
    public final BaseStyle baseStyle = new BaseStyle();
    public final Option<Integer> textSizeOption = new Option<>(18);

    public static StyleCollection getInstance() { return INSTANCE; }

    public BaseStyle getBaseStyle() { return baseStyle; }

    public static class BaseStyle {
        public final Option<Integer> indexOption = new Option<>(0);
    }
}
