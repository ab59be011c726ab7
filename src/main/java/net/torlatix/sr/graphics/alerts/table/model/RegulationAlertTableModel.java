/*
 * Defines the columns of the regulation alert table. A static initializer creates two extra
 * resolvers and replaces the inherited fields list with nine resolvers in display order. It runs
 * once, at class load, and is shared by every instance, while getConverterContextAt formats the
 * cost column as money.
 */
package net.torlatix.sr.graphics.alerts.table.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;

import net.torlatix.shared.alerts.model.AlertTableModel;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

/**
 * Classe permettant de formater les objets {@link RegulationAlertWrapper}
 * dans une table
 */
public class RegulationAlertTableModel extends AlertTableModel {

	/**
	 * serial uid
	 */
	private static final long serialVersionUID = 3113003466648611546L;

	/**
	 * Niveau de traitement
	 */
	protected static AbstractFieldResolver regulationLevelResolver;
	/**
	 * Sous-contrat
	 */
	protected static AbstractFieldResolver underContract;

	//Initialisation des champs
	static {
		// Each column resolver is built from a column title followed by key strings.
		regulationLevelResolver = new ColumnFieldResolver("Niveau", "2", "536");
		
		underContract = new ColumnFieldResolver("C","2","340","Sous contrat");
		
		// The position of each add becomes the column index: status 0, alert date 1, place name 2,
		// cic 3, alert name 4, cost 5. Inserting or reordering entries moves the cost column away
		// from index 5.
		fields = new ArrayList<>();
		fields.add(statusResolver);
		fields.add(alertDateResolver);
		fields.add(new DynamicFieldResolver(new FieldResolver(AlertWrapper.class, "Place.Name", "Lieu", 1)));
		fields.add(cicResolver);
		fields.add(new DynamicFieldResolver(new FieldResolver(AlertWrapper.class, "Alert.Name", "Libellé", 1)));
		fields.add(costResolver);
		fields.add(regulationLevelResolver);

		fields.add(scheduledAlertDateResolver);
		fields.add(underContract);
		
		// The formatter is set on the inherited static resolver instance, so it applies wherever
		// that resolver is used.
		scheduledAlertDateResolver.setFormatter(new A3DStringDateBDDTransformer());
		
	}

	/**
	 * La colonne 5 (coût) est affichée au format monétaire.
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Index 5 matches costResolver's position in fields. For example, column 6 (Niveau) gets
		// the default context.
		return column == 5 ? MoneyConverter.CONTEXT : ConverterContext.DEFAULT_CONTEXT;
	}

}
