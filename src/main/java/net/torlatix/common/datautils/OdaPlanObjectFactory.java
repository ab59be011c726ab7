/*
 * Loads the native library when the class is initialized and turns a drawing file into a plan
 * object. createPlanObject picks the format from the file-name suffix, calls the matching native
 * parser, and treats a returned reference of 0 or less as failure. A positive reference is wrapped
 * in a DWG, DXF or DGN plan object, which optionally loads its geometries. A successful result is
 * named after the file and registered in OdaCore under that reference. An object already
 * registered under the same reference is reused without loading its geometry again.
 */
package net.torlatix.common.datautils;

import java.io.File;

import net.torlatix.common.interfaces.IOdaPlanObject;
import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.IOdaPlanObjectDGN;
import net.torlatix.dgn.objects.OdaPlanObjectDGN;
import net.torlatix.dwgdxf.interfaces.IOdaPlanObjectDWG;
import net.torlatix.dwgdxf.interfaces.IOdaPlanObjectDXF;
import net.torlatix.dwgdxf.objects.OdaPlanObjectDWG;
import net.torlatix.dwgdxf.objects.OdaPlanObjectDXF;

import org.apache.log4j.Logger;

public class OdaPlanObjectFactory
{
	private static final Logger logger = Logger.getLogger(OdaPlanObjectFactory.class);

	private static OdaPlanObjectFactory pInstance;

	static
	{
		// The library name gets the JVM data model as suffix: "64" loads ExDgnVectorize64, while
		// "32", "unknown" or a missing property (the null equals call throws and is caught) load
		// ExDgnVectorize with no suffix.
		String archDataModel = null;
		try {
			archDataModel = System.getProperty("sun.arch.data.model");
			if ((archDataModel.equals("32")) || (archDataModel.equals("unknown")))
			{ archDataModel = new String(); }
		} catch (Exception e)
		{ archDataModel = new String(); }
		// If the library cannot be found this throws UnsatisfiedLinkError, and the class fails to
		// initialize.
		System.loadLibrary("ExDgnVectorize" + archDataModel);
	}

	private OdaPlanObjectFactory()
	{}

	public static OdaPlanObjectFactory getInstance()
	{
		if (pInstance == null)
		{ pInstance = new OdaPlanObjectFactory(); }
		return pInstance;
	}

	@Override
	public Object clone()
	throws CloneNotSupportedException
	{ throw new CloneNotSupportedException(); }

	/**
	 * The cast assumes that any object already registered under this reference is a DWG object; a
	 * different type would throw ClassCastException.
	 */
	private IOdaPlanObjectDWG createDwgObject(long _pointer_, boolean buildGeom, String[] analyzedLayers)
	{
		IOdaPlanObjectDWG res = (IOdaPlanObjectDWG) OdaCore.getInstance().getPlanObject(_pointer_);
		boolean error = false;
		if (res == null)
		{
			res = new OdaPlanObjectDWG(new InstancePointer(_pointer_));
			if (buildGeom)
			{ error = res.loadGeometries(analyzedLayers, false); }
		}
		if (error)
		{ return null; }
		else
		{ return res; }
	}

	private IOdaPlanObjectDXF createDxfObject(long _pointer_, boolean buildGeom)
	{
		IOdaPlanObjectDXF res = (IOdaPlanObjectDXF) OdaCore.getInstance().getPlanObject(_pointer_);
		boolean error = false;
		if (res == null)
		{
			res = new OdaPlanObjectDXF(new InstancePointer(_pointer_));
			// DXF geometries are loaded with null, so no layer list is passed on.
			if (buildGeom)
			{ error = res.loadGeometries(null); }
		}
		if (error)
		{ return null; }
		else
		{ return res; }
	}

	private IOdaPlanObject createDgnObject(long _pointer_, boolean buildGeom, String[] analyzedLayers)
	{
		IOdaPlanObjectDGN res = (IOdaPlanObjectDGN) OdaCore.getInstance().getPlanObject(_pointer_);
		boolean error = false;
		if (res == null)
		{
			res = new OdaPlanObjectDGN(new InstancePointer(_pointer_));
			if (buildGeom)
			{ error = res.loadGeometries(analyzedLayers); }
		}
		if (error)
		{ return null; }
		else
		{ return res; }
	}

	/**
	 * The native parsers are synchronized on the singleton, so only one file is parsed at a time.
	 */
	private synchronized native long _parseDWGFile(String fileName, boolean isXP);

	private synchronized native long _parseDXFFile(String fileName);

	private synchronized native long _parseDGNFile(String fileName);

	public IOdaPlanObject createPlanObject(File cFile, boolean buildGeom, String[] analyzedLayers)
	{
		IOdaPlanObject res = null;
		OdaCore coreRef = OdaCore.getInstance();
		if (cFile != null)
		{
			String fileName = cFile.getAbsolutePath();
			long memAdr = 0;
			// The suffix test is case-insensitive on the absolute path, so "plan.DWG" is parsed as
			// DWG.
			if (fileName.toLowerCase().endsWith("dwg"))
			{
				boolean isXP = false;
				String osName = System.getProperty("os.name");
				// On Windows XP the DWG parser gets a true flag; every other OS name gives false.
				if (osName.toLowerCase().startsWith("windows xp"))
				{ isXP = true; }
				memAdr	= _parseDWGFile(fileName, isXP);
				if (memAdr > 0)
				{ res = createDwgObject(memAdr, buildGeom, analyzedLayers); }
			}
			else if (fileName.toLowerCase().endsWith("dxf"))
			{
				memAdr = _parseDXFFile(fileName);
				if (memAdr > 0)
				{ res = createDxfObject(memAdr, buildGeom); }
			}
			else if (fileName.toLowerCase().endsWith("dgn"))
			{
				memAdr = _parseDGNFile(fileName);
				if (memAdr > 0)
				{ res = createDgnObject(memAdr, buildGeom, analyzedLayers); }
			}
			else
			{ logger.error("Unsupported file format ! Aborting"); }

			// Only a non-null result gets its source name and is registered; a reused object is
			// put back under its own key.
			if (res != null)
			{
				res.setSourceName(fileName);
				coreRef.addPlanObject(memAdr, res);
			}
		}
		else
		{ logger.error("File to parse into DLL is NULL ! Aborting"); }
		return res;
	}

	public void cleanPlanObjectMapping(IOdaPlanObject cPlanObject)
	{
		OdaCore.getInstance().removePlanObject(cPlanObject);
	}

	/**
	 * Clears the whole registry, so plan objects of all three formats are dropped.
	 */
	public void cleanDwgPlanObjects()
	{
		OdaCore.getInstance().cleanMapping();
	}
}
