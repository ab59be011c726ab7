/*
 * Sends each consumption operation to every registered target handler and merges what they return,
 * after checking and completing the input values. The write methods first run a new
 * CheckConsumptionValueImpl on each value, which records failures in the shared ErrorsManager
 * singleton, and fill in a missing id and storage date. Targets are called only if that
 * singleton's error list is still empty, so errors already held there before the call also block
 * them and appear in the result. Reads concatenate the results of all targets, while lookup by id
 * and the counts stop at the first target that answers. Each entry of the inherited targetList is
 * cast to ConsumptionHandlerFacade, so every registered target must implement it.
 */
package net.brarevik.core.controller.consumption.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.controller.consumption.ICheckConsumptionValue;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.utils.ConsumptionValueUtils;
import net.brarevik.core.event.CoreFireEvtManager;
import net.brarevik.core.handler.ConsumptionHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ControllerConsumptionHandlerFacadeImpl extends TargetControllerImpl implements ConsumptionHandlerFacade {

	/**
	 * Passed to each new CheckConsumptionValueImpl. "xls_file" or "csv_file" selects the XLS error
	 * reporter, and any other value, including null, selects ControllerErrorConsumptionFacadeImpl.
	 */
	private String typeImport;

        /**
         * Used only by createOrUpdateConsumptionValues, to log the errors that stopped an insert.
         */
        private final Log logger;
        
	/**
	 * Leaves typeImport null until setTypeImport is called, so the checkers report errors through
	 * the default reporter.
	 */
	public ControllerConsumptionHandlerFacadeImpl(){
           logger = LogFactory.getLog( ControllerConsumptionHandlerFacadeImpl.class );
	}
            
	public ControllerConsumptionHandlerFacadeImpl(String typeImport){
		this.typeImport = typeImport;
                logger = LogFactory.getLog( ControllerConsumptionHandlerFacadeImpl.class );
	}
	
	/**
	 * Returns an empty list without querying any target when the input is null or empty. Otherwise
	 * it concatenates each target's list, in registration order.
	 */
	@Override
	public List<ConsumptionValue> retrieveConsumptionsToUpdate(
			List<ConsumptionValue> consumptionValues) {
		
		List<ConsumptionValue> updateConsumptions = new ArrayList<ConsumptionValue>();
                
		if( consumptionValues != null && consumptionValues.size() > 0 ){
                
                    Iterator<TargetHandlerFacade> iter = targetList.iterator();
			
                    while(iter.hasNext()){
                        TargetHandlerFacade target = iter.next();
                        //On boucle sur tous les target
                        updateConsumptions.addAll(((ConsumptionHandlerFacade) target).retrieveConsumptionsToUpdate(consumptionValues));
                    }
		}
		return updateConsumptions;
            
	}

	@Override
	public List<Error> createConsumptionValues( List<ConsumptionValue> consumptionValues ) {
		
		// The checker's constructor reloads every counting point and virtual counting point from
		// the DAO, so each call validates against current data. The boolean result is ignored
		// because every failure is already recorded in ErrorsManager.
		ICheckConsumptionValue controllerError = new CheckConsumptionValueImpl(typeImport);
		for (ConsumptionValue consumptionValue : consumptionValues) {
			controllerError.checkConsumption(consumptionValue);
			// Runs even for values that failed a check, so every value has an id and a storage
			// date before any target receives it.
			enhanceConsumptionValue(consumptionValue);
		}
		
		// All-or-nothing: a single failed value among many stops the whole batch from reaching the
		// targets.
		if(ErrorsManager.getInstance().getErrors().size() == 0){
			
			Iterator<TargetHandlerFacade> iter = targetList.iterator();
			
			while(iter.hasNext()){
			
				TargetHandlerFacade target = iter.next();
				//On boucle sur tous les target
				ErrorsManager.getInstance().addErrors(((ConsumptionHandlerFacade) target).createConsumptionValues(consumptionValues));
			
			}
                        
                        // The create event fires only when no target reported an error, and any
                        // errors the listeners return are added to the same list.
                        if( ErrorsManager.getInstance().getErrors().size() == 0 )
                            ErrorsManager.getInstance().addErrors( CoreFireEvtManager.getCoreConsumptionFireEvt().fireOnCreateConsumption(consumptionValues) );
		}				
		return ErrorsManager.getInstance().getErrors();
		
	}
	
	

	@Override
	public List<Error> createOrUpdateConsumptionValues(
			List<ConsumptionValue> consumptionValues, boolean allErrors) {
		
		// Same validation and completion as createConsumptionValues. Failures go to ErrorsManager,
		// and the result is ignored.
		ICheckConsumptionValue controllerError = new CheckConsumptionValueImpl(typeImport);
		//On vérifie l'ensemble des consommations
		for (ConsumptionValue consumptionValue : consumptionValues) {
			controllerError.checkConsumption(consumptionValue);
			enhanceConsumptionValue(consumptionValue);
		}
		
		//On récupère les écrasements de données
		List<ConsumptionValue> consumptionToUpdate = retrieveConsumptionsToUpdate(consumptionValues);
		
		if(ErrorsManager.getInstance().getErrors().size() == 0){
			 
		Iterator<TargetHandlerFacade> iter = targetList.iterator();
			
			while(iter.hasNext()){
			
				TargetHandlerFacade target = iter.next();
				
				//On boucle sur tous les target
				ErrorsManager.getInstance().addErrors(((ConsumptionHandlerFacade) target).createOrUpdateConsumptionValues(consumptionValues, allErrors));
				
			}
			
			if (ErrorsManager.getInstance().getErrors().size() == 0) {
                            ErrorsManager.getInstance().addErrors( CoreFireEvtManager.getCoreConsumptionFireEvt().fireOnCreateConsumption(consumptionValues) );
                        }
		}else{
                    // Reached when validation or earlier errors blocked the targets. Each message
                    // is logged at info level before the result list is built.
                    logger.info( "Données non insérées : " );
	 				
                    for( Error error :ErrorsManager.getInstance().getErrors() ){
                        logger.info( error.getMessage() );
                    }
		}
		
                // Filled only on success, so an empty errorsInfo marks a failed call in the
                // truncation logic below.
                List<Error> errorsInfo = new ArrayList<Error>();
		if (ErrorsManager.getInstance().getErrors().size() == 0) {
			
                        // Created count is the total minus the updates. For example, 1500 values
                        // of which 200 overwrite existing data give "Consommations créées : 1300".
                        errorsInfo.add( new Error("[INFO] Consommations créées : " + (consumptionValues.size() - consumptionToUpdate.size())) );
			
                        if(consumptionToUpdate != null && consumptionToUpdate.size() > 0){
                            
                            errorsInfo.add( new Error("[INFO] Consommations mises à jour : " + consumptionToUpdate.size())  );
			
                            // The heading says "first 1000" only when allErrors is false and more
                            // than 1000 values were updated.
                            if (!allErrors && consumptionToUpdate.size() > 1000){
                                errorsInfo.add( new Error("[INFO] Liste des 1000 premières consommations mises à jour : ") );
                            }else{
                                errorsInfo.add( new Error("[INFO] Liste des consommations mises à jour : ") );
                            }
			
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                            int compteur = 0;
                            for( ConsumptionValue consumptionValue :consumptionToUpdate ) {
                                    // At most 1000 updated values get a line, whatever allErrors
                                    // is. Each line shows the interval and the begin date in
                                    // day/month/year hours:minutes form.
                                    if (compteur < 1000){
                                        errorsInfo.add( new Error("[INFO] - Consommation " + consumptionValue.getConsumptionInterval() + " du " + sdf.format( consumptionValue.getBeginIntervalDate()) ) );
                                    }else{
                                        System.out.println();
                                    }
                                compteur++;
                            }
                        }else{
                            errorsInfo.add( new Error("[INFO] Consommations mises à jour : " + 0)  );
			}
		}
                   
                // The summary lines are appended to the singleton's list, so they are returned
                // together with any errors.
                ErrorsManager.getInstance().addErrors(errorsInfo);

                List<Error> listErrorReturn = new ArrayList<Error>();
		
                // Truncation applies only to a failed call (errorsInfo empty) with allErrors false
                // and more than 1000 errors. For example, 2500 errors give a count line, a heading
                // and the first 1000 errors, 1002 entries in all.
                if(!allErrors && ErrorsManager.getInstance().getErrors().size() > 1000 && errorsInfo.size() == 0){
			
                    listErrorReturn.add(new Error( "[INFO] Nombre d'erreurs : " + ErrorsManager.getInstance().getErrors().size() ) );
                    listErrorReturn.add(new Error( "[INFO] Liste des 1000 premières erreurs : "));

                    int compteur = 0;
                    for( Error error : ErrorsManager.getInstance().getErrors() ){
                        if(compteur < 1000){
                            listErrorReturn.add(error);
                        }
                        compteur++;
                    }
                    // Clearing and refilling the singleton's own list makes the list returned
                    // below the trimmed one.
                    ErrorsManager.getInstance().getErrors().clear();
                    ErrorsManager.getInstance().addErrors(listErrorReturn);
                }else{
			
                    // The count and heading are added only on failure. On success, the info lines
                    // already present are copied out and put back unchanged.
                    if(errorsInfo.size() == 0){
                        listErrorReturn.add(new Error( "[INFO] Nombre d'erreurs : " + ErrorsManager.getInstance().getErrors().size() ) );
                        listErrorReturn.add(new Error( "[INFO] Liste des erreurs : "));
                    }
				
                    listErrorReturn.addAll(ErrorsManager.getInstance().getErrors());
                    ErrorsManager.getInstance().getErrors().clear();
                    ErrorsManager.getInstance().addErrors(listErrorReturn);
                }

		return ErrorsManager.getInstance().getErrors();
                
	}
	
	/**
	 * Permet de mettre à jour les données de consommation non convertie (en €, kwh et CO2.)
	 * @param consumptionValues
	 * @return
	 */
	@Override
	public List<Error> updateEuroKwhCo2Consumption(List<ConsumptionValue> consumptionValues){
		
		// Same validation and completion as the create methods. Unlike them, this method adds no
		// summary lines and fires no event.
		ICheckConsumptionValue controllerError = new CheckConsumptionValueImpl(typeImport);
		for (ConsumptionValue consumptionValue : consumptionValues) {
			controllerError.checkConsumption(consumptionValue);
			enhanceConsumptionValue(consumptionValue);
		}
		
		if(ErrorsManager.getInstance().getErrors().size() == 0){
		
		Iterator<TargetHandlerFacade> iter = targetList.iterator();
			
			while(iter.hasNext()){
			
				TargetHandlerFacade target = iter.next();
				//On boucle sur tous les target
				ErrorsManager.getInstance().addErrors(((ConsumptionHandlerFacade) target).updateEuroKwhCo2Consumption(consumptionValues));
				
			}
		}
		return ErrorsManager.getInstance().getErrors();
	}
        
	/**
	 * Permet de remplir la valeur de l'id de la consommation , puis s'il manque la date de 
	 * sauvegarde, de positionner la date du jour.
	 * @param consumptionValue
	 */
	private void enhanceConsumptionValue(ConsumptionValue consumptionValue){

		// An id already set is kept. A missing one is derived by ConsumptionValueUtils from the
		// value itself.
		if(consumptionValue.getConsumptionValueId() == null){
			consumptionValue.setConsumptionValueId(ConsumptionValueUtils.retrieveIdForConsumptionValue(consumptionValue));
		}
		// A missing storage date becomes the current time.
		if(consumptionValue.getStorageDate() == null){
			consumptionValue.setStorageDate(new Date());
		}
	}

	@Override
	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(String countingPointId, Date beginDate, Date endDate, List<StorageInterval> period, int maxResult) {
		
		// maxResult is passed unchanged to each target, and the merged list is not trimmed here.
		List<ConsumptionValue> listConsumption = new ArrayList<ConsumptionValue>();
		
		Iterator<TargetHandlerFacade> iter = targetList.iterator();

		while(iter.hasNext()){
			TargetHandlerFacade target = iter.next();
			//On boucle sur tous les target
			listConsumption.addAll(((ConsumptionHandlerFacade) target).getConsumptionValueForCountingPointAndPeriod(countingPointId, beginDate, endDate, period, maxResult));	
		}		
				
		if(countingPointId.equals("11476")){
			System.out.println();			
		}
		
		return listConsumption;
		
	}
	
	@Override
	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(String countingPointId, Date beginDate, Date endDate, StorageInterval period){
		
		List<ConsumptionValue> listConsumption = new ArrayList<ConsumptionValue>();
		
		Iterator<TargetHandlerFacade> iter = targetList.iterator();

		while(iter.hasNext()){
			TargetHandlerFacade target = iter.next();
			//On boucle sur tous les target
			listConsumption.addAll(((ConsumptionHandlerFacade) target).getConsumptionValueForCountingPointAndPeriod(countingPointId, beginDate, endDate, period));	
		}		
		
		return listConsumption;
	}

	public void setTypeImport(String typeImport) {
		this.typeImport = typeImport;
	}

	/**
	 * Targets are asked in registration order, and the first non-null value is returned. The
	 * result is null when no target has the id or none is registered.
	 */
	@Override
	public ConsumptionValue getConsumptionValue(String consumptionValueId) {
		
		ConsumptionValue result = null;
		
		Iterator<TargetHandlerFacade> iter = targetList.iterator();

		while(iter.hasNext()){
			TargetHandlerFacade target = iter.next();
			
			result = ((ConsumptionHandlerFacade) target).getConsumptionValue(consumptionValueId);
			if (result != null){
				return result;
			}
		}
		return null;
	}

	@Override
	public List<Error> deleteConsumptionFromCountingPoint(List<CountingPoint> countingPoints)
	{
		// Errors from every target are collected into a local list and are not added to
		// ErrorsManager.
		List<Error> listError = new ArrayList<Error>();
		
		Iterator<TargetHandlerFacade> iter = targetList.iterator();
		
		while(iter.hasNext()){
			TargetHandlerFacade target = iter.next();
			listError.addAll(((ConsumptionHandlerFacade) target).deleteConsumptionFromCountingPoint(countingPoints));	
		}		
                
		return listError;
	}

	@Override
	public int getNbConsumptionValueForCountingPoint(String countingPointId) {
            
            // Stays 0 when no target is registered.
            int result = 0;
        
            Iterator<TargetHandlerFacade> iter = targetList.iterator();
        
            // Seul le premier target est interrogé
            while (iter.hasNext()){
            
                TargetHandlerFacade target = iter.next();
                result = ((ConsumptionHandlerFacade) target).getNbConsumptionValueForCountingPoint(countingPointId);
                
                return result;
		}		
            
                return result;
	}

	@Override
	public List<Object> deleteConsumptionsForCountingPoint(String countingPointId,
			List<StorageInterval> intervals, Date beginDate, Date endDate) {
		// Each target's results are appended as plain objects in registration order.
		List<Object> listRes = new ArrayList<Object>();
		
            Iterator<TargetHandlerFacade> iter = targetList.iterator();
        
            while (iter.hasNext()){
            
                TargetHandlerFacade target = iter.next();
                
		listRes.addAll(((ConsumptionHandlerFacade) target).deleteConsumptionsForCountingPoint(countingPointId, intervals, beginDate, endDate));		

            }
                return listRes;
	}

	@Override
	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(Collection<String> countingPointsId, Date beginDate, Date endDate, StorageInterval period){
		
		// Same merge as the single-counting-point read, but for a collection of ids passed through
		// to each target.
		List<ConsumptionValue> listConsumption = new ArrayList<ConsumptionValue>();
		
		Iterator<TargetHandlerFacade> iter = targetList.iterator();

		while (iter.hasNext()){
			TargetHandlerFacade target = iter.next();
		
			listConsumption.addAll(((ConsumptionHandlerFacade) target).getConsumptionValueForCountingPointAndPeriod(countingPointsId, beginDate, endDate, period));	
		}		
		
		return listConsumption;
	}
        
	@Override
	public int countConsolidation() {
		
		
		// Stays 0 when no target is registered.
		int result = 0;
            
		Iterator<TargetHandlerFacade> iter = targetList.iterator();
	        
	    // Seul le premier target est interrogé
	    while (iter.hasNext()){
	            
	    	TargetHandlerFacade target = iter.next();
	        result = ((ConsumptionHandlerFacade) target).countConsolidation();                
	        return result;
	    }		
	     
	    
	    return result;
	}
}
