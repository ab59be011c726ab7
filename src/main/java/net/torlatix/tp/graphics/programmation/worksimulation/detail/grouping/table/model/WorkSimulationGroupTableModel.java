/*
 * Defines the three columns of the grouping table: order and type read from identity-category
 * attributes, and a label taken from the wrapper's HTMLLibelle property.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class WorkSimulationGroupTableModel extends AbstractObjectGenericTableModel<WorkSimulationGroupWrapper>
{
	private static final long           serialVersionUID	= -6798962167649702396L;
	
	public WorkSimulationGroupTableModel()
	{
		// Every instance receives the same static list, filled by the static block before any
		// constructor can run.
		super(fields);
	}
	
	protected static List<AbstractFieldResolver> fields;
	
	/**
	 * Initialized before the static block, so the order column is already set when it is added
	 * first.
	 */
	protected static AbstractFieldResolver order = new ColumnFieldResolver("Ordre", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "486", "Numéro d'ordre");
	
	static
	{
		fields = new ArrayList<AbstractFieldResolver>();
		
		fields.add(order);

		AbstractFieldResolver fld = new ColumnFieldResolver("Type", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "487", "Type de regroupement");
		fields.add(fld);
		
		// The property name matches the wrapper's getHTMLLibelle getter, which renders the bold
		// label and the type-specific details.
		FieldResolver fr = new FieldResolver(WorkSimulationGroupWrapper.class, "HTMLLibelle", "Libellé", 1);
		fields.add(new DynamicFieldResolver(fr));
	}
}
