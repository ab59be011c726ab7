/*
 * Reads defaults and automatic-loading flags from the configuration returned by getMnDataConf, and
 * turns the XML styles document into colours for 3D objects and into a table model for display.
 * computeColorsFromStyles builds or reuses a per-scene-graph map of objects by type and UUID, and
 * merges in picto objects. It then parses the styles with extractDataFromXmlStyles, keeps only the
 * activated styles in priority order, and runs computeConditions for each object type.
 * computeConditions gives each UUID the first matching colour and passes text conditions to the
 * subclass through computeTextStyleData. The plan unit and elevation are cached lazily;
 * resetConfiguration clears them.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager;

import com.jme.renderer.ColorRGBA;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import javax.swing.SwingUtilities;

import net.torlatix.core.GMAORPDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.interfaces.communication.ICommunicationContoller;
import net.torlatix.interfaces.communication.IEngineExtraDataObserver;
import net.torlatix.interfaces.communication.IEngineParametersEvent;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.A3DEngineColorHierarchicalConditionTable;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow.ConditionType;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalObjetType;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalStyleRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierachicalConditionTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierarchicalTableModel;
import net.torlatix.mn.graphics.configuration.colorpanel.A3DEngineStyleSetupTreeTablePanel;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapper;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ObjetTypeWrapper;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.StyleWrapper;
import net.torlatix.mn.objects.setting.MaquetteNumeriqueConfiguration;
import net.torlatix.shared.A3DColorUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.constants.A3DConstants.EngineUnits;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclasses supply computeTextStyleData. The defaults are lazy caches that the getters fill from
 * the configuration, and both getters register this instance as the engine parameters controller
 * when they load a value.
 */
public abstract class A3DEngineDataParsingConfigurationLayer extends A3DEngineDataParsingBaseLayer implements IEngineParametersEvent, IEngineExtraDataObserver {

	protected static final Logger logger = Logger.getLogger(A3DEngineDataParsingConfigurationLayer.class);

	
	/**
	 * A null value means the unit has not been loaded yet, so getDefaultPlanUnit will read it from
	 * the configuration.
	 */
	private A3DConstants.EngineUnits defaultScale ;
	/**
	 * Any negative value means "not loaded", so getDefaultElevation reads the configuration again;
	 * -1 is the reset value.
	 */
	private float defElevation = -1f ;
	
	/**
	 * Object maps cached per scene graph on the first computeColorsFromStyles call for that graph;
	 * resetConfiguration does not clear this map, and picto objects merged into a cached inner map
	 * stay there for later calls.
	 */
	private Map<ISceneGraphCreator, Map<IGTPObjectType, Map<UUID, Collection<IGTPObject>>>> objectsMappedPerSceneGraph;
	
	/**
	 * Clears the configuration reference and both defaults, so that the next getDefaultPlanUnit or
	 * getDefaultElevation call derives them again.
	 */
	public void resetConfiguration(){
		mnDataConf = null ;
		defaultScale = null ;
		defElevation = -1f ;
	}

	/**
	 * The text controller is registered only when scenes are loaded and the configuration reports
	 * a valid 3D text XML. The two getter calls below are made for their side effect of reloading
	 * the caches and registering this instance.
	 */
	public void applyNewConfiguration(){
		if(A3DEnginePanel.areSceneLoaded() && this.getMnDataConf().isXmlEngine3DTextValid())
			A3DJMEDataCommunicationCenter.getInstance().registerExternalTextController(A3DEngineDataParsingCenter.getInstance());
		getDefaultPlanUnit();
		getDefaultElevation();
	}
	
	/**
	 * Loads the unit on first use and falls back to M when the configuration has none. Without a
	 * configuration it returns null and leaves the cache empty, so a later call tries again.
	 */
	public EngineUnits getDefaultPlanUnit() {
		
		if(defaultScale == null){
			MaquetteNumeriqueConfiguration mnConf = getMnDataConf(); 
			if(mnConf != null){
				defaultScale = mnConf.getScaleUnit() ;
				if(defaultScale == null)
					defaultScale = EngineUnits.M ;
				A3DJMEDataCommunicationCenter.getInstance().registerExternalEngineParametersController(this);
			}
		}
		return defaultScale;
	}

	/**
	 * A configured elevation of -1 means unset and is replaced by
	 * A3DEngineConstants.CST_ELEVATION; a configured 2.5 is used as is. Without a configuration
	 * the cache stays at -1 and that is returned.
	 */
	public float getDefaultElevation() {
		if(defElevation < 0){
			MaquetteNumeriqueConfiguration mnConf = getMnDataConf(); 
			if(mnConf != null){
				defElevation = (getMnDataConf().getDefaultTxtElevation() == -1f) ? A3DEngineConstants.CST_ELEVATION : getMnDataConf().getDefaultTxtElevation()  ;
				A3DJMEDataCommunicationCenter.getInstance().registerExternalEngineParametersController(this);
			}
		}
		return defElevation;
	}

	/**
	 * When there is no configuration, null is passed to the hexadecimal conversion instead of a
	 * colour string.
	 */
	public Color getDefaultBackgroundColor() {
		return A3DColorUtils.convertHexaToColor(getMnDataConf() != null ? getMnDataConf().getDefaultBackgroundColor() : null) ;
	}

	/**
	 * Overrides the cached elevation. A negative value makes the next getDefaultElevation call
	 * reload it from the configuration.
	 */
	public void setDefaultElevation(float nElevation) {
		this.defElevation = nElevation ;
	}

	/**
	 * Overrides the cached unit. Null makes the next getDefaultPlanUnit call reload it.
	 */
	public void setDefaultPlanUnit(EngineUnits nUnit) {
		this.defaultScale = nUnit ;
	}
	
	
	/**
	 * Returns false when no configuration is available.
	 */
	public boolean hasAutomaticColorPalette(){
		return getMnDataConf() != null ?  getMnDataConf().hasAutopalette() : false ;
	}
	
	/**
	 * Both flags are read on the calling thread and captured as finals. The state activations
	 * themselves run later on the Swing event thread.
	 */
	public void fireLoadingExtraData(){
		final ICommunicationContoller comCenter = A3DJMEDataCommunicationCenter.getInstance() ;
		final boolean autoLoadPicto = getMnDataConf() != null ?  getMnDataConf().hasAutoCIC() : false ;
		final boolean autoLoadTxt = getMnDataConf() != null ? getMnDataConf().hasAutoTxt() : false ;
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if(autoLoadPicto)
					comCenter.activatePictoState();
				if(autoLoadTxt)
					comCenter.activateTextState();
			}
		});
	}
	 
	/**
	 * Palettes are fetched for the current desktop user; this needs a non-null configuration.
	 */
	public Document getColorsPalettes() {
		return getMnDataConf().getXmlPaletteSetup(DeskTopFrame.getDeskTopManager().getUserId()) ;
	}
	
	/**
	 * Styles are fetched for the current desktop user; this needs a non-null configuration.
	 */
	public Document getColorationStyles(){
		return getMnDataConf().getXmlStylesSetup(DeskTopFrame.getDeskTopManager().getUserId());
	}
	
	/**
	 * Returns a colour per engine UUID, or an empty map when the styles document or the graph is
	 * null. activatedStyles maps a style priority (the STYLE element's index in the document) to a
	 * style name, compared ignoring case. For example, {0:"State"} keeps the first STYLE only if
	 * its name is "state" in any case.
	 */
	public Map<UUID, ColorRGBA> computeColorsFromStyles(ISceneJmeGraphCreator curGraph, Document stylesXml, Map<Integer, String> activatedStyles, Collection<UUID> engineUUIds, Collection<UUID> pictosUUIdSet){
		Map<UUID, ColorRGBA> res = new HashMap<UUID, ColorRGBA>();
		if(stylesXml != null && curGraph != null){
			Map<IGTPObjectType, Map<UUID, Collection<IGTPObject>>> objectsMap = null;
			// Only the first call for a graph uses engineUUIds. Later calls reuse the cached map
			// and ignore that argument.
			if(getObjectsMappedPerSceneGraph().get(curGraph) == null){
				objectsMap = extractMapIGtpObjectMapped(engineUUIds);
				getObjectsMappedPerSceneGraph().put(curGraph, objectsMap);
			}else
				objectsMap = getObjectsMappedPerSceneGraph().get(curGraph);
			// Picto objects are merged by object type; for a type already present, their UUID
			// entries are added into the cached inner map.
			if(A3DUtils.collectionNotNullOrEmpty(pictosUUIdSet))
				for(Entry<IGTPObjectType, Map<UUID, Collection<IGTPObject>>> cPicto : extractCicGtpObjectMapped(pictosUUIdSet).entrySet())
					if(objectsMap.get(cPicto.getKey()) != null)
						objectsMap.get(cPicto.getKey()).putAll(cPicto.getValue());
					else
						objectsMap.put(cPicto.getKey(), cPicto.getValue());
			Map<StyleWrapper, Map<IGTPObjectType, Collection<ConditionWrapper>>> stylesMap = extractDataFromXmlStyles(stylesXml);
			if(A3DUtils.mapNotNullOrEmpty(objectsMap) && A3DUtils.mapNotNullOrEmpty(stylesMap)){
				// The order of this list decides which style wins, because computeConditions never
				// overwrites a UUID that already has a colour.
				List<StyleWrapper> styleSortedList = A3DEngineStyleSetupTreeTablePanel.sortObjectWrapperByPriority(stylesMap.keySet());
				Collection<StyleWrapper> filteredStyles = new ArrayList<StyleWrapper>();
				if(A3DUtils.collectionNotNullOrEmpty(styleSortedList)){
					for(StyleWrapper stlWrp : styleSortedList)
						if(activatedStyles.containsKey(stlWrp.getStylePriority()) && activatedStyles.get(stlWrp.getStylePriority()).equalsIgnoreCase(stlWrp.getStyleName()))
							filteredStyles.add(stlWrp);
					for(StyleWrapper stlWrp : filteredStyles){
						Set<IGTPObjectType> objTypeList = stylesMap.get(stlWrp).keySet();			
						for(IGTPObjectType objType : objTypeList){						
							Map<UUID, Collection<IGTPObject>> uuidObjMap = objectsMap.get(objType);
							if(A3DUtils.mapNotNullOrEmpty(uuidObjMap)){
								// Objects of this type are gathered by id, which removes
								// duplicates shared between UUIDs, and are passed to
								// loadObjectMapComposition before their conditions are evaluated.
								Map<String, IGTPObject> tmp = new HashMap<String, IGTPObject>();
								for(Entry<UUID, Collection<IGTPObject>> cEntryFound : uuidObjMap.entrySet())
									for(IGTPObject cObj : cEntryFound.getValue())
										tmp.put(cObj.getId(), cObj);
								GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(tmp);
								computeConditions(curGraph, res, uuidObjMap, stylesMap.get(stlWrp).get(objType), stlWrp.getStyleName());
							}							
						}
					}						
				}}}
		return res ;
	}
	
	/**
	 * Creates the cache on first access, so callers never receive null.
	 */
	public Map<ISceneGraphCreator, Map<IGTPObjectType, Map<UUID, Collection<IGTPObject>>>> getObjectsMappedPerSceneGraph() {
		if(objectsMappedPerSceneGraph == null)
			objectsMappedPerSceneGraph = new HashMap<ISceneGraphCreator, Map<IGTPObjectType, Map<UUID,Collection<IGTPObject>>>>();
		return objectsMappedPerSceneGraph;
	}
	
	/**
	 * Fills colorsMap in place and does nothing when it is null. Only UUIDs mapped to exactly one
	 * object are considered. A UUID that already has a colour keeps it, so earlier conditions and
	 * earlier styles take precedence.
	 */
	protected void computeConditions(ISceneJmeGraphCreator curGraph, Map<UUID, ColorRGBA> colorsMap, Map<UUID, Collection<IGTPObject>> igtpObjects, Collection<ConditionWrapper> conditionsList, String styleName){
		if(colorsMap != null){
			for(ConditionWrapper cndWrp : conditionsList){
				if(cndWrp.getConditionColor()!=null){
					// Colour components go from 0–255 to the 0–1 floats ColorRGBA uses; for
					// example, 255 gives 1.0 and 128 gives about 0.502.
					float r = cndWrp.getConditionColor().getRed()/255.0f;
					float g = cndWrp.getConditionColor().getGreen()/255.0f;
					float b = cndWrp.getConditionColor().getBlue()/255.0f;
					float alpha = cndWrp.getConditionColor().getAlpha()/255.0f;

					// An attribute condition is parsed once, then evaluated against the single
					// object of each UUID.
					if(cndWrp.getConditionWrapperValue().getConditionValue()!=null && 
							cndWrp.getConditionType().equals(ConditionType.Attribut)){
						ConditionParser cndParser = new ConditionParser(cndWrp.getConditionWrapperValue().getConditionValue());
						try {
							// A parse failure is printed and the condition is skipped.
							cndParser.parse();
						}catch(Exception e){e.printStackTrace(); continue;}
						for(Entry<UUID, Collection<IGTPObject>> cEntry : igtpObjects.entrySet()){
							if(cEntry.getValue().size()==1){
								if(cndParser.getValue(cEntry.getValue().iterator().next()) && colorsMap.get(cEntry.getKey()) == null){
									colorsMap.put(cEntry.getKey(), new ColorRGBA(r, g, b, alpha));
								}}}
					}else if(cndWrp.getConditionWrapperValue().getConditionValue()!=null  && 
							cndWrp.getConditionType().equals(ConditionType.Requete)){
						// Keeps every third element from index 0. For example, "[12, T, A, 15, U,
						// B]" loses its brackets, splits on ", ", and yields the ids 12 and 15.
						List<IGTPRequest> fltReq = null;
						Collection<String> idList = new ArrayList<String>();
						// Request data is stored as "[id, table, name, id, table, name, ...]"
						String value = cndWrp.getConditionWrapperValue().getConditionValue().replaceAll("^\\[|\\]$", "");
						List<String> requestDataList = A3DStringUtils.stringToList(value, ", ");
						for(int i=0; i<requestDataList.size(); i+=3)
							idList.add(requestDataList.get(i));
						if(!idList.isEmpty()){
							// Ids of the single-object UUIDs form the context from which each
							// request computes its result ids.
							Collection<String> lstObjId = new HashSet<String>();
							for(Entry<UUID, Collection<IGTPObject>> cEntry : igtpObjects.entrySet())
								if(cEntry.getValue().size()==1){
									lstObjId.add((cEntry.getValue().iterator().next()).getId());
								}
							// The requests are looked up by id in the current workspace's
							// configuration.
							fltReq = GMAORPDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getFilteredRequests(idList);
							for(IGTPRequest cReq : fltReq){
								// A UUID gets the colour when its object's id is among the request
								// results and it has no colour yet.
								Collection<String> lstResId = cReq.getResultIdListFromContext(lstObjId, null, null);
								for(Entry<UUID, Collection<IGTPObject>> cEntry : igtpObjects.entrySet())
									if(cEntry.getValue().size()==1){
										if(lstResId.contains((cEntry.getValue().iterator().next()).getId()) && colorsMap.get(cEntry.getKey()) == null){
											colorsMap.put(cEntry.getKey(), new ColorRGBA(r, g, b, alpha));
							}}}}
					}else if(cndWrp.getConditionType().equals(ConditionType.Objet)){
						for(Entry<UUID, Collection<IGTPObject>> cEntry : igtpObjects.entrySet()){
							if(cEntry.getValue().size()==1){
								if(colorsMap.get(cEntry.getKey()) == null){
									colorsMap.put(cEntry.getKey(), new ColorRGBA(r, g, b, alpha));
								}}}
					}else if(cndWrp.getConditionType().equals(ConditionType.Texte)){
						// Text conditions add no colour; they go to the subclass with the style
						// name and condition name joined as one key; a text condition with no
						// stored elevation uses the default elevation.
						computeTextStyleData(curGraph, cndWrp, igtpObjects, new Color(r, g, b, alpha), cndWrp.getConditionElevation() != null ? cndWrp.getConditionElevation().floatValue() : getDefaultElevation(), styleName + cndWrp.getConditionName());
					}}}}
	}

	/**
	 * Receives the condition, the objects, an AWT colour rebuilt from the 0–1 components, the
	 * elevation to use, and the style name joined with the condition name.
	 */
	protected abstract void computeTextStyleData( ISceneJmeGraphCreator curGraph, ConditionWrapper cndWrp, Map<UUID, Collection<IGTPObject>> igtpObjects, Color color, float elevation, String styleName) ;
	
	/**
	 * Walks STYLE, then GTP_OBJ_TEMPLATE, then CONDITION, then the value element.
	 * getElementsByTagName matches descendants at any depth. Each style gets a priority equal to
	 * its index among all STYLE elements, which is the key computeColorsFromStyles matches against
	 * activatedStyles.
	 */
	protected Map<StyleWrapper, Map<IGTPObjectType, Collection<ConditionWrapper>>> extractDataFromXmlStyles(Document xmlStyles){
		// Res:
		Map<StyleWrapper, Map<IGTPObjectType, Collection<ConditionWrapper>>> stylesMap = new HashMap<StyleWrapper, Map<IGTPObjectType, Collection<ConditionWrapper>>>();
		if(xmlStyles != null){
			NodeList allStyleNode = xmlStyles.getElementsByTagName("STYLE");
			if(allStyleNode != null){
				// Style:
				Node styleNode = null ;
				for(int i = 0 ; i < allStyleNode.getLength() ; i++){
					styleNode = allStyleNode.item(i) ;
					if(styleNode != null){
						StyleWrapper stlWrp = null ;
						// A style without a name leaves stlWrp null, and the style is dropped at
						// the end.
						String styleName = A3DXMLUtils.getAttributeValueFromNode(styleNode, "STYLE_NAME") ;
						if(A3DStringUtils.stringNotNullOrEmpty(styleName)){
							stlWrp = new StyleWrapper(styleName) ;
							stlWrp.setStylePriority(i);
						}
						Map<IGTPObjectType, Collection<ConditionWrapper>> objTypeMap = new HashMap<IGTPObjectType, Collection<ConditionWrapper>>();
						Element currentStyle = (Element)styleNode;
						NodeList allObjTypeNode = currentStyle.getElementsByTagName("GTP_OBJ_TEMPLATE");
						if(allStyleNode != null){
							// ObjectsType:
							Node objTypeNode = null ;
							for(int j = 0 ; j < allObjTypeNode.getLength() ; j++){
								objTypeNode = allObjTypeNode.item(j) ;
								if(objTypeNode != null){
									ObjetTypeWrapper objTypeWrp = null ;
									// Each template with an id adds its object type with an empty
									// condition list. A repeated type replaces the list, so only
									// the last such template's conditions remain for it.
									String objectId = A3DXMLUtils.getAttributeValueFromNode(objTypeNode, "OBJ_TEMPLATE_NUM_ID") ;
									if(A3DStringUtils.stringNotNullOrEmpty(objectId)){
										objTypeWrp = new ObjetTypeWrapper(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objectId)) ;
										objTypeMap.put(objTypeWrp.getObjectType(), new ArrayList<ConditionWrapper>());
									}
									Element currentObjType = (Element)objTypeNode;
									NodeList allConditionNode = currentObjType.getElementsByTagName("CONDITION");
									if(allConditionNode != null){
										// Condition:
										Collection<ConditionWrapper> cndWrpCollection = new ArrayList<ConditionWrapper>();
										Node cndNode = null ;
										for(int k = 0 ; k < allConditionNode.getLength() ; k++){
											cndNode = allConditionNode.item(k) ;
											if(cndNode != null){
												ConditionWrapper cndWrp = null ;
												String conditionName = A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_NAME") ;
												// The type name is converted to US-ASCII before it
												// is compared with the enum names.
												String conditionType = A3DStringUtils.convertSpecialCharactersToUsAscii(A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_TYPE")) ;
												String conditionColor = A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_COLOR") ;
												String conditionElevation = A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_ELEVATION") ;
												String conditionValue = null ;
												// A condition needs a name, a type and a colour, or
												// it is ignored.
												if(A3DStringUtils.stringNotNullOrEmpty(conditionName) && A3DStringUtils.stringNotNullOrEmpty(conditionType) && A3DStringUtils.stringNotNullOrEmpty(conditionColor)){
													// The colour is a decimal integer read as ARGB with
													// alpha in the high byte; for example, -16776961 is
													// 0xFF0000FF, opaque blue. Non-numeric text throws
													// NumberFormatException, which is not caught here.
													Color color = new Color(Integer.valueOf(conditionColor), true) ;
													ConditionType type = null ;
													if(conditionType.equals(ConditionType.Attribut.toString())){type = ConditionType.Attribut ;
													}else if(conditionType.equals(ConditionType.Requete.toString())){type = ConditionType.Requete;
													}else if(conditionType.equals(ConditionType.Objet.toString())){type = ConditionType.Objet;
													}else if(conditionType.equals(ConditionType.Texte.toString())){type = ConditionType.Texte;
													}
													Element currentCondition = (Element)cndNode;
													NodeList allCndValue = null ;
													// A condition type not among the four known names
													// leaves type null, and the condition is skipped.
													if(type == null){
													}else if(type.equals(ConditionType.Attribut)){
														allCndValue = currentCondition.getElementsByTagName("ATTRIBUTE");
														if(allCndValue != null){
															// Attribute Condition:
															Node cndValueNode = null ;
															// The attribute value is read only when there is
															// exactly one ATTRIBUTE element; otherwise it stays
															// null and the condition is dropped.
															if(allCndValue.getLength() == 1){
																cndValueNode = allCndValue.item(0) ;
																if(cndValueNode != null)
																	conditionValue = StringEscapeUtils.unescapeXml(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "ATTRIBUTE_VALUE")) ;
															}
															if(color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue)){
																cndWrp  = new ConditionWrapper(conditionName, type, color, A3DStringUtils.convertSpecialCharactersToUsAscii(conditionValue));
																cndWrpCollection.add(cndWrp);
															}}
													}else if(type.equals(ConditionType.Requete)){
														allCndValue = currentCondition.getElementsByTagName("REQUEST");
														if(allCndValue != null){
															// Request Condition:
															Node cndValueNode = null ;
															// Each REQUEST adds an id, table, name triple.
															// List.toString then produces the "[a, b, c]" text
															// that computeConditions splits apart again.
															Collection<String> requestsData = new ArrayList<String>();
															for(int l = 0 ; l < allCndValue.getLength() ; l++){
																cndValueNode = allCndValue.item(l) ;
																if(cndValueNode != null){
																	requestsData.add(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "REQUEST_ID"));
																	requestsData.add(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "REQUEST_TABLE"));
																	requestsData.add(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "REQUEST_NAME"));
																}}
															if(A3DUtils.listNotNullOrEmpty(requestsData))
																conditionValue = requestsData.toString();
															if(color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue)){
																cndWrp = new ConditionWrapper(conditionName, type, color, A3DStringUtils.convertSpecialCharactersToUsAscii(conditionValue));
																cndWrpCollection.add(cndWrp);
															}}
													}else if(type.equals(ConditionType.Objet)){
														allCndValue = currentCondition.getElementsByTagName("OBJECT");
														if(allCndValue != null){
															// Object Condition:
															Node cndValueNode = null ;
															if(allCndValue.getLength() == 1){
																cndValueNode = allCndValue.item(0) ;
																if(cndValueNode != null)
																	conditionValue = StringEscapeUtils.unescapeXml(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "OBJECT_VALUE")) ;
															}
															if(color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue)){
																// The object condition keeps no value; OBJECT_VALUE
																// only has to be non-empty for the condition to be
																// kept.
																cndWrp  = new ConditionWrapper(conditionName, type, color, null);
																cndWrpCollection.add(cndWrp);
															}}
													}else if(type.equals(ConditionType.Texte)){
														allCndValue = currentCondition.getElementsByTagName("TEXT");
														if(allCndValue != null){
															// Text Condition:
															Node cndValueNode = null ;
															if(allCndValue.getLength() == 1){
																cndValueNode = allCndValue.item(0) ;
																if(cndValueNode != null)
																	conditionValue = StringEscapeUtils.unescapeXml(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "TEXT_IDS")) ;
															}
															if(color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue)){
																cndWrp = new ConditionWrapper(conditionName, type, color, A3DStringUtils.convertSpecialCharactersToUsAscii(conditionValue));
																// A non-numeric elevation throws
																// NumberFormatException. Without one,
																// computeConditions falls back to the default
																// elevation.
																if(A3DStringUtils.stringNotNullOrEmpty(conditionElevation))
																	cndWrp.setConditionElevation(Double.parseDouble(conditionElevation));
																cndWrpCollection.add(cndWrp);
															}}}}}}
										// Conditions are attached only when this template produced
										// an object-type key.
										if(A3DUtils.listNotNullOrEmpty(cndWrpCollection) && objTypeWrp != null && objTypeMap.containsKey(objTypeWrp.getObjectType()))
											objTypeMap.get(objTypeWrp.getObjectType()).addAll(cndWrpCollection);
									}}}
							// A named style is kept when it has at least one object type, even if
							// that type's condition list is empty.
							if(A3DUtils.mapNotNullOrEmpty(objTypeMap) && stlWrp != null)
								stylesMap.put(stlWrp,objTypeMap);
						}}}}}
		// Res:
		return stylesMap ;
	}

	/**
	 * Walks the same XML shape as extractDataFromXmlStyles but builds display rows. Every row
	 * needs a resolved object type. Attribute values are rewritten into readable text, and a style
	 * is added only when it has at least one condition row.
	 */
	public A3DEngineColorHierarchicalTableModel extractModelFromXmlStyles(Document xmlStyles) {
		// Res:
		A3DEngineColorHierarchicalTableModel model = new A3DEngineColorHierarchicalTableModel();
		if(xmlStyles != null){
			NodeList allStyleNode = xmlStyles.getElementsByTagName("STYLE");
			if(allStyleNode != null){
				// Style:
				Node styleNode = null ;
				for(int i = 0 ; i < allStyleNode.getLength() ; i++){
					styleNode = allStyleNode.item(i) ;
					if(styleNode != null){
						A3DEngineColorHierarchicalStyleRow stlRow = null ;
						String styleName = A3DXMLUtils.getAttributeValueFromNode(styleNode, "STYLE_NAME") ;
						if(A3DStringUtils.stringNotNullOrEmpty(styleName)){
							stlRow = new A3DEngineColorHierarchicalStyleRow(styleName, false) ;
							stlRow.setPriority(i);
						}
						Collection<A3DEngineColorHierarchicalConditionRow> cndRowCollection = new ArrayList<A3DEngineColorHierarchicalConditionRow>();
						// cndRowCollection spans every template of the style, so each rebuild of
						// cndTable holds all rows gathered so far; the last rebuild holds them
						// all.
						A3DEngineColorHierarchicalConditionTable cndTable = null ;
						Element currentStyle = (Element)styleNode;
						NodeList allObjTypeNode = currentStyle.getElementsByTagName("GTP_OBJ_TEMPLATE");
						if(allStyleNode != null){
							// ObjectsType:
							Node objTypeNode = null ;
							for(int j = 0 ; j < allObjTypeNode.getLength() ; j++){
								objTypeNode = allObjTypeNode.item(j) ;
								A3DEngineColorHierarchicalObjetType objetType = null ;
								if(objTypeNode != null){
									String objectId = A3DXMLUtils.getAttributeValueFromNode(objTypeNode, "OBJ_TEMPLATE_NUM_ID") ;
									if(A3DStringUtils.stringNotNullOrEmpty(objectId)){
										// An unknown type id leaves objetType null, and every
										// condition under this template is then skipped.
										IGTPObjectType objType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objectId) ;
										if(objType != null)
											objetType = new A3DEngineColorHierarchicalObjetType(objType.getName(), ImgResources.getImageIcon(objType.getUrlIcon())) ;
									}
									Element currentObjType = (Element)objTypeNode;
									NodeList allConditionNode = currentObjType.getElementsByTagName("CONDITION");
									if(allConditionNode != null){
										// Condition:
										Node cndNode = null ;
										for(int k = 0 ; k < allConditionNode.getLength() ; k++){
											cndNode = allConditionNode.item(k) ;
											if(cndNode != null){
												A3DEngineColorHierarchicalConditionRow cndRow = null ;
												String conditionName = A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_NAME") ;
												String conditionType = A3DStringUtils.convertSpecialCharactersToUsAscii(A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_TYPE")) ;
												String conditionColor = A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_COLOR") ;
												String conditionElevation = A3DXMLUtils.getAttributeValueFromNode(cndNode, "CONDITION_ELEVATION") ;
												String conditionValue = null ;
												if(A3DStringUtils.stringNotNullOrEmpty(conditionName) && A3DStringUtils.stringNotNullOrEmpty(conditionType) && A3DStringUtils.stringNotNullOrEmpty(conditionColor)){
													Color color = new Color(Integer.valueOf(conditionColor), true) ;
													ConditionType type = null ;
													if(conditionType.equals(ConditionType.Attribut.toString())){type = ConditionType.Attribut ;
													}else if(conditionType.equals(ConditionType.Requete.toString())){type = ConditionType.Requete ;
													}else if(conditionType.equals(ConditionType.Objet.toString())){type = ConditionType.Objet ;
													}else if(conditionType.equals(ConditionType.Texte.toString())){type = ConditionType.Texte ;
													}
													Element currentCondition = (Element)cndNode;
													NodeList allCndValue = null ;
													if(type == null){
													}else if(type.equals(ConditionType.Attribut)){
														allCndValue = currentCondition.getElementsByTagName("ATTRIBUTE");
														if(allCndValue != null){
															// Attribute Condition:
															Node cndValueNode = null ;
															if(allCndValue.getLength() == 1){
																cndValueNode = allCndValue.item(0) ;
																if(cndValueNode != null){
																	conditionValue = StringEscapeUtils.unescapeXml(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "ATTRIBUTE_VALUE")) ;
																	if(A3DStringUtils.stringNotNullOrEmpty(conditionValue)) {
																		// Parsed attribute expressions are shown in readable
																		// form with an "<html>" prefix. On a parse failure
																		// the error is logged and the raw value is kept.
																		ConditionParser cp = new ConditionParser(conditionValue);
																			 try {
																				 cp.parse();
																		            conditionValue = ExpressionTreeUtils.getVisibleValidityCondition(cp.getExpressionTree());
																		            conditionValue = "<html>" + conditionValue;
																		            
																			 } catch (Exception e) {
																				 logger.error(e);
																			 }
																		}
																}}
															if(color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue) && objetType != null){
																cndRow = new A3DEngineColorHierarchicalConditionRow(conditionName, type, objetType, color, conditionValue);																																
																cndRowCollection.add(cndRow);
															}}
													}else if(type.equals(ConditionType.Requete)){
														allCndValue = currentCondition.getElementsByTagName("REQUEST");
														if(allCndValue != null){
															// Request Condition:
															Node cndValueNode = null ;
															Collection<String> requestsData = new ArrayList<String>();
															for(int l = 0 ; l < allCndValue.getLength() ; l++){
																cndValueNode = allCndValue.item(l) ;
																if(cndValueNode != null){
																	requestsData.add(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "REQUEST_ID"));
																	requestsData.add(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "REQUEST_TABLE"));
																	requestsData.add(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "REQUEST_NAME"));
																}}
															if(A3DUtils.listNotNullOrEmpty(requestsData))
																conditionValue = requestsData.toString();
														}
														// Unlike the other branches, this check runs even
														// when no REQUEST list was found, and then fails
														// because conditionValue is null.
														if(color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue)  && objetType != null){
															cndRow = new A3DEngineColorHierarchicalConditionRow(conditionName, type, objetType, color, conditionValue);
															cndRowCollection.add(cndRow);
														}
													}else if(type.equals(ConditionType.Objet)){
														allCndValue = currentCondition.getElementsByTagName("OBJECT");
														if(allCndValue != null){
															// Object Condition:
															Node cndValueNode = null ;
															if(allCndValue.getLength() == 1){
																cndValueNode = allCndValue.item(0) ;
																if(cndValueNode != null)
																	conditionValue = StringEscapeUtils.unescapeXml(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "OBJECT_VALUE")) ;
															}
															if(color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue)  && objetType != null){
																// The object row stores no value, as in
																// extractDataFromXmlStyles.
																cndRow = new A3DEngineColorHierarchicalConditionRow(conditionName, type, objetType, color, null);
																cndRowCollection.add(cndRow);
															}}
													}else if(type.equals(ConditionType.Texte)){
														allCndValue = currentCondition.getElementsByTagName("TEXT");
														if(allCndValue != null){
															// Text Condition:
															Node cndValueNode = null ;
															if(allCndValue.getLength() == 1){
																cndValueNode = allCndValue.item(0) ;
																if(cndValueNode != null)
																	conditionValue = StringEscapeUtils.unescapeXml(A3DXMLUtils.getAttributeValueFromNode(cndValueNode, "TEXT_IDS")) ;
															}
															if(color != null && A3DStringUtils.stringNotNullOrEmpty(conditionValue) && objetType != null){
																cndRow = new A3DEngineColorHierarchicalConditionRow(conditionName, type, objetType, color,conditionValue);
																if(A3DStringUtils.stringNotNullOrEmpty(conditionElevation))
																	cndRow.setConditionElevation(Double.parseDouble(conditionElevation));						
																cndRowCollection.add(cndRow);
															}}}}}}
										if(A3DUtils.listNotNullOrEmpty(cndRowCollection)){
											cndTable = new A3DEngineColorHierarchicalConditionTable() ;
											A3DEngineColorHierachicalConditionTableModel cndTableModel = new A3DEngineColorHierachicalConditionTableModel() ;
											cndTableModel.addAll(cndRowCollection);
											cndTable.changeColorDataModel(cndTableModel);
										}}}}
							// A style enters the model only when it has a name and at least one
							// condition row.
							if(cndTable != null && stlRow != null){
								stlRow.setHierarConditionTable(cndTable);
								model.add(stlRow) ;
							}}}}}}
		// Res:
		return model ;
	}

}
