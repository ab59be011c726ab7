/*
 * Contract for objects that write their own binary form to a data output stream.
 */
package net.torlatix.viewer3d.engine.serialization;

import java.io.DataOutputStream;
import java.io.IOException;

public interface ISerializable {

    public void serialize(DataOutputStream out) throws IOException;
}
