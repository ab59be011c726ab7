/*
 * Builds the columns of a table constraint from XML, keeping only the columns the current user has
 * actions on. Each TAB_COLS_ROW node is matched against the user's filtered action map. A matching
 * node reuses the attribute type the core constraint already knows, or gets a new unregistered
 * one. It is then parsed, given its actions, registered, marked fully loaded and added as a
 * column.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.List;
import java.util.Map;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Gestion des contraintes de type tableau dont l'accès est limité par les droits.
 */
public class GTPTabConstraintRight extends GTPTabConstraint {

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void specificInitiateNodeParser(Node node) {
		// parcours des attributes type
		List<Node> lstColumn = A3DXMLUtils.getNodeList(node, "TAB_COLS", "TAB_COLS_ROW");
		if (A3DUtils.listNotNullOrEmpty(lstColumn)) {
			IGTPAttributeType att = null;
			// The map is fetched once for the whole loop. Its keys are the prefix plus the node's
			// id, so id 42 is checked as "GTP_ATT_TEMPLATE_42", and a node whose key is absent is
			// skipped entirely.
			Map<String, ObjActionRealIdsCont> hmActions = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().getObjectsMapInfosWithFilteredActions("GTP_ATT_TEMPLATE.");
			String attTypeId = null;
			for (Node currentAtt : lstColumn) {
				attTypeId = A3DXMLUtils.tryToGetValue(currentAtt, "ATT_TEMPLATE_NUM_ID");
				if (hmActions.containsKey("GTP_ATT_TEMPLATE_" + attTypeId)) {
					att = gtpCoreContraint.getAttributeType(attTypeId);
					// An id unknown to the core constraint still yields a column, built on a fresh
					// unregistered attribute type.
					if (att == null) {
						att = GTPDataFactory.getGTPDataFactory().createUnregisteredAttributeType();
					}
					((GTPAttributeType)att).initiateNodeParser(currentAtt);
					((GTPAttributeType)att).copyListOfObjAction(hmActions, "GTP_ATT_TEMPLATE");
					// Registration comes after parsing and action copying. The switch to the fully
					// loaded state that follows keeps later getters on this attribute type from
					// triggering another full load.
					gtpCoreContraint.registerAttributeType((GTPAttributeType)att);
					((GTPAttributeType)att).changeAttributeTypeStateToFullLoaded();
					addColumn(att);
				}
			}
			// The map is emptied once every column node has been processed; nothing later in this
			// method reads it.
			hmActions.clear();
		}
	}

}
