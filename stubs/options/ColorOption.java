// Stand-in for the reader engine's colour option.
package options;

import paint.PaintStyle;

public class ColorOption extends Option<PaintStyle> {
    public ColorOption(String group, String name, PaintStyle value) { super(group, name, value); }
}
