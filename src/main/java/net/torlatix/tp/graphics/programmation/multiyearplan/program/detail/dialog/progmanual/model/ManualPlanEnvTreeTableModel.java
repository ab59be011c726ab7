/*
 * Defines the columns of a tree table model for two kinds of row, looked up by the string keys
 * "482" and "529" in a shared static map passed to the base model. Each kind gets four column
 * resolvers with the same names in the same order: label, fiscal year, programmed amount and total
 * amount. The two sets complement each other. Each column whose resolver has non-empty second and
 * third arguments for one key has empty ones for the other.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

public class ManualPlanEnvTreeTableModel extends AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> {

	private static final long serialVersionUID = 3343034140689607467L;
	
	public static final String LIBELLE_NAME		= "Libell\u00e9";
	private static final String FISCAL_YEAR		= "Ann\u00e9e fiscale";
	private static final String PROG_AMOUNT		= "Montant programm\u00e9";
	private static final String TOTAL_AMOUNT	= "Montant total";
	
	/**
	 * fieldsMap is already filled when any constructor runs, because class initialization,
	 * including the static block below, finishes first.
	 */
	public ManualPlanEnvTreeTableModel() {
		super(fieldsMap);
	}
	
	protected static AbstractFieldResolver libelleEnv = new ColumnFieldResolver(LIBELLE_NAME,						"17", "4",	LIBELLE_NAME);
	protected static AbstractFieldResolver fiscalYearEnv = new ColumnFieldResolver(FISCAL_YEAR,						"", "",	FISCAL_YEAR);
	protected static AbstractFieldResolver progAmountEnv = new ColumnFieldResolver(PROG_AMOUNT,						"17", "512", PROG_AMOUNT);
	protected static AbstractFieldResolver totalAmountEnv  = new ColumnFieldResolver(TOTAL_AMOUNT,					"17", "511",	TOTAL_AMOUNT);
	
	protected static AbstractFieldResolver libelleVA = new ColumnFieldResolver(LIBELLE_NAME,						"", "",	LIBELLE_NAME);
	protected static AbstractFieldResolver fiscalYearVA = new ColumnFieldResolver(FISCAL_YEAR,						"20", "632",	FISCAL_YEAR);
	protected static AbstractFieldResolver progAmountVA = new ColumnFieldResolver(PROG_AMOUNT,						"", "", PROG_AMOUNT);
	protected static AbstractFieldResolver totalAmountVA  = new ColumnFieldResolver(TOTAL_AMOUNT,					"", "",	TOTAL_AMOUNT);
	
	/**
	 * Declared after the resolver fields, because static initializers run in textual order and the
	 * resolvers must already exist when the block below adds them. Moving this map and block above
	 * them would store nulls in the lists.
	 */
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap = new HashMap<>();
	static
	{
		fieldsMap.put("482", new ArrayList<>());
			fieldsMap.get("482").add(libelleEnv);
			fieldsMap.get("482").add(fiscalYearEnv);
			fieldsMap.get("482").add(progAmountEnv);
			fieldsMap.get("482").add(totalAmountEnv);
		fieldsMap.put("529", new ArrayList<>());
			fieldsMap.get("529").add(libelleVA);
			fieldsMap.get("529").add(fiscalYearVA);
			fieldsMap.get("529").add(progAmountVA);
			fieldsMap.get("529").add(totalAmountVA);
	}
}
