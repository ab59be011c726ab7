/*
 * Defines the three-column table model for rows of BatimentVisitorOldVisitWrapper: place, visitor
 * and old-visit count. The column resolvers are static, the static block gathers them into one
 * static list, and every instance hands that same list to the superclass constructor.
 */
package net.torlatix.ad.graphics.campain.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class BatimentVisitorTableModel extends AbstractObjectGenericTableModel<BatimentVisitorOldVisitWrapper> {


	private static final long serialVersionUID = 5349904521340144201L;
	
	/**
	 * Shared by every instance and filled once by the static block. That block runs after the
	 * three resolver initialisers because static initialisers run in textual order.
	 */
	protected static List<AbstractFieldResolver> 		fields;
	
	///BATIMENT		
	protected static AbstractFieldResolver placeResolver  = new DynamicFieldResolver(
			new FieldResolver(BatimentVisitorOldVisitWrapper.class, "Place", "Lieu", 1) ,"Lieu de la visite");	
	///VISITOR
	protected static AbstractFieldResolver visitorResolver = new DynamicFieldResolver(
			new FieldResolver(BatimentVisitorOldVisitWrapper.class, "Visitor", "Visiteur", 1) , "Visiteur");
	///NB Old Visit
	protected static AbstractFieldResolver nbOldVisitResolver = new DynamicFieldResolver(
			new FieldResolver(BatimentVisitorOldVisitWrapper.class, "NbOldVisit", "AV", 1) , "Anciennes visites");
					
	static{
		// The second FieldResolver arguments "Place", "Visitor" and "NbOldVisit" match the getter
		// suffixes on BatimentVisitorOldVisitWrapper, and the add order sets the column order.
		fields = new ArrayList<AbstractFieldResolver>();
		fields.add(placeResolver);
		fields.add(visitorResolver);
		fields.add(nbOldVisitResolver);
	}

	public BatimentVisitorTableModel() {
		super(fields);
	}
}
