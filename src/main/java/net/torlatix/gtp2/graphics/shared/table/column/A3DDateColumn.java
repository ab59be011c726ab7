/*
 * Column kind for date attributes. Default values are normalised as they are stored: the
 * overridden setValDef passes every value through A3DDateUtils.formatDateFromBDD. The base
 * constructor triggers this whenever the infos carry a default. The constructor then installs the
 * date editor and renderer and builds a cached field. getNewCell builds a new field on each call
 * from the stored default and the min and max bounds.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.component.a3dfield.textfield.A3DDateTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.table.celleditors.A3DCellEditorFactory;
import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;
import net.torlatix.shared.A3DDateUtils;

public class A3DDateColumn extends A3DGenericColumn {

	/**
	 * Cached field, built once by the constructor.
	 */
	private A3DDateTextField a3dDateTextField;

	public A3DDateColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		getA3DDateTextField();
		setTableCellEditor(A3DCellEditorFactory.createDateCellEditor());
		setTableCellRenderer(A3DCellRendererFactory.createDateCellRenderer());
	}

	private A3DDateTextField getA3DDateTextField() {
		if (a3dDateTextField == null) {
			// Built lazily. getValDef already returns the value that went through the overridden
			// setValDef.
			a3dDateTextField = A3DTextField.createA3DDateTextField(A3DDateUtils.formatDateFromBDD(getValDef()),
					getValMin(), getValMax());
		}
		return a3dDateTextField;
	}

	public A3DDateTextField getNewCell() {
		A3DDateTextField a3dDateTextField = A3DTextField.createA3DDateTextField(getValDef(), getValMin(), getValMax());

		a3dDateTextField.setAttributeType(getAttributeType());
		a3dDateTextField.setAttributeEditionAllowed(isAttributeEditionAllowed());
		return a3dDateTextField;
	}

	/**
	 * The base constructor calls setValDef, so this override runs inside super(...), before this
	 * class's own fields are initialised. It touches only the static formatter and the inherited
	 * field.
	 */
	@Override
	public void setValDef(String valDef) {
		super.setValDef(A3DDateUtils.formatDateFromBDD(valDef));
	}

}
