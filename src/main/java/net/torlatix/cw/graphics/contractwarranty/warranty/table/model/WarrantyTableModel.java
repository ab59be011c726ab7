/*
 * Defines the columns of a table listing warranty wrappers. A single static list of field
 * resolvers is built once in the static block and handed to the generic base model by every
 * constructor call. The first column reads the wrapper property named ProviderName, which matches
 * WarrantyWrapper.getProviderName. The other columns are resolved from a category id and an
 * attribute code; the codes 411, 4, 357, 430 and 358 are the ones WarrantyWrapper.getAttributeList
 * lists.
 */
package net.torlatix.cw.graphics.contractwarranty.warranty.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.transformer.A3DStringDureeTransformer;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

/**
 * TableModel des objets de type Garanties
 * 
 */
public class WarrantyTableModel extends AbstractObjectGenericTableModel<WarrantyWrapper> {
	private static final long serialVersionUID = 3347889113034936689L;
	private static AbstractFieldResolver dateStart = new ColumnFieldResolver("Début de la garantie", "14", "357"); //$NON-NLS-N$
	private static AbstractFieldResolver dateEnd = new ColumnFieldResolver("Fin de la garantie", "14", "358"); //$NON-NLS-N$
	private static AbstractFieldResolver duree = new ColumnFieldResolver("Durée", "14", "430"); //$NON-NLS-N$
	/**
	 * Static, so the same list instance is passed to every model built; the order of the adds
	 * below sets the column order.
	 */
	private static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();
	static {
		fields.add(new DynamicFieldResolver(new FieldResolver(WarrantyWrapper.class,"ProviderName", "Fournisseur", 1))); //$NON-NLS-N$
		fields.add(new ColumnFieldResolver("Type de garantie", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "411")); //$NON-NLS-N$
		fields.add(new ColumnFieldResolver("Libellé", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4")); //$NON-NLS-N$
		fields.add(dateStart);
		// Duration is added between the start and end columns, so it displays between the two
		// dates even though it is declared after them.
		fields.add(duree);
		fields.add(dateEnd);
		
		// The formatters are set on the same resolver objects already placed in the list, so the
		// columns pick them up even though they are set after the adds.
		duree.setFormatter(new A3DStringDureeTransformer());
		dateStart.setFormatter(new A3DStringDateBDDTransformer());
		dateEnd.setFormatter(new A3DStringDateBDDTransformer());
	}
	
	/**
	 * Constructeur par défaut
	 */
	public WarrantyTableModel() {
		super(fields);
	}
}
