/*
 * Writes DjuValue records to the database through the DAO facade and reads them back.
 * createDjuValues first checks, inside a transaction, that each value's site-clim id is among the
 * ids the perimeters DAO returns. It calls the bulk insert only when that check finds no errors.
 * The two getDjuList variants read stored values, either all of them or those of one site-clim id.
 */
package net.brarevik.core.target.dju;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.dju.XlsDjuValuesErrorsFactory;
import net.brarevik.core.commons.utils.MapUtils;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.dao.factory.HibernateCoreFacadesDao;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.data.dju.DjuValuesManager;
import net.brarevik.core.handler.DjuHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The Class A3dEnDBTargetDjuImpl.
 */
public class A3dEnDBTargetDjuImpl implements TargetHandlerFacade, DjuHandlerFacade {

	public A3dEnDBTargetDjuImpl() {
		super();
	}

	/** {@inheritDoc} */
	@Override
	public List<Error> createDjuValues(final List<DjuValue> djuValues) {
		final List<Error> listError = new ArrayList<Error>();
		// Validation runs before the insert. If any error was collected, nothing is written and
		// the caller gets one Error per value whose id is unknown.
		listError.addAll(isAllSiteClimIdValid(djuValues));
		if (listError.isEmpty()) {
			try {
				FacadeDaoFactory.getICoreFacadeDao().getDjuValueFacadeDao()
						.createDjuValueCollection(djuValues);
			} catch (Exception e) {
				// Any exception from the bulk insert, whatever its cause, becomes this single
				// fixed-message Error, and the original exception is not passed on.
				listError.add(new Error("Un dju du fichier a déjà été insérée."));
			}
		}
		return listError;
	}

	private List<Error> isAllSiteClimIdValid(final List<DjuValue> djuValues) {
		final List<Error> listError = new ArrayList<Error>();
		// The cast ties this check to the HibernateCoreFacadesDao implementation; any other
		// implementation returned by the factory throws ClassCastException here.
		final TransactionTemplate transactionTemplate = new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());

		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus status) {

				final List<String> allDjuId = FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().retrieveAllSiteClimDataId();
				// Each id is stored as both key and value, and the check below searches the
				// values.
				final Map<String, String> djuIdFastMap = new HashMap<String, String>();
				for(String djuId : allDjuId){
					djuIdFastMap.put(djuId, djuId);
				}
				for(DjuValue dju : djuValues){
					// Example: ids {"A","B"} and values with ids "A","C","C" give two errors, one
					// per "C" value, each built from what MapUtils finds for that value in the
					// DjuValuesManager extraction result.
					if(!djuIdFastMap.containsValue(dju.getSiteClimDataId())){
						listError.add(XlsDjuValuesErrorsFactory
								.getXlsDjuValueErrorFactoryInstance()
								.createNonExistentSiteClimDataIdError(
										MapUtils.getKeyMapFromValue(dju, 
												DjuValuesManager.getInstance().getDjuValuesExtractionResult().getDjuValues())));
					}
				}
			}
		});
		return listError;
	}

	/** {@inheritDoc} */
	@Override
	public void setArgs(List<String> args) {// do nothing here
	}


	/** {@inheritDoc} */
	@Override
	public List<DjuValue> getDjuList() {
		return FacadeDaoFactory.getICoreFacadeDao().getDjuValueFacadeDao()
				.retrieveAllDjuValues();
	}

	/** {@inheritDoc} */
	@Override
	public List<DjuValue> getDjuList(String idSiteClim) {
		return FacadeDaoFactory.getICoreFacadeDao().getDjuValueFacadeDao()
				.retrieveAllDjuValuesFromSiteClim(idSiteClim);
	}



}
