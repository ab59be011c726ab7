/*
 * Puts a rights check in front of each tree operation on an object-type view node. The node's
 * content becomes the current context under a dedicated adviser, the action manager is asked
 * whether an action code is allowed, and the previous context and adviser are then restored.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode;

import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class GTPViewNodeObjectTypeRight extends GTPViewNodeObjectType {

    private static final long serialVersionUID = -2483888283698787590L;

    protected boolean actionEnable(final String action) {
	IA3DBdcGtpAdviser bdcAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(getContenu(), false);

	bdcAdviser.setLstViews(null);

	// The UUID returned here is passed back to restoreAdviser, and the context parts saved here
	// are rolled back after the query, so every check leaves the earlier adviser and context as
	// they were.
	UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(bdcAdviser);
	A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
	A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext(contenu);

	boolean res = GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed(action);

	A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
	A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);

	return res;
    }

    @Override
    protected boolean deleteTreeEnable() {
	// Either the plain or the _REC code grants the right. The superclass check runs only after one
	// of them does, so both gates must pass.
	boolean res = actionEnable("GTP_OBJ_DEL") || actionEnable("GTP_OBJ_DEL_REC");

	if (res) {
	    res = super.deleteTreeEnable();
	}
	return res;
    }

    @Override
    protected boolean archivateTreeEnable() {
	boolean res = actionEnable("GTP_OBJ_ARCH") || actionEnable("GTP_OBJ_ARCH_REC");

	if (res) {
	    res = super.archivateTreeEnable();
	}
	return res;
    }

    @Override
    protected boolean activateTreeEnable() {
	boolean res = actionEnable("GTP_OBJ_ACT") || actionEnable("GTP_OBJ_ACT_REC");

	if (res) {
	    res = super.activateTreeEnable();
	}
	return res;
    }

    @Override
    protected GTPViewNode createViewNode() {
	return new GTPViewNodeObjectTypeRight();
    }

}
