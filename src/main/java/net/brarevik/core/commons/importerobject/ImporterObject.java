package net.brarevik.core.commons.importerobject;

import java.io.Serializable;

/**
 * An object that will contain everything that will be imported by the importer.It is built of two attributes: an object containing the imported datas and a String that will indicate the type of contained object (for instance Sensors).
 *
 */
public class ImporterObject implements Serializable{

	private static final long serialVersionUID = -4714096750289801196L;

	/**
	 * The object containing the data imported.
	 */
	private Object datas;

	/**
	 * The type of the imported object (for instance sensors).
	 */
	private String typeImport;

	/**
	 * Gets the datas.
	 *
	 * @return the datas
	 */
	public Object getDatas() {
		return datas;
	}

	/**
	 * Sets the datas.
	 *
	 * @param datas
	 *            the new datas
	 */
	public void setDatas(Object datas) {
		this.datas = datas;
	}

	/**
	 * Gets the type import.
	 *
	 * @return the type import
	 */
	public String getTypeImport() {
		return typeImport;
	}

	/**
	 * Sets the type import.
	 *
	 * @param typeImport
	 *            the new type import
	 */
	public void setTypeImport(String typeImport) {
		this.typeImport = typeImport;
	}

}
