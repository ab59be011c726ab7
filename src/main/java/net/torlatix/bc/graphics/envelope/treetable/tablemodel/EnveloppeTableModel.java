/*
 * Tree-table model that shows envelopes in seven columns read from stored fields: label, total,
 * programmed and consumed amounts, start and end dates, and status. The default constructor uses
 * the static column list under the key "482", and the other constructor takes a caller-supplied
 * map. Columns 1 to 3 get the money converter context, and a static block gives the date columns
 * their formatter.
 */
package net.torlatix.bc.graphics.envelope.treetable.tablemodel;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

/**
 * Modèle de table orienté objet mais sans partitionnement de sous hiérarchie au niveau du modèle de table.<br>
 * 
 */
public class EnveloppeTableModel extends AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> {

	/** UID */
	private static final long serialVersionUID = -8888693886140029948L;
	/* Propriétés extraites des colonnes de formuler */
	public static final String ENV_COL_NAME = "Libellé", ENV_COL_AMOUNT = "Montant total (€)",
			ENV_COL_PROG_AMOUNT = "Montant programmé (€)", ENV_COL_CONS_AMOUNT = "Montant consommé (€)",
			ENV_COL_DATE_START = "Date début", ENV_COL_DATE_END = "Date fin", ENV_COL_STATUS = "Statut";

	/* ----------------- Propriétés importantes en convertissable ------------------ */
	protected static AbstractFieldResolver libelleEnvelope = new ColumnFieldResolver(ENV_COL_NAME, "17", "4"),
			amountEnvelope = new ColumnFieldResolver(ENV_COL_AMOUNT, "17", "511"),
			progrAmountEnvelope = new ColumnFieldResolver(ENV_COL_PROG_AMOUNT, "17", "512"),
			consAmountEnvelope = new ColumnFieldResolver(ENV_COL_CONS_AMOUNT, "17", "513"),
			dateStartEnvelope = new ColumnFieldResolver(ENV_COL_DATE_START, "17", "409"),
			dateEndEnvelope = new ColumnFieldResolver(ENV_COL_DATE_END, "17", "410"),
			statusEnvelope = new ColumnFieldResolver(ENV_COL_STATUS, "17", "514", ENV_COL_STATUS);

	/* ----------------- Nos colonnes ------------------ */
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap = new HashMap<String, List<AbstractFieldResolver>>();
	static {
		// Insertion order gives the column indexes used by getConverterContextAt: 1 to 3 are the
		// amounts, 4 and 5 the dates.
		fieldsMap.put("482", new ArrayList<AbstractFieldResolver>());
		fieldsMap.get("482").add(libelleEnvelope);
		fieldsMap.get("482").add(amountEnvelope);
		fieldsMap.get("482").add(progrAmountEnvelope);
		fieldsMap.get("482").add(consAmountEnvelope);
		fieldsMap.get("482").add(dateStartEnvelope);
		fieldsMap.get("482").add(dateEndEnvelope);
		fieldsMap.get("482").add(statusEnvelope);
	}

	public EnveloppeTableModel() {
		super(fieldsMap);
	}

	/**
	 * getConverterContextAt still hard-codes columns 1 to 3, so a map with another layout gets
	 * money formatting on whatever columns sit there.
	 */
	public EnveloppeTableModel(Map<String, List<AbstractFieldResolver>> fieldsMap) {
		super(fieldsMap);
	}

	public ConverterContext getConverterContextAt(int row, int column) {
		switch (column) {

		// Cases 1 to 3 fall through to one return, so all three amount columns share the money
		// context.
		case 1: //ENV_COL_AMOUNT
		case 2: //ENV_COL_PROG_AMOUNT
		case 3: //ENV_COL_CONS_AMOUNT
			return MoneyConverter.CONTEXT;
		default:
			return ConverterContext.DEFAULT_CONTEXT;

		}
	}

	static {
		// This block runs after the field initialisers and the first static block, because static
		// code runs in textual order. The formatter is set on the shared resolvers, so it also
		// applies to a custom map that reuses them.
		dateStartEnvelope.setFormatter(new A3DStringDateBDDTransformer());
		dateEndEnvelope.setFormatter(new A3DStringDateBDDTransformer());
	}
}
