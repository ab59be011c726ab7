/*
 * Saves and restores the knowledge adviser's context around work on the current workspace, keeping
 * the last restoration point in one static field shared by all callers.
 */
package net.torlatix.client.sadminv2;

import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;

public class SAdminUtils {

	private static UUID restorePoint = null;

	public static UUID handleBdcVirtualContext() {
		IGTPWorkspace cWksp = DeskTopFrame.getCurrentWorkspace();
		IA3DBdcAdviser cAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
		// The point is taken before the context switch, so restoring it undoes that switch; each
		// call overwrites the previously stored point.
		restorePoint = cAdviser.createRestorationPoint();
		cAdviser.updateCurrentContext((ObjAction) cWksp);
		return restorePoint;
	}

	public static boolean restorePoint(UUID restorePoint) {
		// A null point leaves the adviser untouched and reports false.
		if (restorePoint == null) {
			return false;
		}
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(restorePoint);
		return true;
	}

	/**
	 * Returns false until handleBdcVirtualContext has stored a point.
	 */
	public static boolean restorePoint() {
		return restorePoint(restorePoint);
	}

}
