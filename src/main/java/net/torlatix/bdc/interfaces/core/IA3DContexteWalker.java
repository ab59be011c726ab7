/*
 * Declares a walker over contexts that can be launched with no argument or for one ObjContext,
 * reinitialised, told when a tree walk starts and finishes, and asked, per context id, for
 * positive and negative ObjAction collections.
 */
package net.torlatix.bdc.interfaces.core;

import java.util.Collection;

import net.torlatix.bdc.core.A3DContexteWalkerImpl;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;

public interface IA3DContexteWalker {

	public void launchContextWalker();

	public void reinitContextWalker();

	public void launchContextWalker(ObjContext ctx);

	public void updateCacheTree(String idCtx, Collection<ObjAction> lstPAct, Collection<ObjAction> lstNAct);

	public void treeWalkStarted();

	public void treeWalkFinished();

	public A3DContexteWalkerImpl.ContextWalkerStatus getWalkerStatus();

	public Collection<ObjAction> getContextePosActs(String id);

	public Collection<ObjAction> getContexteNegActs(String id);

	public void cleanContexteData(String id);
}
