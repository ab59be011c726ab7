/*
 * Declares the columns of a contact table. Seven static column resolvers each pair a displayed
 * header with the identity category id and an attribute suffix, and they are gathered into a
 * shared list. The no-arg constructor hands that list to the generic table model over
 * ContactWrapper rows, while the other constructor takes caller-supplied columns.
 */
package net.torlatix.cw.graphics.configuration.provider.detail.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class ContactTableModel extends AbstractObjectGenericTableModel<ContactWrapper> {
	private static final long serialVersionUID = -8625802004372492637L;

	protected static AbstractFieldResolver libelleResolver = 
			new ColumnFieldResolver("Libellé", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4");
	
	protected static AbstractFieldResolver lastNameResolver = 
			new ColumnFieldResolver("Nom", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "20");
	
	protected static AbstractFieldResolver firstNameResolver = 
			new ColumnFieldResolver("Prénom", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "21");
	
	protected static AbstractFieldResolver cityResolver = 
			new ColumnFieldResolver("Ville", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "29");
	
	protected static AbstractFieldResolver telephoneResolver = 
			new ColumnFieldResolver("Téléphone", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "30");
	
	protected static AbstractFieldResolver mobileResolver = 
			new ColumnFieldResolver("Portable", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "32");
	
	protected static AbstractFieldResolver mailResolver = 
			new ColumnFieldResolver("Mail", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "31");
			

	/**
	 * Column order here is the display order and matches the attribute keys ContactWrapper
	 * returns: suffixes 4, 20, 21, 29, 30, 32, 31.
	 */
	protected static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();

	static {
		// Static field initializers run before this block in textual order, so every resolver
		// added here is already built.
		fields.add(libelleResolver);
		fields.add(lastNameResolver);
		fields.add(firstNameResolver);
		fields.add(cityResolver);
		fields.add(telephoneResolver);
		fields.add(mobileResolver);
		fields.add(mailResolver);
	}

	public ContactTableModel() {
		// Every model made this way receives the same static list instance.
		super(fields);
	}

	public ContactTableModel(List<AbstractFieldResolver> lstFields) {
		super(lstFields);
	}

}
