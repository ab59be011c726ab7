package net.brarevik.core.controller.consumption.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade;
import net.brarevik.core.controller.consumption.ICheckConsumptionValue;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;

/**
 * Permet de vérifier que les données à insérer soient correctes.
 *
 */
public class CheckConsumptionValueImpl implements ICheckConsumptionValue {
	/**
	 * Chooses the error controller once at construction; changing it later has no effect on error
	 * messages.
	 */
	private final String typeImport;
	private List<String> period;
	
	/**
	 * Used as sets: key and value are both the counting point id, and only a non-null lookup
	 * matters.
	 */
	private Map<String, String> countingPoints;
	private Map<String, String> virtualCountingPoints;	//contient une map des comptages points virtuels 
	
	private ControllerErrorConsumptionValueFacade errorController;

	/**
	 * Loads every counting point through the DAO, so each instance costs two full retrievals; the
	 * controller creates a new one per batch to see current data.
	 */
	public CheckConsumptionValueImpl(String typeImport){
		this.typeImport = typeImport;
		initConsumptionPeriodList();
		
		initErrorsController();
		initCountingPointsMap();
	}
	
	/**
	 * Permet d'initialiser le contrôleur d'erreur en fonction du type d'import.
	 */
	private void initErrorsController(){
		// Only "xls_file" and "csv_file" select the spreadsheet-style error messages; null or any
		// other value falls back to the generic ones.
		if(typeImport != null && (typeImport.equals("xls_file") || typeImport.equals("csv_file"))){
			errorController = new ControllerErrorXlsConsumptionFacadeImpl();
		}else{
			errorController = new ControllerErrorConsumptionFacadeImpl();
		}
	}
	
	/**
	 * Permet de remplir la HashMap contenant les points de comptage au démarrage du contrôleur.
	 */
	private void  initCountingPointsMap(){
		// Clearing instead of recreating keeps the method safe to call again on an existing
		// instance.
		if(countingPoints == null){
			countingPoints = new HashMap<String, String>();
		}else{
			countingPoints.clear();
		}
		
		if(virtualCountingPoints == null){
			virtualCountingPoints = new HashMap<String, String>();
		}else{
			virtualCountingPoints.clear();
		}
		
		List<CountingPoint> listAllCountingPoint = FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().retrieveAllCountingPoint();
		
		// A duplicate id simply overwrites the same entry; a null id becomes a null key that
		// lookups with null would find.
		for(CountingPoint countingPoint :listAllCountingPoint){
				countingPoints.put(countingPoint.getCountingPointId(), countingPoint.getCountingPointId());
		}
		
		List<CountingPointVirtual> virtualCountingPointsList = FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().retrieveAllCountingPointVirtual();
		
		for(CountingPointVirtual countingPointVirtual : virtualCountingPointsList){
			virtualCountingPoints.put(countingPointVirtual.getCountingPointId(), countingPointVirtual.getCountingPointId());
		}
		
	}
	
	/**
	 * Permet d'initilaiser la liste des différentes périodes de consommations.
	 */
	private void initConsumptionPeriodList(){
		if(period == null){
			period = new ArrayList<String>();
		}else{
			period.clear();
		}
		
		// Periods are matched by exact, case-sensitive string equality, so "Jour" or "mois " are
		// rejected.
		period.add("jour");
		period.add("heure");
		period.add("mois");
		period.add("année");
		period.add("10 minutes");
	}

	/**
	 * All four checks always run, so every failing rule records its own error before the result is
	 * combined; short-circuiting would hide later errors.
	 */
	@Override
	public boolean checkConsumption(ConsumptionValue consumptionValue) {
		List<Boolean> listChecking = new ArrayList<Boolean>();
		
		listChecking.add(checkCountingPointId(consumptionValue));
		listChecking.add(checkPeriod(consumptionValue));
		listChecking.add(checkBeginDate(consumptionValue));
		listChecking.add(checkConsumptionValue(consumptionValue));
		
		for(Boolean bool : listChecking){
			if(!bool){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Permet de vérifier la présence de l'identifiant du point de comptage, qu'il existe et 
	 * s'il est cohérent (si c'est un point de comptage virtuel, on ne peut pas y importer des consommations.).
	 * @param consumptionValue
	 * @return true si le point de comptage existe et que s'il est virtuel, on n'essaie pas d'importer de consommation à l'intérieur.
	 */
	@Override
	public boolean checkCountingPointId(ConsumptionValue consumptionValue){
		if(consumptionValue.getCountingPointId() == null){
			errorController.addNotSpecifiedCountingPointIdError(consumptionValue);
			return false;
		}else{
			if(!checkCountingPointDataId(consumptionValue.getCountingPointId())){
				errorController.addNonExistentCountingPointIdError(consumptionValue);
				return false;
			}else{
				//On regarde si l'on ne cherche pas à importer une consommation sur un point de comptage virtuel
				if(checkIsVirtual(consumptionValue.getCountingPointId()) && consumptionValue.getOrigin().contains("IMPORT")){
					errorController.addConsumptionInVirtualCPError(consumptionValue);
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Permet de vérifier si un point de comptage est virtuel en fonction de son identifiant.
	 * @param countingPointId
	 * @return true si le point de comptage est virtuel.
	 */
	private boolean checkIsVirtual(String countingPointId){
		// Lookup by a null id returns false unless a null key was stored.
		if(virtualCountingPoints.get(countingPointId) == null){
			return false;
		}
		return true;
	}
	
	/**
	 * Permet de vérifier que le point de comptage existe.
	 */
	@Override
	public boolean checkCountingPointDataId(String countingPointId){
		if(countingPoints.get(countingPointId) == null){
			return false;
		}
		return true;
	}
	
	/**
	 * Permet de vérifier que la valeur active de la consommation n'est pas nulle.
	 * @param consumptionValue
	 * @return true si la valeur de la consommation est présente.
	 */
	@Override
	public boolean checkConsumptionValue(ConsumptionValue consumptionValue){
		if(consumptionValue.getActiveValue() == null){
			errorController.addNotSpecifiedConsumptionValueError(consumptionValue);
			return false;
		}
		return true;
	}
	
	/**
	 * Permet de vérifier que la date de début n'est pas nulle.
	 * @param consumptionValue
	 * @return true si la date de début n'est pas nulle.
	 */
	@Override
	public boolean checkBeginDate(ConsumptionValue consumptionValue){
		if(consumptionValue.getBeginIntervalDate() == null){
			errorController.addNotSpecifiedBeginDateError(consumptionValue);
			return false;
		}
		return true;
	}
	
	/**
	 * Permet de vérifier que la la période n'est pas nulle et qu'elle ai une valeur cohérente.
	 * @param consumptionValue
	 * @return true si la période est remplie et qu'elle existe.
	 */
	@Override
	public boolean checkPeriod(ConsumptionValue consumptionValue){
		boolean isPeriodOK = false;
		if(consumptionValue.getConsumptionInterval() == null){
			errorController.addNotSpecifiedPeriodError(consumptionValue);
			return false;
		}else{
			// The loop does not stop at a match; the result is only whether any entry matched.
			for(String aPeriod : period){
				if(consumptionValue.getConsumptionInterval().equals(aPeriod)){
					isPeriodOK = true;
				}
			}	
			if(!isPeriodOK){
				errorController.addNonValidPeriodError(consumptionValue);
			}
			
		}
		return isPeriodOK;
	}

	/**
	 * Always true: no conversion check is performed.
	 */
	@Override
	public boolean checkConvertedKwh(ConsumptionValue consumptionValue) {
		return true;
	}

	@Override
	public boolean checkConvertedEuro(ConsumptionValue consumptionValue) {
		return true;
	}
	
}
