/*
 * Defines the seven columns of the VirtualDT table, each a field resolver that reads a property
 * path from a VirtualDTWrapper and carries a header and, for some columns, a description. The
 * resolvers are collected in a static list in display order, which every instance passes to the
 * base model. That order fixes the column indexes used elsewhere: 4 for cost, which gets the money
 * converter, and 3 for the planned start date, which gets a date formatter.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.result.detail.table.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

/**
 * Modèle de tableau des DT virtuelles.
 */

public class VirtualDTTableModel extends AbstractObjectGenericTableModel<VirtualDTWrapper> {

	private static final long serialVersionUID = 4526958092457569457L;

	/**
	 * HTML description for the level column, split over two lines.
	 */
	private static final String LEVEL_TTP                = "<html>Niveau de maintenance<br/>Niveau réglementaire</html>";

	//////////////////////////////////////////////////////////
	// Resolvers
	//////////////////////////////////////////////////////////
	protected static AbstractFieldResolver   libelle                = new DynamicFieldResolver(new FieldResolver(VirtualDTWrapper.class, "VirtualDT.Libelle", "Libellé DT", 1), "Libellé de la demande de travaux.");
	protected static AbstractFieldResolver   source                 = new DynamicFieldResolver(new FieldResolver(VirtualDTWrapper.class, "VirtualDT.Source.Name", "Intervention source", 1));
	protected static AbstractFieldResolver   concernedObj           = new DynamicFieldResolver(new FieldResolver(VirtualDTWrapper.class, "VirtualDT.Instance.Name", "Objet concerné", 1));
	/**
	 * Resolves against the wrapper itself rather than the VirtualDT, reading its yyyyMMdd string,
	 * which sorts as text in date order.
	 */
	protected static AbstractFieldResolver   plannedDateStart       = new DynamicFieldResolver(new FieldResolver(VirtualDTWrapper.class, "PlannedDateStart", "Début prévu", 1), "Date de début prévue.");
	/**
	 * Sits at index 4 in the list, which getConverterContextAt relies on.
	 */
	protected static AbstractFieldResolver   cost                   = new DynamicFieldResolver(new FieldResolver(VirtualDTWrapper.class, "VirtualDT.Ctm", "Coût (€)", 1));
	protected static AbstractFieldResolver   plannedTime            = new DynamicFieldResolver(new FieldResolver(VirtualDTWrapper.class, "VirtualDT.PlannedTime", "Durée prévue (h)", 1), "Durée prévue " + " = Quantité (de l'objet concerné) " + "x Temps d'intervention théorique (de l'intervention). ");
	protected static AbstractFieldResolver   levelIntervention      = new DynamicFieldResolver(new FieldResolver(VirtualDTWrapper.class, "VirtualDT.Level", "Niveau", 1), LEVEL_TTP);

	/*******************************************************************************
	 * Constructeur
	 ******************************************************************************/
	public VirtualDTTableModel() {
		// All instances share the same static column list.
		super(fields);
	}

	//////////////////////////////////////////////////////////
	// Gestion des converters
	//////////////////////////////////////////////////////////

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Index 4 must stay on the cost column; reordering the list would move the money format to
		// another column.
		return column == 4 ? MoneyConverter.CONTEXT : super.getConverterContextAt(row, column);
	}

	/**
	 * Initialised after the resolvers above and before the static block, following textual order,
	 * so the block fills a list that already exists with resolvers that are already built.
	 */
	private static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();

	static {
		// The order of these adds is the column order: 0 label, 1 source, 2 object, 3 start date,
		// 4 cost, 5 time, 6 level.
		fields.add(libelle);
		fields.add(source);
		fields.add(concernedObj);
		fields.add(plannedDateStart);
		fields.add(cost);
		fields.add(plannedTime);
		fields.add(levelIntervention);

		// configuration du formateur
		plannedDateStart.setFormatter(new A3DStringDateBDDTransformer());
	}
}
