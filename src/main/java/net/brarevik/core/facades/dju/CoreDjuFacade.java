package net.brarevik.core.facades.dju;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.dju.DjuValue;

/**
 * Facade for all functionalities associated to Dju datas
 */
public interface CoreDjuFacade {

	/**
	 * Import Dju datas inside CSV file
	 * 
	 * @param importerObject
	 *            The object containing all the usefull datas for the importation
	 * @return A list of errors that are to be communicated back to the client
	 */
	public List<Error> importDjuDatas(ImporterObject importerObject);

	/**
	 * Retrieve all the Dju values
	 * @return A list of Dju values
	 */
	public List<DjuValue> getDjuList();
	
	/**
	 * Retriever the Dju values matching the given parameters
	 * @param departementNumber The departement number of the Dju values
	 * @return A list of Dju values matching the given parameters
	 */
	public List<DjuValue> getDjuList(String departementNumber);
}
