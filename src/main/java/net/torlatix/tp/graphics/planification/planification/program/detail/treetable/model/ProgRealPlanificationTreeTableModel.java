/*
 * A tree table model for rows of periods, envelopes and annual work-program values, each shown in
 * five columns: label, code, amount, start date and end date. A static map links each row kind to
 * its list of field resolvers and is handed to the superclass constructor, which uses it to read
 * cell values. getCellStyleAt recolours cells. Envelope amount cells turn red when consumption is
 * in excess. Work-program cells turn yellow when the program does not fit its parent envelope.
 * Both cases get HTML tooltips from buildWarningTooltip. isCellEditable opens the planned date
 * columns to editing for PT objects when rights and status allow it.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.treetable.model;

import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.model.object.GraphicGanttObjectWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.objects.work.PT;

/**
 * Rows are IGanttObjectWrapper instances, and the style and editability logic inspects the object
 * each row wraps.
 */
public class ProgRealPlanificationTreeTableModel extends AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> {

	private static final long serialVersionUID = -5322057720949545471L;

	/**
	 * These header texts are interned where resolvers are built, so resolvers of different row
	 * kinds share the same header string instances.
	 */
	public static final String LIBELLE_NAME = "Libellé";
	private static final String CODE_NAME = "Code";
	private static final String AMOUNT_NAME = "Montant";
	private static final String DATE_START_NAME = "Date début";
	private static final String DATE_END_NAME = "Date fin";

	/**
	 * These indices must match the position of each resolver in every fieldsMap list, because
	 * column N of a row is resolved by element N of its kind's list.
	 */
	public static final int COLUMN_LIBELLE = 0;
	public static final int COLUMN_CODE_DT = 1;
	public static final int COLUMN_AMOUNT = 2;
	public static final int COLUMN_DATE_START = 3;
	public static final int COLUMN_DATE_END = 4;

	/**
	 * The static map is already filled when this runs, because class initialisation, including the
	 * static block, completes before any instance is created.
	 */
	public ProgRealPlanificationTreeTableModel() {
		super(fieldsMap);
	}
	
	/**
	 * These messages feed the two tooltip builders; the date messages start with a space and
	 * follow the hyphen entity directly.
	 */
	private final String CST_ERR_OFF_BEGIN_DATE = " Date de début du programme en dehors des dates de l'enveloppe.";
	private final String CST_ERR_OFF_END_DATE = " Date de fin du programme en dehors des dates de l'enveloppe.";
	private final String CST_ERR_OFF_CRITERIA = "Le programme de travaux est hors critères.";
	private final String CST_ERR_OFF_PLACES = "Le programme de travaux est hors lieux.";
	private final String CST_ERR_OFF_CONSUMMED = "Le consommé de l'enveloppe est en excès.";
	private final String CST_ERR_OFF_PLANNED_CONSUMMED = "Le consommé planifié de l'enveloppe est en excès.";
	private final String CST_INFO_REAL_AMOUNT = "disp. réel: Montant disponible réel";
	private final String CST_INFO_REAL_PLANNED_AMOUNT = "disp. prévu: Montant disponible réel avec prévisions";

	/**
	 * Map key under which the period resolvers are stored, next to the string keys used for
	 * envelopes and annual PT values.
	 */
	public static final String GRAPHIC_KEY = "GK";

	/** Tooltip du champ "Montant" */
	private static final String AMOUNT_TTP =
			"<html>" +
					"Période (Somme des montants programmés)<br>" +
					"Enveloppe (Montant disponible / Montant total)<br>" +
					"Programme de travaux (Coût ajusté / Coût réel)" +
					"</html>";
	/** Tooltip du champ "Libellé" */
	private static final String LIBELLE_TTP =
			"<html>" +
					"Libellé<br/>Enveloppe (nombre de pt coordonnés / nombre de pt total)" +
					"</html>";

	/**
	 * In a DecimalFormat-style pattern this puts the euro sign first, groups thousands and keeps
	 * at most two decimals, so 1234.5 would render as "€ 1,234.5".
	 */
	public static final String moneyFormat = "\u20ac #,##0.##";

	/** Construction des columns resolvers */
	protected static AbstractFieldResolver libellePeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "ObjectName", LIBELLE_NAME.intern(), 1), LIBELLE_TTP.intern());
	/**
	 * Period rows read their properties from GraphicGanttObjectWrapper by name; the code column
	 * reads the property "Empty".
	 */
	protected static AbstractFieldResolver codePeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "Empty", CODE_NAME.intern(), 1));
	protected static AbstractFieldResolver amountPeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "VirtualAmount", AMOUNT_NAME.intern(), 1));
	protected static AbstractFieldResolver dateStartPeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "BeginDate", DATE_START_NAME.intern(), 1));
	protected static AbstractFieldResolver dateEndPeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "EndDate", DATE_END_NAME.intern(), 1));

	/**
	 * Envelope rows read label, code and amount from EnvelopeObjectWrapper properties, and only
	 * the amount gets the amount tooltip.
	 */
	protected static AbstractFieldResolver libelleEnvelope = new DynamicFieldResolver(
			new FieldResolver(EnvelopeObjectWrapper.class, "ObjectName", LIBELLE_NAME.intern(), 1), LIBELLE_TTP.intern());
	protected static AbstractFieldResolver codeEnvelope = new DynamicFieldResolver(
			new FieldResolver(EnvelopeObjectWrapper.class, "Empty", CODE_NAME.intern(), 1));
	protected static AbstractFieldResolver amountEnvelope = new DynamicFieldResolver(
			new FieldResolver(EnvelopeObjectWrapper.class, "AllAmount", AMOUNT_NAME, 1), AMOUNT_TTP);
	/**
	 * Envelope dates come from ColumnFieldResolver identifiers rather than a wrapper property, and
	 * the static block gives them a date formatter.
	 */
	protected static AbstractFieldResolver dateStartEnvelope = new ColumnFieldResolver(DATE_START_NAME, "17", "409");
	protected static AbstractFieldResolver dateEndEnvelope = new ColumnFieldResolver(DATE_END_NAME, "17", "410");

	/**
	 * Annual PT value rows read lower-case property names from AnnualPTValueWrapper.
	 */
	protected static AbstractFieldResolver libelleAnnValPT = new DynamicFieldResolver(
			new FieldResolver(AnnualPTValueWrapper.class, "libellePT", LIBELLE_NAME.intern(), 1), LIBELLE_TTP.intern());
	protected static AbstractFieldResolver codeAnnValPT = new DynamicFieldResolver(
			new FieldResolver(AnnualPTValueWrapper.class, "codePT", CODE_NAME, 1));
	/**
	 * The annual PT amount uses a ColumnFieldResolver that also carries the amount tooltip.
	 */
	protected static AbstractFieldResolver amountAnnValPT = new ColumnFieldResolver(AMOUNT_NAME, "20", "481", AMOUNT_TTP);
	protected static AbstractFieldResolver dateStartAnnValPT = new DynamicFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, "planBeginDate", DATE_START_NAME, 1));
	protected static AbstractFieldResolver dateEndAnnValPT = new DynamicFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, "planEndDate", DATE_END_NAME, 1));

	/**
	 * The map is mutable and static, so every instance of this model shares the same lists and
	 * resolver objects.
	 */
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap = new HashMap<String, List<AbstractFieldResolver>>();

	static {
		// Each list is filled in column order (label, code, amount, start, end), so reordering
		// these adds would shift values under the wrong headers.
		fieldsMap.put(GRAPHIC_KEY, new ArrayList<AbstractFieldResolver>());
		fieldsMap.get(GRAPHIC_KEY).add(libellePeriod);
		fieldsMap.get(GRAPHIC_KEY).add(codePeriod);
		fieldsMap.get(GRAPHIC_KEY).add(amountPeriod);
		fieldsMap.get(GRAPHIC_KEY).add(dateStartPeriod);
		fieldsMap.get(GRAPHIC_KEY).add(dateEndPeriod);

		fieldsMap.put("482", new ArrayList<AbstractFieldResolver>());
		fieldsMap.get("482").add(libelleEnvelope);
		fieldsMap.get("482").add(codeEnvelope);
		fieldsMap.get("482").add(amountEnvelope);
		fieldsMap.get("482").add(dateStartEnvelope);
		fieldsMap.get("482").add(dateEndEnvelope);

		fieldsMap.put("529", new ArrayList<AbstractFieldResolver>());
		fieldsMap.get("529").add(libelleAnnValPT);
		fieldsMap.get("529").add(codeAnnValPT);
		fieldsMap.get("529").add(amountAnnValPT);
		fieldsMap.get("529").add(dateStartAnnValPT);
		fieldsMap.get("529").add(dateEndAnnValPT);

		// Only the envelope and annual PT date resolvers get this transformer; the period date
		// resolvers keep whatever default the resolver applies.
		dateStartEnvelope.setFormatter(new A3DStringDateBDDTransformer());
		dateEndEnvelope.setFormatter(new A3DStringDateBDDTransformer());
		dateStartAnnValPT.setFormatter(new A3DStringDateBDDTransformer());
		dateEndAnnValPT.setFormatter(new A3DStringDateBDDTransformer());

	}

	/**
	 * Méthode permettant d'afficher une coloration inhérente à une valeur d'un cellule.
	 */
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// The style from the superclass is changed in place below instead of being copied.
		CellStyle style = super.getCellStyleAt(rowIndex, columnIndex);

		// Stays false unless a branch below styled the cell; a false value triggers the reset to
		// white, black and no tooltip at the end.
		boolean isModified = false;
		ITreeTableObjectWrapper row = getRowAt(rowIndex);
		if (row.getObjectWrapped() != null
				&& EnvelopeObjectWrapper.class.isInstance(row.getObjectWrapped())) {
			EnvelopeObjectWrapper env = (EnvelopeObjectWrapper)row.getObjectWrapped();

			// Only the amount column of an envelope row is styled here; its other columns fall
			// through to the reset.
			if (columnIndex == COLUMN_AMOUNT) {
				// Both excess cases use the same colours, and consumed excess is tested first, so
				// the tooltip is the only place that tells them apart.
				if (env.isConsummedInExcess()) {
					style.setBackground(Color.RED);
					style.setForeground(Color.WHITE);
				} else if (env.isPlannedConsummedInExcess()) {
					style.setBackground(Color.RED);
					style.setForeground(Color.WHITE);
				} else {
					style.setBackground(Color.WHITE);
					style.setForeground(Color.BLACK);
				}
				// Marking the amount cell as modified keeps the reset below from clearing the
				// tooltip, even when neither excess flag is set and the default colours are applied.
				isModified = true;

				// Création tooltiptext
				style.setToolTipText(buildWarningTooltip(env).toString());
			}
		} else if (WorkProgramsWrapper.class.isInstance(row.getObjectWrapped())) {
			// A work-program row is checked against its parent row, whose wrapped object is cast
			// to EnvelopeObjectWrapper.
			WorkProgramsWrapper pt = (WorkProgramsWrapper)row.getObjectWrapped();
			if (row.getParent() != null && ITreeTableObjectWrapper.class.isInstance(row.getParent())) {
				EnvelopeObjectWrapper env = (EnvelopeObjectWrapper)((ITreeTableObjectWrapper)row.getParent()).getObjectWrapped();

				// All four checks run before any column test, whichever column is being styled,
				// using the envelope budget's perimeter map and the envelope's begin and end
				// dates.
				boolean offPlaces = pt.isOffPlaces(env.getBudget().getPerimetersMap());
				boolean offBeginDate = pt.isBeginOffDates(env.getBeginDate(), env.getEndDate());
				boolean offEndDate = pt.isEndOffDates(env.getBeginDate(), env.getEndDate());
				boolean offDates = offBeginDate || offEndDate;
				boolean offCriteria = pt.isOffCriteria(env);
				if (offPlaces || offDates || offCriteria) {
					// Because && binds tighter than ||, this reads as three pairs. Place or
					// criteria problems mark the label column, and each date problem marks only
					// its own column. With only offEndDate set, column 3 keeps the reset style and
					// column 4 turns yellow.
					if ((offPlaces || offCriteria) && columnIndex == COLUMN_LIBELLE
							|| offBeginDate && columnIndex == COLUMN_DATE_START
							|| offEndDate && columnIndex == COLUMN_DATE_END) {
						isModified = true;

						// Style
						style.setBackground(Color.YELLOW);

						// Création tooltiptext
						StringBuilder sb = buildWarningTooltip(env, pt, offPlaces, offCriteria, offBeginDate, offEndDate);
						style.setToolTipText(sb.toString());
					}
				}
			}
		}
		// Cells no branch claimed get the defaults back, which clears colours or tooltips left on
		// the style.
		if (!isModified) {
			style.setBackground(Color.WHITE);
			style.setForeground(Color.BLACK);
			style.setToolTipText(null);
		}

		return style;
	}

	/**
	 * Construction du tooltip de gestion des erreurs de valeurs
	 * 
	 * @param enveloppe
	 * @return le tooltip au format html
	 */
	private StringBuilder buildWarningTooltip(EnvelopeObjectWrapper enveloppe) {
		// Both info lines are always present, followed by at most one error line, and consumed
		// excess wins over planned excess as in getCellStyleAt.
		StringBuilder sb = new StringBuilder("<html>");
		sb.append(CST_INFO_REAL_AMOUNT.intern());
		sb.append("<br/>");
		sb.append(CST_INFO_REAL_PLANNED_AMOUNT.intern());

		if (enveloppe.isConsummedInExcess()) {
			sb.append("<br/>");
			sb.append(CST_ERR_OFF_CONSUMMED.intern());
		} else if (enveloppe.isPlannedConsummedInExcess()) {
			sb.append("<br/>");
			sb.append(CST_ERR_OFF_PLANNED_CONSUMMED.intern());
		}
		sb.append("</html>");
		return sb;
	}

	/**
	 * Construction du tooltip de gestion des erreurs de valeurs
	 * 
	 * @param enveloppe
	 * @param pt
	 * @return le tooltip au format html
	 */
	private StringBuilder buildWarningTooltip(EnvelopeObjectWrapper enveloppe, WorkProgramsWrapper pt,
			boolean offPlaces, boolean offCriteria, boolean offBeginDate, boolean offEndDate) {
		// The work-program and envelope names appear in bold, followed by one hyphen-prefixed line
		// per raised flag in the fixed order places, criteria, begin date, end date. With
		// offPlaces and offEndDate set, the tooltip shows two such lines.
		StringBuilder sb = new StringBuilder("<html>");
		sb.append("Le programmme de travaux ");

		// Recherche programme de travaux
		sb.append("<b>");
		sb.append(pt.getObjectName());
		sb.append("</b>");
		sb.append(" ne correspond pas ");
		sb.append("<br/>");
		sb.append("à l'enveloppe où il est contenu ");
		// Recherche Enveloppe
		sb.append("<b>");
		sb.append(enveloppe.getObjectName());
		sb.append("</b>");
		sb.append(" :");
		sb.append("<br/>");

		if (offPlaces) {
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_PLACES);
		}
		if (offCriteria) {
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_CRITERIA);
		}
		if (offBeginDate) {
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_BEGIN_DATE);
		}
		if (offEndDate) {
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_END_DATE);
		}
		sb.append("</html>");

		return sb;
	}

	/**
	 * Retourne vrais si les dates planifiées du PT sont editables
	 * 
	 * @return booleen
	 */
	protected boolean arePtPlannedDatesEditable() {
		// Editing needs both rights, the one for "464"/"464" and the one for "464"/"466", both
		// checked with 6.
		return RightManager.getInstance().getObjectRight("464", "464", 6)
				&& RightManager.getInstance().getObjectRight("464", "466", 6);
	}

	/**
	 * Retourne le statut sur lequel l'éditabilité est vraie
	 * 
	 * @return le statut
	 */
	protected String getStatusModifiable() {
		// Subclasses can override this to choose the status that isCellEditable passes to
		// PT.hasStatus.
		return "";
	}

	/**
	 * Les dates planifiées d'un PT sont éditables selon les droits et le statut du PT.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Short-circuit order matters here: the null check comes before isPT, and isPT comes
		// before the cast to PT, so non-PT rows never reach the cast.
		if (getRowAt(rowIndex)
				.getObjectWrapped().getGMAOObject() != null
				&& getRowAt(rowIndex)
				.getObjectWrapped().getGMAOObject().isPT()
				&& arePtPlannedDatesEditable()
				&& ((PT)getRowAt(rowIndex)
						.getObjectWrapped().getGMAOObject()).hasStatus(getStatusModifiable())) {
			// Takes the resolver from the annual PT value list ("529"). The result is true only
			// when that resolver is the same object as dateStartAnnValPT or dateEndAnnValPT.
			AbstractFieldResolver colResolver = fieldsMap.get("529").get(columnIndex);
			if (colResolver != null
					&& (colResolver.equals(dateStartAnnValPT)
							|| colResolver.equals(dateEndAnnValPT))) {
				return true;
			}
		}

		// Any cell not opened above falls back to the superclass rule.
		return super.isCellEditable(rowIndex, columnIndex);
	}
}
