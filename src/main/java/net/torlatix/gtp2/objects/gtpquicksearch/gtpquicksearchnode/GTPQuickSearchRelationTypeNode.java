/*
 * Stands for a relation type in a quick-search path, has the type tag "REL", and is the one node
 * kind whose isRuleNode returns true. Its name is the name of the group its relation type belongs
 * to, found through the data manager; initialization sets no icon.
 */
package net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;

public class GTPQuickSearchRelationTypeNode extends GTPQuickSearchPathNode {

	private static final long serialVersionUID = -2812357009009382336L;

	public GTPQuickSearchRelationTypeNode(){
		this.setType("REL");
	}
	
	public void initialization(Map<String, String> xmlMap) {
		// The id must already be set, as the factories do. When the relation type or its group is
		// unknown, or the group name is empty, the name is left unchanged.
		IGTPRelationType rt=GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(this.getId());
		if(rt!=null){
			IGTPRelationTypeGroup gr=GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(rt.getRelationTypeGroupId());
			if(gr!=null)
				this.setName(gr.getName());
		}
	}
	
	public boolean isRuleNode() {
		return true;
	}

	protected GTPQuickSearchPathNode createNode() {
		return new GTPQuickSearchRelationTypeNode();
	}

}
