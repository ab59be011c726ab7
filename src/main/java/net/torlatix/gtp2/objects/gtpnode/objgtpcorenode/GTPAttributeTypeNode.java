/*
 * Tree node wrapping an attribute type, which it watches as an observer so it can refresh when the
 * type changes. Its status icons live in the inherited icon map under string slots "0", "1" and
 * "2". Each add or remove method writes or clears one slot. A clean of the wrapped attribute type
 * is passed on to this node's own observers before the node lets go of its content.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode;

import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;
import net.torlatix.shared.ImgResources;

public class GTPAttributeTypeNode extends GTPObjGTPCoreNode implements
		IGTPAttributeTypeNode, IGTPAttributeTypeObserver {

	private static final long serialVersionUID = -4512431325715449585L;


	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		// Builds the copy with the no-argument constructor and then sets the content, which also
		// goes through the base setContenu.
		GTPAttributeTypeNode node = new GTPAttributeTypeNode();
		node.setContenu(obj);
		return node;
	}

	@Override
	protected void addContenuObserver() {
		if (this.contenu != null){
			((IGTPAttributeType)this.contenu).addObserver(this);
		}
	}

	@Override
	protected void removeContenuObserver() {
		if (this.contenu != null){
			((IGTPAttributeType)this.contenu).removeObserver(this);
		}
	}

	@Override
	public String getTag() {
		return "GTP_ATT_TEMPLATE";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPAttributeTypeNode.class;
	}
	
	@Override
	public String getUrlIcon() {
		return getContenu().getUrlIcon();
	}

	@Override
	public void addConstraintCalculIcon() {
		// Slot "2" is shared by the calculation-constraint, auto-sequence, composition-state and
		// composition-query icons. Adding one replaces any other, and every matching remove clears
		// the slot whichever icon set it.
		getSetIcons().put("2", ImgResources.F_CALCUL_CONSTRAINT_16x16);
	}

	@Override
	public void addAutoSequenceIcon() {
		getSetIcons().put("2", ImgResources.F_EDIT_SEQ_22x22);
	}
	@Override
	public void removeConstraintCalculIcon() {
		getSetIcons().remove("2");
	}

	@Override
	public void removeAutoSequenceIcon() {
		getSetIcons().remove("2");
	}

	@Override
	public void addVisibleAttributeTypeIcon() {
		// Slot "0" is shared by the visible and necessary icons, so the later add wins and either
		// remove clears it.
		getSetIcons().put("0", ImgResources.F_VISIBLE_ATTRIBUTE_16x16);
	}

	@Override
	public void removeVisibleAttributeTypeIcon() {
		getSetIcons().remove("0");
	}

	@Override
	public void addNecessaryAttributeTypeIcon() {
		getSetIcons().put("0", ImgResources.I_OBLIGATORY_FIELD);
	}

	@Override
	public void removeNecessaryAttributeTypeIcon() {
		getSetIcons().remove("0");
	}

	@Override
	public void addCompoEtatIcon() {
		getSetIcons().put("2", ImgResources.F_COMPO_QUERY_ETAT_AFFECT_16x16);
	}

	@Override
	public void addCompoQueryIcon() {
		getSetIcons().put("2", ImgResources.F_COMPO_QUERY_ETAT_AFFECT_16x16);
	}

	@Override
	public void removeCompoEtatIcon() {
		getSetIcons().remove("2");
	}

	@Override
	public void removeCompoQueryIcon() {
		getSetIcons().remove("2");
	}

	@Override
	public boolean onCleanAttributeType(IGTPAttributeType att) {
		boolean res = false;
		// Reacts only when the cleaned attribute type is this node's own content, compared by
		// identity. Observers hear of it first, then the document is cleaned and the content
		// dropped, and only this path returns true.
		if (this.contenu == att) {
			if (this.mapObservers != null) {
				for (IGTPObjGTPCoreNodeObserver current : this.mapObservers
						.values()) {
					current.onCleanOjGTPCoreNode(this);
				}
			}
			this.cleanDocument();
			this.contenu = null;
			res = true;
		}
		return res;
	}

	@Override
	public boolean onUpdateAttributeTypeName(IGTPAttributeType att) {
		this.updateRootNodes();
		return false;
	}

	@Override
	public boolean onUpdateAttributeTypeDomain(IGTPAttributeType att) {
		// Slot "1" holds the domain icon and is refilled from the updated attribute type.
		this.getSetIcons().remove("1");
		this.getSetIcons().put("1", att.getIcon());
		return false;
	}

	@Override
	public void onUpdateAttributeTypeId(IGTPAttributeType att) {
		this.updateRootNodes();
		
	}

}
