/*
 * Single lazily created factory that turns column metadata into the matching column object.
 * Callers can ask for one kind through a typed getter, each of which returns a new instance. They
 * can also let getColumnAsType or getColumnAsAttributeType choose: both derive an integer code,
 * from the column type string or from the attribute type id, and pass it to getColumn, whose
 * switch maps codes to kinds. A code with no case yields null. clone is overridden so the single
 * instance is never copied.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;
import net.torlatix.shared.A3DGTPUtils;

import org.apache.log4j.Logger;

public class A3DColumnFactory {


	/**
	 * The logger is registered under GTPDataFactory's class, so its messages appear in that
	 * category rather than under this class.
	 */
	private static final Logger logger = Logger.getLogger(GTPDataFactory.class);
	/**
	 * Shared instance, null until the first call to getA3DColumnFactory.
	 */
	private static A3DColumnFactory a3dColumnFactory = null;

	/**
	 * Private, so instances come only from getA3DColumnFactory.
	 */
	private A3DColumnFactory() {
	}

	public static A3DColumnFactory getA3DColumnFactory() {
		if (a3dColumnFactory == null) {
			a3dColumnFactory = new A3DColumnFactory();
		}
		return a3dColumnFactory;
	}

	/**
	 * getSelectedColumn and getRowNumColumn have no case in getColumn's switch, so these two kinds
	 * are reached only by calling their getters directly.
	 */
	public A3DGenericColumn getSelectedColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DSelectedColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getBooleanColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DBooleanColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getEnumerationColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DEnumerationColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getFilteredEnumerationColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DFilteredEnumerationColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getChoixMultipleColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DChoixMultipleColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getDateColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DDateColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getMailColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DMailColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getIntegerColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DIntegerColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getRealColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DRealColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getUrlColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DUrlColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getFileColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DFileColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getDureeColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DDureeColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getStringColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DStringColumn(a3dColumnTableInfos);
	}

	public A3DGenericColumn getRowNumColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		return new A3DRowNumColumn(a3dColumnTableInfos);
	}

	/**
	 * Converts the column type string with A3DGTPUtils.getTypeAsInt, then dispatches through
	 * getColumn.
	 */
	public A3DGenericColumn getColumnAsType(A3DColumnTableInfos a3dColumnTableInfos) {
		return getColumn(A3DGTPUtils.getTypeAsInt(a3dColumnTableInfos.getColType()), a3dColumnTableInfos);
	}

	/**
	 * Maps a numeric code to a column kind. Codes 5 and 9 both give an integer column. Codes 8,
	 * 13, 14, 16 and any other unlisted value match no case, so the method returns null and
	 * callers must check for it. Example: code 17 builds a filtered enumeration column, and code
	 * 10 builds a real column.
	 */
	protected A3DGenericColumn getColumn(int type, A3DColumnTableInfos a3dColumnTableInfos) {
		A3DGenericColumn a3dGenericColumn = null;
		switch (type) {
		case 1:
			a3dGenericColumn = getBooleanColumn(a3dColumnTableInfos);
			break;
		case 2:
			a3dGenericColumn = getDateColumn(a3dColumnTableInfos);
			break;
		case 3:
			a3dGenericColumn = getDureeColumn(a3dColumnTableInfos);
			break;
		case 4:
			a3dGenericColumn = getMailColumn(a3dColumnTableInfos);
			break;
		case 5:
			a3dGenericColumn = getIntegerColumn(a3dColumnTableInfos);
			break;
		case 6:
			a3dGenericColumn = getEnumerationColumn(a3dColumnTableInfos);
			break;
		case 7:
			a3dGenericColumn = getChoixMultipleColumn(a3dColumnTableInfos);
			break;
		case 9:
			a3dGenericColumn = getIntegerColumn(a3dColumnTableInfos);
			break;
		case 10:
			a3dGenericColumn = getRealColumn(a3dColumnTableInfos);
			break;
		case 11:
			a3dGenericColumn = getStringColumn(a3dColumnTableInfos);
			break;
		case 12:
			a3dGenericColumn = getUrlColumn(a3dColumnTableInfos);
			break;
		case 15:
			a3dGenericColumn = getFileColumn(a3dColumnTableInfos);
			break;
		case 17:
			a3dGenericColumn = getFilteredEnumerationColumn(a3dColumnTableInfos);
			break;
		default:
			break;
		}
		return a3dGenericColumn;
	}

	/**
	 * Same dispatch, keyed on the attribute type id carried by the column infos instead of the
	 * column type string.
	 */
	public A3DGenericColumn getColumnAsAttributeType(A3DColumnTableInfos a3dColumnTableInfos) {
		return getColumn(a3dColumnTableInfos.getAttributeTypeIdAsInt(), a3dColumnTableInfos);
	}

	/**
	 * Refuses cloning so the single instance cannot be duplicated. It logs a fatal message first,
	 * then throws CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du A3DColumnTableFactory. Contactez l'administrateur");
		// Tentative d'appropriation d'un object en lançant une exception
		throw new CloneNotSupportedException();
	}

}
