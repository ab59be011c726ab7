/*
 * Defines the eight columns of the work-request table and hands them, as one shared static list,
 * to the generic table model through the default constructor. getConverterContextAt picks a
 * converter by column index, so the order of that list and the cases of its switch must agree.
 */
package net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.transformer.A3DStringDureeTransformer;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.converters.MultipleChoiceConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

/**
 * MVC - Contrôleur - TableModel
 */
public class WorkRequestsTableModel extends AbstractObjectGenericTableModel<WorkRequestsWrapper> {
	private static final long serialVersionUID = 5326060968337469739L;

	// Constructeur

	public WorkRequestsTableModel() {
		// Static initializers run in textual order when the class loads, before any constructor
		// runs, so fields is already filled here even though it is declared further down.
		super(fields);
	}

	/**
	 * Lets a caller supply its own column list, but getConverterContextAt still uses the fixed
	 * indices below, whatever this list holds.
	 */
	public WorkRequestsTableModel(List<AbstractFieldResolver> fields) {
		super(fields);
	}

	protected static AbstractFieldResolver libelle = new ColumnFieldResolver("Libellé",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4", "Libellé");
	protected static AbstractFieldResolver code = new ColumnFieldResolver("Code DT",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "458", "Code de la Demande de travaux");
	protected static AbstractFieldResolver origin = new ColumnFieldResolver("Origine",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "460", "Origine de la Demande de travaux");
	protected static AbstractFieldResolver status = new ColumnFieldResolver("Statut",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "Statut DT");
	/**
	 * Category and attribute pairs match the keys that WorkRequestsWrapper.getAttributeList
	 * builds, so "16" with "464" here is "16_464" there.
	 */
	protected static AbstractFieldResolver plannedDateStart = new ColumnFieldResolver("Début", "16", "464",
			"Date de début prévue");
	protected static AbstractFieldResolver plannedPeriod = new ColumnFieldResolver("Durée", "16", "465",
			"Durée prévue");
	protected static AbstractFieldResolver estimatedCost = new ColumnFieldResolver("Coût estimé (€)", "20", "461",
			"Coût estimé (€)");
	protected static AbstractFieldResolver cost = new ColumnFieldResolver("Coût réel (€)", "20", "463",
			"Coût réel (€)");

	static {
		plannedDateStart.setFormatter(new A3DStringDateBDDTransformer());
		plannedPeriod.setFormatter(new A3DStringDureeTransformer());
	}

	// Remplissage de la liste des champs de la table
	private static List<AbstractFieldResolver> fields;
	static {
		// Positions in this list are the column indices: 0 status, 1 planned start, 2 label, 3
		// code, 4 origin, 5 estimated cost, 6 real cost, 7 duration.
		fields = new ArrayList<AbstractFieldResolver>();
		fields.add(status);
		fields.add(plannedDateStart);
		fields.add(libelle);
		fields.add(code);
		fields.add(origin);
		fields.add(estimatedCost);
		fields.add(cost);
		fields.add(plannedPeriod);
	}



	/* Converters */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Cases follow the default list: columns 5 and 6 are the two costs and use the money
		// converter, and column 4 is the origin, which uses the multiple-choice converter. Every
		// other column gets the default context.
		switch(column){
		case 5:
		case 6:
			return MoneyConverter.CONTEXT;
		case 4:
			return MultipleChoiceConverter.CONTEXT;
		default:
			return ConverterContext.DEFAULT_CONTEXT;
		}
	}
}
