/*
 * Defines the columns of a table whose rows are CoordinatorWrapper objects. The resolver list is
 * static and built once when the class loads, and every instance passes that same list to the
 * generic base model. The first column reads the coordinator name through the wrapper class. The
 * other columns read identity attributes by category id and attribute id.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class CoordinatorTableModel extends AbstractObjectGenericTableModel<CoordinatorWrapper> {
	private static final long serialVersionUID = -6587954211623371008L;
	
	private static List<AbstractFieldResolver> fields;
	
	static {
		fields = new ArrayList<AbstractFieldResolver>();
		fields.add(new DynamicFieldResolver(new FieldResolver(CoordinatorWrapper.class, "Coordinator.Name", "Libellé", 1)));
		
		// These attribute ids match the keys built by CoordinatorWrapper.getAttributeList, in the
		// same order.
		fields.add(new ColumnFieldResolver("Nom", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "20"));
		fields.add(new ColumnFieldResolver("Prénom", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "21"));
		fields.add(new ColumnFieldResolver("Ville", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "29"));
		fields.add(new ColumnFieldResolver("Tél.", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "30"));
		fields.add(new ColumnFieldResolver("Portable", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "32"));
		fields.add(new ColumnFieldResolver("Email", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "31"));
	}
	
	public CoordinatorTableModel() {
		super(fields);
	}

}
