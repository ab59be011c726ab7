/*
 * Keeps a current file and the plan object last created from it, and reports the outcome of a load
 * as a status. launchPlanObjectCreation asks the factory to build the object with geometry and
 * maps the result to a status.
 */
package net.torlatix.common.datautils;

import java.io.File;

import net.torlatix.common.interfaces.IOdaPlanObject;

import org.apache.log4j.Logger;

public class OdaPlanObjectLoader
{
	private static final Logger logger = Logger.getLogger(OdaPlanObjectLoader.class);
	public enum OdaLoadingStatus
	{
		SUCCESSFUL, FILE_NOT_FOUND, PARSING_ERRORS, MEMORY_ISSUE
	}

	private File odaCurrentFile;
	private IOdaPlanObject cOdaPlanObject;

	/**
	 * Only forgets the file and the object here; the object stays registered in OdaCore.
	 */
	public void clean()
	{
		odaCurrentFile = null;
		cOdaPlanObject = null;
	}

	public File getOdaCurrentFile()
	{ return this.odaCurrentFile; }
	public void setOdaCurrentFile(File odaCurrentFile)
	{ this.odaCurrentFile = odaCurrentFile; }

	public IOdaPlanObject getcOdaPlanObject()
	{ return cOdaPlanObject; }

	/**
	 * Passes null, so no layer list reaches the factory.
	 */
	public OdaLoadingStatus launchPlanObjectCreation()
	{ return launchPlanObjectCreation(null); }

	public OdaLoadingStatus launchPlanObjectCreation(String[] analyzedLayers)
	{
		// FILE_NOT_FOUND is kept only when no file was set; the file's existence is not checked
		// here.
		OdaLoadingStatus res = OdaLoadingStatus.FILE_NOT_FOUND;
		if (getOdaCurrentFile() != null)
		{
			cOdaPlanObject = OdaPlanObjectFactory.getInstance().createPlanObject(getOdaCurrentFile(), true, analyzedLayers);
			// Any null from the factory, including an unsupported suffix or a failed native parse,
			// is reported as PARSING_ERRORS.
			res = (cOdaPlanObject != null) ? OdaLoadingStatus.SUCCESSFUL : OdaLoadingStatus.PARSING_ERRORS;
		}
		else
		{ logger.error("File not found or NULL ! Aborting"); }
		return res;
	}
}
