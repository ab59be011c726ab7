/*
 * Extends the view so that delete and save also maintain its rights entries in the knowledge base.
 * Both extras run only when the parent call returns a null or empty map; a new view gets a
 * generated name and workspace-registered rights, an existing one only a name refresh.
 */
package net.torlatix.gtp2.objects.gtpview;

import java.util.Collection;
import java.util.Map;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.A3DUtils;

public class GTPViewRight extends GTPView {

	private static final long serialVersionUID = 3567020505883895917L;

	public GTPViewRight() {
		super();
	}

	public GTPViewRight(String objectName) {
		super(objectName);
	}

	public GTPViewRight(ObjAction objBase) {
		super(objBase);
	}

	@Override
	public void setName(String name) {
		super.setName(name);
	}

	@Override
	public Map<String, Collection<String>> delete() {
		// Rights entries bound to this view are dropped only when the parent delete returned no
		// entries.
		Map<String,Collection<String>> res = super.delete();
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			getBdcFactory().removeActionWithElement(this);			
		}
		return res;
	}

	@Override
	public Map<String, Collection<String>> save(String userId) {
		// Read before super.save so the branch below reflects the state before this save.
		boolean isNew = this.isNew();
		Map<String,Collection<String>> res = super.save(userId);
		if(!A3DUtils.mapNotNullOrEmpty(res)){		
			// Built from the fixed prefix, the view name and the view type id.
			String nName = A3DKnowledgeFactory.generateBDCName("GTP_VW", this.name, this.getViewTypeId());
			if(isNew){
				IGTPWorkspace cWorkspace = GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(this.getWorkspaceId());
				this.setGenericItemName(nName);
				A3DKnowledgeFactory.getA3DKnowledgeFactory().createWorkspaceRegistredRightsLinkedToObject(this, "GTP_VIEW", getId(), (ObjAction)cWorkspace);			
			}else{
				updateBdcNameIfNecessary(nName);
			}
		}
		return res;
	}
}
