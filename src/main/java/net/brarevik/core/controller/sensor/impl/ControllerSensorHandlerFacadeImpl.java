/*
 * Coordinates sensor-value work across the targets in the inherited targetList. Each write runs in
 * the same order: every value is checked by a new CheckSensorValueImpl built from typeImport, then
 * enriched by enhanceSensorValue. The values reach the targets only if the shared ErrorsManager
 * singleton holds no errors, and a create event is fired afterwards if it is still empty. Errors
 * and info lines build up in that singleton, which createOrUpdateSensorValues rewrites into a
 * report before returning it. Reads either join every target's results in list order or take only
 * the first target's answer.
 */
package net.brarevik.core.controller.sensor.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.constants.sensor.SensorConstants;
import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.sensor.SensorValue;
import net.brarevik.core.event.CoreFireEvtManager;
import net.brarevik.core.handler.SensorHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * {@link net.brarevik.core.target.TargetHandlerFacade} to manage sensor
 */
public class ControllerSensorHandlerFacadeImpl extends TargetControllerImpl implements SensorHandlerFacade {

	/**
	 * Read each time a write method builds its checker, so setTypeImport affects later calls;
	 * null, as with the no-argument constructor, selects ControllerErrorSensorFacadeImpl.
	 */
	private String typeImport;

	private final Log logger = LogFactory.getLog(ControllerSensorHandlerFacadeImpl.class);

	public ControllerSensorHandlerFacadeImpl() {
	}

	public ControllerSensorHandlerFacadeImpl(String typeImport) {
		this.typeImport = typeImport;
	}

	/**
	 * @see net.brarevik.core.handler.SensorHandlerFacade#retrieveSensorsToUpdate(List)
	 */
	@Override
	public List<SensorValue> retrieveSensorsToUpdate(final List<SensorValue> sensorValues) {
		final List<SensorValue> updateSensors = new ArrayList<>();

		// Null or empty input returns an empty list without asking any target; otherwise each
		// target's answer is appended in targetList order.
		if (sensorValues != null && sensorValues.size() > 0) {
			for (final TargetHandlerFacade target : targetList) {
				updateSensors.addAll(((SensorHandlerFacade) target).retrieveSensorsToUpdate(sensorValues));
			}
		}

		return updateSensors;
	}

	/**
	 * @see net.brarevik.core.handler.SensorHandlerFacade#createSensorValues(List)
	 */
	public List<Error> createSensorValues(final List<SensorValue> sensorValues) {
		// Vérification
		final CheckSensorValueImpl controllerError = new CheckSensorValueImpl(typeImport);

		// Every value is checked and enriched even after an earlier one fails. The boolean from
		// checkSensor is ignored: only errors recorded in ErrorsManager stop the insert below, and
		// that includes errors already there before this call.
		for (final SensorValue sensorValue : sensorValues) {
			// Contrôle s'il y a des erreurs sur le capteur
			controllerError.checkSensor(sensorValue);

			// Enrichement du capteur
			enhanceSensorValue(sensorValue);
		}

		// Si aucune erreur, on insère les consommations
		if (ErrorsManager.getInstance().getErrors().size() == 0) {
			// All targets receive the same list, even after one of them returns errors; any such
			// error only prevents the event below.
			for (final TargetHandlerFacade target : targetList) {
				ErrorsManager.getInstance().addErrors(((SensorHandlerFacade) target).createSensorValues(sensorValues));
			}

			// Puis, l'événement de création est déclenché, sauf si des erreurs ont été trouvées
			if (ErrorsManager.getInstance().getErrors().size() == 0) {
				// The event fires once, for the whole list, and only after every target returned
				// no error.
				ErrorsManager.getInstance().addErrors(CoreFireEvtManager.getCoreSensorFireEvt().fireOnCreateSensorValue(sensorValues));
			}

		}

		// The returned list is the manager's accumulated errors, which are not cleared here.
		return ErrorsManager.getInstance().getErrors();
	}

	/**
	 * @see net.brarevik.core.handler.SensorHandlerFacade#createOrUpdateSensorValues(List, boolean)
	 */
	public List<Error> createOrUpdateSensorValues(final List<SensorValue> sensorValues, final boolean allErrors) {
		// Vérification
		final CheckSensorValueImpl controllerError = new CheckSensorValueImpl(typeImport);

		// The same check-then-enrich pass as in createSensorValues, so any id copied here decides
		// below whether a value counts as created or updated.
		for (final SensorValue sensorValue : sensorValues) {
			// Contrôle s'il y a des erreurs sur le capteur
			controllerError.checkSensor(sensorValue);

			// Enrichement du capteur
			enhanceSensorValue(sensorValue);
		}

		// Retrieve sensor Values to update
		final List<SensorValue> sensorToUpdate = retrieveSensorsToUpdate(sensorValues);
		// The list also holds the new values: those without the id of a stored value
		final List<SensorValue> sensorToCreate = new ArrayList<SensorValue>();
		// A value still without an id had no stored match in enhanceSensorValue, so it is counted
		// as created rather than updated.
		for (final SensorValue sensorValue : sensorToUpdate) {
			if (sensorValue.getId() == null) {
				sensorToCreate.add(sensorValue);
			}
		}

		// Si aucune données à insérer/mettre à jour, il n'y a pas de valeur à retourner
		if (sensorToUpdate == null || sensorToUpdate.isEmpty()) {
			logger.info("Aucune donnée à insérer/mettre à jour.");

			return null;
		}

		// Si aucune erreur, on insère ou met à jour les consommations
		if (ErrorsManager.getInstance().getErrors().size() == 0) {
			for (final TargetHandlerFacade target : targetList) {
				// Each target gets the full list of new and existing values together with
				// allErrors.
				ErrorsManager.getInstance().addErrors(((SensorHandlerFacade) target).createOrUpdateSensorValues(sensorToUpdate, allErrors));
			}

			// Puis, l'événement de création est déclenché, sauf si des erreurs ont été trouvées
			if (ErrorsManager.getInstance().getErrors().size() == 0) {
				ErrorsManager.getInstance().addErrors(CoreFireEvtManager.getCoreSensorFireEvt().fireOnCreateSensorValue(sensorToUpdate));
			}
			// Removing the new values after the writes leaves only updates; for example, 5
			// returned values with 2 null ids are reported as 2 created and 3 updated.
			sensorToUpdate.removeAll(sensorToCreate);
		}
		else {
			logger.info("Données non insérées : ");
			for (final Error error : ErrorsManager.getInstance().getErrors()) {
				logger.info(error.getMessage());
			}
		}

		// Messages d'information sur les consommations traitées
		final List<Error> errorsInfo = new ArrayList<Error>();

		// Info lines are built only when there are no errors, so a non-empty errorsInfo later
		// means the run succeeded.
		if (ErrorsManager.getInstance().getErrors().size() == 0) {
			errorsInfo.add(new Error("[INFO] Consommations créées : " + sensorToCreate.size()));

			if (sensorToUpdate != null && sensorToUpdate.size() > 0) {
				errorsInfo.add(new Error("[INFO] Consommations mises à jour : " + sensorToUpdate.size()));

				// Only the header changes with allErrors; the loop below lists at most 1000
				// entries either way.
				if (!allErrors && sensorToUpdate.size() > 1000) {
					errorsInfo.add(new Error("[INFO] Liste des 1000 premières consommations mises à jour : "));
				}
				else {
					errorsInfo.add(new Error("[INFO] Liste des consommations mises à jour : "));
				}

				final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				int compteur = 0;

				// For example, 1500 updated values with allErrors false give one header and 1000
				// dated lines.
				for (final SensorValue sensorValue : sensorToUpdate) {
					if (compteur < 1000) {
						errorsInfo.add(new Error("[INFO] - Consommation " + sensorValue.getInterval() + " du " + sdf.format(sensorValue.getBeginIntervalDate())));
					}
					else {
						System.out.println();
					}

					compteur++;
				}
			}
			else {
				errorsInfo.add(new Error("[INFO] Consommations mises à jour : 0"));
			}
		}

		// On success this adds the info lines to a manager holding no errors; on failure
		// errorsInfo is empty and nothing is added.
		ErrorsManager.getInstance().addErrors(errorsInfo);

		// MODIFICATION DE LA LISTE DES ERREURS POUR AVOIR PLUS DE DETAIL
		final List<Error> listErrorReturn = new ArrayList<Error>();

		// There are three outcomes. On success the info lines pass through unchanged. With errors,
		// when allErrors is set or there are at most 1000, a count and a header are put before
		// every error. Otherwise the else branch trims the list.
		if (allErrors || !(ErrorsManager.getInstance().getErrors().size() > 1000) || errorsInfo.size() != 0) {
			if (errorsInfo.size() == 0) {
				// The count is taken before the two header lines are added, so it counts errors
				// only.
				listErrorReturn.add(new Error("[INFO] Nombre d'erreurs : " + ErrorsManager.getInstance().getErrors().size()));
				listErrorReturn.add(new Error("[INFO] Liste des erreurs : "));
			}

			listErrorReturn.addAll(ErrorsManager.getInstance().getErrors());
			// Clearing and then adding back replaces the singleton's contents with the report, and
			// that report is what the method returns.
			ErrorsManager.getInstance().getErrors().clear();
			ErrorsManager.getInstance().addErrors(listErrorReturn);
		}
		else {
			// Plus de 1000 erreurs : seules les 1000 premières sont conservées
			listErrorReturn.add(new Error("[INFO] Nombre d'erreurs : " + ErrorsManager.getInstance().getErrors().size()));
			listErrorReturn.add(new Error("[INFO] Liste des 1000 premières erreurs : "));

			int compteur = 0;
			// For example, 2500 errors with allErrors false give a count line showing 2500, a
			// header and the first 1000 errors, 1002 entries in all.
			for (final Error error : ErrorsManager.getInstance().getErrors()) {
				if (compteur < 1000) {
					listErrorReturn.add(error);
				}

				compteur++;
			}

			ErrorsManager.getInstance().getErrors().clear();
			ErrorsManager.getInstance().addErrors(listErrorReturn);
		}
		// FIN MODIFICATION

		return ErrorsManager.getInstance().getErrors();
	}

	// Reprend l'identifiant d'une valeur existante pour le même capteur, la même date et la même période
	private void enhanceSensorValue(final SensorValue sensorValue) {
		// A stored value is found by sensor id, begin date and interval, with the interval
		// converted through StorageInterval.getValueFromString; this lookup runs even when those
		// fields failed the checks.
		final SensorValue tmpSensorValue =
				FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao().retrieveSensorValueForSensorAndDate(sensorValue.getSensorId(),
				        sensorValue.getBeginIntervalDate(), StorageInterval.getValueFromString(sensorValue.getInterval()));

		if (tmpSensorValue != null) {
			// Copying the stored id marks the value as an update, which the null-id filter in
			// createOrUpdateSensorValues depends on.
			sensorValue.setId(tmpSensorValue.getId());
		}

		// Statut : à jour
		sensorValue.setStatus(SensorConstants.CST_SENSOR_VALUE_STATUS_UPTODATE);
		// A storage date set by the caller is kept; only a missing one is set to now.
		if (sensorValue.getStorageDate() == null) {
			sensorValue.setStorageDate(new Date());
		}
	}

	@Override
	public List<SensorValue> getSensorValueForSensorAndPeriod(final Integer sensorId, final Date beginDate, final Date endDate, final List<StorageInterval> period,
			final int maxResult) {

		// Each target's results are appended in targetList order, and maxResult is passed to each
		// target separately.
		final List<SensorValue> listSensor = new ArrayList<SensorValue>();

		for (final TargetHandlerFacade target : targetList) {
			listSensor.addAll(((SensorHandlerFacade) target).getSensorValueForSensorAndPeriod(sensorId, beginDate, endDate, period, maxResult));
		}

		return listSensor;
	}

	/**
	 * @see net.brarevik.core.handler.SensorHandlerFacade#getSensorValueForSensorAndPeriod(Integer, Date, Date, StorageInterval)
	 */
	public List<SensorValue> getSensorValueForSensorAndPeriod(final Integer sensorId, final Date beginDate, final Date endDate, final StorageInterval period) {
		// Results from all targets are joined in targetList order.
		final List<SensorValue> listSensor = new ArrayList<SensorValue>();

		for (final TargetHandlerFacade target : targetList) {
			listSensor.addAll(((SensorHandlerFacade) target).getSensorValueForSensorAndPeriod(sensorId, beginDate, endDate, period));
		}

		return listSensor;
	}

	/**
	 * @param typeImport the typeImport to set
	 */
	public void setTypeImport(final String typeImport) {
		// Changes the checker used by later create calls only.
		this.typeImport = typeImport;
	}

	@Override
	public SensorValue getSensorValue(final Integer sensorValueId) {

		// Targets are asked in order and the first non-null result wins; null if none has the id
		// or the list is empty.
		SensorValue result = null;

		for (final TargetHandlerFacade target : targetList) {
			result = ((SensorHandlerFacade) target).getSensorValue(sensorValueId);

			if (result != null) {
				return result;
			}
		}

		return null;
	}

	@Override
	public List<Error> deleteSensorValueFromSensor(final List<Integer> sensorIds) {

		// Deletion is sent to every target, and their errors are joined in list order.
		List<Error> listError = new ArrayList<Error>();

		for (final TargetHandlerFacade target : targetList) {
			listError.addAll(((SensorHandlerFacade) target).deleteSensorValueFromSensor(sensorIds));
		}

		return listError;
	}

	@Override
	public int getNbSensorValueForSensor(final Integer sensorId) {

		int result = 0;

		// Only the first target is asked because of the break; the result is 0 if targetList is
		// empty.
		for (final TargetHandlerFacade target : targetList) {
			result = ((SensorHandlerFacade) target).getNbSensorValueForSensor(sensorId);
			break;
		}

		return result;
	}

	@Override
	public List<Object> deleteSensorValuesForSensors(final Integer sensorId, final List<StorageInterval> intervals, final Date beginDate, final Date endDate) {
		// Each target's results are appended in targetList order.
		final List<Object> listRes = new ArrayList<>();

		for (final TargetHandlerFacade target : targetList) {
			listRes.addAll(((SensorHandlerFacade) target).deleteSensorValuesForSensors(sensorId, intervals, beginDate, endDate));
		}

		return listRes;
	}

	@Override
	public List<SensorValue> getSensorValueForSensorAndPeriod(final Collection<Integer> sensorIds, final Date beginDate, final Date endDate, final StorageInterval period) {
		// Results from all targets are joined in targetList order.
		final List<SensorValue> listSensor = new ArrayList<SensorValue>();

		for (final TargetHandlerFacade target : targetList) {
			listSensor.addAll(((SensorHandlerFacade) target).getSensorValueForSensorAndPeriod(sensorIds, beginDate, endDate, period));
		}

		return listSensor;
	}

	@Override
	public int countConsolidation() {

		int result = 0;

		// As in getNbSensorValueForSensor, only the first target answers, and the result is 0 when
		// there are no targets.
		for (final TargetHandlerFacade target : targetList) {
			result = ((SensorHandlerFacade) target).countConsolidation();
			break;
		}

		return result;
	}
}
