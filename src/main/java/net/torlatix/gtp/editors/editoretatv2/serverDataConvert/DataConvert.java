/*
 * Builds arrays of EtatData for the editor. The deprecated variant fetches an XML ROWSET for an
 * organisation through GtpDataManager and turns each ROW into one entry; it returns null on a
 * warning or on a parse failure. The workspace variant walks the GTP 2 objects instead, first each
 * group's reports that also belong to the workspace and then the ungrouped reports, and it always
 * returns an array.
 */
package net.torlatix.gtp.editors.editoretatv2.serverDataConvert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatData;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DataConvert
{

	private static final Logger logger = Logger.getLogger(DataConvert.class);

	@Deprecated
	public EtatData[] getEtatList(
		Integer idOrga)
	{
		XMLElement userElement = GtpDataManager.getEtatList(idOrga);

		// If the text WARNING appears anywhere in the serialized response, the method returns null
		// before parsing, which is the same result a parse failure gives.
		if( userElement.toString().indexOf("WARNING") != -1 )
		{
			return null;
		}
		try
		{
			ByteArrayInputStream is = new ByteArrayInputStream(userElement.toString().getBytes("UTF-8"));
			/* Les entités externes ne sont pas résolues */
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			XPath xpath = XPathFactory.newInstance().newXPath();
			// Selects every ROW under the ROWSET root in document order, and each row becomes one
			// array entry.
			NodeList projetNode = (NodeList) xpath.evaluate("/ROWSET/ROW/.", document, XPathConstants.NODESET);

			int nbNode = projetNode.getLength();

			EtatData[] res = new EtatData[nbNode];
			// Runs i from 1 to nbNode and writes slot i - 1, so three rows fill res[0] to res[2].
			// With no rows the loop never runs and an empty array is returned.
			for(int i = 1; i != nbNode + 1; i++)
			{
				Node projNode = projetNode.item(i - 1);

				// An empty or non-numeric ID_ETAT or ID_GROUP makes Integer.valueOf throw
				// NumberFormatException, which none of the catch blocks below handles, so it
				// reaches the caller.
				Integer idEtat = Integer.valueOf((String) xpath.evaluate("ID_ETAT/.", projNode, XPathConstants.STRING));
				Integer idGroupe = Integer.valueOf((String) xpath.evaluate("ID_GROUP/.",
																		   projNode,
																		   XPathConstants.STRING));
				String etatName = (String) xpath.evaluate("ETAT_NAME/.", projNode, XPathConstants.STRING);
				String etatComment = (String) xpath.evaluate("ETAT_COMMENT/.", projNode, XPathConstants.STRING);
				String etatGroup = (String) xpath.evaluate("GROUP_NAME/.", projNode, XPathConstants.STRING);

				res[i - 1] = new EtatData(idEtat, idGroupe, false, etatName, etatComment, etatGroup);
			}
			return res;
		}
		catch(ParserConfigurationException e)
		{
			// Each checked failure is only logged, and control falls through to the final return
			// null.
			logger.error(e);
		}
		catch(SAXException e)
		{
			logger.error(e);
		}
		catch(IOException e)
		{
			logger.error(e);
		}
		catch(XPathExpressionException e)
		{
			logger.error(e);
		}
		return null;
	}

	/**
	 * Grouped entries come first in group order, followed by ungrouped ones, and the result is
	 * never null.
	 */
	public EtatData[] getEtatList(
		IGTPWorkspace workspace)
	{
		List<EtatData> dataList = new ArrayList<EtatData>();

		/* On récupère tous les E-Reports associés aux groupes d'E-Reports de l'espace de travail courant */
		List<IGTPEReportGroup> etatGroupLst = workspace.getLstEReportGroup();

		if( etatGroupLst != null && etatGroupLst.size() > 0 )
		{
			Iterator<IGTPEReportGroup> iGroup = etatGroupLst.iterator();

			while( iGroup.hasNext() )
			{
				IGTPEReportGroup currentGroup = iGroup.next();
				List<IGTPEReport> requestList = currentGroup.getLstEReport();

				if( requestList != null && requestList.size() > 0 )
				{
					/* On ne conserve que ceux qui appartiennent aussi à l'espace de travail */
					if( workspace.getLstEReport() != null )
					{
						// retainAll keeps only the reports equal to one in the workspace's list,
						// and clear() drops them all when that list is null. Both act on the list
						// object returned by the group.
						requestList.retainAll(workspace.getLstEReport());
					}
					else
					{
						requestList.clear();
					}
					Iterator<IGTPEReport> iRequest = requestList.iterator();

					while( iRequest.hasNext() )
					{
						IGTPEReport currentRequest = iRequest.next();

						/* On crée l'objet à travers toutes les données présentes... */
						EtatData currentData = new EtatData(Integer.valueOf(currentRequest.getId()),
															Integer.valueOf(currentGroup.getId()),
															false,
															currentRequest.getName(),
															currentRequest.getComment(),
															currentGroup.getName());

						/* On associe à cet objet les références aux objets GTP 2 correspondants */
						currentData.setGtp2Information(currentRequest, currentGroup);
						dataList.add(currentData);
					}
				}
			}
		}
		/* Ensuite, il convient de lister les E-Reports qui ne sont rattachés à aucun groupe (l'objet groupe est alors
		 * nul) */
		List<IGTPEReport> requestList = workspace.getLstEReportWithoutGroup();

		// size() is called without a null check, so getLstEReportWithoutGroup must return a list,
		// which may be empty.
		if( requestList.size() > 0 )
		{
			Iterator<IGTPEReport> iRequest = requestList.iterator();

			while( iRequest.hasNext() )
			{
				IGTPEReport currentRequest = iRequest.next();

				/* On crée l'objet à travers toutes les données présentes... */
				EtatData currentData = new EtatData(Integer.valueOf(currentRequest.getId()),
													-1,
													false,
													currentRequest.getName(),
													currentRequest.getComment(),
													"");

				/* On associe à cet objet les références aux objets GTP 2 correspondants */
				currentData.setGtp2Information(currentRequest, null);
				dataList.add(currentData);
			}
		}
		// Copies the list into an array in the same order. For example, two grouped reports and
		// one ungrouped give an array of length 3 with the ungrouped one at index 2.
		if( dataList.size() > 0 )
		{
			EtatData[] tabData = new EtatData[dataList.size()];
			int iData = 0;
			Iterator<EtatData> currentData = dataList.iterator();

			while( currentData.hasNext() )
			{
				tabData[iData] = currentData.next();
				iData++;
			}
			return tabData;
		}
		return new EtatData[0];
	}

}
