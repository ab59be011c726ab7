/*
 * Defines the columns of a table whose rows are MaintenanceInterventionWrapper objects. A static
 * initializer builds one list of six column resolvers, each given a header label, two ids and a
 * tooltip. Every model instance hands that same list to its superclass. The frequency and
 * life-gain resolvers are kept in their own fields so that a duration formatter can be attached to
 * them after they are created.
 */
package net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.transformer.A3DStringDureeTransformer;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class MaintenanceInterventionTableModel extends AbstractObjectGenericTableModel<MaintenanceInterventionWrapper>{

	private static final long serialVersionUID = 6679183928212066074L;

	/**
	 * Shared by every instance, so a change to this list or to its resolvers shows in every table
	 * built from this model.
	 */
	private static List<AbstractFieldResolver> fields;

	protected static AbstractFieldResolver lifeGain = 	new ColumnFieldResolver(	"Gain de vie",
																					"9", 
																					"60",
																					"Gain de vie");
	
	protected static AbstractFieldResolver freq = 	new ColumnFieldResolver (	"Fréquence", 
																				"9", 
																				"55", 
																				"Fréquence d'intervention");
	
	static {
		fields = new ArrayList<AbstractFieldResolver>(); 
		fields.add(new ColumnFieldResolver("Libellé",
				                        "9", 
				                        "4", 
				                        "Libellé de l'intervention"));		
		fields.add(new ColumnFieldResolver("Niveau",
            							"9", 
        							    "9", 
                                        "Niveau d'intervention"));
		fields.add(new ColumnFieldResolver("Mois d'exécution",
				                        "9", 
				                        "66", 
				                        "Mois d'exécution"));
		fields.add(freq);
		fields.add(new ColumnFieldResolver("Coût",
			                                 "7", 
			                                 "58", 
			                                 "Coût"));		
    	fields.add(lifeGain);		
		// Both duration columns get their formatter only after they have been built and added to
		// the list. The other four columns keep their resolver's default output.
		freq.setFormatter(new A3DStringDureeTransformer());
		lifeGain.setFormatter(new A3DStringDureeTransformer());
	}
	
	public MaintenanceInterventionTableModel() {
		super(fields);		
	}
}
