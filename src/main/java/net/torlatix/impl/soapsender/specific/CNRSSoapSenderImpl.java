package net.torlatix.impl.soapsender.specific;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.specific.CNRSFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.impl.soapsender.SoapSenderExecutionImpl;

/**
 * Sends the CNRS-specific operations through the shared SoapSenderExecutionImpl; every service
 * name is prefixed with "specific.CNRSService.".
 */
public class CNRSSoapSenderImpl extends CNRSFacadeAdapter
{
	private static final long serialVersionUID = 4136650085713009798L;

	public AbstractExecutionImpl getExecutionImpl()
	{
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

	/**
	 * Lance l'import des fichiers du CNRS dans A3D
	 * 
	 * @param mapFile
	 *            fichier de mapping des champs
	 * @param dwgFile
	 *            fichier CNRS du dwg
	 * @param xlsFile
	 *            fichier excel du CNRS
	 * @param importDwg
	 *            envoye au service comme "1" ou "0"
	 * @return identifiant du resultat
	 */
	public String integrateCNRSFile(final String mapFile, final String dwgFile, final String xlsFile,
			final Boolean importDwg)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE", mapFile);
		param.put("DWG_FILE", dwgFile);
		param.put("XLS_FILE", xlsFile);
		// Unboxing a null importDwg throws a NullPointerException before anything is sent.
		param.put("IMPORT", importDwg ? "1" : "0");
		// A missing RES element causes a NullPointerException here.
		return executionImpl.executeService("specific.CNRSService.integrateCNRSFile", param).getElement("RES")
				.getStringValue();
	}

	/**
	 * mise à jour des gaines et des locaux dans la base de données
	 * 
	 * @param listNiveau
	 * @param fileLog
	 * @return
	 */
	public String linkLocalToImplantation(final String listNiveau, final String fileLog)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("LIST_NIVEAU", listNiveau);
		param.put("LOG_FILE", fileLog);
		// A missing RES element causes a NullPointerException here.
		return executionImpl.executeService("specific.CNRSService.linkLocalToImplantation", param).getElement("RES")
				.getStringValue();
	}

	/**
	 * determine le niveau des batiments
	 * 
	 * @param fileIn
	 * @param fileOut
	 */
	public void NiveauOfBatiment(final String fileIn, final String fileOut)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("FILE_IN", fileIn);
		param.put("FILE_OUT", fileOut);
		// Any response is discarded; only the server-side side effect counts.
		executionImpl.executeService("specific.CNRSService.niveauOfBatiment", param);
	}

	/**
	 * calcul de l'effectif CNRS
	 * 
	 * @param fileOut
	 */
	public void computeCNRSStaffAndSurfaces(final String fileOut)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("FILE_OUT", fileOut);
		// The response is not read.
		executionImpl.executeService("specific.CNRSService.computeCNRSStaffAndSurfaces", param);
	}

	/**
	 * creation des points de comptage virtuels du CNRS
	 * 
	 * @param logFileSortie
	 *            fichier log de sortie
	 */
	public void createCNRSVirtualCountingPoints(final String logFileSortie)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		// The log file is sent under the same FILE_OUT key as the other CNRS operations.
		param.put("FILE_OUT", logFileSortie);
		executionImpl.executeService("specific.CNRSService.createCNRSVirtualCountingPoints", param);
	}

	/**
	 * calcul du niveau des sites
	 * 
	 * @param fileOut
	 */
	public void NiveauOfSite(final String fileOut)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("FILE_OUT", fileOut);
		// The response is not read.
		executionImpl.executeService("specific.CNRSService.niveauOfSite", param);
	}

	/**
	 * mise à jour des gaines de données
	 * 
	 * @param listNiveau
	 * @param fileLog
	 * @return
	 */
	public String linkLocalToImplantationUpdate(final String listNiveau, final String fileLog)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("LIST_NIVEAU", listNiveau);
		param.put("LOG_FILE", fileLog);
		// A missing RES element causes a NullPointerException here.
		return executionImpl.executeService("specific.CNRSService.linkLocalToImplantationUpdate", param)
				.getElement("RES").getStringValue();
	}
}
