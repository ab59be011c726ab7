/*
 * Defines the columns of the table of DemandesInterventionWrapper rows: the same identity-category
 * resolvers as CurrentDemandesInterventionTableModel, plus a Lieu column. The static block fills
 * the shared fields list in column order, and every construction passes that one list to
 * AbstractObjectGenericTableModel. Column 2 gets the multiple-choice converter context.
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

public class DemandesInterventionTableModel extends AbstractObjectGenericTableModel<DemandesInterventionWrapper> {

	private static final long serialVersionUID = 1553559496662097108L;

	public DemandesInterventionTableModel() {
		super(fields);
		
	}

	/**
	 * These static resolvers belong to this class, separate from the same-named ones in
	 * CurrentDemandesInterventionTableModel, and all instances of this model share them.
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

	protected static AbstractFieldResolver	blockLevelResolver			= new ColumnFieldResolver("B",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
			A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL, "Niveau de blocage");

	protected static AbstractFieldResolver	statusResolver			= new ColumnFieldResolver("Statut",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
			A3DFixedConstants.A3D_ATT_DI_STATUS, "Statut");

	protected static AbstractFieldResolver	codeResolver			= new ColumnFieldResolver("Code",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
			A3DFixedConstants.A3D_ATT_DI_CODE);

	/**
	 * Must stay declared after the resolvers: static initialization runs in source order, so the
	 * static block below finds them already created.
	 */
	private static List<AbstractFieldResolver>	fields					= new ArrayList<AbstractFieldResolver>();

	static {
		//Identity Fields
		fields.add(statusResolver);
		fields.add(new DynamicFieldResolver(new FieldResolver(DemandesInterventionWrapper.class, "ObjectName", "Libellé", 1)));
		fields.add(domainResolver);
		fields.add(dateResolver);
		fields.add(dangerousnessResolver);
		fields.add(urgencyResolver);
		fields.add(blockLevelResolver);
		fields.add(codeResolver);
		// Appended last, at index 8. Its path goes through the wrapper's coordinatedPlace, which
		// stays null until setCoordinatedPlace is called on the row.
		fields.add(new DynamicFieldResolver(new FieldResolver(DemandesInterventionWrapper.class, "coordinatedPlace.Name", "Lieu", 1)));
		// Setting the formatter after the add still applies, since the list holds the same
		// resolver object.
		dateResolver.setFormatter(new A3DStringDateBDDTransformer());
	}

	
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// The row is ignored. Index 2 is domainResolver's slot in fields, so this check must
		// follow any reordering of that list.
		if (column == 2)
			return MultipleChoiceConverter.CONTEXT;
		return ConverterContext.DEFAULT_CONTEXT;
	}

	

}
