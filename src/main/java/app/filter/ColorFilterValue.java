/*
 * Value provider that hands back one ColorFilter, fixed at construction, no matter what context it
 * is asked with.
 */
package app.filter;

import android.graphics.ColorFilter;

import values.ValueContext;
import values.ValueProvider;

public final class ColorFilterValue implements ValueProvider {
    public final ColorFilter colorFilter;

    public ColorFilterValue(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public Object getValue(ValueContext oContext) {
        return this.colorFilter;
    }

}
