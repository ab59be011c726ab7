package net.torlatix.tp.objects.work;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * DT : Demande de travaux
 */
public class DT extends GMAOObject {


	protected GMAOObject contract;
	protected GMAOObject pt;
	protected Map<String, IGTPObject> concernedObjectMap;
	private   Map<String, GMAOObject > mapSourceObjects;  // Objets sources de la DT
	private   boolean mapSourceObjectsLoaded;
	private   Map<String, GMAOObject > mapAnnualValueObjects;
	
	public DT(){
		super();
		init();
	}
	
	@Override
	public void clean(final String login) {
		this.contract = null;
		if(this.concernedObjectMap != null) {
			this.concernedObjectMap.clear();
		}
		this.concernedObjectMap = null;
		if(this.mapAnnualValueObjects != null) {
			this.mapAnnualValueObjects.clear();
		}
		this.mapAnnualValueObjects = null;
		super.clean(login);
	}		

	protected void init(){
		concernedObjectMap = null;
		mapSourceObjects= null;
		mapSourceObjectsLoaded = false;
		contract = null;
	}

	/**
	 * @return methode pour retourner le libelle du propertyType de type category definissant le type d'objet
	 */
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	/**
	 * Retourne le TAG XML de l'objet
	 */
	public String getXMLTag(){
		return "WORK";
	}


	/**
	 * Retourne vrai lorsque l'on est sur une demande de travaux
	 */
	public boolean isDT() {
		return true ;
	}

	public boolean isTP() {
		return true ;
	}

	/**
	 * Methode pour checker si l'objet est lié
	 *
	 * @return le statut de l'objet
	 */
	protected boolean checkObjLinkedForDelete() {
		return false;
	}


	/**
	 * Methode pour checker si l'objet est Unique à la sauvegarde
	 *
	 * @return le statut de l'objet
	 */
	protected boolean checkObjectIsUniqueAsContent(){
		return false;
	}


	/**
	 * Retourne la valeur Statut de la DT
	 */
	public IGTPEnumValue getStatus(){
		IGTPEnumValue res = null;

		IGTPAttributeValue val = getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DT_STATUS_A3D_ID );

		if(val != null && A3DUtils.listNotNullOrEmpty(val.getLstEnumValue())){
			// Only the first enum value is used as the status.
			res = val.getLstEnumValue().get(0);
		}

		return res;
	}

	/**
	 * Retourne Origine de la DT
	 */
	public List<IGTPEnumValue> getOrigins(){

		IGTPAttributeValue val = getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,  A3DFixedConstants.A3D_ATT_DT_ORIGIN_A3D_ID );

		return  ( val != null && A3DUtils.listNotNullOrEmpty(val.getLstEnumValue()))  ?  val.getLstEnumValue() :null;
	}



	/**
	 * Retourne la valeur Cout Revise de la DT
	 */
	public String getRevisedCost(){
		return getA3DAttributeStringValue("20" , "462" );
	}


	/**
	 * Retourne la valeur Cout theorique de l'operation
	 */
	public String getTheoriticalCost(){
		return getA3DAttributeStringValue("20" , "682"  );
	}

	/**
	 * Retourne la valeur Cout theorique de la DT as Double
	 */
	public Double getTheoriticalCostAsDouble(){
		// A non-numeric string makes Double.valueOf throw NumberFormatException; empty or null
		// yields 0.0.
		return (A3DStringUtils.stringNotNullOrEmpty(getTheoriticalCost())) ? Double.valueOf(getTheoriticalCost()).doubleValue() : 0.0D;
	}

	/**
	 * Retourne l'IGTPAttribute liste action
	 */
	public IGTPAttribute getListActionAttribute(){
		return getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID , A3DFixedConstants.A3D_ATT_ACTION_LIST_A3D_ID   );
	}

	/**
	 * Retourne la valeur Cout Revise de la DT
	 */
	public Double getRevisedCostAsDouble(){
		return (A3DStringUtils.stringNotNullOrEmpty(getRevisedCost())) ? Double.valueOf(getRevisedCost()).doubleValue() : 0.0D;
	}

	/**
	 * Retourne la valeur Cout estime de la DT
	 */
	public String getEstimatedCost(){
		return getA3DAttributeStringValue("20" , "461" );
	}

	/**
	 * Retourne la valeur Cout estime de la DT as Double
	 */
	public Double getEstimatedCostAsDouble(){
		return (A3DStringUtils.stringNotNullOrEmpty(getEstimatedCost())) ? Double.valueOf(getEstimatedCost()).doubleValue() : 0.0D;
	}


	/**
	 * Retourne la valeur engagement de la DT
	 */
	public String getEngagement(){
		return getA3DAttributeStringValue("20" , "633");
	}

	/**
	 * Retourne la valeur engagement de la DT as Double
	 */
	public Double getEngagementAsDouble(){
		return (A3DStringUtils.stringNotNullOrEmpty(getEngagement())) ? Double.valueOf(getEngagement()).doubleValue() : 0.0D;
	}

	/**
	 * Retourne la valeur du cout reel de la DT
	 */
	public String getRealCost(){
		return getA3DAttributeStringValue("20" , "463" );
	}



	/**
	 * Retourne la valeur reel du cout de la DT as Double
	 */
	public Double getRealCostAsDouble(){
		return (A3DStringUtils.stringNotNullOrEmpty(getRealCost())) ? Double.valueOf(getRealCost()).doubleValue() : 0.0D;
	}


	/**
	 * Retourne la date de debut planifiée de la DT
	 */
	public String getPlannedDateStart(){
		return getA3DAttributeStringValue("16", "464" );
	}

	/**
	 * Retourne la duree de la DT
	 */
	public String getPlannedPeriod(){
		return getA3DAttributeStringValue("16", "465" );
	}

	/**
	 * Retourne la date de fin planifiee de la DT
	 */
	public String getPlannedDateEnd(){
		return getA3DAttributeStringValue("16", "466" );
	}

	/**
	 * Retourne la date de debut reelle de la DT
	 */
	public String getRealDateStart(){
		return getA3DAttributeStringValue("16", "467" );
	}

	/**
	 * Retourne la duree de la DT
	 */
	public String getRealPeriod(){
		return getA3DAttributeStringValue("16", "468" );
	}

	/**
	 * Retourne la date de fin reelle de la DT
	 */
	public String getRealDateEnd(){
		return getA3DAttributeStringValue("16", "469" );
	}




	/**
	 * BUSINESS
	 */

	/**
	 * Retourne vrai si l'origine de la DT est à la valeur manuel
	 */
	public boolean isManualOrigin(){

		List<IGTPEnumValue> lst = getOrigins();
		boolean res = false;

		if(lst != null){

			//Verifier l'origine
			IGTPEnumValue val = lst.get(0);

			if(val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1317")){
				res = true;
			}
		}

		return res;

	}

	/**
	 *  Retourne vrai si le statut de la DT est à la valeur "En attente"
	 */
	public boolean isWaitingStatus(){

		//Verifier le status
		IGTPEnumValue val = getStatus();

		return  val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1298") ;
	}





	/**
	 *  Retourne vrai si le statut de la DT est à la valeur "Validé"
	 */
	public boolean isValidatedStatus(){

		//Verifier le status
		IGTPEnumValue val = getStatus();

		return  val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1300") ;
	}

	/**
	 *  Retourne vrai si le statut de la DT est à la valeur "Réalisé"
	 */
	public boolean isRealisedStatus(){

		//Verifier le status
		IGTPEnumValue val = getStatus();

		return  val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1310") ;
	}

	/**
	 *  Retourne vrai si le statut de la DT est à la valeur "Refusé"
	 */
	public boolean isRefusedStatus(){

		//Verifier le status
		IGTPEnumValue val = getStatus();

		return  val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1299") ;
	}

	/**
	 *  Retourne vrai si le statut de la DT est à la valeur "Declenche"
	 */
	public boolean isTriggeredStatus(){

		//Verifier le status
		IGTPEnumValue val = getStatus();

		return  val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1308") ;
	}

	/**
	 *  Retourne vrai si le statut de la DT est à la valeur "En cours"
	 */
	public boolean isCurrentStatus(){

		//Verifier le status
		IGTPEnumValue val = getStatus();

		return  val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1309") ;
	}

	/**
	 *  Retourne vrai si le statut du PT de la DT est à la valeur "PLANIFIER"
	 */
	public boolean isPTPlanifiedStatus(){

		//Verifier le status
		IGTPEnumValue val = getStatus();

		return  val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1307") ;
	}

	/**
	 *  Retourne vrai si le statut du PT de la DT est à la valeur "PROGRAMMER"
	 */
	public boolean isPTProgrammedStatus(){

		//Verifier le status
		IGTPEnumValue val = getStatus();

		return  val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1305") ;
	}


	/**
	 *  Retourne vrai si le statut du PT de la DT est à la valeur "A PROGRAMMER"
	 */
	public boolean isPTToProgramStatus(){

		//Verifier le status
		IGTPEnumValue val = getStatus();

		return  val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1303" ) ;
	}

	/**
	 *  Retourne vrai si le statut du PT de la DT est à la valeur "Refusé"
	 */
	public boolean isPTRefusedStatus(){

		//Verifier le status
		IGTPEnumValue val = getStatus();

		return  val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1301"  ) ;
	}


	/**
	 *  Recherche en base les objets concernes par la demande de travaux
	 */
	public Map<String, IGTPObject> getConcernedObjectMap(){

		if(concernedObjectMap == null){
			concernedObjectMap = getTPCoreAccess().getConcernedObjectMap( this);
		}

		return concernedObjectMap;
	}


	/**
	 * Recherche en base des objets representant les contracts lies.
	 */
	public GMAOObject getContract(){

		// The contract is loaded lazily once; a null result is not cached, so a DT without a
		// contract queries again on every call.
		if(contract == null){
			Map<String, GMAOObject> contractMap = coreAccess.getGMAOObjectContainers(this, "113");
			if(A3DUtils.mapNotNullOrEmpty(contractMap)){
				// When several contracts are linked, only the first one returned by the map
				// iterator is kept, and a warning is logged.
				if(contractMap.values().size() > 1) {
					logger.warn("La DT est liée à plusieurs contrats.");
				}
				contract = contractMap.values().iterator().next();
			}
		}

		return contract;
	}

	/**
	 * Retourne les repartitions Annuelle de la demande de travaux
	 */
	public Map<String, GMAOObject> getAnnualValueDTMap() {
		if(this.mapAnnualValueObjects == null) {
			this.mapAnnualValueObjects = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_DT_CONTAIN_ANNUAL_VALUE, A3DFixedConstants.A3D_OBJ_ANNUAL_VALUE_DT_A3D_ID);
		}

		return this.mapAnnualValueObjects;
	}


	/**
	 * Charge les objets sources si necessaire
	 * (verifications des droits)
	 */
	public Map<String, GMAOObject> getSourceObjectsMap(){

		// The flag is set before the query, so a null result is still treated as loaded. Both this
		// getter and the "without right" variant share the same flag and map, which means
		// whichever of the two is called first decides the content the other one returns.
		if(!mapSourceObjectsLoaded){

			mapSourceObjectsLoaded = true;

			Map<String,String> a3dOtMap = new HashMap<String, String>();
			a3dOtMap.put("1", "1");
			a3dOtMap.put("471", "471");
			a3dOtMap.put("429", "429");
			a3dOtMap.put(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID);
			a3dOtMap.put("454", "454");
			a3dOtMap.put("489", "489");
			a3dOtMap.put("51", "51");					

			// The map restricts the containers fetched through relation "44" to the listed object
			// types; its keys and values are identical.
			mapSourceObjects =  coreAccess.getGMAOObjectContainers(this, "44", a3dOtMap);
		}

		return mapSourceObjects;
	}

	/**
	 * Charge les objets sources si necessaire
	 * (sans verification des droits)
	 */
	public Map<String, GMAOObject> getSourceObjectsMapWithoutRight(){

		if(!mapSourceObjectsLoaded){

			mapSourceObjectsLoaded = true;

			Map<String,String> a3dOtMap = new HashMap<String, String>();
			a3dOtMap.put("1", "1");
			a3dOtMap.put("471", "471");
			a3dOtMap.put("429", "429");
			a3dOtMap.put(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID);
			a3dOtMap.put("454", "454");
			a3dOtMap.put("489", "489");
			a3dOtMap.put("51", "51");					

			mapSourceObjects =  coreAccess.getGMAOObjectContainersWithoutRight(this, "44", a3dOtMap);
		}

		return mapSourceObjects;
	}

	/**
	 * Setter pour les objets sources
	 * 
	 * @param mapSources map des objets sources lies a l'objet
	 */
	public void setSourceObjects(final Map<String, GMAOObject> mapSources) {
		this.mapSourceObjects = mapSources;
		this.mapSourceObjectsLoaded = true;
	}

	/**
	 * Setter pour les objets sources (liste)
	 * 
	 * @param listSources liste des objets sources lies a l'objet
	 */
	public void setSourceObjects(final List<GMAOObject> listSources) {

		// The previous map is always replaced. A null list gives an empty map that is marked as
		// loaded, and when two objects share the same object id, the later one wins.
		mapSourceObjects = new HashMap<String, GMAOObject>();

		if(listSources != null){
			for (GMAOObject obj : listSources) {
				mapSourceObjects.put(obj.getObjectId(), obj);
			}
		}

		mapSourceObjectsLoaded = true;
	}
	
	/**
	 * Setter pour les contrats
	 * 
	 * @param contract contrat
	 */
	public void setContract(final GMAOObject contract) {
		this.contract = contract;
	}

	/**
	 * Setter pour les objets concernés
	 * 
	 * @param concernedObjMap map des objets concernés lies a la DT
	 */
	public void setConcernedObjMap(final Map<String, IGTPObject> concernedObjMap) {
		this.concernedObjectMap = concernedObjMap;
	}



	/**
	 *  Positionner le statut de la demande de travaux
	 *
	 * @param a3dIdStatus
	 *
	 */
	public Map<String, Collection<String>> setStatus(final String a3dIdStatus){

		Map<String, Collection<String>> res = null;

		//Verfier la valeur actuelle
		IGTPEnumValue currentStatus = this.getStatus();
		// The status is only set when the DT has none yet and the requested value is "1298"; any
		// other case leaves the status unchanged and returns null. A null a3dIdStatus throws here.
		if(currentStatus == null && a3dIdStatus.equals("1298") ){
			IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(this.getWorkspaceId(), a3dIdStatus);
			res = setObjectAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", enumVal);
		}
		return res;
	}

	/**
	 *  Positionner l'origine de la DT
	 *
	 * @param a3dIdEnumOrigin
	 *
	 */
	public Map<String, Collection<String>>  setOrigin(final String a3dIdEnumOrigin){


		//Mis a jour origine
		IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(this.getWorkspaceId(), a3dIdEnumOrigin);

		return setObjectAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "460", enumVal);
	}

	/**
	 * Positionner le champs urgent de la DT
	 * 
	 * @param urgent true si oui pour l'urgence
	 */
	public Map<String, Collection<String>> setIsUrgent(final boolean urgent){

		String isUrgent =  (urgent) ?  "OUI" : "NON";

		return setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "459", isUrgent);
	}

	/**
	 * Positionner la code de la DT.
	 * 
	 * @param code code
	 */
	public Map<String, Collection<String>> setCode(final String code){
		return setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "458", code);
	}


	/**
	 * Positionner le cout estime de la DT.
	 * 
	 * @param estimatedCost cout estime
	 */
	public Map<String, Collection<String>> setEstimatedCost(final String estimatedCost){
		return setObjectA3DAttributeStringValue("20", "461", estimatedCost);
	}


	/**
	 * Positionner le cout revise de la DT.
	 * 
	 * @param estimatedCost cout revise
	 */
	public Map<String, Collection<String>> setRevisedCost(final String estimatedCost){
		return setObjectA3DAttributeStringValue("20", "462", estimatedCost);
	}

	/**
	 * Positionner le cout reel de la DT.
	 * 
	 * @param realCost cout reel
	 */
	public Map<String, Collection<String>> setRealCost(final String realCost){
		return setObjectA3DAttributeStringValue("20", "463", realCost);
	}



	/**
	 * Positionner l'engagement de la DT.
	 * 
	 * @param engagement engagement
	 */
	public Map<String, Collection<String>> setEngagement(final String engagement){
		return setObjectA3DAttributeStringValue("20", "633", engagement);
	}



	/**
	 * Positionner le cout theorique de la DT.
	 * 
	 * @param theoriticalCost cout theorique
	 */
	public Map<String, Collection<String>> setTheoriticalCost(final String theoriticalCost){
		return setObjectA3DAttributeStringValue("20", "682", theoriticalCost);
	}


	/**
	 * Positionner le date planifiee debut de la DT.
	 * 
	 * @param date date
	 */
	public Map<String, Collection<String>> setPlannedDateStart(final String date){
		return setObjectA3DAttributeStringValue("16", "464", date);
	}

	public Map<String, Collection<String>> setPlannedDateStart(final Date date){
		return setDateValueToAttribute("16", "464", date);
	}

	/**
	 * Positionner le date planifiee fin de la DT.
	 * 
	 * @param date date
	 */
	public Map<String, Collection<String>> setPlannedDateEnd(final String date){
		return setObjectA3DAttributeStringValue("16", "466", date);
	}

	public Map<String, Collection<String>> setPlannedDateEnd(final Date date){
		return setDateValueToAttribute("16", "466", date);
	}

	/**
	 * Positionner le date debut reelle de la DT.
	 * 
	 * @param date date
	 */
	public Map<String, Collection<String>> setRealDateStart(final String date){
		// A non-empty date is converted to the database format before storing; an empty or null
		// value stores "".
		String bddDate = A3DStringUtils.stringNotNullOrEmpty(date) ? A3DDateUtils.formatDateToBDD(date) : "";
		return setObjectA3DAttributeStringValue("16", "467", bddDate);
	}

	/**
	 * Positionner le date fin reelle de la DT.
	 * 
	 * @param date date
	 */
	public Map<String, Collection<String>> setRealDateEnd(final String date){
		String bddDate = A3DStringUtils.stringNotNullOrEmpty(date) ? A3DDateUtils.formatDateToBDD(date) : "";
		return setObjectA3DAttributeStringValue("16", "469", bddDate);
	}

	/**
	 * Positionner la duree pour la DT.
	 * 
	 * @param period periodes
	 */
	public Map<String, Collection<String>> setRealPeriod(final String period){
		return setObjectA3DAttributeStringValue("16", "468", period);
	}


	/**
	 * Positionner la date à laquelle l'objet doit être traité.
	 * 
	 * @param date date de traitement théorique
	 */
	public Map<String, Collection<String>> setTheoricalDate(final String date){
		return setObjectA3DAttributeStringValue("16", "535", date);
	}

	/**
	 * Positionner la duree planifiee pour la DT.
	 * 
	 * @param estimatedCost duree planifiee
	 */
	public Map<String, Collection<String>> setPlannedPeriod(final String estimatedCost){
		return setObjectA3DAttributeStringValue("16", "465", estimatedCost);
	}

	/**
	 * Positionner la date de la DT.
	 * 
	 * @param date date
	 */
	public Map<String, Collection<String>> setDemandDate(final String date){
		return setObjectA3DAttributeStringValue("16", A3DFixedConstants.A3D_ATT_DI_DATE, date);
	}

	/**
	 *  Positionner la qualification de la demande de travaux
	 *
	 * @param qualification
	 *
	 */
	public Map<String, Collection<String>> setQualification(final String qualification){
		return setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "61", qualification);
	}

	/**
	 * Positionner le niveau maintenance
	 * 
	 * @param levelA3dId ID de la valeur d'enumeration
	 */
	public Map<String, Collection<String>> setMaintenanceLevel(final String levelA3dId){
		IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(this.getWorkspaceId(), levelA3dId);
		return setObjectAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "9", enumVal);
	}

	/**
	 * Positionner l'origine reglementaire
	 * 
	 * @param levelA3dId ID de la valeur d'enumeration
	 */
	public Map<String, Collection<String>> setRegulationLevel(final String levelA3dId){
		IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(this.getWorkspaceId(), levelA3dId);
		return setObjectAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "536", enumVal);
	}

	/**
	 *  Mettre a jour les origines de la demande de travaux
	 *
	 * @param a3dIdEnumOriginLst : IDs a3d d'origines.
	 *
	 */
	public Map<String, Collection<String>> setOrigins(final List<String> a3dIdEnumOriginLst){

		//Mis a jour origine
		IGTPAttribute att = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DT_ORIGIN_A3D_ID);
		// A fresh value is built, so the list passed in replaces all existing origins. Ids whose
		// enum value is not found are skipped, a null or empty list clears the origins, and the
		// returned map is always empty.
		IGTPAttributeValue val = att.getNewValue();

		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();


		if(A3DUtils.listNotNullOrEmpty(a3dIdEnumOriginLst))	{

			IGTPEnumValue enumVal = null;
			for(String a3dId : a3dIdEnumOriginLst)	{
				enumVal = coreAccess.getA3DEnumValue(this.getWorkspaceId(), a3dId);
				if(enumVal != null){
					val.addEnumValue(enumVal);
				}
			}
		}

		att.setValue(val);

		return res;
	}

	/**
	 * Override de la mehode isSavable
	 */
	public  Map<String, Collection<String>> isSavable(){
		Map<String, Collection<String>> res = super.isSavable();

		if(res == null){
			res = new HashMap<String, Collection<String>>();
		}

		// The returned error map is ignored here; the call is made for its side effects, which
		// realign the DT costs with the sum of its annual values before saving.
		isAllAnnualDTValuesValid();

		// Verification des objets concernés
		if(!A3DUtils.mapNotNullOrEmpty(getConcernedObjectMap())) {
			// An empty or missing concerned object map blocks the save with error -89.
			res.put(String.valueOf(-89), null);
		}


		return res;
	}
	
	/**
	 * Vérifier si les attributs type fonction sur les VA sont a jour
	 * @return liste des erreurs rencontrees
	 */
	public  Map<String, Collection<String>> isAllAnnualDTValuesValid() {

		// For each of the four amounts (revised, estimated, real, engagement) a sum stays null
		// until at least one annual value has a non-empty field. From that point on, every later
		// annual value adds its own amount, with empty counting as 0.0. For example, annuals with
		// revised costs "", "100" and "50" give 150.0, and if every annual is empty the sum stays
		// null.
		Map<String, Collection<String>> res = new HashMap<>();
		//Verifier que les montants des annuelles sont bien a jour
		Map<String, GMAOObject> annualMap = getAnnualValueDTMap();
		
		if(A3DUtils.mapNotNullOrEmpty(annualMap)) {
			Double dtRevisedCost = getRevisedCostAsDouble();
			Double dtEstimatedCost = getEstimatedCostAsDouble();
			Double dtRealCost = getRealCostAsDouble();
			Double dtEngagement = getEngagementAsDouble();

			Double sumAnnualValueRevisedCost = null;
			Double sumAnnualValueEstimatedCost = null;
			Double sumAnnualValueRealCost = null;
			Double sumAnnualValueEngagement = null;
			for(GMAOObject annualValue : annualMap.values()) {

				//Comparer les couts revises et estimes
				if(sumAnnualValueRevisedCost == null && A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getRevisedCost())){
					sumAnnualValueRevisedCost = 0.0D;
				}
				if(sumAnnualValueEstimatedCost == null && A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getEstimatedCost())){
					sumAnnualValueEstimatedCost = 0.0D;
				}

				//Comparer les couts reels
				if(sumAnnualValueRealCost == null && A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getRealCost())){
					sumAnnualValueRealCost = 0.0D;
				}


				//Comparer les engagements
				if(sumAnnualValueEngagement == null && A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getEngagement())){
					sumAnnualValueEngagement = 0.0D;
				}

				//Comparer les couts revises		
				if( sumAnnualValueRevisedCost != null) {
					sumAnnualValueRevisedCost = sumAnnualValueRevisedCost + ((AnnualValueDT)annualValue).getRevisedCostAsDouble();
				}
				if( sumAnnualValueEstimatedCost != null) {
					sumAnnualValueEstimatedCost = sumAnnualValueEstimatedCost + ((AnnualValueDT)annualValue).getEstimatedCostAsDouble();
				}

				//Comparer les couts reels
				if( sumAnnualValueRealCost != null) {
					sumAnnualValueRealCost = sumAnnualValueRealCost + ((AnnualValueDT)annualValue).getRealCostAsDouble();
				}

				//Comparer les engagements
				if( sumAnnualValueEngagement != null) {
					sumAnnualValueEngagement = sumAnnualValueEngagement + ((AnnualValueDT)annualValue).getEngagementAsDouble();
				}				
			}

			//si diff, mettre a jour le champs cout revise de la DT
			if(!Objects.equals(sumAnnualValueRevisedCost, dtRevisedCost)) {

				// With exactly one annual value and a DT field edited by hand, the DT value is
				// copied down into that annual value. Otherwise the DT field is overwritten with
				// the sum, or emptied when there is no sum.
				if(annualMap.size() == 1 && getA3DAttribute("20" , "462" ).isModified()) {
					//Mettre a jour la valeur annuelle
					((AnnualValueDT)annualMap.values().iterator().next()).setRevisedCost(getRevisedCost());
					res.put(String.valueOf(-201), null);						
				}
				//Renvoyer erreur
				else if(sumAnnualValueRevisedCost != null) {
					setRevisedCost(sumAnnualValueRevisedCost.toString());
					res.put(String.valueOf(-202), null);

				}
				else {
					setRevisedCost("");
				}
			}

			//si diff, mettre a jour le champs cout estime de la DT
			if(!Objects.equals(sumAnnualValueEstimatedCost, dtEstimatedCost)) {

				if(annualMap.size() == 1 && getA3DAttribute("20" , "461").isModified()) {
					//Mettre a jour la valeur annuelle
					((AnnualValueDT)annualMap.values().iterator().next()).setEstimatedCost(getEstimatedCost());
					res.put(String.valueOf(-199), null);						
				}
				//Renvoyer erreur
				else if(sumAnnualValueEstimatedCost != null) {
					setEstimatedCost(sumAnnualValueEstimatedCost.toString());
					res.put(String.valueOf(-200), null);

				}
				else {
					setEstimatedCost("");
				}
			}

			//Si diff, mettre a jour le champ cout reel de la DT
			if(!Objects.equals(sumAnnualValueRealCost, dtRealCost)) {
				if(annualMap.size() == 1 && getA3DAttribute("20" , "463").isModified()) {
					//Mise a jour de la valeur annuelle
					((AnnualValueDT)annualMap.values().iterator().next()).setRealCost(getRealCost());

					res.put(String.valueOf(-203), null);
				}
				else if (sumAnnualValueRealCost != null)  {
					setRealCost(sumAnnualValueRealCost.toString());
					res.put(String.valueOf(-204), null);
				}
				else {
					setRealCost("");
				}
			}
			
			//Si diff, mettre a jour le champ engagement de la DT
			if(!Objects.equals(sumAnnualValueEngagement, dtEngagement)) {
				if(annualMap.size() == 1 && getA3DAttribute("20" , "633").isModified()) {
					//Mise a jour de la valeur annuelle
					((AnnualValueDT)annualMap.values().iterator().next()).setEngagement(getEngagement());

					res.put(String.valueOf(-205), null);
				}
				else if (sumAnnualValueEngagement != null)  {
					setEngagement(sumAnnualValueEngagement.toString());
					res.put(String.valueOf(-206), null);
				}
				else {
					setEngagement("");
				}
			}
		}
		
		return res;
	}
	

	/**
	 * Supprimer les objets valeurs annuelles existant en base mais plus
	 * existants dans la map courante
	 * 
	 * @param userId id utilisateur
	 * @return map contenant les erreurs liees a cette transaction
	 */
	public  Map<String, Collection<String>> deleteOldAnnualValue(final String userId)
	{

		return coreAccess.deleteOldObjects(this, A3DFixedConstants.A3D_REL_DT_CONTAIN_ANNUAL_VALUE,
				A3DFixedConstants.A3D_OBJ_ANNUAL_VALUE_DT_A3D_ID, mapAnnualValueObjects, userId, true);
	}

	
	/**
	 * Récupérer la valeur de isInCreation des annuelles actuelles
	 * @return map contenant les valeurs d'origine
	 */
	protected Map<IGTPObject, Boolean> getAnnualValuesActualIsInCreation(){
		Map<IGTPObject, Boolean> res = new HashMap<>();
		if(A3DUtils.mapNotNullOrEmpty(getAnnualValueDTMap())) {
			for(GMAOObject current : getAnnualValueDTMap().values()) {
				res.put(current.getObject(), Boolean.valueOf(current.getObject().isInCreation()));
			}
		}
		return res;
	}
	
	
	/**
	 * Réinitialiser la valeur de isInCreation des annuelles actuelles
	 * @param map map contenant les valeurs d'origine
	 */
	protected void reinitializeAnnualValuesIsInCreation(Map<IGTPObject, Boolean> map){
		if(A3DUtils.mapNotNullOrEmpty(map)) {
			for(final Map.Entry<IGTPObject,Boolean> current : map.entrySet()) {
				current.getKey().setIsInCreation(current.getValue()); 
			}
		}
	}


	
	@Override
	/**
	 * Redéfinition de la methode de suppression afin de supprimer d'abord les valeurs annuelles
	 */
	public Map<String, Collection<String>> delete(String userId) {

		Map<String, Collection<String>> res = null;
		
		// The annual values are deleted first; the first one that returns errors stops the loop,
		// and the DT itself is only deleted once all of them have succeeded.
		for(GMAOObject va : this.getAnnualValueDTMap().values()) {
			res = va.delete(userId);
			if(A3DUtils.mapNotNullOrEmpty(res)) {
				break;
			}
		}
		
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			res = super.delete(userId);
		}
		
		return res;
	}
	
	
	/**
	 * Sauvegarde des valeurs annuelles de couts
	 * 
	 * @param userId : id de l'utilisateur
	 * 
	 * 
	 * @return erreur
	 */
	protected Map<String, Collection<String>> saveAnnualValues(final String userId, boolean reinitCompo) {

		Map<String, Collection<String>> res = null;

		// Saving stops at the first annual value that returns errors, so later ones are not saved.
		if(A3DUtils.mapNotNullOrEmpty(getAnnualValueDTMap())) {
			for(GMAOObject current : getAnnualValueDTMap().values()) {
				res = current.save(userId, reinitCompo);
				if(A3DUtils.mapNotNullOrEmpty(res)) {
					return res;
				}
			}
		}

		return res;
	}
	
	
	/**
	 * Récupérer les attributs modifiés des annuelles
	 * @return la liste des attributs
	 */
	List<IGTPAttribute> getModifiedAttributesOfAnnualValues(){
		// Returns null, not an empty list, when there are no annual values.
		List<IGTPAttribute> valuesModified = null;
		if(A3DUtils.mapNotNullOrEmpty(getAnnualValueDTMap())) {
			valuesModified = new ArrayList<>();
			for(GMAOObject current : getAnnualValueDTMap().values()) {
				for(Map.Entry<IGTPAttribute, IGTPAttributeValue> value : current.getObject().getAttributeValueMap().entrySet()) {
					if(value.getKey().isModified())
						valuesModified.add(value.getKey());
				}
			}
		}
		return valuesModified;
	}


	/**
	 * Override de la methode de sauvegarde dans le cas des DT
	 */
	public Map<String, Collection<String>> save (final String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion){

		// Runs the annual-value checks through isSavable before anything is opened; any error
		// returned here skips the transaction entirely and is handed back as is.
		Map<String, Collection<String>> res =isSavable();
		Map<IGTPObject, Boolean> mapOldVADT = new HashMap<>();
		if(!A3DUtils.mapNotNullOrEmpty(res))
		{
			if(startTransaction()){

				//Save values
				List<IGTPAttribute> valuesModified = null;
				try {

					// Only a return of 1 lets the save go on; any other value is put into the
					// error map as its own key so the caller sees the conflict code.
					int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
					if(ret == 1){

						//Supprimer les anciens liens vers les objets concernes
						if(!this.isNew()){
							res = unlinkOldConcernedObject();
						}


						//Mettre a jour la liste des objets concernes
						if(!A3DUtils.mapNotNullOrEmpty(res)) {
							res = linkConcernedObjectMap(userId);

							if(!A3DUtils.mapNotNullOrEmpty(res)) {
								res = linkInterventionObjectMap(userId);

								if(!A3DUtils.mapNotNullOrEmpty(res)) {
									//Sauvegarder le contrat
									res = saveContract(userId);

									if(!A3DUtils.mapNotNullOrEmpty(res)) {

										//Supprimer les anciennes valeurs annuelles
										res = deleteOldAnnualValue(userId);
										
										if(!A3DUtils.mapNotNullOrEmpty(res)) {
											//Sauvegarder les annuelles
											mapOldVADT = getAnnualValuesActualIsInCreation(); //recupere la valeur isInCreation de l'objet avant la sauvegarde
											valuesModified = getModifiedAttributesOfAnnualValues(); //recupere les attributs modifies
											res = saveAnnualValues(userId, reinitCompo);
											if(!A3DUtils.mapNotNullOrEmpty(res)) {

												//Verifier quels elements doivent etre propages
												boolean mustPropagateCost = mustPropagateCost();
												boolean mustPropagateDate = mustPropagateDate();
												boolean mustPropagateStatus = mustPropagateStatus();

												//Sauvegarder
												res = super.save(userId, reinitCompo, false, false, false);
												
												if(!A3DUtils.mapNotNullOrEmpty(res)) {
													//Propager 
													res = managePropagation(userId, mustPropagateCost, mustPropagateDate, mustPropagateStatus);

													if(!A3DUtils.mapNotNullOrEmpty(res)) {

														//incrementer la version de l'objet
														manageIncrementGMAOObjVersion(incrementVersion );
													}
												}
											}
										}

									}
								}
							}
						}
					}
					else {

						//Creer si besoin la map
						res= A3DUtils.createAndcompleteErrorMap(res, null);

						res.put(String.valueOf(ret), null);
					}
				}
				catch(Exception e){
					logger.error("Erreur pendant la sauvegarde de la demande de travaux : " + getName(), e);
					// Any exception is turned into a single "0" error so that the finally block
					// sees a non-empty map and does not validate the transaction.
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}finally{

					// When the transaction is not validated, the annual values get back their
					// previous creation state and modified flags, so a later retry saves them
					// again.
					if(!manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) {
						//reinitialiser l'ancienne de valeur de isInCreation
						reinitializeAnnualValuesIsInCreation(mapOldVADT);
						
						//remettre l'etat modifie des attributs des annuelles
						if(A3DUtils.listNotNullOrEmpty(valuesModified)) {
							for (IGTPAttribute attribute : valuesModified) {
								attribute.setModified(true);
							}
						}
					}

					// The list is only cleared after the rollback handling above has used it.
					if(A3DUtils.listNotNullOrEmpty(valuesModified)) {
						valuesModified.clear();
						valuesModified = null;

					}

					manageConflictError(res);
				}
			}
			else{

				// If the transaction cannot be started, the same "0" error is returned and nothing
				// is written.
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de la demande de travaux : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;
	}

	/**
	 * Traiter la remontee en cas de retour en arriere
	 * 
	 * @param userId id
	 */
	protected Map<String, Collection<String>> manageDTStatusComeBack(String userId) {
		
		Map<String, Collection<String>> res = null;
		
		// The real dates, period and cost are cleared and saved on the DT before the annual real
		// costs are cleared and saved; an error on the first save skips the annual values.
		setRealDateStart("");
			        
		setRealDateEnd("");
			        
		setRealPeriod("");
			        
		setRealCost("");	
			    
		res = getObject().save(userId, false, false, false);
		
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			// Valeurs annuelles
			final Map<String, GMAOObject> annualMap = this.getAnnualValueDTMap();
			if (A3DUtils.mapNotNullOrEmpty(annualMap)) {
				for (final GMAOObject annualValue : annualMap.values()) {			
					((AnnualValueDT) annualValue).setRealCost("");
				}
		    }
			
			res = saveAnnualValues(userId, false);
		}
        
		return res;
	}
	
	/**
	 * Gestion de la propagation des differents champs
	 * 
	 * @param userId id utilisateur
	 * @param propagateCost propagation du cout
	 * @param propagateDate propagation de date
	 * @param propagateStatus propagation de statut
	 * @return erreurs rencontrees
	 */
	protected Map<String, Collection<String>> managePropagation(final String userId, boolean propagateCost, final boolean propagateDate, final boolean propagateStatus){
		
		Map<String, Collection<String>> res = null;

		//Etape 1 : Cout 
		if(propagateCost){
			//Propagation des couts
			res = propagateCostsChange(userId);
		}

		// A failed cost propagation skips the date and status steps. The result of the date
		// propagation is discarded, so it never blocks the status step.
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			//Etape 2 : date reelle
			if(propagateDate){
				//Propagation date reelle
				propagateRealDateStart(userId, getRealDateStart());
			}

			//Etape 3 : statut
			if(!A3DUtils.mapNotNullOrEmpty(res) && propagateStatus){
				//Propagation statut
				res = manageStatusPropagation(userId);
			}
		}
		
		
		return res;
	}
	
	/**
	 * Traiter les changements de status de la DT
	 * 
	 * @param userId id de l'utilisateur
	 * @return erreurs liées au changement de statut
	 */
	protected  Map<String, Collection<String>> manageStatusPropagation(final String userId){
		// Throws if the DT has no status, since getStatus then returns null.
		return DTStatusManager.getDTStatusManager().manageDTStatusChange(userId, this, this.getStatus().getA3DId(), false);
	}

	/**
	 * Déterminer si la propagation de la date réelle de début des travaux doit etre realisee
	 * @return boolean
	 */
	protected boolean mustPropagateDate() {
		return getA3DAttribute("16", "467").isModified();
	}

	/**
	 * Déterminer si la propagation du statut de la DT doit etre réalisee.
	 * @return boolean
	 */
	protected boolean mustPropagateStatus() {
		return getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DT_STATUS_A3D_ID).isModified();
	}

	/**
	 * Déterminer si la propagation des couts doit etre réalisee
	 * @return boolean
	 */
	protected boolean mustPropagateCost() {

		boolean mustPropagateRealCost = getA3DAttribute("20", "463").isModified();
		boolean mustPropagateEngagement = getA3DAttribute("20", "633").isModified();
		boolean mustPropagateRevisedCost = getA3DAttribute("20", "462").isModified();
		return (mustPropagateRealCost || mustPropagateRevisedCost || mustPropagateEngagement );
	}

	/**
	 * Propage les modifications de cout
	 * 
	 * @param userId id
	 */
	private Map<String, Collection<String>> propagateCostsChange(String userId)
	{
		Map<String, Collection<String>> res = null;

		PT pt = (PT) getPTWithoutRight();
		if (pt != null) {
			res = pt.recomputeCosts(userId, true);
		}
		return res;
	}

	/**
	 * Propage la mise a jour de la date de debut des travaux.
	 * 
	 * @param userId id
	 */
	private Map<String, Collection<String>> propagateRealDateStart(String userId, String realDateStart)
	{
		Map<String, Collection<String>> res = null;

		PT pt = (PT) getPTWithoutRight();
		if (pt != null) {
			res = pt.updateRealDateStart(userId, realDateStart);
		}
		
		return res;
	}
	
	/**
	 * Sauvegarde le contrat liee a la DT
	 * @param userId ID utilisateur
	 * @return erreur
	 */
	protected Map<String, Collection<String>> saveContract(String userId) {
		
		Map<String, Collection<String>> res = null;

		//Supprimer le lien si existant
		res = coreAccess.unlinkGMAOObjectFromA3DRelationType(this, "113");
		
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			//Lier la DT au contrat
			Map<String, GMAOObject> mapObject = new HashMap<String, GMAOObject>();
			mapObject.put(getObjectId(), this);
			if(this.contract != null){
				res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), contract, "113", mapObject, false);
			}
		}

		return res;
	}

	/**
	 * Supprimer les anciens liens vers les objets concernes
	 * @return la map contenant les erreurs
	 */
	protected Map<String, Collection<String>> unlinkOldConcernedObject() {
		// Forces the lazy load so the field is filled before being passed directly.
		getConcernedObjectMap();
		
		return coreAccess.unlinkOldObjects(this, "138", concernedObjectMap);
	}

	/**
	 * Sauvegarde la list comprenant les objets concernes par la DT
	 * 
	 * 
	 * @param userId id
	 * @return erreur
	 */
	protected Map<String, Collection<String>> linkConcernedObjectMap(String userId) {

		//Charger les objets concernes
		getConcernedObjectMap(); 
		
		return (A3DUtils.mapNotNullOrEmpty(this.concernedObjectMap)) ? coreAccess.linkObjectMapToGMAOObject(userId, getWorkspaceId(), this, this.concernedObjectMap, "138", false) : null;
	}

	/**
	 * Sauvegarde la liste des liens vers les objets sources de la DT
	 * 
	 * 
	 * @param userId
	 * @return erreur
	 */
	public Map<String, Collection<String>> linkSourceObjectMap(String userId)
	{
		Map<String, Collection<String>> res = null;

		if (A3DUtils.mapNotNullOrEmpty(getSourceObjectsMapWithoutRight()))
		{
			Map<String, GMAOObject> mapContent = new HashMap<String, GMAOObject>();
			mapContent.put(getId(), this);
			for (GMAOObject src : getSourceObjectsMapWithoutRight().values())
			{
				// Only the first matching type check decides the relation. A source of no listed
				// type leaves res unchanged, so an earlier error is carried on to the check below.
				if (src.isDI()) {
					res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), src, "112", mapContent, false);
				} else if (src.isRappelAlert()) {
					res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), src, "109", mapContent, false);
				} else if (src.isEFAlert()) {
					res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), src, "110", mapContent, false);
				} else if (src.isMaintenanceAlert()) {
					res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), src, "108", mapContent, false);
				} else if (src.isRegulationAlert()) {
					res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), src, "124", mapContent, false);
				} else if (src.isPRT()) {
					res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), src, "162", mapContent, false);
				} else if (src.isEFAlertSystem()) {
					res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), src, "166", mapContent, false);
				}

				if (A3DUtils.mapNotNullOrEmpty(res)) {
					return res;
				}
			}
		}

		return res;
	}

	/**
	 * Sauvegarder le lien entre les interventions et la DT
	 * 
	 * @param userId ID utilisateur qui procede à la mise a jour
	 * @return erreurs generees
	 */
	private Map<String, Collection<String>> linkInterventionObjectMap(String userId) {
		
		Map<String, Collection<String>> res = null;
		
		if(A3DUtils.mapNotNullOrEmpty(getSourceObjectsMapWithoutRight())){
			//Recuperer les objets lies
			Map<String, GMAOObject> relevantSourceObjectsMap = new HashMap<String, GMAOObject>();
			for(GMAOObject src : getSourceObjectsMapWithoutRight().values())
			{
				if(src.isMaintenanceAlert() || src.isRegulationAlert())
				{
					relevantSourceObjectsMap.put(src.getObjectId(), src);
				}
			}
			if(A3DUtils.mapNotNullOrEmpty(relevantSourceObjectsMap)){
				// Relations of the selected alerts are loaded in one batch before their containers
				// are read.
				this.coreAccess.loadGMAOObjectMapRelationMap(relevantSourceObjectsMap);
				
				
				Map<String, GMAOObject> dtMap = new HashMap<String, GMAOObject>();
				dtMap.put(getObjectId(), this);
				for(GMAOObject src : relevantSourceObjectsMap.values())
				{
					if(src.isMaintenanceAlert())
					{
						Map<String, GMAOObject> interventionMap = this.coreAccess.getGMAOObjectContainers(src, "17");
						if(A3DUtils.mapNotNullOrEmpty(interventionMap)){
							for(GMAOObject intervention : interventionMap.values()){
								res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), intervention, "155", dtMap, false);
								if(A3DUtils.mapNotNullOrEmpty(res)) {
									return res;
								}
							}
						}
					}
					else if(src.isRegulationAlert())
					{
						Map<String, GMAOObject> interventionMap = this.coreAccess.getGMAOObjectContainers(src, "135");
						if(A3DUtils.mapNotNullOrEmpty(interventionMap)){
							for(GMAOObject intervention : interventionMap.values()){
								res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), intervention, "156", dtMap, false);
								if(A3DUtils.mapNotNullOrEmpty(res)) {
									return res;
								}
							}
						}
					}
				}
			}

		}
		
		return res;
	}

	/**
	 * Recupere l'objet PT associe a la DT
	 */
	public GMAOObject getPT()
	{
		GMAOObject pt = null;
		Map<String, GMAOObject> ptMap = this.coreAccess.getGMAOObjectContainers(this, "116");
		if (A3DUtils.mapNotNullOrEmpty(ptMap))
		{
			for (GMAOObject currPT : ptMap.values())
			{
				// Returns the first non-refused PT in map order, or null when every PT is refused;
				// each call queries again and nothing is cached.
				if (!((PT) currPT).isRefused())
				{
					pt = currPT;
					break;
				}
			}
		}

		return pt;
	}
	/**
	 * Recupere l'objet PT associe a la DT
	 */
	public GMAOObject getPTWithoutRight()
	{
		GMAOObject pt = null;
		Map<String, GMAOObject> ptMap = this.coreAccess.getGMAOObjectContainersWithoutRight(this, "116");
		if (A3DUtils.mapNotNullOrEmpty(ptMap))
		{
			//Verifier que le pt n'est pas refuse
			for (GMAOObject currPT : ptMap.values())
			{
				if (!((PT) currPT).isRefused())
				{
					pt = currPT;
					break;
				}
			}
		}

		return pt;
	}

	/**
	 * Déterminer la date de dernière modification d'un attribut de la DT
	 * @param a3dCatId ID category
	 * @param a3dAttId ID attribut
	 * @return date de la dernière modification
	 */
	public String getLastModificationAttributValue(String a3dCatId, String a3dAttId) {
		// Throws if the attribute does not exist on the object.
		return getA3DAttribute(a3dCatId, a3dAttId).getModificationDate();
	}
	/**
	 * Reinitialiser tous les attributs de l'objet
	 * 
	 */
	public void reinitialize() {
		if(this.concernedObjectMap != null)
		{
			this.concernedObjectMap.clear();
		}

		if(this.mapSourceObjects != null)
		{
			this.mapSourceObjects.clear();
		}

		if(this.mapAnnualValueObjects != null)
		{
			// Annual values are reinitialized before the map is cleared and dropped, and the flag
			// is reset so that source objects are loaded again next time.
			for(GMAOObject annualValue : this.mapAnnualValueObjects.values())
			{
				annualValue.reinitialize();
			}
			this.mapAnnualValueObjects.clear();
		}

		this.concernedObjectMap = null;
		this.contract = null;
		this.mapAnnualValueObjects = null;
		this.pt = null;
		this.mapSourceObjectsLoaded = false;


		super.reinitialize();
	}

}
