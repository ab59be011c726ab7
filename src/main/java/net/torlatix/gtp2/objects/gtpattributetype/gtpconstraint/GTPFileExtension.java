/*
 * Describes one allowed file extension: the extension code, an associated software value and an
 * icon. Each is read from a child tag of a node, and the tag names are held in the three public
 * constants.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPFileExtension
{
	/**
	 * These constants are public and not final, so reassigning one changes which tag every later
	 * parse reads.
	 */
	public static String CST_EXTENSION_CODE		= "EXTENSION_CODE";
	public static String CST_EXTENSION_SOFTWARE	= "EXTENSION_SOFTWARE";
	public static String CST_EXTENSION_LOGO		= "EXTENSION_LOGO";

	protected String	extension				= null;
	protected String	softwareExtension		= null;
	protected String	icone					= null;

	public GTPFileExtension()
	{

	}

	public String getExtension()
	{
		return this.extension;
	}

	public String getSoftwareExtension()
	{
		return this.softwareExtension;
	}

	public String getIcone()
	{
		return this.icone;
	}

	/**
	 * A null or empty input is ignored, here and in the other two setters.
	 */
	public void setExtension(String extension)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(extension))
		{
			this.extension = extension;
		}
	}

	public void setSoftwareExtension(String softwareExtension)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(softwareExtension))
		{
			this.softwareExtension = softwareExtension;
		}
	}

	public void setIcone(String icone)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(icone))
		{
			this.icone = icone;
		}
	}

	/**
	 * Only fields whose tags give a non-empty value are set. Absent tags keep earlier values, so
	 * reusing an instance can mix data from two nodes.
	 */
	public void initiateNodeParser(Node node)
	{
		this.setExtension(A3DXMLUtils.tryToGetValue(node, GTPFileExtension.CST_EXTENSION_CODE));
		this.setSoftwareExtension(A3DXMLUtils.tryToGetValue(node, GTPFileExtension.CST_EXTENSION_SOFTWARE));
		this.setIcone(A3DXMLUtils.tryToGetValue(node, GTPFileExtension.CST_EXTENSION_LOGO));
	}
}
