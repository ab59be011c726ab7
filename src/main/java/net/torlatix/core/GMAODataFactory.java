/*
 * Base factory that creates platform objects and wraps them as business objects, with accessors
 * for the single instance of each module's subclass. Construction fills the static core, platform
 * data manager and business data manager fields, so a factory must be obtained before any creation
 * call. Two createGMAOObject overloads do the work: one links a new object to an existing child
 * object and another to an optional parent, registering the result with that parent.
 */
package net.torlatix.core;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;

public class GMAODataFactory {

    private static GMAODataFactory factory = null;
    /**
     * Static and reassigned by every constructor call, including each subclass construction, so
     * all factories share the same three collaborators.
     */
    protected static GMAOCore core = null;
    protected static IGTPDataManager gtpManager = null;
    protected static GMAODataManager gmaoManager = null;
    protected final String defaultDuree = "0$0$0$0";

    protected GMAODataFactory() {
        core = GMAOCore.getGMAOCore();
        gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        gmaoManager = GMAODataManager.getDataManager();
    }

    public static GMAODataFactory getDataFactory() {
        if (factory == null) {
            factory = new GMAODataFactory();
        }

        return factory;
    }

    /**
     * Each module accessor delegates to that subclass's own lazy single-instance getter.
     */
    public static GMAOMIDataFactory getMIDataFactory() {
        return GMAOMIDataFactory.getGMAOMIDataFactory();
    }

    public static GMAOADDataFactory getADDataFactory() {
        return GMAOADDataFactory.getGMAOADDataFactory();
    }

    public static GMAOCWDataFactory getCWDataFactory() {
        return GMAOCWDataFactory.getGMAOCWDataFactory();
    }

    public static GMAOEFDataFactory getEFDataFactory() {
        return GMAOEFDataFactory.getGMAOEFDataFactory();
    }

    public static GMAOTPDataFactory getTPDataFactory() {
        return GMAOTPDataFactory.getGMAOTPDataFactory();
    }

    public static GMAOSRDataFactory getSRDataFactory() {
        return GMAOSRDataFactory.getGMAOSRDataFactory();
    }

    public static GMAOBCDataFactory getBCDataFactory() {
        return GMAOBCDataFactory.getGMAOBCDataFactory();
    }

    public static GMAORPDataFactory getRPDataFactory() {
        return GMAORPDataFactory.getGMAORPDataFactory();
    }

    public static GMAOWFDataFactory getWFDataFactory() {
        return GMAOWFDataFactory.getGMAOWFDataFactory();
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        throw (new CloneNotSupportedException());
    }


    /**
     * Returns null if the object type is unknown or son is null, and stays null when creation
     * itself returns null.
     */
    protected GMAOObject createGMAOObject(String workspaceId, String a3dType, String userId, String a3dRelId, IGTPObject son) {

        IGTPObjectType ot = gtpManager.getA3DObjectType(workspaceId, a3dType);
        IGTPRelationType rt = (A3DStringUtils.stringNotNullOrEmpty(a3dRelId)) ? gtpManager.getA3DRelationType(workspaceId, a3dRelId) : null;
        GMAOObject res = null;

        if ((ot != null) && (son != null)) {

            // rt is null when a3dRelId is null or empty or unknown, and the relation id is then
            // passed as null.
            IGTPObject obj = gtpManager.createObjectWithSon(userId, ot.getId(), (rt != null ? rt.getId() : null), son.getId());
            if (obj != null) {
                res = core.getGMAOObject(obj);
            }

        }
        return res;
    }

    protected GMAOObject createGMAOObject(String workspaceId, String a3dType, String userId) {
        // The typed local makes the call bind to the GMAOObject-parent overload, so objects
        // without a parent go through createObjectWithParent with a null relation and a null
        // parent id.
        GMAOObject parent = null;
        return createGMAOObject(workspaceId, a3dType, userId, null, parent);
    }

    protected GMAOObject createGMAOObject(String workspaceId, String a3dType, String userId, String a3dRelId, GMAOObject parent) {

        IGTPObjectType ot = gtpManager.getA3DObjectType(workspaceId, a3dType);
        IGTPRelationType rt = (A3DStringUtils.stringNotNullOrEmpty(a3dRelId)) ? gtpManager.getA3DRelationType(workspaceId, a3dRelId) : null;
        GMAOObject res = null;

        if (ot != null) {
            // A null parent or unresolved relation is passed as a null id rather than aborting
            // creation.
            IGTPObject obj = gtpManager.createObjectWithParent(userId, ot.getId(), (rt != null ? rt.getId() : null), (parent != null ? parent.getObject().getId() : null));
            res = core.getGMAOObject(obj);
            // Adding the new object to the parent keeps the parent's in-memory content in step
            // with the stored relation.
            if ((res != null) && (parent != null)) {
                parent.addGMAOObject(res);
            }
        }
        return res;
    }
}
