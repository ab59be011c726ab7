/*
 * Defines the columns of a tree table model for two kinds of row, keyed "464" and "529" in a
 * static map given to the base model. Both kinds get three columns in the same order: label,
 * fiscal year and adjusted cost. For key "529", the label comes from a DynamicFieldResolver
 * reading the "Libelle" field of ManualPlanAnnualPTValueWrapper instead of from a column resolver.
 * Only that key's fiscal year resolver has non-empty arguments.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.wrapper.ManualPlanAnnualPTValueWrapper;

public class ManualPlanPTTreeTableModel extends AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> {

	private static final long serialVersionUID = 3343034140689607467L;
	
	public static final String LIBELLE_NAME		= "Libell\u00e9";
	private static final String FISCAL_YEAR		= "Ann\u00e9e fiscale";
	private static final String ADJUSTED_COST	= "Co\u00fbt ajust\u00e9";
	
	public ManualPlanPTTreeTableModel() {
		super(fieldsMap);
	}
	
	protected static AbstractFieldResolver libellePT = new ColumnFieldResolver(LIBELLE_NAME,						A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4",	LIBELLE_NAME);
	protected static AbstractFieldResolver fiscalYearPT = new ColumnFieldResolver(FISCAL_YEAR,						"", "",	FISCAL_YEAR);
	/**
	 * Built from the same arguments as adjustedCostValAnnual, so both row kinds define this column
	 * the same way.
	 */
	protected static AbstractFieldResolver adjustedCostPT = new ColumnFieldResolver(ADJUSTED_COST,					"20", "481",	ADJUSTED_COST);
	
	protected static AbstractFieldResolver libelleValAnnual	= new DynamicFieldResolver(	new FieldResolver(ManualPlanAnnualPTValueWrapper.class,	"Libelle",	LIBELLE_NAME,	1),	LIBELLE_NAME);
	protected static AbstractFieldResolver fiscalYearValAnnual = new ColumnFieldResolver(FISCAL_YEAR,				"20", "632",	FISCAL_YEAR);
	protected static AbstractFieldResolver adjustedCostValAnnual = new ColumnFieldResolver(ADJUSTED_COST,			"20", "481",	ADJUSTED_COST);
	
	/**
	 * Must stay after the resolver fields. Static initializers run in textual order, and the block
	 * below reads those fields.
	 */
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap = new HashMap<>();
	static
	{
		fieldsMap.put("464", new ArrayList<>());
			fieldsMap.get("464").add(libellePT);
			fieldsMap.get("464").add(fiscalYearPT);
			fieldsMap.get("464").add(adjustedCostPT);
		fieldsMap.put("529", new ArrayList<>());
			fieldsMap.get("529").add(libelleValAnnual);
			fieldsMap.get("529").add(fiscalYearValAnnual);
			fieldsMap.get("529").add(adjustedCostValAnnual);
	}
	
	/**
	 * Reports cell styling as on for every instance of this model, overriding whatever the base
	 * class returns.
	 */
	@Override
	public boolean isCellStyleOn() {
		return true;
	}
	
}
