/*
 * Hands InvoicingData collections to the delivery-point DAO in a single bulk create-or-update
 * call. The returned error list is always empty, so DAO failures reach the caller only as
 * exceptions, and setArgs ignores its arguments.
 */
package net.brarevik.core.target.invoicingdata;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.InvoicingData;
import net.brarevik.core.handler.InvoicingDataHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetInvoicingDataFacadeImpl implements TargetHandlerFacade, InvoicingDataHandlerFacade {

	/** {@inheritDoc} */
	@Override
	public List<Error> createInvoicingData(final List<InvoicingData> invoicingDatas) {
		final List<Error> listError = new ArrayList<Error>();

				FacadeDaoFactory.getICoreFacadeDao()
				.getDeliveryPointFacadeDao()
				.createOrUpdateInvoicingDataCollection(invoicingDatas);

		return listError;
	}

	/** {@inheritDoc} */
	@Override
	public void setArgs(final List<String> args) {// Do nothing here
	}
}
