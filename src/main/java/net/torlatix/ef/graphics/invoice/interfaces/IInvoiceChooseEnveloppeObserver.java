/*
 * Declares a single callback that receives the action event of an automatic search.
 */
package net.torlatix.ef.graphics.invoice.interfaces;

import java.awt.event.ActionEvent;

public interface IInvoiceChooseEnveloppeObserver {

	public void onSearchAuto(ActionEvent e);
	
}
