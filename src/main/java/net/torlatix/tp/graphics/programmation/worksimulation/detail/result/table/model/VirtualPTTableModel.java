/*
 * Describes the columns of a table whose rows are VirtualPTWrapper objects: resolvers for label,
 * planned start date, DT cost and origin are built once in static fields, gathered in a shared
 * static list and passed to the superclass by the constructor. The model then limits editing to
 * the first column and gives the third column a money converter context.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.result.table.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class VirtualPTTableModel extends AbstractObjectGenericTableModel<VirtualPTWrapper>
{

	private static final long serialVersionUID = -1186926455089056284L;

	protected static AbstractFieldResolver libelle = new DynamicFieldResolver(
			new FieldResolver(VirtualPTWrapper.class, "VirtualPT.Libelle", "Libell\u00e9 PT", 1),
			"Libell\u00e9 du programme de travaux.");

	protected static AbstractFieldResolver plannedDateStart = new DynamicFieldResolver(
			new FieldResolver(VirtualPTWrapper.class, "VirtualPT.PlannedDateStart",
					"D\u00e9but pr\u00e9vu", 1),
			"Date de d\u00e9but pr\u00e9vue.");
	
	protected static AbstractFieldResolver dtCost = new DynamicFieldResolver(
			new FieldResolver(VirtualPTWrapper.class, "VirtualPT.DTCost", "Co\u00fbt des DT (\u20ac)", 1),
			"Co\u00fbt des demandes de travaux (\u20ac).");

	protected static AbstractFieldResolver origin = new DynamicFieldResolver(
			new FieldResolver(VirtualPTWrapper.class, "Origin", "Origine", 1));

	/**
	 * Shared by every instance; the static block fills it before any constructor can run, so
	 * super(fields) receives all four resolvers.
	 */
	private static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();

	static
	{
		fields.add(libelle);
		fields.add(plannedDateStart);
		fields.add(dtCost);
		fields.add(origin);

		// The formatter is set on the shared static resolver, so it applies to every table built
		// from this model.
		plannedDateStart.setFormatter(new A3DStringDateBDDTransformer());
	}

	public VirtualPTTableModel()
	{
		super(fields);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return column == 0;
	}

	/**
	 * Index 2 assumes that columns follow the order of fields, where dtCost is third; all other
	 * cells keep the superclass context.
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column)
	{
		return column == 2 ? MoneyConverter.CONTEXT : super.getConverterContextAt(row, column);
	}

}
