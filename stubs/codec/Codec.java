// Stand-in for the reader engine's stored-object codec.
package codec;

import java.io.IOException;
import java.io.InputStream;

public interface Codec {
    Object decode(InputStream in) throws IOException;
}
