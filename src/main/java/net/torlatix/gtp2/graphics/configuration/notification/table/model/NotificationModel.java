/*
 * Defines the six columns of the notification table and passes them to the generic table model,
 * whose rows are NotificationWrapper objects. A static initializer fills one shared resolver list,
 * so every NotificationModel instance uses the same column definitions in the same order.
 */
package net.torlatix.gtp2.graphics.configuration.notification.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.graphics.configuration.notification.wrapper.NotificationWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class NotificationModel extends AbstractObjectGenericTableModel<NotificationWrapper> {

	private static final long serialVersionUID = -6707610711860103843L;

	/**
	 * Shared by all instances. It stays null until the static block below runs during class
	 * initialization, which completes before any constructor can pass it to super.
	 */
	private static List<AbstractFieldResolver> fields = null;
	
	public NotificationModel() {
		super(fields);
	}

	/**
	 * Each resolver pairs a header and a tooltip with an attribute id of the identity category.
	 * The same attribute ids appear in the keys that NotificationWrapper.getAttributeList builds.
	 */
	private static AbstractFieldResolver read = new ColumnFieldResolver("", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "601", "Lue/Non lue");
	private static AbstractFieldResolver actionDate = new ColumnFieldResolver("Date action", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "600", "Date de l'action");
	private static AbstractFieldResolver actionType = new ColumnFieldResolver("Type action", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "603", "Type de l'action");
	private static AbstractFieldResolver libelleObject = new ColumnFieldResolver("Libellé objet", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "602", "Libellé de l'objet concerné");
	private static AbstractFieldResolver objectType = new ColumnFieldResolver("Type d'objet", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "532", "Type de l'objet concerné");
	private static AbstractFieldResolver userName = new ColumnFieldResolver("Utilisateur", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "604", "Utilisateur à l'origine de l'action");

	static {
		
		// The static block comes after the resolver declarations because static initializers run
		// in text order; before that point the resolver fields would still be null.
		fields = new ArrayList<AbstractFieldResolver>();
		
		fields.add(read);
		// Only the date column gets a formatter; the other columns show the raw attribute value.
		actionDate.setFormatter(new A3DStringDateBDDTransformer());
		// The table's column order is the order of these add calls, so the read-state column comes
		// first and the object type comes before the object label.
		fields.add(actionDate);
		fields.add(actionType);
		fields.add(objectType);
		fields.add(libelleObject);
		fields.add(userName);
	}
}
