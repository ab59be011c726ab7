/*
 * Creates the contract-and-warranty module's business objects by fixing an object type id and, for
 * child objects, a relation type id, then delegating to the inherited createGMAOObject overloads.
 * Creating the single shared instance through getGMAOCWDataFactory also runs the base constructor,
 * which fills the static core and manager fields that every creation call uses. Each method
 * returns null when the workspace has no object type for its id.
 */
package net.torlatix.core;

import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.contract.ContractPerimeter;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.constants.A3DFixedConstants;

public class GMAOCWDataFactory extends GMAODataFactory {


    protected static GMAOCWDataFactory cwFactory = null;

    /**
     * Created on the first call; later calls return the same instance.
     */
    protected static GMAOCWDataFactory getGMAOCWDataFactory() {
        if (cwFactory == null) {
            cwFactory = new GMAOCWDataFactory();
        }
        return cwFactory;
    }



    /**
     * No relation and no parent are passed, so the coordinator is created unattached.
     */
    public GMAOObject createContractCoordinator(String workspaceId, String userId) {
        return createGMAOObject(workspaceId, "416", userId);
    }

    public GMAOObject createProvider(String workspaceId, String userId) {
        return createGMAOObject(workspaceId, "417", userId);
    }

    /**
     * The contact is tied to the given provider through relation type "49"; if that relation type
     * is unknown in the workspace, the relation id is passed as null.
     */
    public GMAOObject createContact(String workspaceId, String userId, Provider parent) {
        return createGMAOObject(workspaceId, "418", userId, "49", parent);
    }

    /**
     * Declared as IGTPObject, so this always takes the createObjectWithSon path, where a null
     * parent yields null and a missing relation type is passed as null.
     */
    public GMAOObject createWarranty(String workspaceId, String userId, IGTPObject parent) {
        return createGMAOObject(workspaceId, "420", userId, "82", parent);
    }

    public GMAOObject createContractCoordinatorPerimeter(String workspaceId, String userId, Coordinator coord) {
        return createGMAOObject(workspaceId, "412", userId, "48", coord);
    }

    /**
     * The maintenance, EF, rappel and regulation perimeter methods all hang off a contract through
     * relation "51" and differ only in the object type id.
     */
    public GMAOObject createContractMaintenancePerimeter(String workspaceId, String userId, Contract contract) {
        return createGMAOObject(workspaceId, "414", userId, "51", contract);
    }

    public GMAOObject createContractEFPerimeter(String workspaceId, String userId, Contract contract) {
        return createGMAOObject(workspaceId, "453", userId, "51", contract);
    }

    public GMAOObject createContractRappelPerimeter(String workspaceId, String userId, Contract contract) {
        return createGMAOObject(workspaceId, "415", userId, "51", contract);
    }

    public GMAOObject createContractRegulationPerimeter(String workspaceId, String userId, Contract contract) {
        return createGMAOObject(workspaceId, "430", userId, "51", contract);
    }

    /**
     * A rappel is created under an existing rappel perimeter rather than directly under a
     * contract.
     */
    public GMAOObject createContractRappel(String workspaceId, String userId, ContractPerimeter rappelPerimeter) {
        return createGMAOObject(workspaceId, "421", userId, "57", rappelPerimeter);
    }

    /**
     * The contract is created only when the workspace has an account for userId, and that account
     * becomes its parent through relation "5"; with no account, null is returned and no object is
     * created.
     */
    public GMAOObject createContract(String workspaceId, String userId) {
        GMAOObject res = null;
        UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
        if (user != null) {
            res = createGMAOObject(workspaceId, "419", userId, "5", user);
        }
        return res;
    }

    public GMAOObject createMaintenancePlanCoordinator(String workspaceId, String userId) {
        // Ids come from shared constants here. The coordinator is created unattached, while its
        // perimeter below must be given a coordinator.
        return createGMAOObject(workspaceId, A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_A3D_ID, userId);
    }

    public GMAOObject createMaintenancePlanCoordinatorPerimeter(String workspaceId, String userId, Coordinator coord) {
        return createGMAOObject(workspaceId, A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_A3D_ID, userId, A3DFixedConstants.A3D_REL_MAINTENANCE_PLAN_COORDINATOR_CONTAIN_PERIMETER_A3D_ID, coord);
    }

}
