/*
 * Defines the columns of the work-program table and how their values are converted. Seven static
 * resolvers name the columns, the start date and duration get formatters, and a static list sets
 * their order. The no-argument constructor uses that list, and the other constructor takes any
 * list. getConverterContextAt picks the money converter for the two cost positions.
 */
package net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.transformer.A3DStringDureeTransformer;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class WorkProgramsTableModel extends AbstractObjectGenericTableModel<WorkProgramsWrapper>
{
	private static final long serialVersionUID = 840859335462547102L;
	
	/**
	 * Default constructor creating a table with the default fields
	 */
	public WorkProgramsTableModel()
	{
		// Static initialisers run in textual order and finish before the first instance is built,
		// so the list is already complete here and never null.
		super(fields);
	}
	
	/**
	 * Constructor
	 * @param fields : fields to use for this model
	 */
	public WorkProgramsTableModel(List<AbstractFieldResolver> fields)
	{
		super(fields);
	}

	/*
	 * Fields which will be displayed in the table
	 */
    protected static AbstractFieldResolver libelle = new ColumnFieldResolver("Libellé", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4", "Libellé");
    protected static AbstractFieldResolver code = new ColumnFieldResolver("Code", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "478", "Code PT");
    protected static AbstractFieldResolver status = new ColumnFieldResolver("Statut", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477", "Statut PT");
    protected static AbstractFieldResolver plannedDateStart = new ColumnFieldResolver("Début", "16", "464", "Date de début prévue");
    /**
     * The formatter is set on a shared static resolver, so every model that uses this resolver
     * formats it the same way.
     */
    static
    {
    	plannedDateStart.setFormatter(new A3DStringDateBDDTransformer());
    }
    protected static AbstractFieldResolver plannedPeriod = new ColumnFieldResolver("Durée", "16", "465", "Durée prévue");
    static
    {
    	plannedPeriod.setFormatter(new A3DStringDureeTransformer());
    }
    protected static AbstractFieldResolver ajustedCost = new ColumnFieldResolver("Coût ajusté (€)", "20", "481", "Coût ajusté (€)");
    protected static AbstractFieldResolver cost = new ColumnFieldResolver("Coût réel (€)", "20", "463", "Coût réel (€)");
       
	/*
	 * List of the fields to display in the table
	 */
	protected static List<AbstractFieldResolver> fields;
	static
	{
		fields = new ArrayList<AbstractFieldResolver>();
		// This order fixes the column indexes: status 0, libelle 1, code 2, start 3, duration 4,
		// adjusted cost 5, real cost 6.
		fields.add(status);
		fields.add(libelle);
    	fields.add(code);
		fields.add(plannedDateStart);
		fields.add(plannedPeriod);
		fields.add(ajustedCost);
		fields.add(cost);
	}

	/*
	 * @see com.jidesoft.grid.DefaultExTableModel#getConverterContextAt(int, int)
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column)
	{
		// cost columns use the money converter
		if(column == 5 || column == 6)
		{
			// Columns are matched by position only and row is ignored. With the default list, 5
			// and 6 are ajustedCost and cost, but a custom list gets the money converter on
			// whatever sits at those positions.
			return MoneyConverter.CONTEXT;
		}
		
		return ConverterContext.DEFAULT_CONTEXT;
	}
}
