/*
 * First-load state for a node's relation-type list: it builds the list once from the view type
 * tree, stores it on the view node and switches the node to full-loaded.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode.states;

import java.util.ArrayList;
import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.GTPRelationTypeNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;

public class GTPViewNodeRelationTypeListFirstLoad extends GTPViewNodeRelationTypeListAbstractState {

	public GTPViewNodeRelationTypeListFirstLoad(GTPViewNode viewNode) {
		super(viewNode);
	}


	@Override
	protected GTPViewNodeAbstractState createState() {
		return new GTPViewNodeRelationTypeListFirstLoad(null);
	}

	/**
	 * Joins the content ids of the view type node's sons with commas, for example "R1,R2", and
	 * asks the facade for the relation-type groups of those ids.
	 */
	@Deprecated
	protected Map<String, Map<String, IGTPRelationType>> getRelationTypeGroupListRelationTypeList() {

		StringBuffer sbRelId = new StringBuffer();

		for (IGTPViewTypeNode current : ((GTPViewTypeNode)this.viewNode.getViewTypeNode()).getSonMap().values()) {
			if (sbRelId.length() != 0) {
				sbRelId.append(",");
			}

			sbRelId.append(((GTPViewTypeNode)current).getContenuId());
		}

		return this.viewNodeCoreFacade.getRelationTypeGroupListRelationTypeList(sbRelId.toString()); 
	}

	/**
	 * Each son of the view type node becomes a relation-type node with its relation type and
	 * direction. The object types under that son are added as its contents. With no son map, an
	 * empty list is stored.
	 */
	@Override
	public void getLstRelationType(){

		ArrayList<IGTPRelationTypeNode> res = new ArrayList<IGTPRelationTypeNode>();

		IGTPViewTypeNode viewTypeNode = this.viewNode.getViewTypeNode();

		if(viewTypeNode.getSonMap() != null){

			IGTPRelationTypeNode relTypeNode = null;
			IGTPObjectType objType = ((IGTPObjectType) viewTypeNode.getContenu());
			// The returned list is not used here.
			objType.getLstAllRelationType();

			for(IGTPViewTypeNode currentRel : viewTypeNode.getSonMap().values()){

				relTypeNode = new GTPRelationTypeNode((GTPRelationType)currentRel.getContenu());
				relTypeNode.setIsDesc(currentRel.isDesc());

				if(currentRel.getSonMap() != null){

					IGTPObjectType currentSon = null;
					for(IGTPViewTypeNode currentObj : currentRel.getSonMap().values()){
						currentSon = (IGTPObjectType)currentObj.getContenu();
						relTypeNode.addContenu(currentSon);
					}
				}
				res.add(relTypeNode);
			}
		}
		// The state switches even when the list is empty, so the build runs only once.
		viewNode.setLstRelationType(res);
		changeStateToFullLoaded();
	}

	private void changeStateToFullLoaded() {
		// The factory leaves the facade null, so it is copied from this state by hand.
		GTPViewNodeRelationTypeListAbstractState tmp = GTPViewNodeRelationTypeListAbstractState.createViewNodeRelationTypeListFullLoadedState(this.viewNode);
		tmp.setViewNodeCoreFacade(this.viewNodeCoreFacade);
		
		this.viewNode.setRelationTypeListState(tmp);
	}

}
