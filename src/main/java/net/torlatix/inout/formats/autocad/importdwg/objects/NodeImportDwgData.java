/*
 * Builds a tree of import nodes from the entities of a loaded DWG plan, one node per object found
 * for each object mapping. makeChildrenList chooses a strategy from the mapping's method-node
 * string: one node per level, one node per closed room outline on a layer, one node whose id is
 * cut from the current file path, or one node per equipment block. The child constructors record
 * the polyline or block that each node stands for. recoverDataFromMemoryModel then reads that
 * geometry to fill srcId, valueId, the imported attribute values and the withoutId flag. Problems
 * are reported through addLog, located by the ancestor path that makeLocation builds.
 */
package net.torlatix.inout.formats.autocad.importdwg.objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torlatix.common.datautils.Point3D;
import net.torlatix.common.datautils.Polyline;
import net.torlatix.common.interfaces.IGeometryEntity;
import net.torlatix.common.interfaces.IOdaGeometry;
import net.torlatix.dwgdxf.datautils.A3D_DbEntityFactory;
import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.dwgdxf.interfaces.IOdaPlanObjectDWG;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbAttribute;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbAttributeDefinition;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbBlockRef;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbText;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.importcommon.NodeCommonData;
import net.torlatix.inout.common.importcommon.UtilsDAO;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.autocad.common.IntegrationStringAutocad;
import net.torlatix.inout.formats.autocad.importdwg.ImportPlanObjectLoaderDwg;
import net.torlatix.inout.formats.autocad.importdwg.mapping.AttributeMappingDwg;
import net.torlatix.inout.formats.autocad.importdwg.mapping.MappingDwg;
import net.torlatix.inout.formats.autocad.importdwg.mapping.ObjectMappingDwg;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DOdaDynamicDisplayConnector;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * The type parameter is itself named IA3DDbEntity, so inside this class that name means the type
 * variable and not the entity interface. Casts such as (IA3DDbEntity) are unchecked casts to the
 * variable, and the real interface must be written fully qualified, as in the setPolyline calls.
 */
public class NodeImportDwgData<IA3DDbEntity> extends NodeCommonData<IA3DDbEntity> {

	/**
	 * Tag of the mapped id attribute, copied from the mapping's attribute ID by
	 * recoverDataFromMemoryModel or recoverDataFromPath. getAttributeValue answers this tag with
	 * valueId instead of looking in importedValues.
	 */
	private String srcId = null;
	/**
	 * Identifier read from the drawing or the file path. It stays null when no candidate is found,
	 * when several are found, or when the found text is rejected by setValueId.
	 */
	private String valueId = null;
	/**
	 * Values of the other mapped attributes, keyed by source tag. They are filled through
	 * setAttributeValue, so null and two-quote values never reach the map.
	 */
	private Map<String, String> importedValues;
	/**
	 * Room outline given by the polyline constructor. Its attached lines are the room's holes, and
	 * each hole's attached lines are rooms nested in that hole; the PIECE lookups walk this
	 * structure.
	 */
	private Polyline associatedPolyline;
	/**
	 * Equipment block given by the block constructor. It must be non-null for EQUIP1 nodes,
	 * because that lookup in recoverDataFromMemoryModel reads it directly.
	 */
	private IA3DDbBlockRef associatedBlockRef;
	/**
	 * Set by the PIECE and EQUIP1 lookups when no identifier was found. makeChildrenList then
	 * keeps room nodes out of the child list and skips registering source links.
	 */
	private boolean isWithoutId;

    /**
     * Bare node with no father and no sibling collection, as produced by getNewNode; both geometry
     * references start null.
     */
    public NodeImportDwgData(IA3dMapper map, IA3dDataImport<IA3DDbEntity> imp, ObjectMapping objMap) {
        super(map, imp, objMap);
        associatedPolyline = null;
        associatedBlockRef = null;
        importedValues = new HashMap<String, String>();
    }

    /**
     * Child node hung under node, sharing listObj as its sibling collection. It carries no
     * geometry, so it fits the level and file-path methods.
     */
    public NodeImportDwgData(IA3dMapper map, IA3dDataImport<IA3DDbEntity> imp, ObjectMapping objMap, NodeImportDwgData<IA3DDbEntity> node, Collection<IGTPObject> listObj) {
        super(map, imp, objMap);
        importedValues = new HashMap<String, String>();
        associatedPolyline = null;
        associatedBlockRef = null;
    	setFatherNode(node);
        siblingList = listObj;	
	}

    /**
     * Child node for one equipment block; the EQUIP1 lookup reads the block's attributes to find
     * the id and the mapped values.
     */
    public NodeImportDwgData(IA3dMapper map, IA3dDataImport<IA3DDbEntity> imp, ObjectMapping objMap, NodeImportDwgData<IA3DDbEntity> node, Collection<IGTPObject> listObj, IA3DDbBlockRef blockRef) {
        super(map, imp, objMap);
        importedValues = new HashMap<String, String>();
        associatedPolyline = null;
        associatedBlockRef = blockRef;
    	setFatherNode(node);
        siblingList = listObj;	
	}

    /**
     * Child node for one closed room outline; the PIECEBLOCATT and PIECETEXT lookups search for id
     * text inside this polyline.
     */
    public NodeImportDwgData(IA3dMapper map, IA3dDataImport<IA3DDbEntity> imp, ObjectMapping objMap, NodeImportDwgData<IA3DDbEntity> node, Collection<IGTPObject> listObj, Polyline line) {
        super(map, imp, objMap);
        importedValues = new HashMap<String, String>();
        associatedPolyline = line;
        associatedBlockRef = null;
    	setFatherNode(node);
        siblingList = listObj;	
	}

	/**
	 * Factory used through the interface; the returned node has no father, siblings or geometry.
	 */
	@Override
	public INodeDataImport<IA3DDbEntity> getNewNode(IA3dMapper mapper, IA3dDataImport<IA3DDbEntity> importer, ObjectMapping objMap) {
		return new NodeImportDwgData<IA3DDbEntity>(mapper, importer, objMap);
	}
	
    public void setSrcId(String srcId)
    {
        this.srcId = srcId;        
    }
    
    public String getSrcId()
    {
        return srcId;
    }
	
    public void setWithoutId(boolean withoutId)
    {
        this.isWithoutId = withoutId;        
    }
    
    public boolean getWithoutId()
    {
        return isWithoutId;
    }
    
    /**
     * Ignores null and the literal two-double-quote string (case-insensitive compare), so an empty
     * quoted value never replaces an id already set.
     */
    public void setValueId(String valueId)
    {
    	if(valueId==null || valueId.compareToIgnoreCase(new String("\"\""))==0)
    	{
    		return;
    	}
        this.valueId = valueId;        
    }
    
    public String getValueId()
    {
        return valueId;
    }
    
    /**
     * Sons that are already in error, or whose status equals "créé", only flush their log; every
     * other son is created with this node's inherited error state.
     */
    @Override
    public void createChildrenNode() {
    	Iterator<INodeDataImport<IA3DDbEntity>> itNode = getSonNodeList().iterator();
    	while(itNode.hasNext())
    	{
    		INodeDataImport<IA3DDbEntity> son = itNode.next();
    		if(son.isInError() ||(son.getStatus()!=null && son.getStatus().equals("créé")))
    		{
    			son.manageLog();
    		}
    		else
    		{
    			son.createNode(error);
    		}
    	}
    }

    /**
     * The id tag is answered from valueId and every other tag from importedValues, which returns
     * null for a tag never stored.
     */
    @Override
    public String getAttributeValue(String tag) {
        if(tag.compareTo(srcId)==0)
        {
            return valueId;
        }
        return importedValues.get(tag);
    }

	/**
	 * Tabular attribute values are not read from DWG sources; every lookup answers null.
	 */
	@Override
	public String getAttributeValue(String tagAttTemplate, int line,String tagColumn) {
		return null;
	}

	/**
	 * Reports no rows for any tabular attribute, matching the null cell values above.
	 */
	@Override
	public int getArrayAttributeLength(String tagAttTemplate) {
		return 0;
	}
	/**
	 * Builds the source tag, then ":idTag=value" when an id is known, then prefixes each ancestor
	 * as "tag(value):" up to but excluding the root. Example: root, then a level node with tag A
	 * and value 2, then this node with tag B, id tag N and value 101 gives "A(2):B:N=101".
	 */
	@Override
    public String makeLocation() 
    {
 	   String result = "";
 	   
		   if(objMap.getSrcTag()!=null)
			{
				result = objMap.getSrcTag();
				if(getValueId()!=null)
				{
					result+=":"+objMap.getAttributeID().getSrcTag()+"="+getValueId();
				}
				
				String addResult = "";
			   
				// Assumes every ancestor is a NodeImportDwgData, since the cast and the direct
				// reads of valueId and fatherNode need that type.
				NodeImportDwgData<IA3DDbEntity> pere = (NodeImportDwgData<IA3DDbEntity>) this.fatherNode;
				
				while(pere != null)
			    {
					// The root, whose fatherNode is null, adds nothing, so the root mapping never
					// appears in locations.
					if(pere.fatherNode!=null)
					{
						addResult = pere.getObjMap().getSrcTag() + "(" + pere.valueId +")" + ":" + addResult;
						
					}
					pere = (NodeImportDwgData<IA3DDbEntity>) pere.fatherNode;
				}		   	
				result = addResult + result;
			}
   
        return result;
    }
	
	/**
	 * Checks every layer named in the mapping subtree below obj against the loaded plan. The root
	 * type name seeds the context list so each warning shows the full chain of types.
	 */
	void verifyAllLayers(ObjectMapping obj)
	{
		ObjectMappingDwg objDwg = (ObjectMappingDwg)obj;
		List<String> contextObjType = new ArrayList<String>();
		contextObjType.add(objDwg.getObjectTypeInMemoryModel().getName());
		manageObjectMappingRecur(objDwg, contextObjType);
		contextObjType.clear();
		contextObjType = null;
	}
	
	/**
	 * Depth-first walk over the mapping sons. contextObjType behaves as a stack: each son's type
	 * name is pushed before its check and recursion and popped afterwards, so the list always
	 * holds the path from the root to the current mapping.
	 */
	void manageObjectMappingRecur(ObjectMappingDwg objDwg, List<String> contextObjType)
	{
		for(ObjectMapping currObj: objDwg.getSonsOfObject())
		{
			ObjectMappingDwg currObjDwg = (ObjectMappingDwg)currObj;
			contextObjType.add(currObjDwg.getObjectTypeInMemoryModel().getName());
			
			if(A3DStringUtils.stringNotNullOrEmpty(currObjDwg.getCalque()))
			{
				// The data-source connector must be an A3DOdaDynamicDisplayConnector whose plan
				// object is an IOdaPlanObjectDWG; otherwise the cast throws ClassCastException.
				@SuppressWarnings("unchecked")
				IOdaPlanObjectDWG planDwg= (IOdaPlanObjectDWG) ((A3DOdaDynamicDisplayConnector)getImportPlanObjectLoaderDwg().getDataSourceConnector()).getSemanticResult().getPlanObject();
				IA3DDbLayer layer = planDwg.getA3D_DbLayerByName(currObjDwg.getCalque());
				if(layer == null)
				{
					// Joins the context stack with colons, e.g. ["Site", "Floor", "Room"] becomes
					// "Site:Floor:Room", and uses that as the location of the unknown-layer
					// warning.
					String listObj = null;
					Iterator<String> itObj = contextObjType.iterator();
					while(itObj.hasNext())
					{
						String curObj = itObj.next();
						if(listObj == null)
						{
							listObj = ""+curObj;
						}
						else
						{
							listObj += ":"+curObj;
						}
					}
					addLog(new IntegrationLineLog(listObj, IntegrationStringAutocad.getUnknownLayer(currObjDwg.getCalque()), IntegrationLineLog.WARNING, null, null));
				}
			}

			manageObjectMappingRecur(currObjDwg,contextObjType);

			// Popping after the recursion returns keeps the stack balanced for the next sibling;
			// without it, later warnings would show a stale path.
			contextObjType.remove(contextObjType.size()-1);
		}
	}
	
	/**
	 * Dispatches on the method-node string and returns the created children. Null is returned when
	 * no branch adds a node, and also when the root-update check fails. Unknown method strings
	 * create nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected List<INodeDataImport<IA3DDbEntity>> makeChildrenList(ObjectMapping obj, ActionMapping actionMap, Collection<IGTPObject> listObj) {
		List<INodeDataImport<IA3DDbEntity>> tempList = null;
		ObjectMappingDwg objDwg = (ObjectMappingDwg)obj;
		IOdaPlanObjectDWG planDwg = (IOdaPlanObjectDWG)((A3DOdaDynamicDisplayConnector)getImportPlanObjectLoaderDwg().getDataSourceConnector()).getSemanticResult().getPlanObject();
		// Level methods produce exactly one child, and its data comes from
		// recoverDataFromMemoryModel without any geometry.
		if(objDwg.getMethodNode().compareTo("NIVEAUSURF")==0 || objDwg.getMethodNode().compareTo("NIVEAUALONE")==0) //Check if child must be a match attribut (between same entity), if so, I jump into a new node
		{
			NodeImportDwgData<IA3DDbEntity> tempNode = new NodeImportDwgData<IA3DDbEntity>(mapper, importer, obj, this, listObj);
			tempNode.recoverDataFromMemoryModel();
			if(tempList == null)
			{
				tempList = new ArrayList<INodeDataImport<IA3DDbEntity>>();
			}
			tempList.add(tempNode);
			// Layer warnings are raised here only once per call, for the level mapping and all
			// mappings below it.
			verifyAllLayers(obj);
		}
		else if(objDwg.getMethodNode().compareTo("PIECEBLOCATT")==0 || objDwg.getMethodNode().compareTo("PIECETEXT")==0) //Check if child must be a match attribut (between inside entity match: room File), if so, I jump into a new node
		{
			// An empty layer name skips the whole room search, and so does an unknown or empty
			// layer.
			if(!"".equals(objDwg.getCalque()))
			{
				IA3DDbLayer layer = planDwg.getA3D_DbLayerByName(objDwg.getCalque());
				if(layer!=null)
				{
					int layerSize = layer.getA3dEntityVectorSize();
					if(layerSize != 0)
					{
						// Only closed outlines enter geomContainer; polyEntMap maps each of them
						// back to the drawing entity it was built from, for linking the nodes
						// later.
						List<Polyline> geomContainer = new ArrayList<Polyline>();
						Map<Polyline, IA3DDbEntity> polyEntMap = new HashMap<Polyline, IA3DDbEntity>();
						int polylineError = 0;
						
						for(int i = 0; i < layerSize ; i++)
						{
				    		// Entities without 2D geometry are warned about and skipped; entities
				    		// whose geometry has no line pieces are skipped without a message.
				    		IGeometryEntity geomEntContour = layer.getA3dEntityByIndex(i).getGeometryEntity2D();
				    		if(geomEntContour == null)
				    		{
								addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getWarningInLayer(objDwg.getCalque()), IntegrationLineLog.WARNING, null, null));
								continue;
				    		}
				    		int contourSize = geomEntContour.getListGeomForLineSize();
				    		if(contourSize == 0)
				    		{
				        		continue;
				    		}
				    		Polyline polyGeom = new Polyline();
				    		boolean polylineClosed = true;
				    		Point3D firstPoint = null;
				    		Point3D lastPoint = null;
				    		
				    		// Concatenates the entity's line pieces into one polyline. The first
				    		// vertex of each later piece must meet the previous last point within
				    		// 1e-10 in X and Y; Z is ignored.
				    		for(int j = 0; j< contourSize ; j++)
				    		{
				    			IOdaGeometry contour = geomEntContour.getListGeomForLineByIndex(j);
			    				for(int k = 0; k<contour.getVertexCount(); k++)
				    			{
				    				Point3D point3d = new Point3D(contour.getX()[k], contour.getY()[k], contour.getZ()[k]);
				    				if(firstPoint == null)
				    				{
				    					firstPoint = new Point3D(point3d.x, point3d.y, point3d.z);
				    				}
				    				// Example: pieces (0,0)-(5,0) and (5,0)-(5,5)-(0,0) join. A
				    				// second piece starting at (5,1) differs by 1 in Y, so the
				    				// outline is rejected and polylineError grows by one.
				    				if(k == 0 && polyGeom.sizeList()!=0)
				    				{
				    					Point3D lastPt = polyGeom.getPointByIndex(polyGeom.sizeList()-1);
				    					double epsilon = 0.0000000001;
				    					if(Math.abs(point3d.x - lastPt.x)>epsilon || Math.abs(point3d.y - lastPt.y)>epsilon)
				    					{
						    				polylineClosed = false;
						    				polylineError +=1;
						    				break;
				    					}
				    				}
				    				polyGeom.addPoint(point3d);
				    				// lastPoint is the final vertex of the final piece, which the
				    				// closure test below compares with the very first vertex.
				    				if(j == contourSize-1)
				    				{
				    					if(k == contour.getVertexCount()-1 && lastPoint == null)
				    					{
				    						lastPoint = new Point3D(point3d.x, point3d.y, point3d.z);
				    					}
				    				}
				    			}
				    			if(!polylineClosed)
				    			{
				    				break;
				    			}
				    		}
				    		double epsilon = 0.0000000001;
							// A joined outline still counts as open when its last point differs
							// from its first by more than 1e-10 in X or Y; open outlines are
							// counted as rejected and dropped.
							if(polylineClosed && (Math.abs(lastPoint.x - firstPoint.x)>epsilon || Math.abs(lastPoint.y - firstPoint.y)>epsilon))
							{
								polylineClosed = false;
			    				polylineError +=1;
			    			}
							polyGeom.setIsClosed(polylineClosed);
							if(polylineClosed)
							{
								geomContainer.add(polyGeom);
								polyEntMap.put(polyGeom, (IA3DDbEntity)layer.getA3dEntityByIndex(i));
							}
				    	}
						
						// One summary warning gives the number of rejected outlines for the whole
						// layer.
						if(polylineError > 0)
						{
			    			addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getNbRejectedPolyline(polylineError), IntegrationLineLog.WARNING, null,null));
						}
						
						// An outline is first level when no other outline contains it, which makes
						// it an outer room boundary.
						for(int i = 0; i < geomContainer.size(); i++)
				    	{
			        		Polyline polyGeomI = geomContainer.get(i);
			        		boolean included = false;
							
			        		for(int j = 0; j < geomContainer.size(); j++)
			        		{
								if(i!=j)
								{
									Polyline polyGeomJ = geomContainer.get(j);
									boolean isInside = false;
									for(int k = 0; k < polyGeomI.sizeList(); k++)
				    				{
				    					if(!(polyGeomJ.windingNumberPoly(polyGeomI.getPointByIndex(k))==0))
				    					{
				    						if(k == polyGeomI.sizeList()-1)
				    						{
				    							isInside = true;
				    						}
				    					}
				    					else
				    					{
				    	    				break;
				    					}
				    				}
									if(isInside)
									{
										included = true;
										break;
									}
								}
			        		}
			        		if(!included)
			        		{
			        			polyGeomI.setPosition(Polyline.placeHier.FIRSTLEVEL);
			        		}
				    	}

				    	// Moves the first-level outlines into geomHierarchy. The index is advanced
				    	// only when nothing was removed, so no element is skipped after a removal.
				    	List<Polyline> geomHierarchy = new ArrayList<Polyline>();
				    	for(int i = 0; i < geomContainer.size();)
				    	{
			        		Polyline polyGeom = geomContainer.get(i);
			        		if(polyGeom.isFirstLevel())
			        		{
			        			geomHierarchy.add(polyGeom);
			        			geomContainer.remove(i);
			        		}
			        		else
			        		{
			        			i++;
			        		}
				    	}

				    	// Classifies the remaining outlines by how many other remaining outlines
				    	// contain them. Zero means a hole of a room. One means a room inside a
				    	// hole, attached to that hole. Two means a hole inside such a room,
				    	// attached to the inner of the two containers.
				    	for(int i = 0; i < geomContainer.size();)
				    	{
			        		Polyline polyGeom = geomContainer.get(i);
			        		if(polyGeom.getIsClosed())
			        		{
				        		List<Polyline> lineSurround = new ArrayList<Polyline>();//If another line surround this one, add it
			        			for(int j = 0; j < geomContainer.size(); j++)
			        			{
									if(j!=i)
									{
										Polyline polyGeomTested = geomContainer.get(j);
										boolean isInside = false;
										for(int k = 0; k < polyGeom.sizeList(); k++)
					    				{
					    					if(!(polyGeomTested.windingNumberPoly(polyGeom.getPointByIndex(k))==0))
					    					{
					    						if(k == polyGeom.sizeList()-1)
					    						{
					    							isInside = true;
					    						}
					    					}
					    					else
					    					{
					    	    				break;
					    					}
					    				}
										if(isInside)
										{
											lineSurround.add(polyGeomTested);
										}
									}
			        			}
			        			// With no container left in the list (rooms were moved out
			        			// earlier), the outline is a hole; the pass below attaches it to
			        			// its room.
			        			if(lineSurround.size()==0)
			        			{
			        				i++;
				        			polyGeom.setPosition(Polyline.placeHier.HOLE);//Set as an Hole
			        			}
			        			else if(lineSurround.size()==1)
			        			{
			        				lineSurround.get(0).addPolyline(polyGeom);//Set as an Hole contained in another Hole, in this case, it must not be a part of the final geoemtry
				        			polyGeom.setPosition(Polyline.placeHier.SECONDLEVEL);//Set as an potential hole contained in a hole
			        				i++;
			        			}
			        			else if(lineSurround.size()==2)
			        			{
			        				boolean isInside = false;
			        				
			        				for(int k = 0; k < lineSurround.get(0).sizeList(); k++)
				    				{
				    					if(!(lineSurround.get(1).windingNumberPoly(lineSurround.get(0).getPointByIndex(k))==0))
				    					{
				    						if(k == lineSurround.get(0).sizeList()-1)
				    						{
				    							isInside = true;
				    						}
				    					}
				    					else
				    					{
				    	    				break;
				    					}
				    				}
			        				if(isInside)
			        				{
				        				lineSurround.get(0).addPolyline(polyGeom);
				        				polyGeom.setPosition(Polyline.placeHier.HOLESUB);
			        				}
			        				else
			        				{
				        				isInside = false;
				        				for(int k = 0; k < lineSurround.get(1).sizeList(); k++)
					    				{
					    					if(!(lineSurround.get(0).windingNumberPoly(lineSurround.get(1).getPointByIndex(k))==0))
					    					{
					    						if(k == lineSurround.get(1).sizeList()-1)
					    						{
					    							isInside = true;
					    						}
					    					}
					    					else
					    					{
					    	    				break;
					    					}
					    				}
				        				if(isInside)
				        				{
					        				lineSurround.get(1).addPolyline(polyGeom);
					        				polyGeom.setPosition(Polyline.placeHier.HOLESUB);
				        				}
				        				else
				        				{
				        					for(int k = 0; k < lineSurround.size(); k++)
						        			{
						        				lineSurround.get(k).setHasParasiteGeomInside(true);
						        			}
				        				}
			        				}

					        		i++;
			        			}
			        			// With more than two containers, all of them are flagged as
			        			// holding parasitic geometry and the outline is removed. The index
			        			// is not advanced because the next element has shifted into place.
			        			if(lineSurround.size()>2)
			        			{
			        				for(int k = 0; k < lineSurround.size(); k++)
				        			{
				        				lineSurround.get(k).setHasParasiteGeomInside(true);
				        			}
			        				geomContainer.remove(i);
			        			}
			        		}
				    	}
				    	// Attaches each plain hole to the single first-level room that contains
				    	// it. When several rooms contain the hole, all of them are flagged as
				    	// holding parasitic geometry; when none does, the hole is left unattached.
				    	for(int i = 0; i < geomContainer.size();i++)
				    	{
			        		Polyline polyGeom = geomContainer.get(i);
			        		List<Polyline> lineSurround = new ArrayList<Polyline>();
			        		if(!polyGeom.isSecondLevel() && !polyGeom.isHoleSub())
			        		{
			        			for(int j = 0; j < geomHierarchy.size(); j++)
			    				{
			        				Polyline polyGeomTested = geomHierarchy.get(j);
			        				boolean isInside = false;
			    					for(int k = 0; k < polyGeom.sizeList(); k++)
			        				{
			        					if(!(polyGeomTested.windingNumberPoly(polyGeom.getPointByIndex(k))==0))
			        					{
			        						if(k == polyGeom.sizeList()-1)
			        						{
			        							isInside = true;
			        						}
			        					}
			        					else
			        					{
			        	    				break;
			        					}
			        				}
									if(isInside)
									{
										lineSurround.add(polyGeomTested);
									}
			    				}
			        			if(lineSurround.size()==1)//If the current geom is not included in a polyline, don't go into
			        			{
			        				lineSurround.get(0).addPolyline(polyGeom);
			        			}
			        			else if(lineSurround.size()>1)
			        			{
			        				for(int k = 0; k < lineSurround.size(); k++)
				        			{
				        				lineSurround.get(k).setHasParasiteGeomInside(true);
				        			}
			        			}
			        		}
				    	}
			        	
			        	// Only geomHierarchy, with the holes and nested rooms hung beneath it, is
			        	// used from here on.
			        	geomContainer.clear();
			        	int nbNode = 0;
			        	for(int i = 0; i < geomHierarchy.size(); i++)
				    	{
			        		Polyline polyGeomI = geomHierarchy.get(i);
			        		// Each outer room gets a node whose lookup, run in
			        		// recoverDataFromMemoryModel, decides through withoutId whether the
			        		// node is kept.
			        		NodeImportDwgData<IA3DDbEntity> tempNode = new NodeImportDwgData<IA3DDbEntity>(mapper, importer, obj, this, listObj, polyGeomI);
				 			tempNode.recoverDataFromMemoryModel();
				 			if(tempList == null)
							{
								tempList = new ArrayList<INodeDataImport<IA3DDbEntity>>();
							}

				 			// A kept room counts toward nbNode. Its drawing entity receives the
				 			// outline, and the importer links the node to the room entity and to
				 			// each hole's entity.
				 			if(!tempNode.getWithoutId())
				 			{
					 			nbNode++;
								tempList.add(tempNode);
								((net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity)polyEntMap.get(polyGeomI)).setPolyline(polyGeomI);
								importer.addNodeDateImportSourceLink(tempNode, polyEntMap.get(polyGeomI));
								for(int j = 0; j<polyGeomI.sizeLineList(); j++)
								{
									importer.addNodeDateImportSourceLink(tempNode, polyEntMap.get(polyGeomI.getLineByIndex(j)));
								}
				 			}

				 			// Rooms nested inside this room's holes become nodes too, under the
				 			// same father. Each kept nested room is linked to its own entity and
				 			// its own holes. tempList is already non-null here because the outer
				 			// room created it.
				 			for(int j = 0; j<polyGeomI.sizeLineList(); j++)
			    			{
			    				Polyline polyGeomJ = polyGeomI.getLineByIndex(j);
			    				for(int k = 0; k <polyGeomJ.sizeLineList(); k++)
			    				{
			    					Polyline polyGeomK = polyGeomJ.getLineByIndex(k);
			    					NodeImportDwgData<IA3DDbEntity> tempNode2 = new NodeImportDwgData<IA3DDbEntity>(mapper, importer, obj, this, listObj, polyGeomK);
			    		 			tempNode2.recoverDataFromMemoryModel();
			    					if(!tempNode2.getWithoutId())
						 			{
				    					nbNode++;
			    		 				tempList.add(tempNode2);
			    						((net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity)polyEntMap.get(polyGeomK)).setPolyline(polyGeomK);
			    						importer.addNodeDateImportSourceLink(tempNode2, polyEntMap.get(polyGeomK));
			    						for(int l = 0; l<polyGeomK.sizeLineList(); l++)
			    						{
			    							importer.addNodeDateImportSourceLink(tempNode2, polyEntMap.get(polyGeomK.getLineByIndex(l)));
			    						}
						 			}
			    				}
			    			}
					 			
				    	}

				 		// Cross-check: when the id layer holds more entities than rooms were kept,
				 		// the ids found on that layer are compared with the ids of the created
				 		// nodes, and the unmatched ones are reported.
				 		String attributesLayerName = ((AttributeMappingDwg)objDwg.getAttributeID()).getCalque();
		    			IA3DDbLayer attributesLayer = planDwg.getA3D_DbLayerByName(attributesLayerName);
		    			if(attributesLayer!= null)
		    			{
			    			int attributesLayerSize = attributesLayer.getA3dEntityVectorSize();
			    			// Example: 5 entities on the id layer and 3 kept rooms with ids 101 to
			    			// 103. If the layer ids are 101 to 105, then nbID is 2 and missingID
			    			// is "104, 105".
			    			if(attributesLayerSize > nbNode)
			    			{
			    				List<String> listID = new ArrayList<String>();
			    				// For block-attribute rooms, the ids are the texts of the
			    				// attributes whose tag equals the mapped id tag, taken from every
			    				// block on the id layer.
			    				if(objDwg.getMethodNode().compareTo("PIECEBLOCATT")==0)
			    				{
			    					List<IA3DDbBlockRef> listBlock =planDwg.listBlockOfLayer(attributesLayerName);
				    				for(int i = 0; i < listBlock.size(); i++)
				    				{
				    					IA3DDbBlockRef block = listBlock.get(i);
				    					
				    					for(int j = 0; j<block.getA3dEntityVectorSize(); j++)
				    					{
				    						if(block.getA3dEntityTypeByIndex(j)==A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType())
				    						{
				    							IA3DDbAttribute attEnt = (IA3DDbAttribute)block.getA3dEntityByIndex(j);
					    						if(attEnt.getTag().compareTo(objDwg.getAttributeID().getSrcTag())==0)
								    			{
					    							listID.add(attEnt.getTextString());
								    			}
				    						}
				    					}
				    				}
			    				}
			    				else if(objDwg.getMethodNode().compareTo("PIECETEXT")==0 || objDwg.getMethodNode().compareTo("PIECEATT")==0 || objDwg.getMethodNode().compareTo("PIECEATTDEF")==0)
			    				{
			    					IA3DDbLayer a3dLayer = planDwg.getA3D_DbLayerByName(attributesLayerName);
			    					if(a3dLayer != null)
			    					{
				    					for(int i =0; i <a3dLayer.getA3dEntityVectorSize(); i++)
				    					{
				    						IA3DDbEntity attEnt = (IA3DDbEntity)a3dLayer.getA3dEntityByIndex(i);
				    						// For text rooms, every entity on the layer
				    						// contributes its text by entity kind, whatever the
				    						// method node is.
				    						listID.add(getTextFromDbTextEntityByType(attEnt));
				    					}
			    					}
			    					else
			    					{
						    			addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getUnknownLayer(attributesLayerName), IntegrationLineLog.ERROR, null, null));
			    					}
			    				}
			    				// Collects the valueId of every node in tempList, including nulls
			    				// from nodes without a unique id.
			    				List<String> listNodeID = new ArrayList<String>();
			    				if(tempList!=null)
			    				{
									Iterator<INodeDataImport<IA3DDbEntity>> nodeIt = tempList.iterator();
		
									while(nodeIt.hasNext())
									{
										NodeImportDwgData<IA3DDbEntity> node = (NodeImportDwgData<IA3DDbEntity>)nodeIt.next();
										listNodeID.add(node.valueId);
									}
			    				}
								Iterator<String> idIt = listID.iterator();

								String missingID = null;
								int nbID = 0;
								while(idIt.hasNext())
								{
									String id = idIt.next();
									if(!(listNodeID.contains(id)))
									{
										nbID++;
										
										if(missingID == null)
										{
											missingID = id;
										}
										else
										{
											missingID+=", "+id;
										}

									}
								}
								// The warning is logged whenever this comparison runs, carrying
								// the count and the comma-separated list of unmatched ids.
								addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getNbMatchMissing(nbID, missingID), IntegrationLineLog.WARNING, null, null));
			    			}
		    			}
		    			else
		    			{
			    			addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getUnknownLayer(attributesLayerName), IntegrationLineLog.ERROR, null, null));
		    			}
					}
				}
			}
		}
		else if(objDwg.getMethodNode().startsWith("FILEPATH:")) //The ID is extracted from the path of the current file
		{
			// A single child takes its id from a segment of the current file's path, as set up by
			// the FILEPATH pattern.
			NodeImportDwgData<IA3DDbEntity> tempNode = new NodeImportDwgData<IA3DDbEntity>(mapper, importer, obj, this, listObj);
			tempNode.recoverDataFromPath();
			if(tempList == null)
			{
				tempList = new ArrayList<INodeDataImport<IA3DDbEntity>>();
			}
			tempList.add(tempNode);
		}
		else if(objDwg.getMethodNode().compareTo("EQUIP1")==0) //Create a node for each block of the layer, keeping only the blocks inside the associated polyline if there is one
		{
			// Equipment branch: an unknown layer creates no nodes. Inside a room, only blocks not
			// yet imported are considered, and a block falls inside when its centre lies inside
			// the room's outline.
			IA3DDbLayer layer = planDwg.getA3D_DbLayerByName(objDwg.getCalque());
			if(layer != null)
			{
				List<IA3DDbBlockRef> listBlock = planDwg.listBlockOfLayer(objDwg.getCalque());
				List<IA3DDbBlockRef> listBlockFound = null;
				if(associatedPolyline != null)
				{
					Iterator<IA3DDbBlockRef> itRef = listBlock.iterator();
					while(itRef.hasNext())
					{
						IA3DDbBlockRef blockRef = itRef.next();
						// Blocks already claimed by another room are skipped, so a block is
						// imported into at most one room when rooms are processed in turn.
						if(!blockRef.hasBeenImported())
						{
							Point3D centerAtt = null;
							for(int i = 0; i<blockRef.getA3dEntityVectorSize(); i++)
							{
								net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity a3dEnt = blockRef.getA3dEntityByIndex(i);
								if(blockRef.getA3dEntityTypeByIndex(i)!=A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType())
								{
									if(a3dEnt.getGeometryEntity2D()!=null && a3dEnt.getGeometryEntity2D().getBBox()!=null) //Get blocs coord
									{
										// The centre is a running average of the bounding-box
										// midpoints of the non-attribute entities. Example:
										// midpoint X values 0, 4 and 8 give (0+4)/2=2, then
										// (2+8)/2=5.
										double PtX = (a3dEnt.getGeometryEntity2D().getBBox()[0] + a3dEnt.getGeometryEntity2D().getBBox()[3])/2;
										double PtY = (a3dEnt.getGeometryEntity2D().getBBox()[1] + a3dEnt.getGeometryEntity2D().getBBox()[4])/2;
										if(centerAtt == null)
										{
											centerAtt = new Point3D(PtX,PtY);
										}
										else
										{
											centerAtt.x = (centerAtt.x + PtX)/2;
											centerAtt.y = (centerAtt.y + PtY)/2;
										}
									}
								}
							}
							if(centerAtt != null) //Add search block
							{
								// INPOLYLINE keeps the block, INHOLE logs an error and drops it,
								// and any other answer drops it silently.
								switch(associatedPolyline.insidePolyline(centerAtt))
								{
								case INPOLYLINE:
									if(listBlockFound == null)
									{
										listBlockFound = new ArrayList<IA3DDbBlockRef>();
									}
									listBlockFound.add(blockRef);
									break;
								case INHOLE:
									addLog(new IntegrationLineLog(makeLocation(), "Un équipement dans le trou n'a pas été importé.", IntegrationLineLog.ERROR, null, null));
									break;
								default:
									break;
								}
							}
						}
					}
				}
				else
				{
					// Without a room outline every block of the layer is taken, whatever its
					// imported flag.
					listBlockFound = listBlock;
				}
				if(A3DUtils.listNotNullOrEmpty(listBlockFound))
				{
					Iterator<IA3DDbBlockRef> itBlock = listBlockFound.iterator();
					while(itBlock.hasNext())
					{
						IA3DDbBlockRef blockRef = itBlock.next();
						NodeImportDwgData<IA3DDbEntity> tempNode = new NodeImportDwgData<IA3DDbEntity>(mapper, importer, obj, this, listObj, blockRef);
						tempNode.recoverDataFromMemoryModel();
						if(tempList == null)
						{
							tempList = new ArrayList<INodeDataImport<IA3DDbEntity>>();
						}
						tempList.add(tempNode);
						// Marking the block imported happens even when no id is found, so later
						// rooms cannot claim it again.
						blockRef.setIsImported(true);

			 			// Source links are made only for identified equipment, and only for the
			 			// block's non-attribute entities that have 2D geometry.
			 			if(!tempNode.getWithoutId())
			 			{
							for(int i = 0; i<blockRef.getA3dEntityVectorSize(); i++)
							{
								net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity a3dEnt = blockRef.getA3dEntityByIndex(i);
								if(a3dEnt.getGeometryEntity2D()!=null)
								{
									if(blockRef.getA3dEntityTypeByIndex(i)!=A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType())
									{
										importer.addNodeDateImportSourceLink(tempNode, (IA3DDbEntity)a3dEnt);
									}
								}
							}
			 			}
					}
				}
			}
		}
		// A failed root-update check discards every child built above and returns null.
		if(checkObjRootForUpdate(tempList))
		{
			return tempList;
		}
		else
		{
			return null;
		}
	}
	/**
	 * Stores value under tag unless the value is null or the two-double-quote literal; a later
	 * value for the same tag overwrites the earlier one.
	 */
	public void setAttributeValue(String tag, String value) {
		if(value==null || value.compareToIgnoreCase(new String("\"\""))==0)
    	{
    		return;
    	}
		importedValues.put(tag, value);
	}

	/**
	 * Assumes the node was built with a DWG object mapping; the cast fails otherwise.
	 */
	protected ObjectMappingDwg getObjectMappingDwg() {
		return (ObjectMappingDwg) objMap;
	}
	
	/**
	 * Assumes the mapper is a MappingDwg.
	 */
	protected MappingDwg getMappingDwg() {
		return (MappingDwg) mapper;
	}
	
	/**
	 * Assumes the importer is the DWG plan loader, which supplies both the data-source connector
	 * and the current file.
	 */
	@SuppressWarnings("unchecked")
	protected ImportPlanObjectLoaderDwg<IA3DDbEntity> getImportPlanObjectLoaderDwg() {
		return (ImportPlanObjectLoaderDwg<IA3DDbEntity>) importer;
	}
	
	/**
	 * Get ID of current DbObject by different methods (PIECEBLOCATT, PIECETEXT, EQUIP1, NIVEAUSURF, NIVEAUALONE)
	 * Get Attributes values
	 */
	protected void recoverDataFromMemoryModel() {
		// Fills srcId, valueId, the attribute values and withoutId according to the method node.
		// It reads associatedPolyline or associatedBlockRef, so it must run after the matching
		// constructor.
		@SuppressWarnings("unchecked")
		IOdaPlanObjectDWG planDwg= (IOdaPlanObjectDWG) ((A3DOdaDynamicDisplayConnector)getImportPlanObjectLoaderDwg().getDataSourceConnector()).getSemanticResult().getPlanObject();
		
		// Level without surface data: only the id tag is recorded, and valueId stays null.
		if(getObjectMappingDwg().getMethodNode().compareTo("NIVEAUALONE")==0)
		{
			setSrcId(getObjectMappingDwg().getAttributeID().getSrcTag());
		}	
		else if(getObjectMappingDwg().getMethodNode().compareTo("NIVEAUSURF")==0)
		{
			// Each mapped attribute is looked up in the plan by its tag and layer; a missing value
			// is logged as an error and the others are still read.
			setSrcId(getObjectMappingDwg().getAttributeID().getSrcTag());
			Iterator<String> it = getObjectMappingDwg().getAttributeTableDwg().keySet().iterator();
			while(it.hasNext())
			{
				String attributeKey = it.next();
				AttributeMappingDwg attMapDwg = (AttributeMappingDwg)getObjectMappingDwg().getAttributeTableDwg().get(attributeKey);
				IA3DDbAttribute value = planDwg.searchAssociatedValue(attMapDwg.getSrcTag(), attMapDwg.getCalque());
				if(value != null)
				{
					setAttributeValue(attMapDwg.getSrcTag(), value.getTextString());
				}
				else
				{
					addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getAttMissingSource(attMapDwg.getSrcTag()), IntegrationLineLog.ERROR, null, null));
				}
			}
		}
		else if(getObjectMappingDwg().getMethodNode().compareTo("PIECEBLOCATT")==0)
		{
			// Room identified by a block attribute. The search runs only for the GEOMCONTOUR2D
			// match method with a known outline; otherwise only srcId is set.
			setSrcId(getObjectMappingDwg().getAttributeID().getSrcTag());
			AttributeMappingDwg attMapDwgId = (AttributeMappingDwg)getObjectMappingDwg().getAttributeID();
			if(attMapDwgId.getMatchMethod().compareTo("GEOMCONTOUR2D")==0 && associatedPolyline != null)
			{
				// Candidate blocks are those whose id attribute has its bounding-box centre inside
				// the room outline. The centre averages box entries 0 and 3 for X and 1 and 4 for
				// Y, so entries 2 and 6 give X 4.
				List<IA3DDbBlockRef> listBlock =planDwg.listBlockOfLayer(attMapDwgId.getCalque());
				List<IA3DDbBlockRef> listBlockFound = new ArrayList<IA3DDbBlockRef>();
				
				for(int i = 0; i < listBlock.size(); i++)
				{
					IA3DDbBlockRef block = listBlock.get(i);
					
					for(int j = 0; j<block.getA3dEntityVectorSize(); j++)
					{
						if(block.getA3dEntityTypeByIndex(j)==A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType())
						{
							IA3DDbAttribute attEnt = (IA3DDbAttribute)block.getA3dEntityByIndex(j);
							if(attEnt.getTag().compareTo(srcId)==0)
			    			{
								IGeometryEntity geomEntAtt = attEnt.getGeometryEntity2D();
								if(geomEntAtt != null && geomEntAtt.getBBox()!=null)
								{
									double PtX = (geomEntAtt.getBBox()[0] + geomEntAtt.getBBox()[3])/2;
									double PtY = (geomEntAtt.getBBox()[1] + geomEntAtt.getBBox()[4])/2;
									Point3D centerAtt = new Point3D(PtX,PtY);
									int winding = associatedPolyline.windingNumberPoly(centerAtt);
									if(winding != 0)
									{
										listBlockFound.add(block);
										// One matching attribute is enough to keep a block, so a
										// block is listed at most once.
										break;
									}
		    					}
			    			}
						}
					}
				}
				if(listBlockFound.size()!=0)
				{
					String idInHole = null;
					List<IA3DDbAttribute> listAttRemoved = new ArrayList<IA3DDbAttribute>();
					List<Polyline> roomInsideHoles=new ArrayList<Polyline>();
					
					// Candidates whose id centre lies in one of the room's holes are removed and
					// their attributes are kept for reporting. The index advances only when
					// nothing was removed.
					for(int i = 0; i < listBlockFound.size();)
					{
						boolean blockRemoved= false;
						IA3DDbBlockRef block = listBlockFound.get(i);
						
						for(int j = 0; j<block.getA3dEntityVectorSize(); j++)
						{
							if(block.getA3dEntityTypeByIndex(j)==A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType())
							{
								
								IA3DDbAttribute attEnt = (IA3DDbAttribute)block.getA3dEntityByIndex(j);
								if(attEnt!=null)
								{
									if(attEnt.getTag().compareTo(srcId)==0)
					    			{
										IGeometryEntity geomEntAtt = attEnt.getGeometryEntity2D();
										if(geomEntAtt != null && geomEntAtt.getBBox()!=null)
										{
											double PtX = (geomEntAtt.getBBox()[0] + geomEntAtt.getBBox()[3])/2;
											double PtY = (geomEntAtt.getBBox()[1] + geomEntAtt.getBBox()[4])/2;
											Point3D centerAtt = new Point3D(PtX,PtY);
											for(int k = 0; k<associatedPolyline.sizeLineList(); k++)
											{
												Polyline hole = associatedPolyline.getLineByIndex(k);
												int winding = hole.windingNumberPoly(centerAtt);	
												if(winding != 0)
												{
													listBlockFound.remove(i);
													blockRemoved = true;
													listAttRemoved.add(attEnt);
													break;
												}
											}
				    					}
					    			}
								}
								else
								{
									addLog(new IntegrationLineLog(makeLocation(), "Bloc recherché manquant dans la source.", IntegrationLineLog.ERROR, null, null));
								}
							}
							if(blockRemoved)
							{
								break;
							}
						}
						if(!blockRemoved)
						{
							i++;
						}
					}
					// Gathers the rooms nested inside this room's holes, so that ids belonging to
					// those rooms are not reported as lying in a hole.
					for(int i = 0; i<associatedPolyline.sizeLineList(); i++)
					{
						Polyline hole = associatedPolyline.getLineByIndex(i);
						for(int j = 0; j<hole.sizeLineList(); j++)
						{
							roomInsideHoles.add(hole.getLineByIndex(j));
						}
					}
					// An id removed because it sits in a hole is reported only when it is not
					// inside any nested room. Example: ids 12 and 13 in a hole, with 13 inside a
					// nested room, give idInHole "12".
					for(int i = 0; i<listAttRemoved.size(); i++)
					{
						IGeometryEntity geomEntAtt = listAttRemoved.get(i).getGeometryEntity2D();
						double PtX = (geomEntAtt.getBBox()[0] + geomEntAtt.getBBox()[3])/2;
						double PtY = (geomEntAtt.getBBox()[1] + geomEntAtt.getBBox()[4])/2;
						Point3D centerAtt = new Point3D(PtX,PtY);
						boolean inside=false;
						for(int j=0;j<roomInsideHoles.size();j++)
						{
							if(roomInsideHoles.get(j).windingNumberPoly(centerAtt)!=0)
							{
								inside=true;
								break;
							}
						}
						if(!inside)
						{
							if(idInHole==null)
							{
								idInHole=listAttRemoved.get(i).getTextString();
							}
							else
							{
								idInHole+=","+listAttRemoved.get(i).getTextString();
							}
						}
					}

					// Zero remaining blocks marks the node as having no id. Several blocks keep
					// withoutId false but leave valueId unset and log every id found. Exactly one
					// block supplies the id and the attribute values.
					if(listBlockFound.size()==0)
					{
						//not accounted node is final node, no data found, node must stop here.
						addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getErrorBlocNotFound(srcId), IntegrationLineLog.ERROR, null, null));
						setWithoutId(true);
					}
					else
					{
						setWithoutId(false);
						if(listBlockFound.size()>1)
						{
							String idFound = null;
							for(int i = 0; i<listBlockFound.size(); i++)
							{
								IA3DDbBlockRef block = listBlockFound.get(i);
								
								for(int j = 0; j<block.getA3dEntityVectorSize(); j++)
								{
									if(block.getA3dEntityTypeByIndex(j)==A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType())
									{
										IA3DDbAttribute attEnt = (IA3DDbAttribute)block.getA3dEntityByIndex(j);
										if(attEnt!=null)
										{
						    				if(attEnt.getTag().compareTo(srcId)==0)
							    			{
						    					if(idFound==null)
						    					{
						    						idFound=attEnt.getTextString();
						    					}
						    					else
						    					{
						    						idFound+=","+attEnt.getTextString();
						    					}
												break;
							    			}
										}
										else
										{
											addLog(new IntegrationLineLog(makeLocation(), "Bloc recherché manquant dans la source.", IntegrationLineLog.ERROR, null, null));
										}
									}
								}
							}
							addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getErrorNodeHasFoundMultipleBloc(idFound), IntegrationLineLog.ERROR, null, null));
						}
						else
						{
							// The id is taken from the first attribute of the single block whose
							// tag equals srcId.
							IA3DDbBlockRef blockSearched = listBlockFound.get(0);
							IA3DDbAttribute attBlock = null;
			    			for(int i = 0; i<blockSearched.getA3dEntityVectorSize(); i++)
			    			{
			    				if(blockSearched.getA3dEntityTypeByIndex(i)==A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType())
			    				{
						    		attBlock = (IA3DDbAttribute) (blockSearched.getA3dEntityByIndex(i));
						    		if(attBlock!=null)
						    		{
							    		String attBlockTag = attBlock.getTag();
							    		if(attBlockTag.compareTo(srcId)==0)
							    		{
							    			setValueId(attBlock.getTextString());
							    			break;
							    		}
						    		}
						    		// Resetting after each non-matching attribute leaves attBlock
						    		// non-null only when the loop broke on a match, which is what
						    		// the missing-attribute test below relies on.
						    		attBlock = null;
			    				}
			    			}
			    			if(attBlock == null)
			    			{
				    			addLog(new IntegrationLineLog(makeLocation(), "Attribut manquant dans le bloc: "+srcId, IntegrationLineLog.ERROR, null, null));
				    		}
			    			// Every mapped attribute is read from the same block; each one that is
			    			// absent is logged separately.
			    			final Iterator<AttributeMapping> attMapIt = getObjectMappingDwg().getAttributeTableDwg().values().iterator();
			    			while(attMapIt.hasNext())
			    			{
				    			AttributeMapping attributeMap = attMapIt.next();
				    			setFromAttributeMapping(attributeMap, blockSearched);
			    			}
						}
					}
					if(idInHole!=null)
					{
						addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getErrorNumberInHole(idInHole), IntegrationLineLog.ERROR, null, null));
					}
				}
				else
				{
					//not accounted node is final node, no data found, node must stop here.
					addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getErrorBlocNotFound(srcId), IntegrationLineLog.ERROR, null, null));
					setWithoutId(true);
				}

				// The parasite flag was set while the outlines were classified in
				// makeChildrenList; here it is reported against the room that carries it.
				if(associatedPolyline.getHasParasiteGeomInside())
				{
					addLog(new IntegrationLineLog(makeLocation(), "Une géométrie parasite a été détectée dans cette pièce.", IntegrationLineLog.ERROR, null, null));
				}
			}
		}
		else if(getObjectMappingDwg().getMethodNode().compareTo("PIECETEXT")==0)
		{
			// Room identified by text on a layer. This follows the same steps as the block case,
			// except that the text, its geometry and its value are read by
			// getGeometryFromDbTextEntity and getTextFromDbTextEntity.
			setSrcId(getObjectMappingDwg().getAttributeID().getSrcTag());
			AttributeMappingDwg attMapDwgId = (AttributeMappingDwg)getObjectMappingDwg().getAttributeID();
			if(attMapDwgId.getMatchMethod().compareTo("GEOMCONTOUR2D")==0 && associatedPolyline != null)
			{
				IA3DDbLayer a3dLayer = planDwg.getA3D_DbLayerByName(attMapDwgId.getCalque());
				if(a3dLayer != null)
				{
					List<IA3DDbEntity> listTextFound = new ArrayList<IA3DDbEntity>();
					
					// Every text whose centre lies inside the room is kept, so holes and
					// nested rooms can be filtered out below.
					for(int i = 0; i < a3dLayer.getA3dEntityVectorSize(); i++)
					{
						IA3DDbEntity attEnt = (IA3DDbEntity)a3dLayer.getA3dEntityByIndex(i);
							IGeometryEntity geomEntAtt = getGeometryFromDbTextEntity(attEnt);
							if(geomEntAtt != null && geomEntAtt.getBBox()!=null)
							{
								double PtX = (geomEntAtt.getBBox()[0] + geomEntAtt.getBBox()[3])/2;
								double PtY = (geomEntAtt.getBBox()[1] + geomEntAtt.getBBox()[4])/2;
								Point3D centerAtt = new Point3D(PtX,PtY);
								int winding = associatedPolyline.windingNumberPoly(centerAtt);
								if(winding != 0)
								{
									listTextFound.add(attEnt);
	    						}
							}
					}
					// Texts whose centre lies in a hole are dropped. Those not inside a nested
					// room are collected into idInHole, as in the block case.
					if(listTextFound.size()!=0)
					{
						String idInHole = null;
						List<IA3DDbEntity> listTextRemoved = new ArrayList<IA3DDbEntity>();
						List<Polyline> roomInsideHoles=new ArrayList<Polyline>();
						
						for(int i = 0; i < listTextFound.size();)
						{
							boolean textRemoved= false;
							IA3DDbEntity text = listTextFound.get(i);
							// Entities of the wrong kind yield null geometry and an error log, so
							// they are never removed as hole texts.
							IGeometryEntity geomEntAtt = getGeometryFromDbTextEntity(text);
							if(geomEntAtt != null && geomEntAtt.getBBox()!=null)
							{
								double PtX = (geomEntAtt.getBBox()[0] + geomEntAtt.getBBox()[3])/2;
								double PtY = (geomEntAtt.getBBox()[1] + geomEntAtt.getBBox()[4])/2;
								Point3D centerAtt = new Point3D(PtX,PtY);
								for(int k = 0; k<associatedPolyline.sizeLineList(); k++)
								{
									Polyline hole = associatedPolyline.getLineByIndex(k);
									int winding = hole.windingNumberPoly(centerAtt);	
									if(winding != 0)
									{
										listTextFound.remove(i);
										textRemoved = true;
										listTextRemoved.add(text);
										break;
									}
								}
							}
							if(!textRemoved)
							{
								i++;
							}
						}
						for(int i = 0; i<associatedPolyline.sizeLineList(); i++)
						{
							Polyline hole = associatedPolyline.getLineByIndex(i);
							for(int j = 0; j<hole.sizeLineList(); j++)
							{
								roomInsideHoles.add(hole.getLineByIndex(j));
							}
						}
						for(int i = 0; i<listTextRemoved.size(); i++)
						{
							IGeometryEntity geomEntAtt = getGeometryFromDbTextEntity(listTextRemoved.get(i));
							double PtX = (geomEntAtt.getBBox()[0] + geomEntAtt.getBBox()[3])/2;
							double PtY = (geomEntAtt.getBBox()[1] + geomEntAtt.getBBox()[4])/2;
							Point3D centerAtt = new Point3D(PtX,PtY);
							boolean inside=false;
							for(int j=0;j<roomInsideHoles.size();j++)
							{
								if(roomInsideHoles.get(j).windingNumberPoly(centerAtt)!=0)
								{
									inside=true;
									break;
								}
							}
							if(!inside)
							{
								if(idInHole==null)
								{
									idInHole=getTextFromDbTextEntity(listTextRemoved.get(i));
								}
								else
								{
									idInHole+=","+getTextFromDbTextEntity(listTextRemoved.get(i));
								}
							}
						}

						// The outcome rules match the block case: no text means no id, several
						// texts log every value found, and one text sets the id.
						if(listTextFound.size()==0)
						{
							//not accounted node is final node, no data found, node must stop here.
							addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getErrorBlocNotFound(srcId), IntegrationLineLog.ERROR, null, null));
							setWithoutId(true);
						}
						else
						{
							setWithoutId(false);
							if(listTextFound.size()>1)
							{
								String idFound = null;
								for(int i = 0; i<listTextFound.size(); i++)
								{
									IA3DDbEntity textEnt = listTextFound.get(i);
									if(textEnt != null)
									{
										if(idFound==null)
										{
											idFound=getTextFromDbTextEntity(textEnt);
										}
										else
										{
											idFound+=","+getTextFromDbTextEntity(textEnt);
										}
									}
									else
									{
										addLog(new IntegrationLineLog(makeLocation(), "Bloc recherché manquant dans la source.", IntegrationLineLog.ERROR, null, null));
									}
								}
								addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getErrorNodeHasFoundMultipleBloc(idFound), IntegrationLineLog.ERROR, null, null));
							}
							else
							{
								IA3DDbEntity textEnt = listTextFound.get(0);
					    		setValueId(getTextFromDbTextEntity(textEnt));
							}
						}
						if(idInHole!=null)
						{
							addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getErrorNumberInHole(idInHole), IntegrationLineLog.ERROR, null, null));
						}
					}
					else
					{
						//not accounted node is final node, no data found, node must stop here.
						addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getErrorBlocNotFound(srcId), IntegrationLineLog.ERROR, null, null));
						setWithoutId(true);
					}

					// Parasitic geometry is reported only when the text layer exists; an unknown
					// layer logs its own error below.
					if(associatedPolyline.getHasParasiteGeomInside())
					{
						addLog(new IntegrationLineLog(makeLocation(), "Une géométrie parasite a été détectée dans cette pièce.", IntegrationLineLog.ERROR, null, null));
					}
				}
				else
				{
					addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getUnknownLayer(attMapDwgId.getCalque()), IntegrationLineLog.ERROR, null, null));
				}
			}
		}
		else if(getObjectMappingDwg().getMethodNode().compareTo("EQUIP1")==0)
		{
			// Equipment lookup on associatedBlockRef: the first attribute whose tag equals srcId
			// provides the id, and all mapped attributes are then read from the same block.
			setSrcId(getObjectMappingDwg().getAttributeID().getSrcTag());
			boolean withoutId = true;
			IA3DDbAttribute attBlock = null;
			for(int i = 0; i<associatedBlockRef.getA3dEntityVectorSize(); i++)
			{
				if(associatedBlockRef.getA3dEntityTypeByIndex(i)==A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType())
				{
					attBlock = (IA3DDbAttribute) (associatedBlockRef.getA3dEntityByIndex(i));
					if(attBlock!=null)
					{
			    		String attBlockTag = attBlock.getTag();
			    		if(attBlockTag.compareTo(srcId)==0)
			    		{
			    			setValueId(attBlock.getTextString());
			    			withoutId = false;
			    			break;
			    		}
					}
				}
	    		// The reset sits outside the type test, so after the loop attBlock is non-null
	    		// only when the break on a match was taken.
	    		attBlock = null;
			}
			if(attBlock == null)
			{
	    		addLog(new IntegrationLineLog(makeLocation(), "Attribut manquant dans le bloc: "+srcId, IntegrationLineLog.ERROR, null, null));
	    	}
			// withoutId is false only when the id attribute was found, even if its text was
			// rejected by setValueId.
			setWithoutId(withoutId);
			final Iterator<AttributeMapping> attMapIt = getObjectMappingDwg().getAttributeTableDwg().values().iterator();
			while(attMapIt.hasNext())
			{
				AttributeMapping attributeMap = attMapIt.next();
    			setFromAttributeMapping(attributeMap, associatedBlockRef);
			}
		}

	}




	/**
	 * Returns 2D geometry only when the entity kind fits the method node: text for PIECETEXT,
	 * attribute for PIECEATT, attribute definition for PIECEATTDEF. Any other pairing logs an
	 * error and returns null.
	 */
	private IGeometryEntity getGeometryFromDbTextEntity(IA3DDbEntity ia3dDbEntity) {
		if(getObjectMappingDwg().getMethodNode().compareTo("PIECETEXT")==0 && ia3dDbEntity instanceof IA3DDbText)
		{
			IA3DDbText a3dText = (IA3DDbText)ia3dDbEntity;
			if(a3dText!= null)
			{
				return a3dText.getGeometryEntity2D();
			}
		}
		else if(getObjectMappingDwg().getMethodNode().compareTo("PIECEATT")==0 && ia3dDbEntity instanceof IA3DDbAttribute)
		{
			IA3DDbAttribute a3dAtt = (IA3DDbAttribute)ia3dDbEntity;
			if(a3dAtt!= null)
			{
				return a3dAtt.getGeometryEntity2D();
			}
		}
		else if(getObjectMappingDwg().getMethodNode().compareTo("PIECEATTDEF")==0 && ia3dDbEntity instanceof IA3DDbAttributeDefinition)
		{
			IA3DDbAttributeDefinition a3dAttDef = (IA3DDbAttributeDefinition)ia3dDbEntity;
			if(a3dAttDef!= null)
			{
				return a3dAttDef.getGeometryEntity2D();
			}
		}
		addLog(new IntegrationLineLog(makeLocation(), "La source de données n'est pas du bon type, les informations ne peuvent pas être extraites.", IntegrationLineLog.ERROR, null, null));
		return null;
	}

	/**
	 * Same kind rules as the geometry lookup; for an attribute definition the prompt is returned
	 * instead of a text string.
	 */
	private String getTextFromDbTextEntity(IA3DDbEntity ia3dDbEntity) {
		if(getObjectMappingDwg().getMethodNode().compareTo("PIECETEXT")==0 && ia3dDbEntity instanceof IA3DDbText)
		{
			IA3DDbText a3dText = (IA3DDbText)ia3dDbEntity;
			if(a3dText!= null)
			{
				return a3dText.getTextString();
			}
		}
		else if(getObjectMappingDwg().getMethodNode().compareTo("PIECEATT")==0 && ia3dDbEntity instanceof IA3DDbAttribute)
		{
			IA3DDbAttribute a3dAtt = (IA3DDbAttribute)ia3dDbEntity;
			if(a3dAtt!= null)
			{
				return a3dAtt.getTextString();
			}
		}
		else if(getObjectMappingDwg().getMethodNode().compareTo("PIECEATTDEF")==0 && ia3dDbEntity instanceof IA3DDbAttributeDefinition)
		{
			IA3DDbAttributeDefinition a3dAttDef = (IA3DDbAttributeDefinition)ia3dDbEntity;
			if(a3dAttDef!= null)
			{
				return a3dAttDef.getPrompt();
			}
		}
		addLog(new IntegrationLineLog(makeLocation(), "La source de données n'est pas du bon type, les informations ne peuvent pas être extraites.", IntegrationLineLog.ERROR, null, null));
		return null;
	}
	
	/**
	 * Picks the text by the entity's actual kind, ignoring the method node; entities of any other
	 * kind log an error and give null.
	 */
	private String getTextFromDbTextEntityByType(IA3DDbEntity ia3dDbEntity) {
		if(ia3dDbEntity instanceof IA3DDbText)
		{
			IA3DDbText a3dText = (IA3DDbText)ia3dDbEntity;
			if(a3dText!= null)
			{
				return a3dText.getTextString();
			}
		}
		else if(ia3dDbEntity instanceof IA3DDbAttribute)
		{
			IA3DDbAttribute a3dAtt = (IA3DDbAttribute)ia3dDbEntity;
			if(a3dAtt!= null)
			{
				return a3dAtt.getTextString();
			}
		}
		else if(ia3dDbEntity instanceof IA3DDbAttributeDefinition)
		{
			IA3DDbAttributeDefinition a3dAttDef = (IA3DDbAttributeDefinition)ia3dDbEntity;
			if(a3dAttDef!= null)
			{
				return a3dAttDef.getPrompt();
			}
		}

		addLog(new IntegrationLineLog(makeLocation(), "La source de données n'est pas du bon type, les informations ne peuvent pas être extraites.", IntegrationLineLog.ERROR, null, null));
		return null;
	}

	/**
	 * Reads the id from the absolute path of the file being imported. The pattern is
	 * "FILEPATH:level" or "FILEPATH:level:start:end".
	 */
	protected void recoverDataFromPath() {
		String filepath = getImportPlanObjectLoaderDwg().getOdaCurrentFile().getAbsolutePath();
			
		// Splits the absolute path on the platform's file separator.
		String decomposePath[] = UtilsDAO.splitString(filepath,File.separator);
		String decomposeExtractPattern[] = UtilsDAO.splitString(getObjectMappingDwg().getMethodNode(), ":");

		setSrcId(getObjectMappingDwg().getAttributeID().getSrcTag());
		String searched = null;
		// Level 0 selects the last segment (the file name), 1 its folder, and so on. Example:
		// "FILEPATH:1:0:3" with the folder "B12east" yields "B12".
		int lvl = Integer.valueOf(decomposeExtractPattern[1]);
	
			// A level larger than the number of segments allows makes the index negative and
			// throws ArrayIndexOutOfBoundsException.
			searched = decomposePath[decomposePath.length-1-lvl];
	
		int start = 0;
		int end = 0;
	
		if(decomposeExtractPattern.length == 2)
		{
			//Do nothing
		}
		else
		{
			// The bounds follow String.substring: start inclusive, end exclusive, with 0 <= start
			// <= end <= length, or StringIndexOutOfBoundsException is thrown.
			start = Integer.valueOf(decomposeExtractPattern[2]);
			end = Integer.valueOf(decomposeExtractPattern[3]);
			searched = searched.substring(start, end);
		}
	
		// The extracted segment passes through the same filter as any other id value.
		setValueId(searched);
	}
	
	/**
	 * Applies only to the root node when the importer updates a root object. More than one child
	 * is then recorded as a fatal integration error and reported as failure; every other case
	 * passes.
	 */
	private boolean checkObjRootForUpdate(List<INodeDataImport<IA3DDbEntity>> listNode)
    {
    	if(this.fatherNode==null)
    	{
    		if(importer.isUpdateObjRoot())
    		{
        		if(listNode != null && listNode.size()>1)
        		{
        			FatalErrorIntegration<IA3DDbEntity> errorFatal = new FatalErrorIntegration<IA3DDbEntity>();
        			errorFatal.addLog(new IntegrationLineLog("", "Le fichier de données comporte plusieurs noeud racine alors que l'on effectue une mise à jour d'objet racine", IntegrationLineLog.ERROR, null, null));
        			((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
        			return false;
        		} 
    		}
    	}
    	return true;
    }

	/**
	 * Takes the text of the first attribute in the block whose tag equals the mapping's source
	 * tag. It is stored through setAttributeValue, and an error is logged when the block has no
	 * such attribute.
	 */
	private void setFromAttributeMapping(AttributeMapping attMap, IA3DDbBlockRef blockSearched) {
		String attributeKey = attMap.getSrcTag();
		String valueBlock = null;
		for(int i = 0; i<blockSearched.getA3dEntityVectorSize(); i++) //search for each possible attributes
		{
			if(blockSearched.getA3dEntityTypeByIndex(i)==A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType())
			{
				IA3DDbAttribute attBlock = (IA3DDbAttribute) (blockSearched.getA3dEntityByIndex(i));
				if(attBlock!=null)
				{
		    		String attBlockTag = attBlock.getTag();
		    		if(attBlockTag.compareTo(attributeKey)==0)
		    		{
		    			valueBlock = attBlock.getTextString();
		    			break;
		    		}
				}
			}
		}
		if(valueBlock != null)
		{
			setAttributeValue(attributeKey, valueBlock);
		}
		else
		{
			addLog(new IntegrationLineLog(makeLocation(), "Attribut manquant dans le bloc: "+attributeKey, IntegrationLineLog.ERROR, null, null));
		}
	}
}
