/*
 * Builds the tree-table model used to edit a sub-hierarchy of envelopes. A static column list
 * under the key "482" mixes resolvers read from stored columns (label, type, dates, initial
 * amount) with dynamic resolvers that read properties of EnvelopeEditingObjectWrapper (initial
 * percent, edited amount, modified percent, split action). The int constants mirror that list
 * order, so column 6 is the edited amount and column 8 the split button. Each edit goes through
 * setValueAt, which fetches the row's wrapper, has the edition handler given to the constructor
 * validate the value, writes it through the superclass and then notifies the handler.
 */
package net.torlatix.bc.graphics.envelope.treetable.tablemodel;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.graphics.envelope.treetable.events.IEnveloppeWrapperEditionEvent;
import net.torlatix.bc.graphics.envelope.treetable.tablemodel.wrapper.EnvelopeEditingObjectWrapper;
import net.torlatix.bc.graphics.envelope.treetable.transformers.A3DBudgetAmountDoubleFormatter;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

/**
 * Modèle de table de la sous-hiérarchie d'enveloppes en cours d'édition.
 */
public class EnveloppeSubHierarchyModel extends AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> {

	/** UID */
	private static final long serialVersionUID = -8888693886140029948L;
	/** Constantes et numéros de colonnes permettant d'accéder aux colonnes sans helper particulier. */
	public static final int ENV_NAME_COLID = 0, INITIAL_AMOUNT_FIELD = 4, INITIAL_PERCENT_FIELD = 5,
			EDITED_AMOUNT_FIELD = 6, EDITED_PERCENT_FIELD = 7, DIVIDING_BUTTON = 8;

	/*************************************************************************************************************************************/
	/* Mutables */
	/**************************************************************************************************************************************/

	/* ----------------- Propriétés importantes en convertissable ------------------ */
	protected static AbstractFieldResolver libelleEnvelope = new ColumnFieldResolver("Libellé", "17", "4"),
			typeEnvelope = new ColumnFieldResolver("Type", "17", "509"),
			dateStartEnvelope = new ColumnFieldResolver("Date début", "17", "409"),
			dateEndEnvelope = new ColumnFieldResolver("Date fin", "17", "410"),
			amountEnvelope = new ColumnFieldResolver("Montant total initial (€)", "17", "511");

	/* ----------------- Propriétés programmatiques ------------------ */
	protected static AbstractFieldResolver motherInitialPercentEnvelope = new DynamicFieldResolver(new FieldResolver(
			EnvelopeEditingObjectWrapper.class, "InitialPercent", "% Initial", 1));
	/**
	 * Column 6, read through the wrapper's NumericalNewAmount accessors, so writing it recomputes
	 * the wrapper's percent of its mother.
	 */
	protected static AbstractFieldResolver amountEditedEnvelope = new DynamicFieldResolver(new FieldResolver(
			EnvelopeEditingObjectWrapper.class, "NumericalNewAmount", "Montant total édité (€)", 1));
	/**
	 * Column 7, backed by the wrapper's NumericalMotherPercent accessors; writing it recomputes
	 * the edited amount from the mother's amount.
	 */
	protected static AbstractFieldResolver motherPercentEnvelope = new DynamicFieldResolver(new FieldResolver(
			EnvelopeEditingObjectWrapper.class, "NumericalMotherPercent", "% Modifié", 1));
	/**
	 * Column 8, whose value comes from getRepartActionEnabled: the button flag combined with the
	 * budget having a non-archived child.
	 */
	protected static AbstractFieldResolver repartitionAction = new DynamicFieldResolver(new FieldResolver(
			EnvelopeEditingObjectWrapper.class, "RepartActionEnabled", "Répartir", 1));

	/* ----------------- Nos colonnes ------------------ */
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap = new HashMap<String, List<AbstractFieldResolver>>();
	static {
		// Insertion order fixes the column indexes. isCellEditable and setValueAt take the first
		// list of values(), which is this one only because the map holds a single key.
		fieldsMap.put("482", new ArrayList<AbstractFieldResolver>());
		fieldsMap.get("482").add(libelleEnvelope);
		fieldsMap.get("482").add(typeEnvelope);
		fieldsMap.get("482").add(dateStartEnvelope);
		fieldsMap.get("482").add(dateEndEnvelope);
		fieldsMap.get("482").add(amountEnvelope);
		fieldsMap.get("482").add(motherInitialPercentEnvelope);
		fieldsMap.get("482").add(amountEditedEnvelope);
		fieldsMap.get("482").add(motherPercentEnvelope);
		fieldsMap.get("482").add(repartitionAction);
	}

	static {
		// These resolvers are shared static instances, so the formatters apply to every model
		// built from this class; this block runs after the one above in textual order.
		dateStartEnvelope.setFormatter(new A3DStringDateBDDTransformer());
		dateEndEnvelope.setFormatter(new A3DStringDateBDDTransformer());
		amountEnvelope.setFormatter(new A3DBudgetAmountDoubleFormatter());
		motherInitialPercentEnvelope.setFormatter(new A3DBudgetAmountDoubleFormatter());
		amountEditedEnvelope.setFormatter(new A3DBudgetAmountDoubleFormatter());
		motherPercentEnvelope.setFormatter(new A3DBudgetAmountDoubleFormatter());
	}

	/*************************************************************************************************************************************/
	/* Events */
	/**************************************************************************************************************************************/
	private IEnveloppeWrapperEditionEvent editedWrappersEvent;

	/*************************************************************************************************************************************/
	/* Constructeurs */
	/**************************************************************************************************************************************/
	public EnveloppeSubHierarchyModel(IEnveloppeWrapperEditionEvent editedWrappersEvent) {
		// The static map is passed as is, so every instance shares the same column list.
		super(fieldsMap);
		// May be null, in which case setValueAt writes nothing but still invalidates the cache.
		this.editedWrappersEvent = editedWrappersEvent;
	}

	/*************************************************************************************************************************************/
	/* Overrides */
	/**************************************************************************************************************************************/
	public ConverterContext getConverterContextAt(int row, int column) {
		// Columns 4 to 7 (amounts and percents) use the money converter; any other column, e.g. 3
		// (end date), gets the default context.
		switch (column) {
		case EDITED_AMOUNT_FIELD:
			return MoneyConverter.CONTEXT;
		case EDITED_PERCENT_FIELD:
			return MoneyConverter.CONTEXT;
		case INITIAL_AMOUNT_FIELD:
			return MoneyConverter.CONTEXT;
		case INITIAL_PERCENT_FIELD:
			return MoneyConverter.CONTEXT;
		default:
			return ConverterContext.DEFAULT_CONTEXT;
		}
	}

	/**
	 * For columns 5 and 7, appends a note that the percent is relative to the mother envelope.
	 */
	@Override
	public String getToolTipText(int columnIndex) {
		String dfltTooltip = super.getToolTipText(columnIndex);
		if (columnIndex == INITIAL_PERCENT_FIELD || columnIndex == EDITED_PERCENT_FIELD)
			dfltTooltip += " (par rapport à l'enveloppe mère)";
		return dfltTooltip;
	}

	/**
	 * Column > 5 selects columns 6, 7 and 8 for the wrapper's shared editor context; lower columns
	 * get null.
	 */
	public EditorContext getEditorContextAt(int row, int column) {
		return column > INITIAL_PERCENT_FIELD ? EnvelopeEditingObjectWrapper.enveloppeEditorContext : null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The lookup is done before any test, so an index past 8 throws even for the early-return
		// cases.
		AbstractFieldResolver colResolver = fieldsMap.values().iterator().next().get(columnIndex);
		if (columnIndex == EDITED_PERCENT_FIELD)
			return false; //Le pourcentage modifié n'est pas éditable par l'utilisateur.
		// Assumes each row wraps an EnvelopeEditingObjectWrapper; a row without a mother only
		// passes the next test for column 8.
		if (((EnvelopeEditingObjectWrapper) getRowAt(rowIndex).getObjectWrapped())
				.getMotherWrapper() == null && columnIndex != DIVIDING_BUTTON)
			return false; //Sans enveloppe mère, seule la colonne du bouton de répartition est éditable.
		// The final test is by resolver identity: for a row with a mother, column 6 gives true and
		// column 0 gives false.
		return colResolver.equals(amountEditedEnvelope) || colResolver.equals(motherPercentEnvelope)
				|| colResolver.equals(repartitionAction);
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		/**
		 * La colonne de l'action de répartition n'est jamais écrite dans le modèle : retour immédiat.
		 */
		AbstractFieldResolver colResolver = fieldsMap.values().iterator().next().get(col);
		// Returning here also skips invalidateAllCache.
		if (colResolver.equals(repartitionAction)) {
			return;
		}
		// getRowAt may yield null or another type; both leave the data untouched.
		Object obj = getRowAt(row);
		if (obj != null && ITreeTableObjectWrapper.class.isInstance(obj)) {
			ITreeTableObjectWrapper trow = (ITreeTableObjectWrapper) obj;
			EnvelopeEditingObjectWrapper editWrapper = (EnvelopeEditingObjectWrapper) trow.getObjectWrapped();
			if (editedWrappersEvent != null) {
				//Récupérer la modification via le gestionnaire de validation des données.
				boolean allowed = true, erasedValue = false;
				// Only columns 6 and 7 are validated; for other columns allowed stays true. A null
				// value means the cell was cleared: it is replaced by the initial percent (column
				// 7) or the budget total (column 6), and the handler check is skipped.
				if (col == EDITED_PERCENT_FIELD || col == EDITED_AMOUNT_FIELD) {
					/* On intercepte si la valeur est vide (effacement complet de la valeur) auquel cas on restaure la valeur initiale. */
					if ((erasedValue = (value == null)))
						value = col == EDITED_PERCENT_FIELD ? editWrapper.getInitialPercent() : editWrapper.getBudget()
								.getBudgetTotalAmount();
					else
						allowed = editedWrappersEvent.onEnveloppeWrapperCheckEdition(trow, value, col == EDITED_PERCENT_FIELD,
								true, false);
				}
				// A refused value leaves the wrapper unchanged; only the cache is invalidated.
				if (allowed) {
					super.setValueAt(value, row, col); //S'il est validé, faire la modification dans la table.
					// With true, the wrapper keeps the flag only if the new amount differs from
					// the budget total, so typing back the original amount counts as unedited.
					editWrapper.setManuallyEdited(!erasedValue);
					// A percent edit enables the split button, and clearing the percent disables
					// it.
					if (col == EDITED_PERCENT_FIELD)
						editWrapper.setDividingButtonEnabled(!erasedValue);
					// The handler is told of a real edit, or of its removal when the value was
					// cleared.
					if (!erasedValue)
						editedWrappersEvent.onEnveloppeWrapperEdited(editWrapper);
					else {
						editedWrappersEvent.onEnveloppeWrapperEditionRemove(editWrapper); //On informe le handler de l'annulation de l'édition.
						// Because erasedValue is true here, this disables the split button after
						// clearing either column 6 or column 7.
						editWrapper.setDividingButtonEnabled(!erasedValue);
					}
				} /* else
				   *  On n'essaie même pas de modifier l'objet sous-jacent.
				   */
			}
		}
		// Reached on every path except the split-column return, including refused and handler-less
		// edits.
		invalidateAllCache();
	}
}
