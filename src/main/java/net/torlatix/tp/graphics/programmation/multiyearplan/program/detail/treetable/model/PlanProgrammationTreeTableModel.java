package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model;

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
import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;

/**
 * Model de la partie gauche de la structure de la programmation.<br/>
 * Ce tableau présente sous forme d'arbre les périodes, les 482 et leurs 529 associés. 
 */
public class PlanProgrammationTreeTableModel
		extends AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> {
	/**
	 * Indexes 0 to 5 below must match the order in which resolvers are added to each list in the
	 * static block.
	 */
	private static final long serialVersionUID = -5322057720949545471L;

	/** Plan de programmation associé (afin de profiter des caractéristiques de ce plan le PT associé par exemple) */
	private final MultiYearPlanWrapper planWrapper;

	/** Libellés des colonnes utilisés afin de définir les tableaux de champs. */
	public static final String LIBELLE_NAME = "Libellé";
	private static final String CODE_NAME = "Code";
	private static final String LEVEL_NAME = "Niv.";
	private static final String AMOUNT_NAME = "Montant";
	private static final String DATE_START_NAME = "Date début";
	private static final String DATE_END_NAME = "Date fin";
	
	public PlanProgrammationTreeTableModel(){
		// fieldsMap is filled by the static block before this runs, because static initialisation
		// completes before any instance is created.
		super(fieldsMap);
		this.planWrapper = null;
	}
	
	/**
	 * Indices des colonnes.
	 * <br/>Colonne contenant le nom du PT/ de l'enveloppe/ de l'annual value.
	 */
	public static final int COLUMN_LIBELLE = 0;
	/** Colonne contenant le code du PT/ de l'enveloppe/ de l'annual value.	 */
	public static final int COLUMN_CODE_PT = 1;
	/** Colonne contenant le niveau du PT/ de l'enveloppe/ de l'annual value. */
	public static final int COLUMN_LEVEL = 2;
	/** Colonne contenant le montant associé au PT/ à l'enveloppe/ à l'annual value. */
	public static final int COLUMN_AMOUNT = 3;
	/** Colonne contenant la date de début du PT/ de l'enveloppe/ de l'annual value. */
	public static final int COLUMN_DATE_START = 4;
	/** Colonne contenant la date de la fin du PT/ de l'enveloppe/ de l'annual value. */
	public static final int COLUMN_DATE_END = 5;
	
	private final String CST_ERR_PT_OFF_PLAN = "Date de début du Programme en dehors des dates du plan et des valeurs annuelles hors du plan n'ont pas été associées à une enveloppe.";
	private final String CST_ERR_ANN_VAL_OFF_PT = "Des valeurs annuelles hors date du Programme sont associés à des enveloppes";
	private final String CST_ERR_OFF_CRITERIA = " Programme parent de la valeur annuelle ne satisfaisant pas les critères de l'enveloppe.";
	private final String CST_ERR_OFF_PLACES = " Programme parent de la valeur annuelle est en dehors des lieux de l'enveloppe.";
	private final String CST_ERR_OFF_BUDGET = "Le budget de l'enveloppe est en excès.";
	/** Clé graphique associée aux champs concernant la ligne de période. */
	public final static String GRAPHIC_KEY = "GK";
	/** Tooltip associé à la colonne 'montant' dont le contenu sera différent selon le type de ligne */
	private final static String AMOUNT_TTP = "<html>Période (Somme des montants programmés)<br>Enveloppe (Montant disponible ajusté / Montant total)<br>Programme de travaux (Coût ajusté)</html>";
	/** Tooltip associé à la colonne 'libellé' dont le contenu sera différent selon le type de ligne */
	private final static String LIBELLE_TTP = "<html>Libellé<br/>Enveloppe (nombre de pt coordonnés / nombre de pt total)</html>";

	/** Format utilisé afin d'afficher le montant monétaire. */
	public final static String moneyFormat = "#,##0.## €";
	
	// Déclarations des champs à utiliser selon le wrapper (période, enveloppe, PT)
	protected static AbstractFieldResolver libellePeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "ObjectName", LIBELLE_NAME.intern(), 1),LIBELLE_TTP.intern());
	protected static AbstractFieldResolver codePeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "Empty", CODE_NAME.intern(), 1));
	protected static AbstractFieldResolver niveauPeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "Empty", LEVEL_NAME.intern(), 1));
	protected static AbstractFieldResolver amountPeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "VirtualAmount", AMOUNT_NAME.intern(), 1));
	protected static AbstractFieldResolver dateStartPeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "BeginDate", DATE_START_NAME.intern(), 1));
	protected static AbstractFieldResolver dateEndPeriod = new DynamicFieldResolver(
			new FieldResolver(GraphicGanttObjectWrapper.class, "EndDate", DATE_END_NAME.intern(), 1));

	
	protected static AbstractFieldResolver libelleEnvelope = new DynamicFieldResolver(
			new FieldResolver(EnvelopeObjectWrapper.class, "ObjectName", LIBELLE_NAME.intern(), 1),
			LIBELLE_TTP.intern());
	protected static AbstractFieldResolver codeEnvelope = new DynamicFieldResolver(
			new FieldResolver(EnvelopeObjectWrapper.class, "Empty", CODE_NAME.intern(), 1));
	protected static AbstractFieldResolver niveauEnvelope = new DynamicFieldResolver(
			new FieldResolver(EnvelopeObjectWrapper.class, "Empty", LEVEL_NAME.intern(), 1));
	protected static AbstractFieldResolver amountEnvelope = new DynamicFieldResolver(
			new FieldResolver(EnvelopeObjectWrapper.class, "Amount", AMOUNT_NAME,1),
			AMOUNT_TTP);
	/**
	 * Envelope dates are read straight from columns 409/410 and converted by the formatter set in
	 * the static block.
	 */
	protected static AbstractFieldResolver dateStartEnvelope = new ColumnFieldResolver(DATE_START_NAME, "17", "409");
	protected static AbstractFieldResolver dateEndEnvelope = new ColumnFieldResolver(DATE_END_NAME, "17", "410");

	
	protected static AbstractFieldResolver libelleAnnValPT = new DynamicFieldResolver(new FieldResolver(
			AnnualPTValueWrapper.class, "libellePT", LIBELLE_NAME.intern(), 1),LIBELLE_TTP.intern());
	protected static AbstractFieldResolver codeAnnValPT = new DynamicFieldResolver(
			new FieldResolver(AnnualPTValueWrapper.class, "codePT", CODE_NAME, 1));
	protected static AbstractFieldResolver niveauAnnValPT = new DynamicFieldResolver(
			new FieldResolver(AnnualPTValueWrapper.class, "levelPT", LEVEL_NAME, 1));
	/**
	 * The annual value amount comes from column 481 of category 20, not from a wrapper getter like
	 * the other rows.
	 */
	protected static AbstractFieldResolver amountAnnValPT = new ColumnFieldResolver(AMOUNT_NAME, "20","481",AMOUNT_TTP);
	protected static AbstractFieldResolver dateStartAnnValPT = new DynamicFieldResolver(
			new FieldResolver(AnnualPTValueWrapper.class, "planBeginDate", DATE_START_NAME, 1));
	protected static AbstractFieldResolver dateEndAnnValPT = new DynamicFieldResolver(
			new FieldResolver(AnnualPTValueWrapper.class, "planEndDate", DATE_END_NAME, 1));
	
	/**
	 * Définition de l'ensemble des champs : dictionnaire associant à chaque type de ligne la liste des champs de ses colonnes.
	 */
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap = new HashMap<String, List<AbstractFieldResolver>>();
	
	static {
		// Colonnes de Périodes
		fieldsMap.put(GRAPHIC_KEY, new ArrayList<AbstractFieldResolver>());
		// Each row type, the period key, "482" and "529", gets six resolvers in the order
		// COLUMN_LIBELLE to COLUMN_DATE_END; adding or reordering one shifts every column index.
		fieldsMap.get(GRAPHIC_KEY).add(libellePeriod);
		fieldsMap.get(GRAPHIC_KEY).add(codePeriod);
		fieldsMap.get(GRAPHIC_KEY).add(niveauPeriod);
		fieldsMap.get(GRAPHIC_KEY).add(amountPeriod);
		fieldsMap.get(GRAPHIC_KEY).add(dateStartPeriod);
		fieldsMap.get(GRAPHIC_KEY).add(dateEndPeriod);
		
		// Colonnes d'enveloppes (482)
		fieldsMap.put("482", new ArrayList<AbstractFieldResolver>());
		fieldsMap.get("482").add(libelleEnvelope);
		fieldsMap.get("482").add(codeEnvelope);
		fieldsMap.get("482").add(niveauEnvelope);
		fieldsMap.get("482").add(amountEnvelope);
		fieldsMap.get("482").add(dateStartEnvelope);
		fieldsMap.get("482").add(dateEndEnvelope);
		
		// Colonnes de valeurs annuelles (529)
		fieldsMap.put("529", new ArrayList<AbstractFieldResolver>());
		fieldsMap.get("529").add(libelleAnnValPT);
		fieldsMap.get("529").add(codeAnnValPT);
		fieldsMap.get("529").add(niveauAnnValPT);
		fieldsMap.get("529").add(amountAnnValPT);
		fieldsMap.get("529").add(dateStartAnnValPT);
		fieldsMap.get("529").add(dateEndAnnValPT);

        // Ajout des formatters
        dateStartEnvelope.setFormatter(new A3DStringDateBDDTransformer());
        // Only the resolvers reading date columns or plan dates get the formatter; period dates
        // come from the wrapper getters unformatted.
        dateEndEnvelope.setFormatter(new A3DStringDateBDDTransformer());
        dateStartAnnValPT.setFormatter(new A3DStringDateBDDTransformer());
        dateEndAnnValPT.setFormatter(new A3DStringDateBDDTransformer());
	}
	

	/**
	 * Constructeur de la partie arborescente de la structure du plan de programmation avec comme paramètre le
	 * plan de programmation associé. 
	 * @param planWrapper le plan de programmation associé à cette structure.
	 */
	public PlanProgrammationTreeTableModel(MultiYearPlanWrapper planWrapper) {
		super(fieldsMap);
		this.planWrapper = planWrapper;
	}

	
	/**
	 * Méthode indiquant la gestion des cellules.
	 * <br/>Dans cette partie gauche seules certaines cellules sont colorées.
	 * Les cas de figure sont donc :
	 * 	- si la ligne correspond à une ligne d'enveloppe alors tester si le budget n'est pas en excès (colonne montant)
	 *  - sinon si la ligne correspond à une ligne de valeur annuelle, tester si son programme ne correspond pas à l'enveloppe parente ou bien si
	 *  ce dernier est en dehors des dates du plan ou bien si les valeurs annuelles associées à ce pt possèdent des valeurs hors date
	 * @param rowIndex correspond à l'indice de la ligne associée à cette cellule
	 * @param columnIndex correspond à l'indice de la colonne associée à cette cellule
	 * @return le CellStyle associé à cette cellule.
	 */
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// The style returned by the parent class is changed in place and its colours are cleared
		// below when no case applies, so no earlier colour survives on this cell.
		CellStyle style = super.getCellStyleAt(rowIndex, columnIndex);
		boolean isModified = false;
		style.setPriority(10);
	
		@SuppressWarnings("unchecked")
		ITreeTableObjectWrapper row = getRowAt(rowIndex);
		//si la ligne correspond à une ligne associée à un 482
		if (row.getObjectWrapped() != null && EnvelopeObjectWrapper.class.isInstance(row.getObjectWrapped())) {
			// Envelope rows are flagged only on the amount column; the other columns keep the
			// neutral style.
			EnvelopeObjectWrapper env = (EnvelopeObjectWrapper) row.getObjectWrapped();
			if (env.isBudgetInExcess() && columnIndex==COLUMN_AMOUNT) {
				isModified = true;
				style.setBackground(Color.red);
				style.setForeground(Color.white);
				style.setToolTipText(CST_ERR_OFF_BUDGET);
			}
			//sinon si la ligne correspond à une ligne de 529
		} else if (AnnualPTValueWrapper.class.isInstance(row.getObjectWrapped())) {
			//récupération du programme parent
			WorkProgramsWrapper pt = new WorkProgramsWrapper(((AnnualPTValueWrapper) row.getObjectWrapped()).getPTParent());
			// A fresh parent-program wrapper is built and its columns are reloaded for every
			// styled cell, so the checks use current data at the cost of a reload per cell.
			pt.reloadColumns();
			if (row.getParent() != null && ITreeTableObjectWrapper.class.isInstance(row.getParent())) {
				// Assumes the parent row of an annual value wraps an envelope; any other parent
				// object would fail on this cast.
				EnvelopeObjectWrapper env = (EnvelopeObjectWrapper) ((ITreeTableObjectWrapper) row.getParent())
						.getObjectWrapped() ;
				boolean offPlaces = pt.isOffPlaces(env.getBudget().getPerimetersMap());
				boolean offCriteria = pt.isOffCriteria(env);
				
				//1er cas : programme en dehors du plan
				//2eme cas : programme ok dans le plan mais certaines valeurs annuelles dehors 
				boolean isPtUnvalidInPlan = pt.isPtUnvalidInPlan(pt, planWrapper);
				boolean isAnnualValueUnvalidInPt = false;
				//les valeurs annuelles ne sont testées que si le programme est valide dans le plan
				if(!isPtUnvalidInPlan){
					// Skipped when the program is already outside the plan, so its row gets the
					// plan message and not the annual value one.
					isAnnualValueUnvalidInPt = pt.isAnnualValueUnvalidInPt(pt);
				}
					
				// Places or criteria color only the label column, a program outside the plan only
				// the start date, and annual values outside the program both date columns.
				if ((offPlaces || offCriteria || isPtUnvalidInPlan || isAnnualValueUnvalidInPt) 
						//on colorie en jaune si :
						//1er cas : programme hors lieu ou  hors critere
						&& ((offPlaces|| offCriteria) && columnIndex==COLUMN_LIBELLE 
							//2eme cas : programme en dehors du plan
							|| isPtUnvalidInPlan && (columnIndex==COLUMN_DATE_START) 
							//3eme cas : des valeurs annuelles hors dates sur le planning
							|| isAnnualValueUnvalidInPt && (columnIndex==COLUMN_DATE_END || columnIndex==COLUMN_DATE_START))) {
					isModified = true;
					style.setBackground(Color.yellow);
					// The tooltip lists every failed check, even those whose column is not the one
					// being colored.
					StringBuilder sb = buildWarningTooltip(env, pt, offPlaces, offCriteria, isPtUnvalidInPlan, isAnnualValueUnvalidInPt);
					style.setToolTipText(sb.toString());
				}
			}
		}

		if (!isModified) {
			// Resetting to null lets the table's default colours and tooltip apply.
			style.setBackground(null);
			style.setForeground(null);
			style.setToolTipText(null);
		}

		return style;
	}
	
	/**
	 * Retourne le tooltip associé à la cellule actuelle et contenant le message d'information associé à l'erreur visuelle.
	 * @param enveloppe instance de wrapper d'enveloppe.
	 * @param pt instance de wrapper de programme de travaux.
	 * @param offPlaces Indicateur posant question : le programme est-il hors lieu?
	 * @param offCriteria Indicateur posant question : le programme est-il hors critère?
	 * @param isPtUnvalidInPlan Indicateur posant question : le programme est-il en dehors des dates du plan?
	 * @param isAnnualValueUnvalidInPt Indicateur posant question : certaines valeurs annuelles sont-elles hors des dates du programme?
	 * @return StringBuilder contenant le message d'information de l'erreur.
	 */
	private StringBuilder buildWarningTooltip(EnvelopeObjectWrapper enveloppe, WorkProgramsWrapper pt, boolean offPlaces, boolean offCriteria, boolean isPtUnvalidInPlan, boolean isAnnualValueUnvalidInPt){
		StringBuilder sb = new StringBuilder("<html>");
		sb.append("Le programmme de travaux associé à la valeur annuelle ");
		sb.append("<b>");
		sb.append(pt.getObjectName());
		sb.append("</b>");
		sb.append(" ne correspond pas ");
		sb.append("<br/>");
		sb.append("à l'enveloppe où il est contenu ");
		sb.append("<b>");
		sb.append(enveloppe.getObjectName());
		sb.append("</b>");
		sb.append(" :");
		sb.append("<br/>");

		if(offPlaces){
			sb.append("<br/>");
			// "&#45;" is the HTML entity for a hyphen, used as a list bullet inside the HTML
			// tooltip.
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_PLACES);
		}
		if (offCriteria){
			sb.append("<br/>");
			sb.append("&#45;"); 
			sb.append(CST_ERR_OFF_CRITERIA);
		}
		if (isPtUnvalidInPlan){
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_PT_OFF_PLAN);
		}
		if (isAnnualValueUnvalidInPt){
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_ANN_VAL_OFF_PT);
		}
		
		sb.append("</html>");
		return sb;
	}


}
