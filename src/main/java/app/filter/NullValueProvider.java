/*
 * Implements ValueProvider with a getValue whose context argument goes unused, for callers that
 * must pass a provider.
 */
package app.filter;

import values.ValueContext;
import values.ValueProvider;

/**
 * Always provides a null value.
 */
public final class NullValueProvider implements ValueProvider
{  
    @Override
    public Object getValue(ValueContext oContext)
    {
        return null;
    }
}
