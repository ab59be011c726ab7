/*
 * Defines the columns of a table whose rows are DemandesInterventionWrapper objects. Resolvers for
 * identity-category attributes are built once per class. The static block adds them to the shared
 * fields list in a fixed order, and every construction passes that one list to
 * AbstractObjectGenericTableModel. The date resolver gets a date transformer, and column 2 gets
 * the multiple-choice converter context.
 */
package net.torlatix.mi.graphics.di.currentdi.table.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.converters.MultipleChoiceConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class CurrentDemandesInterventionTableModel extends AbstractObjectGenericTableModel<DemandesInterventionWrapper> {

	private static final long serialVersionUID = 1553559496662097108L;

	public CurrentDemandesInterventionTableModel() {
		super(fields);
		
	}

	/**
	 * These resolvers are static, so every instance of this model shares them; setFormatter or any
	 * other change on one resolver affects every table of this class.
	 */
	protected static AbstractFieldResolver	domainResolver			= new ColumnFieldResolver("Domaine",
																			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
																			A3DFixedConstants.A3D_ATT_DI_DOMAIN);

	protected static AbstractFieldResolver	dateResolver			= new ColumnFieldResolver("Date",
	
																			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
																			A3DFixedConstants.A3D_ATT_DI_DATE);
	protected static AbstractFieldResolver	urgencyResolver			= new ColumnFieldResolver("U",
																			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
																			A3DFixedConstants.A3D_ATT_DI_EMERGENCY, "Urgence");

	protected static AbstractFieldResolver	dangerousnessResolver	= new ColumnFieldResolver("D",
																			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
																			A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS, "Dangerosité");

	protected static AbstractFieldResolver	blockLevelResolver	= new ColumnFieldResolver("B",
																			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
																			A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL, "Niveau de blocage");

	protected static AbstractFieldResolver	statusResolver	= new ColumnFieldResolver("Statut",
																			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
																			A3DFixedConstants.A3D_ATT_DI_STATUS, "Statut");

	protected static AbstractFieldResolver	codeResolver			= new ColumnFieldResolver("Code",
																			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
																			A3DFixedConstants.A3D_ATT_DI_CODE);
	
	/**
	 * Static initializers run in source order, so the resolvers above already exist when the
	 * static block adds them. The list is filled before any constructor passes it on.
	 */
	private static List<AbstractFieldResolver>	fields					= new ArrayList<AbstractFieldResolver>();

	static {
		//Identity Fields
		fields.add(statusResolver);
		// The list order is Statut at index 0, Libellé 1, Domaine 2, Date 3, then D, U, B and
		// Code. Libellé is read from the wrapper class by the name ObjectName, not by an attribute
		// id.
		fields.add(new DynamicFieldResolver(new FieldResolver(DemandesInterventionWrapper.class, "ObjectName", "Libellé", 1)));
		fields.add(domainResolver);
		fields.add(dateResolver);
		fields.add(dangerousnessResolver);
		fields.add(urgencyResolver);
		fields.add(blockLevelResolver);
		fields.add(codeResolver);
		// Setting the formatter after the add still takes effect, because the list holds the same
		// resolver object.
		dateResolver.setFormatter(new A3DStringDateBDDTransformer());
	}

	
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// The row is ignored. Index 2 is domainResolver's slot in fields, so any reordering of
		// that list must change this number too.
		if (column == 2)
			return MultipleChoiceConverter.CONTEXT;
		return ConverterContext.DEFAULT_CONTEXT;
	}

	

}
