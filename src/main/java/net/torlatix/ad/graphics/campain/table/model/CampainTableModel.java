/*
 * Builds the campaign table model from five column resolvers keyed by one attribute category and
 * the ids "4", "409", "410", "518" and "522". These are the same keys
 * CampainWrapper.getAttributeList lists. The two date columns get a date-string formatter after
 * being added, and the single static list is passed to every instance.
 */
package net.torlatix.ad.graphics.campain.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class CampainTableModel extends AbstractObjectGenericTableModel<CampainWrapper> {


	private static final long serialVersionUID = 1176680841719475136L;
	
	private static List<AbstractFieldResolver> fields;
	
	/**
	 * The constructor appears before the static block in the source, but fields is already filled,
	 * because static initialisation finishes before any instance is built.
	 */
	public CampainTableModel() {
		super(fields);
	}
	
	private static AbstractFieldResolver dateStart = 
			new ColumnFieldResolver( "Début", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "409", "Date de début") ;
	private static AbstractFieldResolver dateEnd   = 
			new ColumnFieldResolver( "Fin",  A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "410", "Date de fin");
	
	static{
		fields = new ArrayList<AbstractFieldResolver>();
		fields.add(new ColumnFieldResolver("Libellé",  			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4", "Libellé de la campagne"));
		fields.add(dateStart);
		fields.add(dateEnd);
		fields.add(new ColumnFieldResolver("Type",     				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "518", "Type de visite"));		
		fields.add(new ColumnFieldResolver("Statut", 				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "522", "Statut de la campagne"));
		
		dateStart.setFormatter(new A3DStringDateBDDTransformer());
		dateEnd.setFormatter(new A3DStringDateBDDTransformer());
	}
}
