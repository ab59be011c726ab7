/*
 * Defines five columns for a table of WorkSimulationWrapper rows; each column is a
 * ColumnFieldResolver keyed by the identity category and an attribute id. The list and its
 * formatters are static and shared by every instance.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.transformer.A3DStringDureeTransformer;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class WorkSimulationTableModel extends
		AbstractObjectGenericTableModel<WorkSimulationWrapper>
{

	private static final long serialVersionUID = 1359922033200495430L;

	/**
	 * fields is declared further down, but static initialisation finishes before any constructor
	 * runs, so the list is already filled here.
	 */
	public WorkSimulationTableModel()
	{
		super(fields);
	}

	private static AbstractFieldResolver dateStart = new ColumnFieldResolver(
			"Début", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "409",
			"Date de début");

	private static AbstractFieldResolver period = new ColumnFieldResolver(
			"Période",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "484",
			"Période");

	private static AbstractFieldResolver nbPeriod = new ColumnFieldResolver(
			"Nombre de périodes",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "485",
			"Nombre de périodes");
	
	/**
	 * Declared above the static block because initialisers run in textual order, and the block's
	 * add calls need the list to exist.
	 */
	private static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();

	/**
	 * Columns come out as status, label, start, period and number of periods. This differs from
	 * the order in WorkSimulationWrapper.getAttributeList, where label comes first.
	 */
	static
	{
		fields.add(new ColumnFieldResolver(
				"Statut",
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "482",
				"Statut de la simulation"));
		fields.add(new ColumnFieldResolver(
				"Libellé",
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4",
				"Libellé de la simulation"));
		fields.add(dateStart);
		fields.add(period);
		fields.add(nbPeriod);

		dateStart.setFormatter(new A3DStringDateBDDTransformer());
		period.setFormatter(new A3DStringDureeTransformer());
	}
}
