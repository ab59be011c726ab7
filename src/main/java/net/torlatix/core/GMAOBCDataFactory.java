package net.torlatix.core;

import java.util.Map;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.coordinator.BCCoordinator;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;

public class GMAOBCDataFactory extends GMAODataFactory {

	protected static GMAOBCDataFactory bcDataFactory = null;
  
	/** 
	 * Retourne l'instance du DataFactory
	 * @return l'instance du DataFactory
	 */
	protected static GMAOBCDataFactory getGMAOBCDataFactory() {
	  // Lazy, unsynchronized creation of the shared factory.
	  if (bcDataFactory == null) {
	    bcDataFactory = new GMAOBCDataFactory();
	  }
	  return bcDataFactory;
	}
	
  /**
   * Crée une enveloppe associée à un coordinateur de budget et un utilisateur
   * Le rang de l'enveloppe est calculé via le champ rang du coordinateur associé à l'utilisateur. Le champ rang le plus important est utilisée pour la construction.
   * @param workspaceId l'identifiant du Workspace
   * @param userId l'identifiant de la requête
   * @return une enveloppe associée à un coordinateur de budget et l'utilisateur courant.
   * La valeur de retour est nulle si aucun coordinateur de budget n'est lié à l'utilisateur
   */
  public GMAOObject createEnveloppe(String workspaceId, String userId) {
  	Budget nEnveloppe = null;
  	// The value -1 means no coordinator level was found; in that case the method returns null even
  	// though an object of type "482" was already created.
  	int maxEnvLevel = -1;
  	UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
  	if (user != null) {
  		GMAOObject res = createGMAOObject(workspaceId, "482", userId);
  		if (res != null) {
  			Map<String, GMAOObject> linkedCoordinators = user.getLinkedBCCoordinatorMap();
  			BCCoordinator bcCoord = null;
  			for (GMAOObject cGmao: linkedCoordinators.values()) {
  				bcCoord = (BCCoordinator) cGmao;  				
  				String level = bcCoord.getLevel();
  				if (A3DStringUtils.stringNotNullOrEmpty(level)) {
  					// A non-numeric level throws NumberFormatException and aborts creation.
  					int cLevel = Integer.parseInt(level);
  					// The most important level is the smallest number, so this keeps the smallest;
  					// for levels 3, 1, 2 the result is 1.
  					maxEnvLevel = (maxEnvLevel < 0) ? cLevel : ((cLevel < maxEnvLevel) ? cLevel : maxEnvLevel);
  				}
  			}
  			nEnveloppe = (Budget) res;
  			nEnveloppe.setBudgetRank(maxEnvLevel);
  		}
  	}
  	return (maxEnvLevel < 0) ? null : nEnveloppe;
  }
  
  /**
   * Crée une sous enveloppe associée à l'enveloppe mère passée en paramètre
   * en prenant garde que la somme des enveloppes filles n'excède pas le montant de l'enveloppe mère.
   * @param workspaceId l'identifiant du Workspace
   * @param userId l'identifiant de la requête
   * @param motherEnveloppe l'enveloppe mère
   * @return une sous enveloppe associée à l'utilisateur et à l'enveloppe mère.
   * La valeur de retour est nulle en cas de problème de création de l'objet
   */
  public GMAOObject createSubEnveloppe(String workspaceId, String userId, Budget motherEnveloppe) {
  	Budget nEnveloppe = null;
  	GMAOObject res = createGMAOObject(workspaceId, "482", userId, "146", motherEnveloppe);
  	if (res != null) {
  		nEnveloppe = (Budget) res;
  		// The mother's rank must be a numeric string, or parsing throws; a mother of rank 2 gives
  		// a child of rank 3.
  		int motherRank = Integer.parseInt(motherEnveloppe.getBudgetRank());
  		nEnveloppe.setBudgetRank(motherRank + 1);
  		// Ajout comme listener
  		nEnveloppe.addBudgetDataObserver(motherEnveloppe);
  		// Takes the first enum value of the mother's type; this fails if the mother has no type
  		// value.
  		nEnveloppe.setBudgetType(motherEnveloppe.getBudgetTypeAttribute().getValue().getLstEnumValue().iterator().next().getA3DId());
  		nEnveloppe.setBudgetStatus(gtpManager.getA3DEnumValue(workspaceId, "1340"));
      double motherTotalAmount = motherEnveloppe.getBudgetTotalAmount();
      // Calcul de la somme des enveloppes filles de l'enveloppe mère
      double existingDaughtersAmount = 0;
      for (GMAOObject cDaughter: motherEnveloppe.getBudgetMap().values()) {
      	// The new envelope may already be in the mother's map, so it is left out of the sum.
      	if (!cDaughter.equals(nEnveloppe)) {
      		existingDaughtersAmount += ((Budget)cDaughter).getBudgetTotalAmount();
      	}
      }
      // Remaining amount: with a mother of 1000 and daughters of 300 and 200, the new envelope
      // gets 500. The result can be negative if the daughters already exceed the mother.
      double lMax = motherTotalAmount - existingDaughtersAmount;
      // Quoi qu'il advienne, on n'autorise pas un montant dépassant la montant de l'enveloppe mère
      nEnveloppe.setBudgetTotalAmount(lMax);
  	}
  	return nEnveloppe;
  }
  
  /**
   * Créé un coordinateur de budget
   * @param workspaceId l'identifiant du Workspace
   * @param userId l'identifiant de la requête
   * @return un coordinateur de budget.
   * La valeur de retour est nulle en cas de problème de création de l'objet
   */
  public GMAOObject createBudgetCostCoordinator(String workspaceId, String userId) {
  	return createGMAOObject(workspaceId, "480", userId);
  }
  
  /**
   * Créé un périmètre de coordinateur de budget attaché au coordinateur de budget passé en paramètre
   * @param workspaceId l'identifiant du Workspace
   * @param userId l'identifiant de la requête
   * @param coord le coordinateur de budget de rattachement
   * @return un périmètre de coordinateur de budget
   * La valeur de retour est nulle en cas de problème de création de l'objet
   */
  public GMAOObject createBudgetCostCoordinatorPerimeter(String workspaceId, String userId, Coordinator coord) {
  	return createGMAOObject(workspaceId, "481", userId, "144", coord);
  }
  
}
