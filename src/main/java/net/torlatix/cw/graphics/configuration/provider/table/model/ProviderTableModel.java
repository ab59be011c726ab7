/*
 * Declares the columns of a provider table. Six static resolvers each pair a header with the
 * identity category id and an attribute suffix, and the static block adds them to a shared list in
 * display order. The no-arg constructor uses that list for the generic table model over
 * ProviderWrapper rows, while the other takes caller-supplied columns.
 */
package net.torlatix.cw.graphics.configuration.provider.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class ProviderTableModel extends AbstractObjectGenericTableModel<ProviderWrapper>{
	private static final long serialVersionUID = 3693611807106916994L;
	
	protected static AbstractFieldResolver libelle = 
			new ColumnFieldResolver("Libellé", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4");
	
	protected static AbstractFieldResolver providerNumber = 
			new ColumnFieldResolver("Numéro de tiers", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "347");
	
	protected static AbstractFieldResolver ville = 
			new ColumnFieldResolver("Ville", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "29");
	
	protected static AbstractFieldResolver telephone = 
			new ColumnFieldResolver("Téléphone", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "30");
	
	protected static AbstractFieldResolver portable = 
			new ColumnFieldResolver("Portable", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "32");
	
	protected static AbstractFieldResolver mail = 
			new ColumnFieldResolver("Mail", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "31");

	/**
	 * Order matches ProviderWrapper's keys: suffixes 4, 347, 29, 30, 32, 31; unlike the contact
	 * table it has a 347 column after the label and none for 20 or 21.
	 */
	protected static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();

	static {
		fields.add(libelle);
		fields.add(providerNumber);
		fields.add(ville);
		fields.add(telephone);
		fields.add(portable);
		fields.add(mail);
	}
	
	public ProviderTableModel() {
		// All models built this way share this one static list instance.
		super(fields);
	}
	
	public ProviderTableModel(List<AbstractFieldResolver> lstFields) {
		super(lstFields);
	}
}
