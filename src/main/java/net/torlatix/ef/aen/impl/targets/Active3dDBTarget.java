package net.torlatix.ef.aen.impl.targets;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.facade.EFFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.invoice.data.InvoiceValue;
import net.brarevik.invoice.target.facades.impl.AbstractTargetInvoice;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of an energy factory target. (Here Active Energy factory TARGET
 * format). It saves factured values from an EF-invoice and communicates with
 * the target to create them.
 *
 */
public class Active3dDBTarget extends AbstractTargetInvoice {

	/**
	 * The a3d facade, used to find the workspace to synchronize
	 */
	protected static EFFacade efFacade = Factory.getFacadeFactory()
			.getEFFacade();

	/**
	 * the ID (in string) of the workspace that can be synchronized
	 */
	private String workspaceId = null;

	@Override
	public List<Error> createInvoiceValues(List<InvoiceValue> invoiceValues) {
		// The whole list is printed to standard output on every call.
		System.out.println("[INVOICE][ACTIVE3D TARGET] Création de facture : " + invoiceValues.toString());
		List<Error> listErrors = new ArrayList<Error>();
		NodeList nodeList;
		Node row;

			// Obtenir l'id du workspace
			workspaceId = efFacade.getActiveWorkspaceToSynchronize();

			// Appel de create
			nodeList = Factory.getFacadeFactory()
					.getEFFacade()
					.a3dCreateInvoice(
							workspaceId,
							A3DENXmlSerializerUtils.objectToXML(invoiceValues,
									ArrayList.class));
			// -> Récuperer l'erreur

				// Caster le résultat
				row = nodeList.item(0);
				// Only the first returned node is read, and its text is a serialized error list. A
				// null reply or an empty node list is not handled here.
				String error = row.getTextContent();
				listErrors = (List<Error>) A3DENXmlSerializerUtils
						.xmlToObject(error);
				// A reply that deserializes to null is reported as no errors.
				if (listErrors == null) {
					return new ArrayList<Error>();
				}

		return listErrors;
	}

	/**
	 * Arguments are accepted and ignored.
	 */
	@Override
	public void setArgs(List<String> args) {
	}
}
