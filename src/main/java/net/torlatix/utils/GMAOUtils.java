package net.torlatix.utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.alert.RappelAlert;
import net.torlatix.ef.objects.alert.EFAlert;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.objects.alert.MaintenanceAlert;
import net.torlatix.mi.objects.di.DI;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.Base64Coder;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.sr.objects.alert.RegulationAlert;

import org.apache.log4j.Logger;

/**
 * <p> Classe for useful methods
 * </p>
 */
public class GMAOUtils
{
    
    private final static Logger logger = Logger.getLogger(GMAOUtils.class);

    /** Charset used for string to binary transformation */
    private static String CHARSET = "UTF-8";
    
    /** Max size of packet used for storing big data*/
    private static int PACKET_SIZE = 4000;
    
    /**
     * Tell if the view filter corresponds to all view types
     * @param filterValue
     * @return
     */
    public static boolean isAllViewTypeSelected(String filterValue)
    {
        boolean res = false;
        if(A3DStringUtils.stringNotNullOrEmpty(filterValue))
        {
            // This is a substring test, so the marker counts wherever it appears in the filter,
            // even among other entries.
            res = filterValue.indexOf("[Toutes les vues types]")!=-1;
        }
        return res;
    }
    
    /**
     * Convert a view filter into a list of views
     * @param workspace
     * @param filterValue
     * @return
     */
    public static List<IGTPView> convertFilterToListOfView(IGTPWorkspace workspace, String filterValue)
    {
        List<IGTPView> res = new ArrayList<IGTPView>(); 
        
        boolean isAllViewTypeSelected = GMAOUtils.isAllViewTypeSelected(filterValue);
        if(isAllViewTypeSelected)
        {
            // Toutes les vues de l'espace de travail
            res = workspace.getLstView(); 
        }
        else
        {          
            // Each selected view type contributes all of its views. Views that were picked one by
            // one are then appended, so the same view can appear twice when both its type and the
            // view itself are selected.
            List<IGTPViewType> lstViewType = GMAOUtils.getListOfSelectedViewType(workspace, filterValue);
            // vues des vues types sélectionnées
            res = workspace.getLstViewTypeViewList(lstViewType);
            // vues déjà sélectionnés
            List<IGTPView> lstView = GMAOUtils.getListOfSelectedView(filterValue);
            
            res.addAll(lstView); 
        }
        return res;
    }
    
    /**
     * @param view an object
     * @return a map view type <-> list of view
     */
    public static Map<IGTPViewType,List<IGTPView>> convertViewToViewMap(IGTPView view)
    {
        // A null view gives a null map, not an empty one.
        return view!=null ?convertViewListToViewMap(Arrays.asList(view)):null;
    }
    
    /**
     * @param views list of views
     * @return a map view type <-> list of view
     */
    public static Map<IGTPViewType,List<IGTPView>> convertViewListToViewMap(Collection<IGTPView> views)
    {
        // Stays null for a null or empty collection, so callers must test for null.
        Map<IGTPViewType,List<IGTPView>> res = null; 
        if(A3DUtils.listNotNullOrEmpty(views))
        {
            res = new HashMap<IGTPViewType,List<IGTPView>>();
            for(IGTPView view : views)
            {
                // Views are grouped by their view type, keeping the input order within each group.
                if(!res.containsKey(view.getViewType()))
                {
                    res.put(view.getViewType(), new ArrayList<IGTPView>());
                }
                res.get(view.getViewType()).add(view);
            }
        }
        return res;
    }
    
    /**
     * <p> Permet de 
     * recuperer une liste des vues types selectionnees
     * par un utilisateur a partir d'un filtre
     * @param workspace 
     * 
     * @param ViewFilter : Le filtre contenant la liste des vues types et vues selectionnes par un utilisateur
     * @return List : La liste des vues types selectionnees par un utilisateur
     * </P>
     * */
    public static List<IGTPViewType> getListOfSelectedViewType(IGTPWorkspace workspace, String ViewFilter){
    	// Null is handled as an empty filter, which gives an empty list unless the all-types
    	// marker is present.
    	ViewFilter = ViewFilter==null?"":ViewFilter;
    	boolean isAllViewTypeSelected = GMAOUtils.isAllViewTypeSelected(ViewFilter);
    	if(isAllViewTypeSelected){
    		return workspace.getLstViewType();	
    	}    	
        List<IGTPViewType> res = new ArrayList<IGTPViewType>();
        // The filter holds entries such as "[Vue Type 12]". Since \d* also matches nothing, "[Vue
        // Type ]" yields an empty id, which is looked up like any other.
        Pattern p = Pattern.compile("\\[Vue Type (\\d*)\\]");
    	Matcher m = p.matcher(ViewFilter);
    	while(m.find()){
    		String id = m.group(1);
    		IGTPViewType vt = GTPDataFactory.getGTPDataFactory().getDataManager().getViewType(id);
    		// Interdiction du traitement si la vue type n'existe plus
            if(vt!=null){
            	res.add(vt);
            }else{
            	logger.info("La vue type qui a pour id "+id+" n'existe plus. Elle n'est pas prise en compte dans le champ ViewFilter.");
            }
    	}
    	return res;
    }
    
    /**
     * <p> Permet de 
     * recuperer une liste des vues 
     * selectionnees par un utilisateur a partir d'un filtre
     * 
     * @param ViewFilter : Le filtre contenant la liste des vues types et vues selectionnes par un utilisateur
     * @return List : La liste des vues selectionnees par un utilisateur
     * </P>
     * */
    public static List<IGTPView> getListOfSelectedView(String ViewFilter){
    	ViewFilter = ViewFilter==null?"":ViewFilter;
        List<IGTPView> res = new ArrayList<IGTPView>();
        // Matches "[Vue 34]". "[Vue Type 12]" does not match, because "Type" is not digits
        // followed by ']'.
        Pattern p = Pattern.compile("\\[Vue (\\d*)\\]");
    	Matcher m = p.matcher(ViewFilter);
    	while(m.find()){
    		String id = m.group(1);
    		IGTPView v = GTPDataFactory.getGTPDataFactory().getDataManager().getView(id);
    		// Interdiction du traitement si la vue n'existe plus
            if(v!=null){
            	res.add(v);
            }else{
            	logger.fatal("La vue qui a pour id "+id+" n'existe plus. Elle n'est pas prise en compte dans le champ ViewFilter.");
            }
    	}
    	return res;
    }
    
    /**
     * <p> Permet de 
     * recuperer une map des objets types 
     * selectionnees par un utilisateur a partir d'un filtre
     * 
     * @param ViewFilter : Le filtre contenant la liste des vues types, vues et objets types selectionnes par un utilisateur
     * @return Map : Les objets types selectionnes par un utilisateur, indexes par leur id
     * </P>
     * */
    public static Map<String,IGTPObjectType> getMapOfSelectedObjectType(String ViewFilter){
    	Map<String,IGTPObjectType> res = new HashMap<String,IGTPObjectType>();
    	ViewFilter = ViewFilter==null?"":ViewFilter;
        Pattern p = Pattern.compile("\\[Objet type (\\d*)\\]");
    	Matcher m = p.matcher(ViewFilter);
    	while(m.find()){
    		String id = m.group(1);
    		IGTPObjectType ot = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(id);
    		// Interdiction du traitement si l'objet type n'existe plus
            if(ot!=null){
            	// Keyed by the id as written in the filter, so a repeated id keeps a single entry.
            	res.put(id,ot);
            }else{
            	logger.fatal("L'objet type qui a pour id "+id+" n'existe plus. Il n'est pas pris en compte dans le champ ViewFilter.");
            }
    	}
    	return res;
    }
    
    /**
     * Convert a view filter into a map of view
     * @param workspace
     * @param filterValue
     * @return
     */
    public static Map<IGTPViewType,List<IGTPView>> convertFilterToMapOfView(IGTPWorkspace workspace, String filterValue)
    {
        // The first map holds only types that have at least one view. The loop below adds an empty
        // list for every selected type that has none, so each selected type is always a key.
        Map<IGTPViewType,List<IGTPView>> res = convertViewListToViewMap(GMAOUtils.convertFilterToListOfView(workspace, filterValue));
        List<IGTPViewType> lstViewType;
        if(isAllViewTypeSelected(filterValue))
        {
            lstViewType = workspace.getLstViewType();
        }
        else
        {
            lstViewType = GMAOUtils.getListOfSelectedViewType(workspace, filterValue);
        }
        // The converter returns null when no view was found.
        if(res==null)
        {
            res=new HashMap<IGTPViewType,List<IGTPView>>();
        }
        for(IGTPViewType vt : lstViewType)
        {
            if(!res.containsKey(vt))
            {
                res.put(vt, new ArrayList<IGTPView>());
            }
        }
        return res;
    }
    
    /**
     * Convert a view filter into a map of view type id / view ids
     * @param workspace
     * @param filterValue
     * @return
     */
    public static Map<String ,Collection<String>> convertFilterToMapOfViewId(IGTPWorkspace workspace, String filterValue)
    {
        // A view reached both through its type and by its own entry is listed twice under its type
        // id.
        List<IGTPView> lstView = GMAOUtils.convertFilterToListOfView(workspace, filterValue);
        Map<String ,Collection<String>> res = new HashMap<String, Collection<String>>();
        String vtId = null;
        for(IGTPView v : lstView)
        {
            vtId = v.getViewTypeId();
            if(!res.containsKey(vtId))
            {
                res.put(vtId, new ArrayList<String>());
            }
            res.get(vtId).add(v.getId());
        }
        List<IGTPViewType> lstViewType;
        if(isAllViewTypeSelected(filterValue))
        {
            lstViewType = workspace.getLstViewType();
        }
        else
        {
            lstViewType = GMAOUtils.getListOfSelectedViewType(workspace, filterValue);
        }
        // Selected types without views still get an empty id list.
        for(IGTPViewType vt : lstViewType)
        {
            if(!res.containsKey(vt.getId()))
            {
                res.put(vt.getId(), new ArrayList<String>());
            }
        }
        return res;
    }
   

    
    /**
     * @param listObj
     * @return a boolean true if all objects have a waiting status
     */
    public static boolean objectsHaveWaitingStatut(List<GMAOObject> listObj)
    {
        // Only the six alert and request kinds are checked, and any other object is ignored. An
        // empty list gives true.
        for(GMAOObject obj : listObj)
        {
            if(obj.isMaintenanceAlert() && !((MaintenanceAlert) obj).statutIsWaiting())
            {
                return false;
            }
            else if (obj.isRegulationAlert() && !((RegulationAlert) obj).statutIsWaiting())
            {
                return false;
            }
            else if (obj.isRappelAlert() && !((RappelAlert) obj).statutIsWaiting())
            {
                return false;
            }
            else if (obj.isEFAlert() && !((EFAlert) obj).statutIsWaiting())
            {
                return false;
            }
            else if (obj.isPRT() && !((PRT) obj).statutIsWaiting())
            {
                return false;
            }
            else if (obj.isDI() && !((DI) obj).statutIsWaiting())
            {
                return false;
            }
        }
        return true;
    }
    
    /** 
     * <p> Permet de télécharger un fichier via un fileId GTP
     * @param userId L'identifiant GTP de l'utilisateur
     * @param fileId L'identifiant du fichier dans GTP 
     * @param prefix nom du fichier 
     * @param suffix extension de fichier
     * @return String : Le chemin du fichier téléchargé
     * 
     * </P>
     */ 
    public static String downloadFile(String userId, String fileId, String prefix, String suffix){
    	try {
    		
    		//Fichier temporaire
			File tempFile = File.createTempFile(prefix, suffix);
			// The file is removed when the JVM exits.
			tempFile.deleteOnExit();

	    	// Les observateurs à notifier lors de la progression du téléchargement du fichier
	    	List<Observer> observers = new ArrayList<Observer>();
	    	
			// No observers are registered, so progress is not reported.
			return GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, fileId, tempFile.getName(), A3DSystemConstants.DIRRECUPDOC, observers);
			
		} catch (IOException e) {
			// On failure only the message is logged and null is returned, so callers must check
			// for null.
			logger.error(e.getMessage());
			return null;
		}
    	
    }    
    
    /** 
     * <p> Permet de concatener
     * les ids contenus dans une liste d'objets
     * d'une liste d'id separes par des ","
     * @param lstObj : list
     * 
     * @return String : la liste d'ids concatenes
     * 
     * </P>
    */
    public static String joinIds(Collection<GMAOObject> lstObj){
        // A null or empty collection gives "", not null.
        String res = "";
    	
    	if(A3DUtils.collectionNotNullOrEmpty(lstObj))
        {
    		Collection<String> ids = new ArrayList<String>();
    		for(GMAOObject obj : lstObj){
    			ids.add(obj.getObjectId());
    		}
            return A3DUtils.join(ids, ",");
        }
        return res;    	   	
    }    
    
    /** 
     * <p> Permet de concatener
     * les ids contenus dans une liste d'objets
     * d'une liste d'id separes par le delimiter
     * @param lstObj : list
     * 
     * @return String : la liste d'ids concatenes
     * 
     * </P>
    */
    public static String joinObjGtpCoreIds(Collection<IObjGTPCore> lstObj, String delimiter){
        String res = "";
    	
    	if(A3DUtils.collectionNotNullOrEmpty(lstObj))
        {
    		Collection<String> ids = new ArrayList<String>();
    		for(IObjGTPCore obj : lstObj){
    			ids.add(obj.getId());
    		}
            return A3DUtils.join(ids, delimiter);
        }
        return res;    	   	
    }    

    /**
     * On converti une carte d'objets GTP en carte d'objets GMAO, provenant de GTP
     * @param objectMap La map d'objets GTP
     * @return La map d'objets GMAO converti depuis la map d'objets GTP
     */
    public static Map<String, GMAOObject> convertGTPObjectMapToGMAOObjectMap(final Map<String, IGTPObject> objectMap)
    {
        Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
        
        if(A3DUtils.mapNotNullOrEmpty(objectMap))
        {
            for(IGTPObject object : objectMap.values())
            {
                // The map is rebuilt with each object's own id as key. The keys of the input map
                // are not used.
                res.put(object.getId(), GMAODataManager.getDataManager().getGMAOObject(object));
            }
        }
        return res;
    }
    
    /** Convertion d'une carte d'objets GMAO en une carte de string
     * @param objectMap
     * @return
     */
    public static Map<String, String> convertGMAOObjectMapToIdMap(final Map<String, GMAOObject> objectMap)
    {
        Map<String, String> res = new HashMap<String, String>();
        
        if(A3DUtils.mapNotNullOrEmpty(objectMap))
        {
            for(GMAOObject object : objectMap.values())
            {
                // Both key and value are the object id, so the map is used as a set of ids.
                res.put(object.getObjectId(), object.getObjectId());
            }
        }
        return res;
    }
    
    /**
     * @param map a map of GMAOObject
     * @return a map of IGTPObjects
     */
    public static Map<String,IGTPObject> convertGMAOObjectMapToGTPObjectMap(Map<String,GMAOObject> map)
    {
        Map<String,IGTPObject> res = new HashMap<String,IGTPObject>();
        if(A3DUtils.mapNotNullOrEmpty(map))
        {
            for(GMAOObject object : map.values())
            {
                // The output is keyed by object id, whatever the input keys were.
                res.put(object.getObjectId(), object.getObject());
            }
        }
        return res;
    }
    
  /**
 * Compresse et encode la valeur en base64, puis la découpe en paquets
 * stockés dans la colonne désignée de l'attribut tableau
 * @param attribute
 * @param idOrA3dIdAtt
 * @param isA3dId
 * @param value
 * @return
 */
public static IGTPAttributeValue transformValueToArrayAttributeValue(IGTPAttribute attribute, final String idOrA3dIdAtt, final boolean isA3dId, String value){
	  if(attribute!=null){
		  IGTPAttributeValue res = attribute.getNewValue();
    	   if(A3DStringUtils.stringNotNullOrEmpty(value)){
               // Only attribute type code 13 is encoded. Any other type returns an empty new
               // value.
               switch(attribute.getAttributeType().getTypeAsInt()){
               case 13:
                   byte[] zipRes;
                   try {
                       // The UTF-8 bytes are compressed and then Base64 encoded. The text is cut
                       // into chunks of at most PACKET_SIZE (4000) characters, so a 9000-character
                       // encoding fills rows 0, 1 and 2 with 4000, 4000 and 1000 characters.
                       zipRes = A3DZipUtils.compressByteArray(value.getBytes(CHARSET));
                       char[] tabEncoded = Base64Coder.encode(zipRes);
                       String xmlZipEncodedRes = new String(tabEncoded);
                       List<String> packets = A3DStringUtils.split(new StringBuffer(xmlZipEncodedRes), PACKET_SIZE);
                           IGTPAttributeType lib = null;
                           // Picks the first column whose A3D id, or plain id when isA3dId is
                           // false, equals idOrA3dIdAtt. Columns with an empty A3D id never match
                           // in A3D mode.
                           for(IGTPAttributeType att : attribute.getAttributeType().getConstraint().getLstColumn()){
                               if(isA3dId ? (A3DStringUtils.stringNotNullOrEmpty(att.getA3DId()) && att.getA3DId().equals(idOrA3dIdAtt)):att.getId().equals(idOrA3dIdAtt)){
                                   lib = att;
                                   break;
                               }
                           }
                           IGTPAttributeValue curVal = null;
                           if(packets != null)
                           {
                               for(int i = 0; i < packets.size(); i++ ){
                                   curVal = lib.getNewAttributeValue();
                                   curVal.setValue(packets.get(i));
                                   // Packet i goes to row i, so row order is what lets
                                   // transformArrayAttributeValueToValue rebuild the text.
                                   res.setValue(i, lib, curVal); 
                               }
                           }
                   } catch (UnsupportedEncodingException e) {
                       // On an encoding failure the value is still returned, with no rows set.
                       e.printStackTrace();
                   }                   
                       break;
               }
           }
	    	return res;		  
	  }
	   return null;
  }
  
  
  
	/**
	 * Reassemble les paquets de la colonne designee de l'attribut tableau,
	 * puis les decode en base64 et les decompresse
	 */
	public static String transformArrayAttributeValueToValue(final String idOrA3dIdAtt, final boolean isA3dId, IGTPAttribute attribute){
    	String res= null;
    	if(	attribute!=null && 
    		attribute.getValue()!=null && 
    		attribute.getValue().getRowCount()>0){
    		StringBuilder sb = new StringBuilder();
            // Rows are read in index order and the matching cells are concatenated, which restores
            // the packet order used when writing. Empty cells are skipped.
            for (int i = 0; i < attribute.getValue().getRowCount(); i++) {
                for (IGTPAttribute at : attribute.getValue().getRow(i))
                {
                    if((isA3dId ? (A3DStringUtils.stringNotNullOrEmpty(at.getAttributeType().getA3DId()) && at.getAttributeType().getA3DId().equals(idOrA3dIdAtt)):at.getAttributeType().getId().equals(idOrA3dIdAtt)) && 
                         A3DStringUtils.stringNotNullOrEmpty(at.getValue().getValue()))
                        {
                        sb.append(at.getValue().getValue());
                    }
                }
            }
            if(sb.length()>0){
                    byte[] decod;
					decod = Base64Coder.decode(sb.toString());
                    try {
                        // Any decompression or decoding failure is only printed, and null is
                        // returned.
                        byte[] decompress = A3DZipUtils.uncompressByteArray(decod);
			sb = new StringBuilder(new String(decompress,CHARSET));
		    res = sb.toString();
                    } catch (Exception e) {                        
                        e.printStackTrace();
                    }  
           }    		 
    	}
    	return res;	   
  }	
    
	/**
	 * <p> Permet de
	 * transformer une
	 * collection 
	 * d'IObjGTPCore en 
	 * set de String
	 * @param objLst :
	 * 		collection d'IObjGTPCore à transformer à l'entrée.
	 * </P>
	 * @return set de String contenant les ids de la collection d'IObjGTPCore
	*/
	public static	Collection<String> convertIObjGTPCoreLstToObjIdLst(Collection<? extends IObjGTPCore> objLst){
		// The result is a set, so duplicate ids collapse and the order is not kept. A null input
		// gives an empty set.
		Collection<String> res = new HashSet<String>();
		if(objLst!=null){
			for(IObjGTPCore obj : objLst){
				res.add(obj.getId());
			}
		}
		return res;
	}
	
	

}
