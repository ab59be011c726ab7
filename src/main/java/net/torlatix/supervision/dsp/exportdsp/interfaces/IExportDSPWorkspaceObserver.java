package net.torlatix.supervision.dsp.exportdsp.interfaces;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;

/**
 * An observer of the current workspace
 * @see IExportDSPWorkspace
 *
 */
public interface IExportDSPWorkspaceObserver {
	
	/**
	 * When the workspace managed by the manageWorkspace is updated
	 * @param workspace the new workspace updated
	 */
	void manageWorkspaceChanged(final IGTPWorkspace workspace);

}
