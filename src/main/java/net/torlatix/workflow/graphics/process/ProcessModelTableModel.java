package net.torlatix.workflow.graphics.process;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.workflow.graphics.process.data.ProcessModelWrapper;

/**
 * Modèle de table permetant d'afficher la liste des processus ainsi que quelques informations sur ces derniers, notamment
 * le libelle, la version et l'état d'activation.
 *
 */
public class ProcessModelTableModel extends AbstractObjectGenericTableModel<ProcessModelWrapper> {

	/**
	 * The field list is shared by every instance, and its order fixes the column indexes used by
	 * isCellEditable and by ProcessMainPanel.
	 */
	private static List <AbstractFieldResolver> fieldList = new ArrayList <> ();

	static {
		fieldList.add(new DynamicFieldResolver(new FieldResolver(ProcessModelWrapper.class, "ProcessLibelle", "Libellé", 1)));
		fieldList.add(new DynamicFieldResolver(new FieldResolver(ProcessModelWrapper.class, "ProcessVersion", "Version", 1)));
		fieldList.add(new DynamicFieldResolver(new FieldResolver(ProcessModelWrapper.class, "ProcessActivationState", "Processus activé", 1)));
	}
	/**
	 * Constructor
	 */
	public ProcessModelTableModel() {
		super(fieldList);
	}

	@Override
	public boolean isCellEditable (final int rowIndex, final int columnIndex) {
		/*La colonne d'index 2 contient l'info concernant l'activation du processus*/
		return (columnIndex == 2);
	}
}
