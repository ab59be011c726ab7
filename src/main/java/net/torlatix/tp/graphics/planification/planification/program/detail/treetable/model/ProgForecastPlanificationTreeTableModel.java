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
 * Modèle utilisé pour la planification manuelle.
 * Particularité : les colonnes fixes ont des noms différents que ceux qui étaient utilisés auparavant car 
 * ce sont les mêmes qui annotent les TTP de la TreeTable qui proviennent du même modèle. 
 * On ne peut donc plus les réutiliser.
 * 
 * Les cinq colonnes fixes ont pour sémantique associée aux types de wrapper suivants
 * 1) Intervalle -> libellé des périodes,
 * 2) Intervalle -> code de la période. Il n'y a pas de code défini, en fait, mais l'évaluation par reflexion
 * n'est pas satisfaisante (en particulier il faudrait l'escape total du nom de champ).
 * 3) Enveloppe -> montant, 
 * 4) Enveloppe -> date de début,
 * 5) Enveloppe -> date de fin.
 * 
 * Le modèle contient en fait 3 listes de FieldResolver. C'est le GraphicGanttObjectWrapper qui
 * sert de base et dans la liste qui correspond, les 5 premiers champs sont ceux qui contribuent à la 
 * représentation du diagramme de Gantt et donc ne pas être modifiés. Les clefs correspondantes dans la Map fieldsMap
 * sont utilisées pour initialiser à posteriori les autres listes.
 */

public class ProgForecastPlanificationTreeTableModel extends AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> {

	private static final long serialVersionUID = -5322057720949545471L;
	
	/**
	 *  Intitulés et index des 5 colonnes (3 colonnes fixes) liés aux intervalles GanttTimePeriod.
	 */
	public static final String LIBELLE_NAME = "Libellé";
	private static final String CODE_NAME = "Code";
	private static final String AMOUNT_NAME = "Montant";
	private static final String DATE_START_NAME = "Date début";
	private static final String DATE_END_NAME = "Date fin";
	public static final int COLUMN_LIBELLE = 0;
	public static final int COLUMN_CODE_DT = 1;
	public static final int COLUMN_AMOUNT = 2;
	public static final int COLUMN_DATE_START = 3;
	public static final int COLUMN_DATE_END = 4;
	
	/**
	 * Constructeur
	 */
	public ProgForecastPlanificationTreeTableModel(){
		// fieldsMap is static and filled by the static block, which runs at class initialisation,
		// so the map is complete before any instance passes it to the superclass.
		super(fieldsMap);
	}

	/**
	 * Les messages exprimant le fait que les programmes de travaux sont en différence
	 * avec les données de l'enveloppe pr laquelle ils sont programmés.
	 */
	private final String CST_ERR_OFF_BEGIN_DATE = " Date de début du programme en dehors des dates de l'enveloppe.";
	private final String CST_ERR_OFF_END_DATE = " Date de fin du programme en dehors des dates de l'enveloppe.";
	private final String CST_ERR_OFF_CRITERIA = "Le programme de travaux est hors critères.";
	private final String CST_ERR_OFF_PLACES = "Le programme de travaux est hors lieux.";
	private final String CST_ERR_OFF_BUDGET = "Le budget de l'enveloppe est en excès.";

	/**
	 * Clefs associées aux listes de FieldResolver. 
	 * La clef associée aux colonnes fixes du diagramme de Gantt
	 * selon le type du wrapper :
	 * 1) Intervalle -> libellé des périodes.
	 * 2) Enveloppe -> montant, date de début, date de fin. 
	 */
	public static final String GRAPHIC_KEY = "GK";
	
	/**
	 * Infos bulles des colonnes.
	 */
	private static final String AMOUNT_TTP = "<html>Période (Somme des montants programmés)<br>Enveloppe (Montant disponible / Montant total)<br>Programme de travaux (Coût ajusté / Coût réel)</html>";
	private static final String LIBELLE_TTP = "<html>Libellé<br/>Enveloppe (nombre de pt coordonnés / nombre de pt total)</html>";
	
	/**
	 * Constante pour la conversion d'un montant numérique en une chaine monétaire.
	 */
	public static final String moneyFormat = "€ #,##0.##";
	
	/**
	 * Period resolvers read GraphicGanttObjectWrapper properties by name; renaming those getters
	 * breaks the column silently.
	 */
	protected static AbstractFieldResolver libellePeriod = new DynamicFieldResolver(new FieldResolver(GraphicGanttObjectWrapper.class, 
			"ObjectName", LIBELLE_NAME.intern(), 1), LIBELLE_TTP.intern());
	protected static AbstractFieldResolver codePeriod = new DynamicFieldResolver(new FieldResolver(GraphicGanttObjectWrapper.class, 
			"Empty", CODE_NAME.intern(), 1));
	protected static AbstractFieldResolver amountPeriod = new DynamicFieldResolver(new FieldResolver(GraphicGanttObjectWrapper.class, 
			"VirtualAmount", AMOUNT_NAME.intern(), 1));
	protected static AbstractFieldResolver dateStartPeriod = new DynamicFieldResolver(new FieldResolver(GraphicGanttObjectWrapper.class, 
			"BeginDate", DATE_START_NAME.intern(), 1));
	protected static AbstractFieldResolver dateEndPeriod = new DynamicFieldResolver(new FieldResolver(GraphicGanttObjectWrapper.class, 
			"EndDate", DATE_END_NAME.intern(), 1));

	protected static AbstractFieldResolver libelleEnvelope = new DynamicFieldResolver(new FieldResolver(EnvelopeObjectWrapper.class, 
			"ObjectName", LIBELLE_NAME.intern(), 1), LIBELLE_TTP.intern());
	protected static AbstractFieldResolver codeEnvelope = new DynamicFieldResolver(new FieldResolver(EnvelopeObjectWrapper.class, 
			"Empty", CODE_NAME.intern(), 1));
	protected static AbstractFieldResolver amountEnvelope = new DynamicFieldResolver(new FieldResolver(EnvelopeObjectWrapper.class, 
			"Amount", AMOUNT_NAME, 1), AMOUNT_TTP);
	/**
	 * Column resolver for the envelope start date, not read by reflection like the neighbouring
	 * fields.
	 */
	protected static AbstractFieldResolver dateStartEnvelope = new ColumnFieldResolver(DATE_START_NAME, "17", "409");
	protected static AbstractFieldResolver dateEndEnvelope = new ColumnFieldResolver(DATE_END_NAME, "17", "410");

	// Les mêmes colonnes mais pour les valeurs annuelles . En ce sens elles se représentent de la manière suivante :
	// 1) montant -> coût ajusté / coût prévu
	// 2) date de début -> date prévisionnelle de début, éditable,
	// 3) date de fin -> date prévisionnelle de fin, éditable,
	protected static AbstractFieldResolver libelleAnnValPT = new DynamicFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, 
			"libellePT", LIBELLE_NAME.intern(), 1), LIBELLE_TTP.intern());
	protected static AbstractFieldResolver codeAnnValPT = new DynamicFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, 
			"codePT", CODE_NAME, 1));
	/**
	 * The annual value amount comes from a column resolver with the amount tooltip rather than
	 * from a wrapper field.
	 */
	protected static AbstractFieldResolver amountAnnValPT = new ColumnFieldResolver(AMOUNT_NAME, "20", "481", AMOUNT_TTP);
	protected static AbstractFieldResolver dateStartAnnValPT = new DynamicFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, 
			"planBeginDate", DATE_START_NAME, 1));				
	protected static AbstractFieldResolver dateEndAnnValPT = new DynamicFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, 
			"planEndDate", DATE_END_NAME, 1));				
	
	/**
	 * Each list holds five resolvers in the order of the COLUMN_* indices (libellé, code, amount,
	 * start, end). Inserting or reordering entries shifts what every index designates.
	 */
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap = new HashMap<String, List<AbstractFieldResolver>>();
	
	static{
		// GRAPHIC_KEY lists the columns the Gantt chart is drawn from. Its keys are used to
		// initialise the other two lists.
		fieldsMap.put(GRAPHIC_KEY, new ArrayList<AbstractFieldResolver>());
		fieldsMap.get(GRAPHIC_KEY).add(libellePeriod); 
		fieldsMap.get(GRAPHIC_KEY).add(codePeriod);
		fieldsMap.get(GRAPHIC_KEY).add(amountPeriod);
		fieldsMap.get(GRAPHIC_KEY).add(dateStartPeriod);
		fieldsMap.get(GRAPHIC_KEY).add(dateEndPeriod);
		// The same five columns as resolved for envelope rows.
		fieldsMap.put("482", new ArrayList<AbstractFieldResolver>());	
		fieldsMap.get("482").add(libelleEnvelope); 
		fieldsMap.get("482").add(codeEnvelope); 
		fieldsMap.get("482").add(amountEnvelope); 
		fieldsMap.get("482").add(dateStartEnvelope); 
		fieldsMap.get("482").add(dateEndEnvelope); 
		// The same five columns as resolved for annual work-program value rows.
		fieldsMap.put("529", new ArrayList<AbstractFieldResolver>());	
		fieldsMap.get("529").add(libelleAnnValPT); 
		fieldsMap.get("529").add(codeAnnValPT); 
		fieldsMap.get("529").add(amountAnnValPT); 
		fieldsMap.get("529").add(dateStartAnnValPT); 
		fieldsMap.get("529").add(dateEndAnnValPT);
		
		// Ce sont les seules dates propres à l'application.
		dateStartEnvelope.setFormatter(new A3DStringDateBDDTransformer());
		dateEndEnvelope.setFormatter(new A3DStringDateBDDTransformer());
		dateStartAnnValPT.setFormatter(new A3DStringDateBDDTransformer());
		dateEndAnnValPT.setFormatter(new A3DStringDateBDDTransformer());
	}
	
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// The style returned by the superclass is modified in place. Every path below sets
		// background, foreground and tooltip explicitly.
		CellStyle style = super.getCellStyleAt(rowIndex, columnIndex);
		boolean isModified = false;
		ITreeTableObjectWrapper row = getRowAt(rowIndex);
		// Envelope rows: only the amount cell is highlighted, red on white, and only when the
		// budget is in excess.
		if (row.getObjectWrapped() != null && EnvelopeObjectWrapper.class.isInstance(row.getObjectWrapped())) {
			EnvelopeObjectWrapper env = (EnvelopeObjectWrapper) row.getObjectWrapped();
			if (env.isBudgetInExcess() && columnIndex == COLUMN_AMOUNT) {
				isModified = true;
				style.setBackground(Color.RED);
				style.setForeground(Color.WHITE);
				style.setToolTipText(CST_ERR_OFF_BUDGET.intern());						
			}
		} else if (WorkProgramsWrapper.class.isInstance(row.getObjectWrapped())) {
			WorkProgramsWrapper pt = (WorkProgramsWrapper) row.getObjectWrapped();
			// The parent row's wrapped object is cast to EnvelopeObjectWrapper. A work program row
			// under any other kind of parent throws ClassCastException here.
			if(row.getParent() != null && ITreeTableObjectWrapper.class.isInstance(row.getParent())){
				EnvelopeObjectWrapper env = (EnvelopeObjectWrapper) ((ITreeTableObjectWrapper)row.getParent()).getObjectWrapped();
				
				// All four checks compare the work program against the envelope that contains it
				// in the tree.
				boolean offPlaces = pt.isOffPlaces(env.getBudget().getPerimetersMap());
				boolean offBeginDate = pt.isBeginOffDates(env.getBeginDate(), env.getEndDate());
				boolean offEndDate = pt.isEndOffDates(env.getBeginDate(), env.getEndDate());
				boolean offDates = offBeginDate || offEndDate;
				boolean offCriteria = pt.isOffCriteria(env);
				// On affiche le warning dans les colonnes de critères ou de dates.
				if ((offPlaces || offDates || offCriteria) && 
					((offPlaces || offCriteria) && columnIndex == COLUMN_LIBELLE ||
					 offBeginDate && columnIndex == COLUMN_DATE_START ||
					 offEndDate && columnIndex == COLUMN_DATE_END)){
					isModified = true;
					style.setBackground(Color.YELLOW);
					// Construction du tooltip
					StringBuilder sb = buildWarningTooltip(env, pt, offPlaces, offCriteria, offBeginDate, offEndDate);
					style.setToolTipText(sb.toString());
				}
			}	
		}
		
		// When no warning applies, the defaults are restored and the tooltip cleared, so a cell
		// never keeps warning colours it no longer warrants.
		if(!isModified){
			style.setBackground(Color.WHITE);
			style.setForeground(Color.BLACK);
			style.setToolTipText(null);
		}
		
		return style;
	}
	
	/**
	 * Méthode privée qui construit le StringBuilder affichant l'infobulle d'avertissement
	 * sur les différences entre enveloppe et programme de travaux planifié dans cette
	 * même enveloppe.
	 * 
	 * @param enveloppe
	 * @param pt
	 * @param offPlaces
	 * @param offCriteria
	 * @param offBeginDate
	 * @param offEndDate
	 * @return
	 */
	private StringBuilder buildWarningTooltip(EnvelopeObjectWrapper enveloppe, WorkProgramsWrapper pt, boolean offPlaces, 
			boolean offCriteria, boolean offBeginDate, boolean offEndDate) {
		// The tooltip is HTML: the names are bold, and each failing check is on its own line
		// prefixed by a hyphen entity.
		StringBuilder sb = new StringBuilder("<html>");
		sb.append("Le programmme de travaux ");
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
		
		// The lines appear in a fixed order: places, criteria, start date, end date.
		if(offPlaces){
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_PLACES);
		}
		if(offCriteria){
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_CRITERIA);
		}
		if(offBeginDate){
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_BEGIN_DATE);
		}
		if(offEndDate){
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_END_DATE);
		}

		sb.append("</html>");
		return sb;
	}
	
	/**
	 * Les dates prévisionnelles de début et de fin du
	 * programme de travaux sont-elles modifiables
	 * selon les droits de l'utilisateur ?
	 * 
	 * @return
	 */
	protected boolean arePtPlannedDatesEditable(){
		// Both rights must be granted for the planned dates to be editable.
		return RightManager.getInstance().getObjectRight("464", "464", 6) &&
			   RightManager.getInstance().getObjectRight("464", "466", 6); 
	}
	
	/**
	 * Status par lesquels les dates prévisionelles peuvent être modifiées
	 * @return
	 */
	protected String getStatusModifiable(){
		return "";
	}
	/**
	 * Indique si une cellule est éditable.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Date editing is considered only for rows whose GMAO object is a PT, when the user has
		// the date rights and the PT has the modifiable status. getObjectWrapped() is dereferenced
		// without a null check.
		if(getRowAt(rowIndex).getObjectWrapped().getGMAOObject() != null && getRowAt(rowIndex).getObjectWrapped().getGMAOObject().isPT()
				&& arePtPlannedDatesEditable() && ((PT)getRowAt(rowIndex).getObjectWrapped().getGMAOObject()).hasStatus(getStatusModifiable())) {
			// The column's resolver is taken from the annual value list and
			// compared with the annual value date resolvers. Only those two columns become
			// editable here.
			AbstractFieldResolver colResolver = fieldsMap.get("529").get(columnIndex);
			if(colResolver != null && (colResolver.equals(dateStartAnnValPT) || colResolver.equals(dateEndAnnValPT))){
				return true;
			}
		}

		// Every other cell keeps the superclass editability.
		return super.isCellEditable(rowIndex, columnIndex);
	}

}
