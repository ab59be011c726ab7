/*
 * Callback that a counting stream uses to report progress chunks.
 */
package net.torlatix.utils.fileutils.interfaces;

import net.torlatix.utils.fileutils.objets.A3DProgressDataChunck;

public interface IA3DCountingStreamEvent {
	public void fireCountingStreamWrited(A3DProgressDataChunck dataChunck);
}
