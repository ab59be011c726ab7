/*
 * Links one son object to each father id in a comma-separated list under a relation type, stopping
 * at the first failure. The outcome is the ROWSET/ROW content: "1" when every father was linked
 * and "0" when an argument is null or empty. Otherwise it holds the non-positive code that stopped
 * the loop.
 */
package net.torlatix.no.server.services;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

public class DelegationGTP33NomadeService {

  protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();


  public Response createOrUpdateRelationAsc(String sonId, String relTypeId, String lstPereId)
  {
    XMLElement row = A3DXMLUtils.createXMLElement("ROW", null);
    XMLElement rowset = A3DXMLUtils.createXMLElement("ROWSET", null);
    rowset.addChild(row);

    if(A3DStringUtils.stringsNotNullOrEmpty(new String[]{sonId, relTypeId, lstPereId}))
    {
      row.setContent("1");
      int arret = 0;
      int ind = 0;
      String[] fathersId = StringUtils.stringToArray(lstPereId, ",");
      String currentObj;
      int error;
      while(arret == 0){

        if(ind >= fathersId.length)
        {
          arret = 1;
          continue;
        }

        currentObj = fathersId[ind];

        // A positive result is the relation id under which the father–son content is stored; with
        // "12,15" both fathers are handled in order unless a call returns zero or less.
        error = nomadeFacade.getOrCreateRelation(relTypeId, currentObj);

        if(error > 0)
        {
          error = nomadeFacade.createOrUpdateRelContent(error + "", fathersId[ind], sonId);

          currentObj = sonId;
          ind++;
        }

        if(error <= 0)
        {
          arret = 1;

          row.setContent(error + "");
        }
      }

    }
    else
    {
      row.setContent("0");
    }

    Response result = new Response("DelegationGTP33NomadeService");
    result.addElement(new RElement("QueryNomade", rowset));
    return result;
  }

}
