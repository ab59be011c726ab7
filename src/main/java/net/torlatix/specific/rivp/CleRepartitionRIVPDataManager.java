/*
 * Gathers, for one dt, the data needed to distribute costs by group: the distribution key, the
 * groups concerned, annual values, and per-group counts or floor areas taken from named requests.
 * The constructor resolves the workspace's category ids once. Each getNb...ByGroupe loader runs a
 * request and refills a cached map, which the getLoaded... getters and getGroupWithout... checks
 * then read. A loader must therefore run before its check, otherwise the check returns an empty
 * list.
 */
package net.torlatix.specific.rivp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell;
import net.torlatix.gtp2.objects.gtprequest.GTPRequest;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.DT;

public class CleRepartitionRIVPDataManager {
  
  /**
   * Taken from the factory once per instance and shared by every lookup and request below.
   */
  private final IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
  
  /**
   * Result of the last call to the matching loader, keyed by the first request column. Each map is
   * null until its loader first runs; later calls clear and refill the same instance.
   */
  private HashMap<String, Double> nbLogementByGroupe;
  private HashMap<String, Double> nbEscalierByGroupe;
  private HashMap<String, Double> nbBatiByGroupe;
  private HashMap<String, Double> nbSurfPlanchByGroupe;
  /**
   * Groups found by the last getGroups call, keyed by code, each mapped to a new empty inner map.
   */
  private HashMap<String, Map<String, String>> allGroupe;
  
  private final String catCostId;
  private final String attDistributedKeyId;
  private final String catIdentityId;
  private final String attCodeEsiId;
  private final String attVentilGroupId;
  
  /**
   * Category ids depend on the workspace of the given dt, so they are resolved here. The attribute
   * ids are the fixed constants.
   */
  public CleRepartitionRIVPDataManager(DT dt) {
    catCostId = dataManager.getA3DAttributeTypeCategory(dt.getWorkspaceId(),
        "20").getId();
    catIdentityId = dataManager.getA3DAttributeTypeCategory(dt.getWorkspaceId(),
        A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).getId();
    attDistributedKeyId = CleRepartitionRIVPConst.ATT_ID_DISTRIB_KEY;
    attCodeEsiId = CleRepartitionRIVPConst.ATT_ID_CODE_ESI;
    attVentilGroupId = CleRepartitionRIVPConst.ATT_ID_VENTIL_GROUP;
  }
  
  /**
   * These getters return the cached instances themselves, or null before loading, so a caller
   * holding one sees later clears and refills.
   */
  public HashMap<String, Map<String, String>> getLoadedGroup() {
    return allGroupe;
  }
  
  public HashMap<String, Double> getLoadedNbLogementByGroup() {
    return nbLogementByGroupe;
  }
  
  public HashMap<String, Double> getLoadedNbEscalierByGroup() {
    return nbEscalierByGroupe;
  }
  
  public HashMap<String, Double> getLoadedNbBatiByGroup() {
    return nbBatiByGroupe;
  }
  
  public HashMap<String, Double> getLoadedNbSurfPlanchByGroup() {
    return nbSurfPlanchByGroupe;
  }
  
  /**
   * Renvoi la clé de répartition des coûts
   * 
   * @param dt
   * @return Retourne la nature de clé de répartition des coûts.
   */
  public String getDistributedKey(DT dt) {
    // The attribute stores an enum value id. It is resolved to its text, and the method returns
    // null when no enum value matches.
    String enumValueId = dt.getObject().getAttributeStringValue(catCostId, attDistributedKeyId);
    IGTPEnumValue enumValue = dataManager.getEnumValue(enumValueId);
    if (enumValue == null) {
      return null;
    }
    return enumValue.getValue();
  }
  
  /**
   * Renvoi un Code ESI du groupe
   * 
   * @param igtObject
   *          groupe
   * @return Retourne un Code ESI du groupe
   */
  public String getCodeESIGroup(IGTPObject igtObject) {
    return igtObject.getAttributeStringValue(catIdentityId, attCodeEsiId);
  }
  
  /**
   * Renvoi l'attribut Ventilation par Groupe de la DT
   * 
   * @param dt
   * @return Retourne l'attribut Ventilation par Groupe
   */
  public IGTPAttribute getVentilGroupAttribute(DT dt) {
    return dt.getObject().getAttribute(catCostId, attVentilGroupId);
  }
  
  /**
   * Renvoi IGTPAttributeType de l'attribut Ventilation par Groupe depuis la bibliothèque de ObjectType
   * 
   * @param dt
   * @return Retourne IGTPAttributeType de l'attribut Ventilation par Groupe
   */
  public IGTPAttributeType getVentilGroupAttType(DT dt) {
    return dataManager.getAttributeType(CleRepartitionRIVPConst.ATT_ID_VENTIL_GROUP);
  }
  
  /**
   * Renvoi la liste des groups
   * 
   * @param dt
   * @return Retourne les groupes concernés, indexés par Code ESI du Groupe
   */
  public Map<String, Map<String, String>> getGroups(DT dt) {
    // The cached instance is cleared rather than replaced, so a map returned earlier by
    // getLoadedGroup follows each reload.
    if (allGroupe == null) {
      allGroupe = new HashMap<>();
    }
    else {
      allGroupe.clear();
    }
    
    Map<String, IGTPObject> linkedObjects = dt.getConcernedObjectMap();
    // A DT with no concerned object has no group.
    if (linkedObjects == null) {
      return allGroupe;
    }
    for (IGTPObject igtObject : linkedObjects.values()) {
      // Only objects whose type has the A3D id "49" count as groups. Null or empty ids are
      // rejected before equals is called.
      if (A3DStringUtils.stringNotNullOrEmpty(igtObject.getTheObjectType().getA3DId())
          && igtObject.getTheObjectType().getA3DId().equals("49")) {
        String groupValue = getCodeESIGroup(igtObject);
        // Two groups with the same code collapse into one entry, and the last one seen wins.
        allGroupe.put(groupValue, new HashMap<String, String>());
      }
      
    }
    return allGroupe;
  }
  
  /**
   * Renvoi la liste des valeurs annuelles
   * 
   * @param dt
   * @return Retourne la liste des valeurs annuelles (année fiscale, coût révisé si demandé)
   */
  
  public Map<String, String> getAnnualValues(DT dt, boolean insertRevisedCostValues) {
    Map<String, GMAOObject> annualValueDTMap = dt.getAnnualValueDTMap();
    Map<String, String> allFiscalYear = new HashMap<>();
    // When the flag is false, revisedCost stays null, so every fiscal year maps to null. If two
    // values share a fiscal year, only one entry survives, chosen by HashMap iteration order.
    String revisedCost = null;
    if (A3DUtils.mapNotNullOrEmpty(annualValueDTMap)) {
      for (GMAOObject annValDt : annualValueDTMap.values()) {
        if (insertRevisedCostValues) {
          revisedCost = ((AnnualValueDT) annValDt).getRevisedCost();
        }
        allFiscalYear.put(((AnnualValueDT) annValDt).getFiscalYear(), revisedCost);
      }
    }
    return allFiscalYear;
  }
  
  /**
   * Renvoi le nombre maximum de décimal associé au coût révisé
   * 
   * @param dt
   * @return Retourne le nombre maximum de décimal associé au champ Coût Révisé d'une valeur annuelle
   */
  public int getNbDecimalFromRevisedCost(DT dt) {
    // The scale is read as text from the revised-cost attribute type's constraint. For example,
    // "2" gives 2, while text that is not an integer throws NumberFormatException.
    String nbDecimal = dataManager.getA3DAttributeType(dt.getWorkspaceId(),
        A3DFixedConstants.A3D_ATT_REVISED_COST_A3D_ID).getConstraint().getScale();
    return Integer.valueOf(nbDecimal);
    
  }
  
  public Map<String, Double> getNbBatiByGroupe(DT dt) {
    if (nbBatiByGroupe == null) {
      nbBatiByGroupe = new HashMap<>();
    }
    else {
      nbBatiByGroupe.clear();
    }
    // The previous contents are discarded, so the map reflects only the latest request run.
    nbBatiByGroupe.putAll(executeRequestDistributedKeyByName(dt,
        CleRepartitionRIVPConst.REQ_DISTRIB_KEY_BY_BATIMENT));
    return nbBatiByGroupe;
  }
  
  public Map<String, Double> getNbEscalierByGroupe(DT dt) {
    if (nbEscalierByGroupe == null) {
      nbEscalierByGroupe = new HashMap<>();
    }
    else {
      nbEscalierByGroupe.clear();
    }
    nbEscalierByGroupe.putAll(executeRequestDistributedKeyByName(dt,
        CleRepartitionRIVPConst.REQ_DISTRIB_KEY_BY_ESCALIER));
    return nbEscalierByGroupe;
  }
  
  public Map<String, BigDecimal> getRevisedCostByFiscalYear(DT dt) {
    Map<String, BigDecimal> revisedCostByFiscalYear = new HashMap<>();
    Map<String, GMAOObject> mapAnnValDt = dt.getAnnualValueDTMap();
    for (GMAOObject annValDt : mapAnnValDt.values()) {
      // A null cost throws NullPointerException when unboxed. BigDecimal.valueOf uses the double's
      // shortest decimal text, so 1234.5 stays 1234.5 instead of its binary expansion.
      Double revisedCostAnnVa = ((AnnualValueDT) annValDt).getRevisedCostAsDouble();
      revisedCostByFiscalYear.put(((AnnualValueDT) annValDt).getFiscalYear(), BigDecimal.valueOf(revisedCostAnnVa));
    }
    return revisedCostByFiscalYear;
  }
  
  public Map<String, Double> getNbLogementByGroupe(DT dt) {
    if (nbLogementByGroupe == null) {
      nbLogementByGroupe = new HashMap<>();
    }
    else {
      nbLogementByGroupe.clear();
    }
    nbLogementByGroupe.putAll(executeRequestDistributedKeyByName(dt,
        CleRepartitionRIVPConst.REQ_DISTRIB_KEY_BY_LOGEMENT));
    return nbLogementByGroupe;
  }
  
  private Map<String, Double> executeRequestDistributedKeyByName(DT dt, String requestName) {
    Map<String, Double> resultRequest = new HashMap<>();
    // The request is found by its exact name and run with the dt's object id as its only non-null
    // argument.
    IGTPRequest val = dataManager.getRequestByNameWithoutRight(requestName);
    IGTPRequestResult rResult = ((GTPRequest) val).getResult(dt.getObjectId(), null, null);
    for (int i = 0; i < rResult.getNbRow(); i++) {
      List<IGTPRequestResultCell> result = rResult.getRow(i);
      // Column 0 is the group and column 1 the number. Rows with an empty number are skipped, and
      // non-numeric text throws NumberFormatException. For example, rows (A, "12") and (B, "")
      // give {A=12.0}.
      String group = result.get(0).getValue();
      String nbLog = result.get(1).getValue();
      if (A3DStringUtils.stringNotNullOrEmpty(nbLog)) {
        resultRequest.put(group, Double.valueOf(nbLog));
      }
    }
    return resultRequest;
  }
  
  public Map<String, Double> getNbSurfPlancherByGroupe(DT dt) {
    if (nbSurfPlanchByGroupe == null) {
      nbSurfPlanchByGroupe = new HashMap<>();
    }
    else {
      nbSurfPlanchByGroupe.clear();
    }
    nbSurfPlanchByGroupe.putAll(executeRequestDistributedKeyByName(dt,
        CleRepartitionRIVPConst.REQ_DISTRIB_KEY_BY_SURF_PLANCHER));
    return nbSurfPlanchByGroupe;
  }
  
  public List<String> getGroupWithoutBati(DT dt) {
    List<String> groupWithoutBati = new ArrayList<>();
    // Reads the cache filled by getNbBatiByGroupe and does not run the request itself. For
    // example, {G1=3.0, G2=0.0} gives [G2].
    Map<String, Double> nbBati = getLoadedNbBatiByGroup();
    if (nbBati != null) {
      for (String bati : nbBati.keySet()) {
        // The stored Double is unboxed and compared for exact zero, so 0.0 matches and 0.4 does
        // not. Groups whose row was skipped for an empty value are absent and are never reported.
        if (nbBati.get(bati) == 0) {
          groupWithoutBati.add(bati);
        }
      }
    }
    return groupWithoutBati;
  }
  
  public List<String> getGroupWithoutCageEscalier(DT dt) {
    List<String> groupWithoutCageEscalier = new ArrayList<>();
    // Same zero check as above, on the cache filled by getNbEscalierByGroupe.
    Map<String, Double> nbCageEscalier = getLoadedNbEscalierByGroup();
    if (nbCageEscalier != null) {
      for (String cageEscalier : nbCageEscalier.keySet()) {
        if (nbCageEscalier.get(cageEscalier) == 0) {
          groupWithoutCageEscalier.add(cageEscalier);
        }
      }
    }
    return groupWithoutCageEscalier;
  }
  
  public List<String> getGroupWithoutLogement(DT dt) {
    List<String> groupWithoutLogement = new ArrayList<>();
    // Same zero check, on the cache filled by getNbLogementByGroupe.
    Map<String, Double> nbLogement = getLoadedNbLogementByGroup();
    if (nbLogement != null) {
      for (String logement : nbLogement.keySet()) {
        if (nbLogement.get(logement) == 0) {
          groupWithoutLogement.add(logement);
        }
      }
    }
    return groupWithoutLogement;
  }
  
  public List<String> getGroupWithoutSurfPlanch(DT dt) {
    List<String> groupWithoutSurfPlanch = new ArrayList<>();
    // Same zero check, on the cache filled by getNbSurfPlancherByGroupe. A zero floor area is
    // reported just like a missing one.
    Map<String, Double> nbSurfPlanch = getLoadedNbSurfPlanchByGroup();
    if (nbSurfPlanch != null) {
      for (String surfPlanch : nbSurfPlanch.keySet()) {
        if (nbSurfPlanch.get(surfPlanch) == 0) {
          groupWithoutSurfPlanch.add(surfPlanch);
        }
      }
    }
    return groupWithoutSurfPlanch;
  }
  
}
