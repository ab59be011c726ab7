/*
 * Wraps Mindef requests sent through the inherited executionImpl and turns their XML replies into
 * strings or maps. One method runs a named service and returns the integer in RES; the rest run a
 * numbered request and either return the raw element content or parse it. Text replies are split
 * on ';' into items and on ',' into fields, while the attribute-value methods walk child elements
 * and use the second child's content as key and the first child's content as value. A null reply
 * gives null from most methods, but getDiBeforeDateExport merges three requests and returns an
 * empty map instead.
 */
package net.torlatix.adapter.specific;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import nanoxml.XMLElement;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.facade.specific.MindefFacade;
import net.torlatix.shared.A3DStringUtils;

public abstract class MindefFacadeAdapter extends FacadeAdapter implements
    MindefFacade {

  private static final long serialVersionUID = 5774166258507687835L;

  public int importNomenclature(String userId, String mapFile, String sourceFile, String nomenclatureFile, String log4jFile, String logFile) {
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("MAP_FILE", mapFile);
    param.put("SRC_FILE", sourceFile);
    param.put("NOMENCLATURE_FILE", nomenclatureFile);
    param.put("USER_NUM_ID", userId);
    param.put("LOG4J_FILE", log4jFile);
    param.put("LOG_FILE", logFile);
    // Returns the integer in the service's RES element; the user id is sent under USER_NUM_ID.
    return executionImpl.executeService("specific.MindefService.importNomenclature", param).getElement("RES").getIntValue();
  }

  @Override
  public String getImmeubleG2DSillage(String numeroG2dAttValue)
  {
    Map<String, String> param = new HashMap<String, String>();
    param.put("NUMERO_G2D_ATT_VALUE", numeroG2dAttValue);
    // A null reply returns null; otherwise the element's raw text is returned unparsed, as in the
    // other single-string lookups down to getAllImmeubleG2DSillage.
    XMLElement res = executionImpl.executeRequest("80003", param);
    if (res != null)
    {
      return res.getContent();
    }
    else return null;
    
  }

  public String getAllComposantG2DSillage()
  {
    Map<String, String> param = new HashMap<String, String>();
    // Sends an empty parameter map, so the request takes no input; getAllImmeubleG2DSillage does
    // the same with request 80007.
    XMLElement res = executionImpl.executeRequest("80004", param);
    if (res != null)
    {
      return res.getContent();
    }
    else return null;
    
  }

  public String getCoordinatorDi(String idsDi)
  {
   Map<String, String> param = new HashMap<String, String>();
   param.put("OBJ_NUM_ID", idsDi);
   XMLElement res = executionImpl.executeRequest("80016", param);
   if (res != null)
   {
     return res.getContent();
   }
   else return null;
    
  }
  
  public String getComposantIdG2DUnderImmeubleG2DSillage(
      String codeG2DImmeuble, String codeG2DComposants)
  {
    Map<String, String> param = new HashMap<String, String>();
    param.put("CODE_G2D_IMMEUBLE", codeG2DImmeuble);
    param.put("CODE_G2D_COMPOSANT", codeG2DComposants);
    XMLElement res = executionImpl.executeRequest("80005", param);
    if (res != null)
    {
      return res.getContent();
    }
    else return null;
    
    
    
  }

  
  public String getObjectTypeIdFromNameSillage(String libelleObjType)
  {
    Map<String, String> param = new HashMap<String, String>();
    param.put("OBJ_TEMPLATE_NAME_FR", libelleObjType);
    XMLElement res = executionImpl.executeRequest("80006", param);
    if (res != null)
    {
      return res.getContent();
    }
    else return null;

  }
  
  public String getAllImmeubleG2DSillage()
  {
    Map<String, String> param = new HashMap<String, String>();
    XMLElement res = executionImpl.executeRequest("80007", param);
    if (res != null)
    {
      return res.getContent();
    }
    else return null;
    
    
    
  }
  
  public Map<String,String> getDiAfterDateExport(String lastExportDate)
  {
    Map<String, String> param = new HashMap<String, String>();
    param.put("LAST_EXPORT_DI", lastExportDate);
    XMLElement res = executionImpl.executeRequest("80008", param);
    String resContent = null;
    if (res != null)
    {
      resContent = res.getContent();
      
      // A non-null reply with empty content yields an empty map, unlike the null returned when the
      // reply itself is missing.
      Map<String,String> diToStatus = new HashMap<String, String>();

      if (A3DStringUtils.stringNotNullOrEmpty(resContent))
      {
        String[] diAndStatus = resContent.split(";");
        for (String datas : diAndStatus)
        {
          // Each item needs at least two fields, or data[1] throws ArrayIndexOutOfBoundsException;
          // extra fields are dropped and a repeated DI id keeps the last status. Example:
          // "D1,open;D2,closed" gives {D1=open, D2=closed}.
          String[] data = datas.split(",");
          diToStatus.put(data[0], data[1]);
        }
      }
      return diToStatus;
    }
    
    else return null;
  }
  
  public Map<String,String> getDiBeforeDateExport(String lastExportDate)
  {
    Map<String,String> allDiBeforeDateExport = new HashMap<String, String>();
    // A null or empty date skips all three requests and returns an empty map.
    if (A3DStringUtils.stringNotNullOrEmpty(lastExportDate))
    {
      Map<String, String> param = new HashMap<String, String>();
      param.put("LAST_EXPORT_DI", lastExportDate);
      XMLElement res = null;
      String resContent = null;      
      
      // The same param map, holding only LAST_EXPORT_DI, is sent with requests 80009, 80010 and
      // 80011 in turn.
      res = executionImpl.executeRequest("80009", param);
      Map<String,String> diToStatus = new HashMap<String, String>();
      if (res != null)
      {
        resContent = res.getContent();

        if (A3DStringUtils.stringNotNullOrEmpty(resContent))
        {
          String[] diAndStatus = resContent.split(";");
          for (String datas : diAndStatus)
          {
            String[] data = datas.split(",");
            diToStatus.put(data[0], data[1]);
          }
        }
        
      }     
      
      Map<String,String> dtFromPt = new HashMap<String, String>();
      res = executionImpl.executeRequest("80010", param);
      if (res != null)
      {
        resContent = res.getContent();
        
        if (A3DStringUtils.stringNotNullOrEmpty(resContent))
        {
          String[] dtFromPtTab = resContent.split(",");
          for (String datas : dtFromPtTab )
          {
            // Maps each id to itself, so the map acts as a set of ids and drops duplicates.
            dtFromPt.put(datas, datas);
          }
        }
      }      
      
      res = executionImpl.executeRequest("80011", param);
     
      Map<String,Map<String, String>> dtToDiStatus = new HashMap<String, Map<String, String>>();
      if (res != null)
      {
        resContent = res.getContent();
        if (A3DStringUtils.stringNotNullOrEmpty(resContent))
        {

          String[] dtAndDiStatus = resContent.split(";");
          for (String datas : dtAndDiStatus)
          {
            // Items need three fields: dt id, DI id and status. The nested map groups DI statuses
            // by dt id, and a DI repeated under one dt keeps the last status.
            String[] data = datas.split(",");
            if (!dtToDiStatus.containsKey(data[0]))
            {
              dtToDiStatus.put(data[0], new HashMap<String, String>());
            }
           
            dtToDiStatus.get(data[0]).put(data[1],data[2]);
          }          
        }

      }

     
      allDiBeforeDateExport.putAll(diToStatus); //On rajoute les DI directe qui respecte le critere sur la date d'export

      // Worked example: 80009 "D1,open", 80010 "T1,T2" and 80011 "T1,D2,closed;T3,D3,new" give
      // {D1=open, D2=closed}, since T2 has no entry and T3 is not listed by 80010. A DI found both
      // ways takes the status from the dt map, which is merged last.
      for (String dtId : dtFromPt.values())
      {
       //Dans dtFromPt il y a les ID des DT (donnees techniques) pointees par les PT (points techniques), 
       //si l ID de la PT fait partie de la liste on va la rajouter ainsi que les DI liees
        if (dtToDiStatus.containsKey(dtId))
        {
          allDiBeforeDateExport.putAll(dtToDiStatus.get(dtId));
        }
      }
    }
    
    return allDiBeforeDateExport;
  }
  
  public Map<String,String> getAllDiEnumValues()
  {
    Map<String, String> param = new HashMap<String, String>();
    XMLElement res = executionImpl.executeRequest("80012", param);
    String resContent = null;
    Map<String, String> diEnumValues = new HashMap<String, String>();
    if (res != null)
    {
      resContent = res.getContent(); 
      
      //Explication resultat
      // Le resultat sous la balise 80012 est constitue de la liste des modules enume de la DI
      // Chaque item de cette liste est un meme schemas : 36533dba-066f-4607-8e54-a1cab3b3c6aa,Décision,Engagementdevalidationfinancier,Pourinformation
      // Ou l'ID de la valeur enumere,Nom enume,1ere valeur possible,2eme,3eme... 
      // Ici une seule valeur possible est mise dans (ce n'est peut-etre pas une regle ?)
      // Chaque item est separe par une ';'
      if (A3DStringUtils.stringNotNullOrEmpty(resContent))
      {
        String[] enumIdAndValues = resContent.split(";");
        for (String datas : enumIdAndValues)
        {
          // Everything after the first field is rejoined with commas as the value. Example:
          // "E1,Name,V1" builds "Name,V1," and the trailing comma is cut to give "Name,V1"; an
          // item holding only an id gives "" because Math.max keeps the cut index at zero.
          String[] data = datas.split(",");
          String value = "";
          for (int i = 1; i < data.length; i++)
          {
            value += data[i] + ",";
          }
          value = value.substring(0, Math.max(0, value.length()-1));
          diEnumValues.put(data[0],value);
        }
      }
      return diEnumValues;
    }
    
    else return null;
    
  }
  
  public Map<String,String> getDiAttValues(String idDI)
  {
    Map<String, String> param = new HashMap<String, String>();
    param.put("OBJ_NUM_ID", idDI);
    XMLElement res = executionImpl.executeRequest("80013", param);   
    Vector<XMLElement> resContent = null;
    Map<String, String> diAttValues = new HashMap<String, String>();       
                       
    if (res != null)
    {
     // Each child of the reply must itself have at least two children. The second child's text
     // becomes the key and the first child's text the value, so a repeated key keeps the last
     // value.
     resContent = res.getChildren();
     
     for (XMLElement elemt : resContent)
     {
       Vector<XMLElement> datas = elemt.getChildren();
       diAttValues.put(datas.get(1).getContent(), datas.get(0).getContent());
     }        
     return diAttValues;
    }
    
    else return null;
    
  }

  public Map<String,Map<String,String>> getDtAttValues(String idDI)
  {
    Map<String, String> param = new HashMap<String, String>();
    param.put("OBJ_NUM_ID", idDI);     
    //La DI a tout un tas de DT pour differents types d operations
    //Selon le type d'operation, certaines DT ont une valeur renseignee (la clef) diffente NULL
    XMLElement res = executionImpl.executeRequest("80014", param);   
    Vector<XMLElement> resContent = null;
    // LinkedHashMap keeps the outer keys in the order in which each OBJ_NUM_ID first appears in
    // the reply.
    Map<String,Map<String, String>> dtAttValues = new LinkedHashMap<String, Map<String,String>>();      
                        
    if (res != null)
    {
      resContent = res.getChildren();
     
      for (XMLElement elemt : resContent)
      {
        Vector<XMLElement> datas = elemt.getChildren();

        try {
          // Children are grouped by their OBJ_NUM_ID attribute; each group's inner map uses
          // second-child text as key and first-child text as value.
          Object attribute = elemt.getAttribute("OBJ_NUM_ID");
          if (!dtAttValues.containsKey(attribute))
          {
            dtAttValues.put((String) attribute, new HashMap<String,String>());
          }
          // The text is encoded to UTF-8 bytes and decoded back with UTF-8; an
          // UnsupportedEncodingException is printed and the loop moves on to the next child.
          dtAttValues.get(attribute).put(datas.get(1).getContent(), new String(datas.get(0).getContent().getBytes("UTF-8"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }        
      return dtAttValues;
    }
    
    else return null;
    
  }  
  
  public Map<String,String> getPtAttValues(String dtID)
  {
    Map<String, String> param = new HashMap<String, String>();
    param.put("OBJ_NUM_ID", dtID);
    XMLElement res = executionImpl.executeRequest("80015", param);   
    Vector<XMLElement> resContent = null;
    Map<String, String> ptAttValues = new HashMap<String, String>();       
                       
    if (res != null)
    {
     resContent = res.getChildren();

     for (XMLElement elemt : resContent)
     {
       Vector<XMLElement> datas = elemt.getChildren();
       try {
         // Same key/value pairing and UTF-8 round trip as getDtAttValues, but into one flat map
         // with no grouping.
         ptAttValues.put(datas.get(1).getContent(), new String(datas.get(0).getContent().getBytes("UTF-8"), "UTF-8"));
       } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
       }
     }        
     return ptAttValues;
    }
    
    else return null;
    
  }  
  
}
