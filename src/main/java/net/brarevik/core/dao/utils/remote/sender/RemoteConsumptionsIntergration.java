/*
 * Receives a batch of consumption values sent by a remote server, logs each one, and stores the
 * batch through the consumption facade DAO. The list returned by that call is logged as the count
 * of values already present. Any exception is logged and added to the ErrorsManager instead of
 * being thrown to the caller.
 */
package net.brarevik.core.dao.utils.remote.sender;

import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.remote.server.ConsumtionValuesData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RemoteConsumptionsIntergration {

	public final Log log = LogFactory
			.getLog(net.brarevik.core.dao.utils.remote.sender.RemoteConsumptionsIntergration.class);

	public void integrateConsumption(ConsumtionValuesData data) {
		try {
			log.info("Reception de consommation distante : " + data.getData().size() + " consos : ");
			for (ConsumptionValue cs : data.getData()) {
				log.info("Consommation reçue : " + cs);
			}

			List<ConsumptionValue> consumptionInError = FacadeDaoFactory.getICoreFacadeDao()
					.getConsumptionValueFacadeDao().createConsumptionValuesHandlingConstraintViolation(data.getData());

			log.info("Consommations distantes intégrées avec succés (" + consumptionInError.size()
					+ " consos déjà présente)");
		} catch (Exception ex) {
			log.error("Erreur d'intégration de consommations provenant d'un servuer distants", ex);
			ErrorsManager.getInstance()
					.addError(new Error("Erreur d'intégration de consommations provenant d'un servuer distants", ex));

		}

	}

}
