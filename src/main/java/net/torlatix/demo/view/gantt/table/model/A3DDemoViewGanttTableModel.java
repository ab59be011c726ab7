package net.torlatix.demo.view.gantt.table.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.demo.view.gantt.table.resolver.DateFieldResolver;
import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

/**
 * Tree-table model whose rows are Gantt wrappers; each node type maps to the same five columns, in
 * the order libellé, planned start, planned end, real start, real end.
 */
public class A3DDemoViewGanttTableModel extends AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper>{

	private static final long serialVersionUID = -8888693886140029948L;
	
	// On défini nos différents type de noeud (Les différents niveaux d'éléments de notre modèle)
	public static final String OBJ_TYPE_OPERATION_NAME = "OPERATION";
	/**
	 * These type names are the keys of fieldsMap, so a node whose field key matches none of them
	 * has no resolver list here.
	 */
	public static final String OBJ_TYPE_PHASE_NAME = "PHASES";
	
	// On définie les niveaux dans la vue gantt 
	public static final String OBJ_TYPE_PT = "PROGRAMME DE TRAVAUX";
	public static final String OBJ_TYPE_DT = "DEMANDE DE TRAVAUX";
	
	// On définie nos différentes colonnes (Les différents champs d'éléments de notre modèle)
	public static final String COL_LIBELLE = "Libellé";
	public static final String COL_PLANNED_START_DATE = "Date de début prévu";
	public static final String COL_PLANNED_END_DATE = "Date de fin prévu";
	public static final String COL_REAL_START_DATE = "Date de début réelle";
	public static final String COL_REAL_END_DATE = "Date de fin réelle";
	
	// On déclare nos resolvers, c'est à dire les outils qui vont permettre d'atteindre les valeurs dans les objets qui seront affichés dans la table.
	protected static AbstractFieldResolver libelle = new DynamicFieldResolver(new FieldResolver(A3DDemoViewGanttWrapper.class, "ObjectName", COL_LIBELLE.intern(), 1), COL_LIBELLE.intern());
	/**
	 * Planned dates use DateFieldResolver while real dates use a plain FieldResolver; each reads
	 * the wrapper's Formated getter named here.
	 */
	protected static AbstractFieldResolver plannedStartDate = new DynamicFieldResolver(new DateFieldResolver(A3DDemoViewGanttWrapper.class,"FormatedBeginDate",COL_PLANNED_START_DATE.intern(), 1));
	protected static AbstractFieldResolver plannedEndDate = new DynamicFieldResolver(new DateFieldResolver(A3DDemoViewGanttWrapper.class, "FormatedEndDate",COL_PLANNED_END_DATE.intern(), 1));
	protected static AbstractFieldResolver realStartDate = new DynamicFieldResolver(new FieldResolver(A3DDemoViewGanttWrapper.class, "FormatedRealBeginDate",COL_REAL_START_DATE.intern(), 1));
	protected static AbstractFieldResolver realEndDate = new DynamicFieldResolver(new FieldResolver(A3DDemoViewGanttWrapper.class, "FormatedRealEndDate",COL_REAL_END_DATE.intern(), 1));

	// On defini une map qui associera une liste de resolvers à chaque niveau d'élément de notre arbre.
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap = new HashMap<String, List<AbstractFieldResolver>>();
	
	/**
	 * The lists are filled in column order, so the position of each add fixes the column index
	 * used by isCellEditable.
	 */
	static 
	{
		// On associe nos resolvers à chaque niveau.
		fieldsMap.put(OBJ_TYPE_PT, new ArrayList<AbstractFieldResolver>());
		fieldsMap.get(OBJ_TYPE_PT).add(libelle);
		fieldsMap.get(OBJ_TYPE_PT).add(plannedStartDate);
		fieldsMap.get(OBJ_TYPE_PT).add(plannedEndDate);
		fieldsMap.get(OBJ_TYPE_PT).add(realStartDate);
		fieldsMap.get(OBJ_TYPE_PT).add(realEndDate);
		
		fieldsMap.put(OBJ_TYPE_DT, new ArrayList<AbstractFieldResolver>());
		fieldsMap.get(OBJ_TYPE_DT).add(libelle);
		fieldsMap.get(OBJ_TYPE_DT).add(plannedStartDate);
		fieldsMap.get(OBJ_TYPE_DT).add(plannedEndDate);
		fieldsMap.get(OBJ_TYPE_DT).add(realStartDate);
		fieldsMap.get(OBJ_TYPE_DT).add(realEndDate);
		
		fieldsMap.put(OBJ_TYPE_OPERATION_NAME, new ArrayList<AbstractFieldResolver>());
		fieldsMap.get(OBJ_TYPE_OPERATION_NAME).add(libelle);
		fieldsMap.get(OBJ_TYPE_OPERATION_NAME).add(plannedStartDate);
		fieldsMap.get(OBJ_TYPE_OPERATION_NAME).add(plannedEndDate);
		fieldsMap.get(OBJ_TYPE_OPERATION_NAME).add(realStartDate);
		fieldsMap.get(OBJ_TYPE_OPERATION_NAME).add(realEndDate);
		
		fieldsMap.put(OBJ_TYPE_PHASE_NAME, new ArrayList<AbstractFieldResolver>());
		fieldsMap.get(OBJ_TYPE_PHASE_NAME).add(libelle);
		fieldsMap.get(OBJ_TYPE_PHASE_NAME).add(plannedStartDate);
		fieldsMap.get(OBJ_TYPE_PHASE_NAME).add(plannedEndDate);
		fieldsMap.get(OBJ_TYPE_PHASE_NAME).add(realStartDate);
		fieldsMap.get(OBJ_TYPE_PHASE_NAME).add(realEndDate);
		
		// Formatters are set on the shared resolver instances, so every node type that lists them
		// gets the same formatting.
		plannedStartDate.setFormatter(new A3DStringDateBDDTransformer());
		plannedEndDate.setFormatter(new A3DStringDateBDDTransformer());
		realStartDate.setFormatter(new A3DStringDateBDDTransformer());
		realEndDate.setFormatter(new A3DStringDateBDDTransformer());
	}
	
	public A3DDemoViewGanttTableModel() {
		// fieldsMap is static and handed to every instance, so all models share one set of
		// resolvers.
		super(fieldsMap);
		// On autorise l'edition du modèle dans le tableau.
		setEditable(true);
		
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Columns 1 and 2 are the planned start and end dates, the only columns whose wrapper has
		// a setter; any other index, including the libellé at 0, stays read-only.
		switch(columnIndex) {
		// On défini quelles colones seront éditables.
		
		// Colonnes éditables
		case 1 : return true;
		
		case 2 : return true;

		//colonnes non editables
		}	
		return false;
	}
	
	
}
