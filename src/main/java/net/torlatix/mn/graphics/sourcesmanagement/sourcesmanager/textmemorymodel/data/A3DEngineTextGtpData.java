/*
 * Holds, for one object type, the instances shown as text, the font and color styles parsed from
 * an XML configuration (per attribute template id and per request id), and two caches fetched for
 * those instances: attribute values as an XML node list and condition request results per request
 * id. getAttValuesXml runs fetchData when its cache is null, and getReqValuesXml runs
 * fetchRequestData when no result is stored. resetAttributesMapping clears the styles and drops
 * both caches, so the next parse and the next reads start again. The requests run by
 * fetchRequestData come from the request style keys, so parseXmlConfiguration must run before
 * request results can exist.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.textmemorymodel.data;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAORPDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingTextLayer;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DEngineTextGtpData
{
	/**
	 * Prefix of the tags built in fetchData: prefix, category, underscore, attribute id.
	 */
	public static final String CST_NODE_P = "M";
	private IGTPObjectType objetType;
	private Collection<IGTPObject> lstInstances;
	/**
	 * Filled by parseXmlConfiguration; being empty is what configParsed treats as not parsed yet.
	 */
	private Map<String, A3DEngineTextData> setupAttTypeStyles; // Quel attribut est associé(thid) à quelles données esthétiques
	private Map<String, A3DEngineTextData> setupReqStyles; // Quelle requête est associée (id) à quelles données esthétiques
	/**
	 * Cache filled by fetchData; null means it is not loaded.
	 */
	private NodeList attValuesXml; // Liste des données associées au scène graphe, en provenance des attributs de l'objet
	/**
	 * Cache filled by fetchRequestData; reset to null by resetAttributesMapping.
	 */
	private Map<String, A3DTextConditionReqData> mapReqResults; // Liste des données associées à ce scène graphe, en provenance des requetes de condition

	/**
	 * Only stored and returned by this class.
	 */
	private float defaultElevation;

	public A3DEngineTextGtpData(IGTPObjectType cType)
	{
		objetType = cType;
	}

	@Override
	protected void finalize() throws Throwable
	{
		if (lstInstances != null)
		{
			lstInstances.clear();
		}
		if (setupAttTypeStyles != null)
		{
			setupAttTypeStyles.clear();
		}
		if (setupReqStyles != null)
		{
			setupReqStyles.clear();
		}
		if (mapReqResults != null)
		{
			mapReqResults.clear();
		}
		lstInstances = null;
		setupAttTypeStyles = null;
		setupReqStyles = null;
		attValuesXml = null;
		mapReqResults = null;
		objetType = null;
		super.finalize();
	}

	/**
	 * After this, configParsed returns false and both getters fetch again; the instance set is
	 * kept.
	 */
	public void resetAttributesMapping()
	{
		getSetupAttTypeStyles().clear();
		getSetupReqStyles().clear();
		attValuesXml = null;
		mapReqResults = null;
	}

	/**
	 * A null object is ignored.
	 */
	public void addObject(IGTPObject cObj)
	{
		if (cObj != null)
		{
			getLstInstances().add(cObj);
		}
	}

	/**
	 * Without a FONT element the style is Arial, style 0 (Font.PLAIN), size 10 and the default
	 * color. Otherwise the first " Gras", " Bold", " Italique" or " Italic" is removed from the
	 * name, so "Arial Gras" becomes "Arial", and an unknown name falls back to the first entry of
	 * the system font set. Size and style default to "10" and "0", and a non-numeric value makes
	 * parseInt throw. FONT_COLOR is read as a decimal packed RGB int, so "16711680" gives red.
	 */
	private A3DEngineTextData generateDisplayFont(Element cFontSon, Color defaultColor)
	{
		Color setupColor = null;
		Font setupFont = null;
		if (cFontSon == null)
		{
			setupColor = defaultColor;
			setupFont = new Font("Arial", Integer.parseInt("0"), Integer.parseInt("10"));
		}
		else
		{
			String fontName = cFontSon.getAttribute("FONT_NAME");
			fontName = A3DStringUtils.stringNotNullOrEmpty(fontName) ? fontName : "Arial";
			fontName = fontName.replaceFirst(" Gras", "");
			fontName = fontName.replaceFirst(" Bold", "");
			fontName = fontName.replaceFirst(" Italique", "");
			fontName = fontName.replaceFirst(" Italic", "");
			if (!A3DEngineDataParsingTextLayer.getSystemAvaibledFonts().contains(fontName))
			{
				fontName = A3DEngineDataParsingTextLayer.getSystemAvaibledFonts().iterator().next();
			}
			String fontSize = cFontSon.getAttribute("FONT_SIZE");
			fontSize = A3DStringUtils.stringNotNullOrEmpty(fontSize) ? fontSize : "10";
			String fontStyle = cFontSon.getAttribute("FONT_STYLE");
			fontStyle = A3DStringUtils.stringNotNullOrEmpty(fontStyle) ? fontStyle : "0";
			setupFont = new Font(fontName, Integer.parseInt(fontStyle), Integer.parseInt(fontSize));

			String fontColor = cFontSon.getAttribute("FONT_COLOR");
			setupColor = A3DStringUtils.stringNotNullOrEmpty(fontColor) ? new Color(Integer.parseInt(fontColor)) : defaultColor;
		}

		return new A3DEngineTextData(setupFont, setupColor);
	}

	public void parseXmlConfiguration(NodeList nodeListData)
	{
		parseXmlConfiguration(nodeListData, Color.BLACK);
	}

	/**
	 * Only the first node of the list is read; a configuration with request entries but no
	 * attribute entries leaves configParsed false, so it is parsed again on each call.
	 */
	public void parseXmlConfiguration(NodeList nodeListData, Color defaultColor)
	{
		if (configParsed())
		{
			return; // Déjà paramsé
		}

		Element dataNode = (Element) nodeListData.item(0);

		// Each template with a non-empty id gets its style from its first FONT descendant, or the
		// default style when there is none, since item(0) is then null.
		NodeList allAttChecked = dataNode.getElementsByTagName("GTP_ATT_TEMPLATE"); // 1) Stylage Attribut
		if (allAttChecked != null)
		{
			Element cElement = null;
			String attId = null;
			for (int i = 0; i < allAttChecked.getLength(); i++)
			{
				cElement = (Element) allAttChecked.item(i);
				attId = cElement.getAttribute("ATT_TEMPLATE_NUM_ID");
				if (A3DStringUtils.stringNotNullOrEmpty(attId))
				{
					NodeList fontSons = cElement.getElementsByTagName("FONT");
					if (fontSons != null)
					{
						Element cFontSon = (Element) fontSons.item(0);
						A3DEngineTextData data = generateDisplayFont(cFontSon, defaultColor);
						if (data != null)
						{
							getSetupAttTypeStyles().put(attId, data);
						}
					}
				}
			}
		}

		// Request styles always use the default font and the given color; FONT children of
		// requests are not read.
		NodeList allreqChecked = dataNode.getElementsByTagName("GTP_REQUETE_V2"); // 2) Stylage Requete
		if (allreqChecked != null)
		{
			Element cElement = null;
			String reqId = null;
			for (int i = 0; i < allreqChecked.getLength(); i++)
			{
				cElement = (Element) allreqChecked.item(i);
				reqId = cElement.getAttribute("REQUETE_V2_NUM_ID");
				if (A3DStringUtils.stringNotNullOrEmpty(reqId))
				{
					A3DEngineTextData data = generateDisplayFont(null, defaultColor);
					if (data != null)
					{
						getSetupReqStyles().put(reqId, data);
					}
				}
			}
		}
	}

	/**
	 * Builds parallel arrays with one slot per attribute type of the object type; return and join
	 * flags are all "0", and for category "C1" and attribute "42" the tag is "MC1_42". The slot
	 * order follows HashMap iteration.
	 */
	public void fetchData()
	{
		Collection<String> objIds = new ArrayList<String>();
		for (IGTPObject cObj : getLstInstances())
		{
			objIds.add(cObj.getId());
		}

		Map<String, String> mapAtt = getPerCatAttribType(); // Attribute Type -> Cat
		String[] tabCat = new String[mapAtt.size()];
		String[] tabAtt = new String[mapAtt.size()];
		String[] tabRet = new String[mapAtt.size()];
		String[] tabTag = new String[mapAtt.size()];
		String[] tabJoin = new String[mapAtt.size()];
		int i = 0;
		for (Entry<String, String> cEntry : mapAtt.entrySet())
		{
			tabAtt[i] = cEntry.getKey();
			tabCat[i] = cEntry.getValue();
			tabRet[i] = "0";
			tabJoin[i] = "0";
			tabTag[i] = CST_NODE_P + cEntry.getValue() + "_" + cEntry.getKey();
			i++;
		}

		attValuesXml = GMAODataManager.getDataManager().getObjectListAttributeList(getObjetType().getId(), objIds, tabCat, tabAtt, tabRet, tabTag, tabJoin);
	}

	/**
	 * Nothing runs when no request style exists; otherwise the current workspace's requests are
	 * filtered by the style keys and each one is run on the ids of all instances.
	 */
	public void fetchRequestData()
	{
		List<IGTPRequest> fltReq = null;
		if (!getSetupReqStyles().keySet().isEmpty())
		{
			Collection<String> objIds = new ArrayList<String>();
			for (IGTPObject cObj : getLstInstances())
			{
				objIds.add(cObj.getId());
			}
			fltReq = GMAORPDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getFilteredRequests(getSetupReqStyles().keySet());
			NodeList resXmlRes = null;
			for (IGTPRequest cReq : fltReq)
			{
				resXmlRes = cReq.getResults(objIds, null, null);
				// Récupération des données XML ->
				A3DTextConditionReqData reqData = getMapReqResults().get(cReq.getId());
				if (reqData == null)
				{
					reqData = new A3DTextConditionReqData();
					getMapReqResults().put(cReq.getId(), reqData);
				}

				extractXmlResultsData(reqData, resXmlRes);
			}
		}
	}

	/**
	 * Scans the "data" elements under the first result node. A row's object id is the ID of its
	 * first "object" child whose TEMPLATEID matches this type's id, and rows without one are
	 * skipped. Before the first matched row, a header keyed "-1" is stored with the NAME of each
	 * element child of the first resFormat under the result node's parent. Each matched row then
	 * stores the text of its "attribute" elements, using an empty string for blank values.
	 */
	private void extractXmlResultsData(A3DTextConditionReqData reqData, NodeList resXmlRes)
	{
		if (A3DUtils.nodeListNotNullOrEmpty(resXmlRes))
		{
			NodeList lstDataRes = A3DXMLUtils.getAllMatchingElementsFromAParent(resXmlRes.item(0), "data");
			if (A3DUtils.nodeListNotNullOrEmpty(lstDataRes))
			{
				boolean headerAdded = false;
				for (int i = 0; i < lstDataRes.getLength(); i++)
				{
					Node cDataNode = lstDataRes.item(i);
					String cObjId = null;
					List<String> cellValues = null;
					NodeList lstNode = ((Element) cDataNode).getElementsByTagName("object");
					if (lstNode != null)
					{
						Element cObjNode = null;
						for (int j = 0; j < lstNode.getLength(); j++)
						{
							cObjNode = (Element) lstNode.item(j);
							String otId = cObjNode.getAttribute("TEMPLATEID");
							if (otId.equals(getObjetType().getId()))
							{
								cObjId = cObjNode.getAttribute("ID");
								break;
							}
						}
					}
					if (A3DStringUtils.stringNotNullOrEmpty(cObjId) && !headerAdded)
					{
						NodeList resFormatList = ((Element) resXmlRes.item(0).getParentNode()).getElementsByTagName("resFormat");
						if (resFormatList != null)
						{
							Node resFormatNode = resFormatList.item(0);
							NodeList resforNodeList = resFormatNode.getChildNodes();
							if (resforNodeList != null)
							{
								cellValues = new ArrayList<String>();
								Node aliasNode = null;
								for (int j = 0; j < resforNodeList.getLength(); j++)
								{
									aliasNode = resforNodeList.item(j);
									if (aliasNode.getNodeType() == Node.ELEMENT_NODE)
									{
										cellValues.add(((Element) aliasNode).getAttribute("NAME"));
									}
								}
								reqData.addRowData("-1", cellValues);
								headerAdded = true;
							}
						}
					}
					if (A3DStringUtils.stringNotNullOrEmpty(cObjId))
					{
						cellValues = new ArrayList<String>();
						lstNode = ((Element) cDataNode).getElementsByTagName("attribute");
						if (lstNode != null)
						{
							String cValueCell = null;
							Node cellNode = null;
							for (int j = 0; j < lstNode.getLength(); j++)
							{
								cellNode = lstNode.item(j);
								if (cellNode.getNodeType() == Node.ELEMENT_NODE)
								{
									cValueCell = cellNode.getTextContent();
									cellValues.add(A3DStringUtils.stringNotNullOrEmpty(cValueCell) ? cValueCell : "");
								}
							}
						}
						reqData.addRowData(cObjId, cellValues);
					}
					if (cellValues != null)
					{
						cellValues.clear(); // TODO Clean Ok ou finaliser ?
					}
				}
			}
		}
	}

	public IGTPObjectType getObjetType()
	{
		return objetType;
	}

	/**
	 * True as soon as at least one attribute style exists; request styles alone do not count.
	 */
	public boolean configParsed()
	{
		return !getSetupAttTypeStyles().isEmpty();
	}

	public NodeList getAttValuesXml()
	{
		if (attValuesXml == null)
		{
			fetchData();
		}

		return attValuesXml;
	}

	/**
	 * Returns, per request id, this object's formatted row, and leaves out requests with no row
	 * for it. When the fetch stores nothing, for example with no request styles, the map stays
	 * empty and every call tries the fetch again.
	 */
	public Map<String, List<String>> getReqValuesXml(String cObjectId)
	{
		if (getMapReqResults().isEmpty())
		{
			fetchRequestData();
		}
		Map<String, List<String>> res = new HashMap<String, List<String>>();
		List<String> rowValues = null;
		for (Entry<String, A3DTextConditionReqData> cReqContainer : getMapReqResults().entrySet())
		{
			rowValues = cReqContainer.getValue().getFormattedRequestResults(cObjectId);
			if (A3DUtils.collectionNotNullOrEmpty(rowValues))
			{
				res.put(cReqContainer.getKey(), rowValues);
			}
		}

		return res;
	}

	public float getDefaultElevation()
	{
		return defaultElevation;
	}

	public void setDefaultElevation(float defaultElevation)
	{
		this.defaultElevation = defaultElevation;
	}

	private Map<String, A3DTextConditionReqData> getMapReqResults()
	{
		if (mapReqResults == null)
		{
			mapReqResults = new HashMap<String, A3DTextConditionReqData>();
		}
		return mapReqResults;
	}

	public Collection<IGTPObject> getLstInstances()
	{
		if (lstInstances == null)
		{
			// HashSet: no order is kept, and equal objects are stored once.
			lstInstances = new HashSet<IGTPObject>(); // Faut elle le priori dans un ordre particulier ? Les charge t'elle dans l'ordre du passage ?
		}
		return lstInstances;
	}

	public Map<String, A3DEngineTextData> getSetupAttTypeStyles()
	{
		if (setupAttTypeStyles == null)
		{
			setupAttTypeStyles = new HashMap<String, A3DEngineTextData>();
		}
		return setupAttTypeStyles;
	}

	public Map<String, A3DEngineTextData> getSetupReqStyles()
	{
		if (setupReqStyles == null)
		{
			setupReqStyles = new HashMap<String, A3DEngineTextData>();
		}
		return setupReqStyles;
	}

	/**
	 * Turns the composition (category to attribute types) into attribute id to category; if one id
	 * appears under two categories, the later category in composition order wins.
	 */
	public Map<String, String> getPerCatAttribType()
	{
		Map<String, String> res = new HashMap<String, String>();
		LinkedHashMap<String, List<IGTPAttributeType>> cCompo = getObjetType().getComposition();
		for (Entry<String, List<IGTPAttributeType>> cEntry : cCompo.entrySet())
		{
			for (IGTPAttributeType cType : cEntry.getValue())
			{
				res.put(cType.getId(), cEntry.getKey());
			}
		}

		return res;
	}
}
