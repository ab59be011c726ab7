/*
 * Holds one report (état) entry: its id, group id and group name, display name, comment and a
 * user-condition flag. It can also hold a linked GTP report and report group, set through
 * setGtp2Information. getGroup turns the group fields into an EtatGroup, which EtatList uses as a
 * map key. compareTo orders entries by group id, then by id. Each of the rename, remove and load
 * checks saves the current knowledge context, switches it to this entry's report, asks the shared
 * rights manager about one permission, then rolls the context back. toString returns the name, so
 * tree nodes holding an entry display it.
 */
package net.torlatix.gtp.editors.editoretatv2.dataType;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;

public class EtatData implements Comparable<Object>
{
	int id;
	//idGroupe peut etre egal a -1 s'il n'y a pas de groupe
	int idGroupe;
	boolean haveUserCondition;
	String name;
	String comment;
	String nomGroupe;
	
	IGTPEReport gtp2Report;
	IGTPEReportGroup gtp2ReportGroup;
	
	// Pour get les droits, on recupere le manager definit dans la factory...
	protected final static IGTPInterfaceRightsManager actionManager =  GTPDataFactory.getGTPDataFactory().getActionManager();	
	
	/**
	 * Report objects are not set here. Until setGtp2Information is called, getGroup passes a null
	 * report group and isA3DState returns false.
	 */
	public EtatData(int id,int idGroupe,boolean haveUserCondition,String name,String comment,String nomGroupe)
	{
		this.id=id;
		this.idGroupe=idGroupe;
		this.haveUserCondition=haveUserCondition;
		this.name=name;
		this.comment=comment;
		this.nomGroupe=nomGroupe;
	}
	
	public String toString()
	{
		return name;
	}
	
	public int getId()
	{
		return id;
	}

	public int getIdGroupe() {
		return idGroupe;
	}

	public boolean haveUserCondition() {
		return haveUserCondition;
	}
	
	public void setHaveUserCondition(boolean haveUserCondition) {
		this.haveUserCondition=haveUserCondition;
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
		this.nomGroupe=nomGroupe;
	}
	
	/**
	 * Retourne EtatGroup correspondant...
	 * @return
	 */
	public EtatGroup getGroup()
	{
		// Any negative group id, not only -1, maps to a placeholder group named "vide" with id -1,
		// so EtatList files every ungrouped entry under one key. A new EtatGroup is built on each
		// call.
		if(idGroupe<0)
			return new EtatGroup("vide",-1,null);
		else
			return new EtatGroup(nomGroupe,idGroupe,gtp2ReportGroup);
	}

	/**
	 * Example: (group 2, id 5) against (group 2, id 9) gives 5-9 = -4. (group 3, id 1) against
	 * (group 2, id 9) gives 3-2 = 1, so the group id decides before the entry id. A null or
	 * non-EtatData argument gives -1.
	 */
	public int compareTo(Object o) {
		if((o !=null) && (o instanceof EtatData ))
		{
			if(((EtatData)o).getIdGroupe()==idGroupe)
				return (id-((EtatData)o).getId());
			else
				return (idGroupe-((EtatData)o).getIdGroupe());
		}
		else
			return -1;
	}
	
	/**
	 * true si le l'on a le droit d'executer l'Etat.
	 * @return
	 */
	public boolean isExecuteEnabled(){
		// Returns true in every case, with no rights check.
		boolean executeEnabled = true;
		return executeEnabled;
	}

	/**
	 * true si le l'on a le droit de renamer l'Etat.
	 * @return
	 */
	public boolean isRenameEnabled()
	{
		// Saving, updating and rolling back the context brackets the rights check so the adviser's
		// context is restored afterwards. The cast requires gtp2Report to be an ObjGTPCore.
		IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
    	a3dKnowledgeAdviser.saveCurrentContexteParts();
    	a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) gtp2Report);
		boolean renameEnabled = actionManager.isAllowed("REP_EREP_EDIT");
		a3dKnowledgeAdviser.rollBackCurrentContexteParts();
		return renameEnabled;
	}

	/**
	 * True si le l'on a le droit de supprimer l'Etat.
	 * @return
	 */
	public boolean isRemoveEnabled()
	{
		IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
    	a3dKnowledgeAdviser.saveCurrentContexteParts();
    	a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) gtp2Report);
		boolean removeEnabled = actionManager.isAllowed("REP_EREP_DEL");
		a3dKnowledgeAdviser.rollBackCurrentContexteParts();
		return removeEnabled;
	}

	/**
	 * true si le l'on a le droit de charger l'Etat.
	 *
	 */
	public boolean isLoadEnabled()
	{
		IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
    	a3dKnowledgeAdviser.saveCurrentContexteParts();
    	a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) gtp2Report);
		// Loading checks the same permission as renaming, REP_EREP_EDIT.
		boolean loadEnabled = actionManager.isAllowed("REP_EREP_EDIT");
		a3dKnowledgeAdviser.rollBackCurrentContexteParts();
		return loadEnabled;
	}
	
	public void setGtp2Information(IGTPEReport gtp2Report,IGTPEReportGroup gtp2ReportGroup)
	{
		this.gtp2Report = gtp2Report;
		this.gtp2ReportGroup = gtp2ReportGroup;
	}
	
	public IGTPEReport getGtp2Report()
	{
		return gtp2Report;
	}

	/**
	 * Returns false when no report has been linked.
	 */
	public boolean isA3DState()
	{
		if(gtp2Report!=null)
		{
			return gtp2Report.isA3DObject();
		}	
		return false;
	}
}
