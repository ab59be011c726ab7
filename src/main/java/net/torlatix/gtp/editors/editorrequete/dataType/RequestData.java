/*
 * Holds one saved request for the request editor: its id, group id, name, comment, group name and
 * a user-condition flag, plus optional handles to the underlying request and group objects set
 * through setGtp2Information. Instances sort by group id and then by id. getGroup builds a fresh
 * RequestGroup that RequestList uses as a map key. The rename, remove and load checks each save
 * the adviser's current context, point it at the held request, ask the shared rights manager and
 * then roll the context back.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;

public class RequestData implements Comparable<Object> {

  IGTPRequest iGtpRequest = null;
  IGTPRequestGroup iGtpRequestGroup = null;

  /**
   * Fetched once when the class loads and shared by every instance; each permission check below
   * depends on the adviser context set just before it.
   */
  protected static final IGTPInterfaceRightsManager actionManager = GTPDataFactory
      .getGTPDataFactory().getActionManager();

  public void setGtp2Information(IGTPRequest iGtpRequest,
      IGTPRequestGroup iGtpRequestGroup) {
    this.iGtpRequest = iGtpRequest;
    this.iGtpRequestGroup = iGtpRequestGroup;
  }

  int id, idGroupe;
  boolean haveUserCondition;
  String name, comment, nomGroupe;

  public RequestData(int id, int idGroupe, boolean haveUserCondition,
      String name, String comment, String nomGroupe) {
    this.id = id;
    this.idGroupe = idGroupe;
    this.haveUserCondition = haveUserCondition;
    this.name = name;
    this.comment = comment;
    this.nomGroupe = nomGroupe;
  }

  public String toString() {
    return name;
  }

  public int getId() {
    return id;
  }

  public int getIdGroupe() {
    return idGroupe;
  }

  public boolean haveUserCondition() {
    return haveUserCondition;
  }

  public void setHaveUserCondition(boolean haveUserCondition) {
    this.haveUserCondition = haveUserCondition;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public String getNomGroupe() {
    return nomGroupe;
  }

  public void setNomGroupe(String nomGroupe) {
    this.nomGroupe = nomGroupe;
  }

  /**
   * A negative group id means the request has no group, and the result is a group named "vide"
   * with id -1, which RequestList.createTree places directly under the base node. Each call
   * returns a new object, so groups must be matched through equals or compareTo, which look only
   * at the id.
   */
  public RequestGroup getGroup() {
    if (this.idGroupe < 0)
      return new RequestGroup("vide", -1, iGtpRequestGroup);

    return new RequestGroup(this.nomGroupe, this.idGroupe, iGtpRequestGroup);
  }

  /**
   * Orders by group id, then by id within a group: group 2 against group 5 gives -3, and ids 7 and
   * 4 in the same group give 3. Null or any other type gives -1.
   */
  public int compareTo(Object o) {
    if (o == null || !(o instanceof RequestData))
      return -1;

    if (((RequestData) o).getIdGroupe() == this.idGroupe)
      return this.id - ((RequestData) o).getId();

    return this.idGroupe - ((RequestData) o).getIdGroupe();
  }

  public boolean isExecuteEnabled() {
    boolean executeEnabled = true;

    return executeEnabled;
  }
  
  /**
   * Saving the context before updateCurrentContext and rolling it back after isAllowed leaves the
   * adviser as it was found. Rename is granted by the same right key that isLoadEnabled checks.
   */
  public boolean isRenameEnabled() {
	  IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory
	    .getA3DKnowledgeAdviser();
	a3dKnowledgeAdviser.saveCurrentContexteParts();
	a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) iGtpRequest);
	
	boolean renameEnabled = actionManager.isAllowed("REP_REQ_EDIT");

	a3dKnowledgeAdviser.rollBackCurrentContexteParts();
	return renameEnabled;
}
 
  public boolean isRemoveEnabled() {
	IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory
      .getA3DKnowledgeAdviser();
	a3dKnowledgeAdviser.saveCurrentContexteParts();
	a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) iGtpRequest);
		
	boolean removeEnabled = actionManager.isAllowed("REP_REQ_DEL");
	
	a3dKnowledgeAdviser.rollBackCurrentContexteParts();
	return removeEnabled;
  }

  public boolean isLoadEnabled() {
	IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory
        .getA3DKnowledgeAdviser();
    a3dKnowledgeAdviser.saveCurrentContexteParts();
    a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) iGtpRequest);
	  
    boolean loadEnabled = actionManager.isAllowed("REP_REQ_EDIT");
    
    a3dKnowledgeAdviser.rollBackCurrentContexteParts();
    return loadEnabled;
  }

public IGTPRequest getIGtpRequest() {
	return iGtpRequest;
}

public IGTPRequestGroup getIGtpRequestGroup() {
	return iGtpRequestGroup;
}
  
public boolean isA3DRequest() {
	if (iGtpRequest != null) {
		return iGtpRequest.isA3DObject();
	}
	return false;
}
}
