package net.torlatix.gtp2.objects.gtpattributetype;

import java.util.Collection;
import java.util.Map;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * <b>GTPAttributeTypeRight</b> <br>
 * <br>
 * Type d'attribut d'une taches de droits/rôles <br>
 */
public class GTPAttributeTypeRight extends GTPAttributeType {

    private static final long serialVersionUID = -2660405745118208714L;

    // =======================================
    // CONSTRUCTOR
    // =======================================
    /**
     * constructor of <b>GTPAttributeTypeRight</b> Type d'attribut d'une tache
     * 
     */
    public GTPAttributeTypeRight() {
    }

    /**
     * Instantiates a new gTP attribute type right.
     * 
     * @param objectName
     *            the object name
     */
    public GTPAttributeTypeRight(String objectName) {
        super(objectName);
    }

    /**
     * Instantiates a new gTP attribute type right.
     * 
     * @param objBase
     *            the obj base
     */
    public GTPAttributeTypeRight(ObjAction objBase) {
        super(objBase);
    }

    // =======================================
    // REGISTER SERVICES
    // =======================================

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType#setName(java.lang.String)
     */
    @Override
    public void setName(String name) {
        super.setName(name);
        if (A3DStringUtils.stringNotNullOrEmpty(name)) {
            // The BDC name is built from the stored name and workspace id, so the workspace id
            // should be set before the name to take part in it.
            String nName = A3DKnowledgeFactory.generateBDCName("GTP_AT", this.name, getWorkspaceId());
            updateBdcNameIfNecessary(nName);
        }
    }

    /**
     * Set the BDC name of this attribute type from the given name.
     * 
     * @param name
     *            The name used to build the BDC name
     */
    public void setBdcNameFromOutside(String name) {
        if (A3DStringUtils.stringNotNullOrEmpty(name)) {
            // Unlike setName, this name is built without the workspace id.
            String nName = A3DKnowledgeFactory.generateBDCName("GTP_AT", name);
            updateBdcNameIfNecessary(nName);
        }
    }

    @Override
    public Map<String, Collection<String>> delete() {
        Map<String, Collection<String>> res = super.delete();
        if (res == null) {
            // The linked knowledge actions are removed only after a successful delete.
            A3DKnowledgeFactory.getA3DKnowledgeFactory().removeActionWithElement(this);
        }
        return res;
    }

    /**
     * save attributeType
     * 
     */
    public Map<String, Collection<String>> save(String userId, IGTPConstraint constraint) {
        // isNew is read before saving, because the save sets the id and isNew would then be false.
        boolean isNew = isNew();
        Map<String, Collection<String>> res = super.save(userId, constraint);
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            // After a save the BDC name is rebuilt from the name and the new id.
            String nName = A3DKnowledgeFactory.generateBDCName("GTP_AT", name, getId());
            if (isNew) {
                IGTPWorkspace cWorkspace = GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(getWorkspaceId());
                setGenericItemName(nName);
                // Rights are created only on the first save; the workspace is looked up by id and
                // cast, so it must exist and be an ObjAction.
                A3DKnowledgeFactory.getA3DKnowledgeFactory().createWorkspaceRegistredRightsLinkedToObject(this, "GTP_ATT_TEMPLATE", getId(), (ObjAction) cWorkspace);
            }
        }
        return res;
    }

}
