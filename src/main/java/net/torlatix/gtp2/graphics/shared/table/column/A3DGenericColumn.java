/*
 * Abstract base for every column kind. It holds the column's metadata, copied from
 * A3DColumnTableInfos, plus the Swing cell editor and renderer that subclasses install. The
 * metadata constructor copies the attribute type, name and edit permission, then copies each
 * optional value only when the infos supply a non-null one, so absent values stay null. Subclasses
 * call it first, then install their editor and renderer. They also implement getNewCell to produce
 * a standalone input component configured from these fields.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;

public abstract class A3DGenericColumn {
	protected String columnName = null;
	/**
	 * Default, bounds, sizes and scale are kept as unparsed strings, and null means the infos gave
	 * none. Subclasses parse them when needed; the integer column, for example, turns them into
	 * Integers.
	 */
	protected String valDef = null;
	protected String valMin = null;
	protected String valMax = null;
	protected String maxSize = null;
	protected String minSize = null;
	protected String scale = null;
	// Les valeurs potentiellement disponibles pour cette colonne si l'attribut est de type "Enumeration"
	protected List<IGTPEnumValue> listEnumValue = null;
	// Les valeurs sélectionnées par défaut de l'énumération
	protected List<IGTPEnumValue> defaultEnumValue = null;
	/**
	 * Editor and renderer are installed by each subclass constructor and stay null until then.
	 */
	protected TableCellEditor tableCellEditor = null;
	protected TableCellRenderer tableCellRenderer = null;
	protected IGTPAttributeType attributeType = null;
	/**
	 * False when only the no-argument constructor is used.
	 */
	protected boolean attributeEditionAllowed;
	/**
	 * Allowed file extensions, which the file column passes to its editor and fields.
	 */
	protected List<GTPFileExtension> listExtension = null;

	/**
	 * Leaves every field at its default. The metadata constructor calls it first.
	 */
	protected A3DGenericColumn() {
	}

	protected A3DGenericColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		this();
		setAttributeType(a3dColumnTableInfos.getAttributeType());
		setColumnName(a3dColumnTableInfos.getColName());
		setAttributeEditionAllowed(a3dColumnTableInfos.isAttributeEditionAllowed());

		if (a3dColumnTableInfos.getValDef() != null) {
			// Going through the setter lets a subclass override act at this point. The date column
			// reformats its default here, before its own constructor body runs.
			setValDef(a3dColumnTableInfos.getValDef());
		}
		if (a3dColumnTableInfos.getValMin() != null) {
			setValMin(a3dColumnTableInfos.getValMin());
		}
		if (a3dColumnTableInfos.getValMax() != null) {
			setValMax(a3dColumnTableInfos.getValMax());
		}
		if (a3dColumnTableInfos.getMinSize() != null) {
			setMinSize(a3dColumnTableInfos.getMinSize());
		}
		if (a3dColumnTableInfos.getMaxSize() != null) {
			setMaxSize(a3dColumnTableInfos.getMaxSize());
		}
		if (a3dColumnTableInfos.getScale() != null) {
			setScale(a3dColumnTableInfos.getScale());
		}
		if (a3dColumnTableInfos.getListEnumValue() != null) {
			setListEnumValue(a3dColumnTableInfos.getListEnumValue());
		}
		if (a3dColumnTableInfos.getDefaultEnumValue() != null) {
			// Unlike the other values, this one is assigned directly, so an override of
			// setDefaultEnumValue would not run during construction.
			this.defaultEnumValue = a3dColumnTableInfos.getDefaultEnumValue();
		}
		if (a3dColumnTableInfos.getListExtension() != null) {
			setListExtension(a3dColumnTableInfos.getListExtension());
		}
	}

	public String getColumnName() {
		return columnName;
	}

	public String getValDef() {
		return valDef;
	}

	public void setValDef(String valDef) {
		this.valDef = valDef;
	}

	public String getValMin() {
		return valMin;
	}

	public void setValMin(String valMin) {
		this.valMin = valMin;
	}

	public String getValMax() {
		return valMax;
	}

	public void setValMax(String valMax) {
		this.valMax = valMax;
	}

	public String getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(String maxSize) {
		this.maxSize = maxSize;
	}

	public String getMinSize() {
		return minSize;
	}

	public void setMinSize(String minSize) {
		this.minSize = minSize;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public List<IGTPEnumValue> getListEnumValue() {
		return listEnumValue;
	}

	public void setListEnumValue(List<IGTPEnumValue> listEnumValue) {
		this.listEnumValue = listEnumValue;
	}

	public List<IGTPEnumValue> getDefaultEnumValue() {
		return defaultEnumValue;
	}

	public void setDefaultEnumValue(List<IGTPEnumValue> defaultEnumValue) {
		this.defaultEnumValue = defaultEnumValue;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public TableCellEditor getTableCellEditor() {
		return tableCellEditor;
	}

	public void setTableCellEditor(TableCellEditor tableCellEditor) {
		this.tableCellEditor = tableCellEditor;
	}

	public TableCellRenderer getTableCellRenderer() {
		return tableCellRenderer;
	}

	public void setTableCellRenderer(TableCellRenderer tableCellRenderer) {
		this.tableCellRenderer = tableCellRenderer;
	}

	public IGTPAttributeType getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(IGTPAttributeType attributeType) {
		this.attributeType = attributeType;
	}

	/**
	 * Each subclass returns a new component on every call, configured from this column's fields,
	 * and narrows the return type to its own component class.
	 */
	public abstract Object getNewCell();

	public boolean isAttributeEditionAllowed() {
		return attributeEditionAllowed;
	}

	public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
		this.attributeEditionAllowed = attributeEditionAllowed;
	}

	public List<GTPFileExtension> getListExtension() {
		return listExtension;
	}

	public void setListExtension(List<GTPFileExtension> listExtension) {
		this.listExtension = listExtension;
	}

}
