package net.torlatix.gtp2.objects.gtprequest.requestresult;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPFileAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implémentation d'une case du résultat dont la valeur est de fichier
 *
 */
public class GTPFileRequestResultCell extends GTPRequestResultCell
{
	// Id du fichier dans le cas où la valeur est renvoyée en ID
	protected String fileId = null;

	// Nom du fichier dans le cas où la valeur est renvoyée en valeur
	protected String fileName = null;

	/**
	 * Instanciation
	 *
	 * @param col
	 */
	public GTPFileRequestResultCell(IGTPRequestResultColumn col) {
		super(col);
	}

	@Override
	public String getValue()
	{
		return fileId;
	}

	@Override
	public String getVisibleValue()
	{
		return fileName;
	}

	/*
	 * Utilisation de la méthode équivalente
	 */
	protected void setFileId(String id)
	{
		fileId = id;
	}

	/*
	 * Utilisation de la méthode équivalente
	 */
	protected void setFileName(String name)
	{
		fileName = name;
	}

	@Override
	public void initiateNodeParser(Node node)
	{
		NodeList nlElement = A3DXMLUtils.convertNodeToNodeList(node, "element", null);
		if (A3DUtils.nodeListNotNullOrEmpty(nlElement)) {
			// Only the first element is read; any further elements are ignored.
			Node file = nlElement.item(0);
			setFileId(A3DXMLUtils.tryToGetAttributeValue(file, "ID"));
			// The file name is taken from the first child only; with no child it stays null while
			// the id may still be set.
			if (file.getFirstChild() != null) {
				setFileName(file.getFirstChild().getTextContent());
			}
		}
	}

	@Override
	public IGTPAttributeValue getAttributeValue(IGTPAttributeType attType)
	{
		IGTPAttributeValue res = null;
		// Cells with no file id give a null attribute value even if a name was read.
		if (A3DStringUtils.stringNotNullOrEmpty(fileId)) {
			res = super.getAttributeValue(attType);
			res.setFileId(fileId);
			res.setFileName(fileName);
		}
		return res;
	}

	@Override
	public IGTPAttributeValue getAttributeValue() {
		IGTPAttributeValue res = null;
		if (A3DStringUtils.stringNotNullOrEmpty(fileId)) {
			res = new GTPFileAttributeValue();
			res.setFileId(fileId);
			res.setFileName(fileName);
		}
		return res;
	}
}
