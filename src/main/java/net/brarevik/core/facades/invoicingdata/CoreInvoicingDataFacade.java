package net.brarevik.core.facades.invoicingdata;

import java.util.List;

import net.brarevik.core.data.countingpoint.InvoicingData;

/**
 * Facade for all functionalities associated to InvoincingData
 */
public interface CoreInvoicingDataFacade {

  /**
   * Creates InvoicingData elements if no elements exists and update them otherwise
   * 
   * @param invoicingDatas The invoicingData list to create or update
   * @return a list of error related to the invoicingData creation
   */
  public List<Error> createInvoicingData(final List<InvoicingData> invoicingDatas);
}
