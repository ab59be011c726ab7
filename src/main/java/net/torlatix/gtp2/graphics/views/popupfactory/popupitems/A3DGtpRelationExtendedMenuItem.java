/*
 * Extends the view menu item with a relation type node and a direction flag, so a click can tell
 * which relation, and which side of it, the action applies to. The constructor stores both through
 * the setters after the superclass has set the label and the object type map. The node stays null
 * if null is passed.
 */
package net.torlatix.gtp2.graphics.views.popupfactory.popupitems;

import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class A3DGtpRelationExtendedMenuItem extends A3DGtpViewExtendedMenuItem {

	private static final long serialVersionUID = 2013107318854686268L;
	
	private IGTPRelationTypeNode relationTypeNode = null;
	private boolean descendingRelation = false;			// Is it a relation type node's ascending or descending
		
	public A3DGtpRelationExtendedMenuItem(String name, IGTPRelationTypeNode relationTypeNode, boolean descendingRelation, Map<String, IGTPObjectType> lstObjTypeForAction) {
		super(name, lstObjTypeForAction);
		this.setDescendingRelation(descendingRelation);
		this.setRelationTypeNode(relationTypeNode);
	}

	public boolean isDescendingRelation() {
		return descendingRelation;
	}

	public void setDescendingRelation(boolean descendingRelation) {
		this.descendingRelation = descendingRelation;
	}

	public IGTPRelationTypeNode getRelationTypeNode() {
		return relationTypeNode;
	}

	public void setRelationTypeNode(IGTPRelationTypeNode relationTypeNode) {
		this.relationTypeNode = relationTypeNode;
	}
}
