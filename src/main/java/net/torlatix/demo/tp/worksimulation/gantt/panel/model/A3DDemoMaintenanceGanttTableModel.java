/*
 * Tree-table model for simulation Gantt rows of two kinds, virtual PT and virtual DT. Each kind
 * has its own list of columns, stored in fieldsMap under a type key. The wrappers report
 * isA3dIdFieldKey false, so A3DDemoMaintenanceGanttWrapperEntry uses their getObjectTypeName as
 * the field key. That name is one of the two keys here, which is how each row finds its columns.
 * Both lists hold the same four columns in the same order: label, start date, end date and cost.
 */
package net.torlatix.demo.tp.worksimulation.gantt.panel.model;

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

public class A3DDemoMaintenanceGanttTableModel  extends AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper>{

	private static final long serialVersionUID = -3517369957747484486L;

	/**
	 * These strings are both the fieldsMap keys and the values the wrappers return from
	 * getObjectTypeName, so the two must stay equal or rows find no columns.
	 */
	public static final String OBJ_TYPE_VIRTUAL_DT = "VIRTUAL DT";
	public static final String OBJ_TYPE_VIRTUAL_PT = "VIRTUAL PT";
	/**
	 * The titles are shared by both lists, so PT and DT rows line up under the same headings.
	 */
	public static final String COL_LIBELLE = "Libellé";
	public static final String COL_START_DATE = "Date de début";
	public static final String COL_END_DATE = "Date de fin";
	public static final String COL_COST = "Coût (€)";



	/**
	 * The property names refer to wrapper getters by name: ObjectName, FormatedBeginDate,
	 * FormatedEndDate and Cost match getObjectName, getFormatedBeginDate, getFormatedEndDate and
	 * getCost.
	 */
	protected static AbstractFieldResolver libelleVirPt = new DynamicFieldResolver(
			new FieldResolver(A3DDemoMaintenanceGanttWrapperVirtualPT.class, "ObjectName", COL_LIBELLE, 1),
			COL_LIBELLE);
	protected static AbstractFieldResolver startDateVirPt = new DynamicFieldResolver(
			new DateFieldResolver(A3DDemoMaintenanceGanttWrapperVirtualPT.class, "FormatedBeginDate", COL_START_DATE, 1));
	protected static AbstractFieldResolver endDateVirPt = new DynamicFieldResolver(
			new DateFieldResolver(A3DDemoMaintenanceGanttWrapperVirtualPT.class, "FormatedEndDate", COL_END_DATE, 1));
	protected static AbstractFieldResolver costVirPt = new DynamicFieldResolver(
			new DateFieldResolver(A3DDemoMaintenanceGanttWrapperVirtualPT.class, "Cost", COL_COST, 1));


	protected static AbstractFieldResolver libelleVirDt = new DynamicFieldResolver(
			new FieldResolver(A3DDemoMaintenanceGanttWrapperVirtualDT.class, "ObjectName", COL_LIBELLE, 1),
			COL_LIBELLE);
	protected static AbstractFieldResolver startDateVirDt = new DynamicFieldResolver(
			new DateFieldResolver(A3DDemoMaintenanceGanttWrapperVirtualDT.class, "FormatedBeginDate", COL_START_DATE, 1));
	protected static AbstractFieldResolver endDateVirDt = new DynamicFieldResolver(
			new DateFieldResolver(A3DDemoMaintenanceGanttWrapperVirtualDT.class, "FormatedEndDate", COL_END_DATE, 1));
	protected static AbstractFieldResolver costVirDt = new DynamicFieldResolver(
			new DateFieldResolver(A3DDemoMaintenanceGanttWrapperVirtualDT.class, "Cost", COL_COST, 1));

	/**
	 * Static, so every model instance uses the same map.
	 */
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap = new HashMap<String, List<AbstractFieldResolver>>();

	static {
		fieldsMap.put(OBJ_TYPE_VIRTUAL_PT, new ArrayList<AbstractFieldResolver>());
		fieldsMap.get(OBJ_TYPE_VIRTUAL_PT).add(libelleVirPt);
		fieldsMap.get(OBJ_TYPE_VIRTUAL_PT).add(startDateVirPt);
		fieldsMap.get(OBJ_TYPE_VIRTUAL_PT).add(endDateVirPt);
		fieldsMap.get(OBJ_TYPE_VIRTUAL_PT).add(costVirPt);

		fieldsMap.put(OBJ_TYPE_VIRTUAL_DT, new ArrayList<AbstractFieldResolver>());
		fieldsMap.get(OBJ_TYPE_VIRTUAL_DT).add(libelleVirDt);
		fieldsMap.get(OBJ_TYPE_VIRTUAL_DT).add(startDateVirDt);
		fieldsMap.get(OBJ_TYPE_VIRTUAL_DT).add(endDateVirDt);
		fieldsMap.get(OBJ_TYPE_VIRTUAL_DT).add(costVirDt);

		// Only the four date columns get the BDD date formatter; the label and cost columns show
		// the resolved value as is.
		startDateVirDt.setFormatter(new A3DStringDateBDDTransformer());
		endDateVirDt.setFormatter(new A3DStringDateBDDTransformer());
		startDateVirPt.setFormatter(new A3DStringDateBDDTransformer());
		endDateVirPt.setFormatter(new A3DStringDateBDDTransformer());
	}

	/**
	 * constructeur
	 */
	public A3DDemoMaintenanceGanttTableModel() {
		super(fieldsMap);
	}

}
