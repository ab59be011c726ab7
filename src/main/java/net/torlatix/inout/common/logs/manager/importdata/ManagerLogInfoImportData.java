/*
 * Collects the results of a data import and later writes them out as a report to a log4j logger
 * and to registered dispatch observers. The results are integration records grouped by their
 * node's primary action, per-object actions taken from their log lines, and free information
 * entries. Records come in through ajouterInfosIntegration and ajouterInfos, or are merged from
 * another instance with addAll. listInfo then prints each non-empty section in a fixed order, and
 * a flag passed from one section to the next decides whether a 50-dash rule comes before the next
 * heading. Observers sit in a lazily created synchronized set and get each dispatched line at the
 * level that getDispatchTypeFromInt maps. clean releases the lists and the logger, so it has to be
 * the last call on an instance.
 */
package net.torlatix.inout.common.logs.manager.importdata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.torlatix.inout.common.importcommon.NodeCommonData;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.inout.common.logs.objects.LogInfo;
import net.torlatix.inout.common.logs.objects.importdata.InfoIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.logs.objects.importdata.ObjectAction;
import net.torlatix.inout.common.mapping.MappingConstants;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ManagerLogInfoImportData implements MappingConstants
{
	/**
	 * Like the next two lists, an entry is added here only when nodeReallyChanged holds for it.
	 */
	private ArrayList<InfoIntegration<?>> infoObjCreate;	// Liste des objets créés par l'intégration
	private ArrayList<InfoIntegration<?>> infoObjUpdate;	// Liste des objets mis à jour par l'intégration
	private ArrayList<InfoIntegration<?>> infoObjDesactivate;	// Liste des objets désactivés par l'intégration
	
	/**
	 * These four lists are filled from the ObjectAction entries of integration log lines, chosen
	 * by the exact action string (supprimer, activer, archiver, délier) and kept unique by id
	 * within each list; addAll can still append duplicates from another instance.
	 */
	private ArrayList<ObjectAction> infoObjDelete;
	private ArrayList<ObjectAction> infoObjActivate;
	private ArrayList<ObjectAction> infoObjArchivate;
	private ArrayList<ObjectAction> infoObjDely;
	
	/**
	 * Holds free information entries from ajouterInfos or addAll; listeInformations prints them
	 * last, and haveInfoToList does not count them.
	 */
	private ArrayList<LogInfo> infoList;

	/**
	 * Created on first use by getLogEvtsObservers; the dispatch methods read it only through that
	 * getter, so it is never null when they loop over it.
	 */
	private Collection<IA3dManagerLogDispatch> logEvtsObservers;
	private Logger logger = null;

	public ManagerLogInfoImportData()
	{
		this.logger = Logger.getLogger(ManagerLogInfoImportData.class);
		// Sets this logger itself to accept messages of every level.
		this.logger.setLevel(Level.ALL);
		
		infoObjCreate = new ArrayList<InfoIntegration<?>>();
		infoObjUpdate = new ArrayList<InfoIntegration<?>>();
		infoObjDesactivate = new ArrayList<InfoIntegration<?>>();
		infoObjDelete = new ArrayList<ObjectAction>();
		infoObjActivate = new ArrayList<ObjectAction>();
		infoObjArchivate = new ArrayList<ObjectAction>();
		infoObjDely = new ArrayList<ObjectAction>();
		infoList = new ArrayList<LogInfo>();
	}
	
	public ArrayList<InfoIntegration<?>> getInfoObjCreate() {
		return infoObjCreate;
	}

	public ArrayList<InfoIntegration<?>> getInfoObjUpdate() {
		return infoObjUpdate;
	}

	public ArrayList<InfoIntegration<?>> getInfoObjDesactivate() {
		return infoObjDesactivate;
	}

	public ArrayList<ObjectAction> getInfoObjDelete() {
		return infoObjDelete;
	}

	public ArrayList<ObjectAction> getInfoObjActivate() {
		return infoObjActivate;
	}

	public ArrayList<ObjectAction> getInfoObjArchivate() {
		return infoObjArchivate;
	}

	public ArrayList<ObjectAction> getInfoObjDely() {
		return infoObjDely;
	}

	public ArrayList<LogInfo> getInfoList() {
		return infoList;
	}

	public void addAll(ManagerLogInfoImportData importR)
	{
		// A null argument is ignored. Otherwise each list of importR is appended in order, sharing
		// the same element objects and skipping the id check used by addObjectsActionToList. The
		// observers of importR are not copied.
		if(importR != null) {
			infoObjCreate.addAll(importR.getInfoObjCreate());
			infoObjUpdate.addAll(importR.getInfoObjUpdate());
			infoObjDesactivate.addAll(importR.getInfoObjDesactivate());
			
			infoObjDelete.addAll(importR.getInfoObjDelete());
			infoObjActivate.addAll(importR.getInfoObjActivate());
			infoObjArchivate.addAll(importR.getInfoObjArchivate());
			
			infoObjDely.addAll(importR.getInfoObjDely());
			infoList.addAll(importR.getInfoList());
		}
	}
	
	/**
	 * Accesseur sur la liste des IA3dManagerLogDispatch.
	 * @return La liste des objets IA3dManagerLogDispatch.
	 */
	protected Collection<IA3dManagerLogDispatch> getLogEvtsObservers() {
		if (this.logEvtsObservers == null) {
			// Backed by a HashSet, so registering the same observer twice keeps one entry, as
			// judged by the observer's equals.
			this.logEvtsObservers = Collections.synchronizedSet(new HashSet<IA3dManagerLogDispatch>());
		}
		return this.logEvtsObservers;
	}
	
	@SuppressWarnings("all")
	public void registerLogEventObserver(IA3dManagerLogDispatch observer) {
		this.getLogEvtsObservers().add(observer);
	}
	
	public <T> void ajouterInfosIntegration(InfoIntegration<T> info)
	{
		// The node's primary action selects at most one of the three lists. A node is recorded
		// only if its logs hold a line that is not an action log; for example, a create whose log
		// lines are all action logs is not added to infoObjCreate.
		if(info.getNode().getPrimaryAction() == NodeCommonData.CST_PRIMARY_ACTION_CREATE)
			if(nodeReallyChanged(info))
				infoObjCreate.add(info);
		
		if(info.getNode().getPrimaryAction() == NodeCommonData.CST_PRIMARY_ACTION_UPDATE)
			if(nodeReallyChanged(info))
				infoObjUpdate.add(info);
		
		if(info.getNode().getPrimaryAction() == NodeCommonData.CST_PRIMARY_ACTION_DESACTIVATE)
			if(nodeReallyChanged(info))
				infoObjDesactivate.add(info);

		// Runs for every record, changed or not and whatever its primary action, so object actions
		// are still gathered from unchanged nodes.
		addObjectsActionToList(info);
	}
	
	public void ajouterInfos(LogInfo info)
	{
		// Null entries are dropped silently.
		if(info != null && this.infoList != null)
			this.infoList.add(info);
	}
	
	private <T> void addObjectsActionToList(InfoIntegration<T> info)
	{	
		// The log list and each line's object list may both be null; they are then skipped rather
		// than failing.
		if(info.getLogs() != null)
		{
			for(IntegrationLineLog log : info.getLogs())
			{
				if(log.getListObject() != null)
				{
					for(ObjectAction objAct : log.getListObject())
					{
						// Matching is exact and case-sensitive, and an action outside these four
						// strings is ignored. An id already in the target list is not added again;
						// for example, two archiver actions with the same id keep only the first.
						if(objAct.getAction().equals("activer") && !isInList(infoObjActivate, objAct)) {infoObjActivate.add(objAct);}
						if(objAct.getAction().equals("archiver") && !isInList(infoObjArchivate, objAct)) {infoObjArchivate.add(objAct);}
						if(objAct.getAction().equals("supprimer") && !isInList(infoObjDelete, objAct)) {infoObjDelete.add(objAct);}
						if(objAct.getAction().equals("délier") && !isInList(infoObjDely, objAct)) {infoObjDely.add(objAct);}
					}
				}
			}		
		}
		
	}
	
	private static boolean isInList(ArrayList<ObjectAction> list, ObjectAction objAct)
	{
		for(ObjectAction act : list)
		{
			// Compares ids only, and each action list is searched on its own, so one id can appear
			// in several action lists.
			if(act.getId().equals(objAct.getId()))
				return true;
		}
		
		return false;
	}
	
	public void printLineLog50()
	{
		String line = "";
		// Adds one dash per pass, which builds the 50-character rule.
		for(int i = 0; i < 50; i++) {line += "-";}
		this.logger.info(line);
	}
	
	public void listInfo()
	{
		// Each section gets the previous section's return value as printLine and draws a separator
		// before its heading only when that value is true; the create section gets false, so the
		// report never opens with a rule.
		boolean haveLogSomething = false;
		haveLogSomething = listeInfosCreate(haveLogSomething);
		haveLogSomething = listeInfosUpdate(haveLogSomething);
		haveLogSomething = listeInfosDesactivate(haveLogSomething);
		haveLogSomething = listeInfosDelete(haveLogSomething);
		haveLogSomething = listeInfosDely(haveLogSomething);
		haveLogSomething = listeInfosActivate(haveLogSomething);
		listeInfosArchivate(haveLogSomething);
		// Information entries print after all the sections, with no separator and whatever the
		// flag is.
		listeInformations();
	}
	
	public boolean haveInfoToList() {
		// True when any of the seven action lists holds an entry; infoList does not count here.
		return ((infoObjCreate.size()
				+ infoObjUpdate.size()
				+ infoObjDesactivate.size()
				+ infoObjDelete.size()
				+ infoObjArchivate.size()
				+ infoObjActivate.size()
				+ infoObjDely.size())
				>
				0);
	}
	
	public boolean listeInfosCreate(boolean printLine)
	{
		if(infoObjCreate.size() != 0)
		{
			// With printLine true, a 50-dash rule goes to the logger and to observers as a line-50
			// event at info level, followed by a blank logger line.
			if(printLine) 
			{
				printLineLog50();
				dispatchLine50ToObservers(1);
				this.logger.info("");
			}
			
			String temp = "";
			// In this section the heading and the blank line go to the logger only; observers
			// receive only the entries.
			this.logger.info("Liste des objets créés : ");
			this.logger.info("");
			for(int i = 0; i < infoObjCreate.size(); i++)
			{
				// printLog(2, i + 1) renders the entry with its 1-based position. An empty result
				// is neither logged nor dispatched, but it still uses up its number.
				temp = infoObjCreate.get(i).printLog(2, i + 1);
				if(!temp.equals(""))
				{
					this.logger.info(temp);
					dispatchEventLogToObservers(1, temp);
				}
			}
			
			// Tells the next section in listInfo that something was printed, so it draws a
			// separator.
			return true;
		}
		
		return false;
	}
	
	public boolean listeInfosUpdate(boolean printLine)
	{
		if(infoObjUpdate.size() != 0)
		{
			if(printLine)
			{
				printLineLog50();
				dispatchLine50ToObservers(1);
				this.logger.info("");
			}
			String temp = "";
			this.logger.info("Liste des objets mis à jour : ");
			dispatchEventLogToObservers(1, "Liste des objets mis à jour : ");
			this.logger.info("");
			for(int i = 0; i < infoObjUpdate.size(); i++)
			{
				temp = infoObjUpdate.get(i).printLog(2, i + 1);
				if(!temp.equals(""))
				{
					this.logger.info(temp);
					dispatchEventLogToObservers(1, temp);
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public boolean listeInfosDelete(boolean printLine)
	{
		if(infoObjDelete.size() != 0)
		{
			if(printLine)
			{
				printLineLog50();
				dispatchLine50ToObservers(1);
				this.logger.info("");
			}
			String temp = "";
			this.logger.info("Liste des objets supprimés : ");
			dispatchEventLogToObservers(1, "Liste des objets supprimés : ");
			this.logger.info("");
			for(int i = 0; i < infoObjDelete.size(); i++)
			{
				// Object actions are printed through toString instead of printLog and carry no
				// position number.
				temp = infoObjDelete.get(i).toString();
				if(!temp.equals(""))
				{
					this.logger.info(temp);
					dispatchEventLogToObservers(1, temp);
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public boolean listeInfosArchivate(boolean printLine)
	{
		if(infoObjArchivate.size() != 0)
		{
			if(printLine)
			{
				printLineLog50();
				dispatchLine50ToObservers(1);
				this.logger.info("");
			}
			String temp = "";
			this.logger.info("Liste des objets archivés : ");
			dispatchEventLogToObservers(1, "Liste des objets archivés : ");
			this.logger.info("");
			for(int i = 0; i < infoObjArchivate.size(); i++)
			{
				temp = infoObjArchivate.get(i).toString();
				if(!temp.equals(""))
				{
					this.logger.info(temp);
					dispatchEventLogToObservers(1, temp);
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public boolean listeInfosDely(boolean printLine)
	{
		if(infoObjDely.size() != 0)
		{
			if(printLine)
			{
				printLineLog50();
				dispatchLine50ToObservers(1);
				this.logger.info("");
			}
			String temp = "";
			this.logger.info("Liste des objets déliés : ");
			dispatchEventLogToObservers(1, "Liste des objets déliés : ");
			this.logger.info("");
			for(int i = 0; i < infoObjDely.size(); i++)
			{
				temp = infoObjDely.get(i).toString();
				if(!temp.equals(""))
				{
					this.logger.info(temp);
					dispatchEventLogToObservers(1, temp);
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public boolean listeInfosActivate(boolean printLine)
	{
		if(infoObjActivate.size() != 0)
		{
			if(printLine)
			{
				printLineLog50();
				dispatchLine50ToObservers(1);
				this.logger.info("");
			}
			String temp = "";
			this.logger.info("Liste des objets activés : ");
			dispatchEventLogToObservers(1, "Liste des objets activés : ");
			this.logger.info("");
			
			for(int i = 0; i < infoObjActivate.size(); i++)
			{
				temp = infoObjActivate.get(i).toString();
				if(!temp.equals(""))
				{
					this.logger.info(temp);
					dispatchEventLogToObservers(1, temp);
				}
			}
		}
		
		// Returns false even when entries were printed, so the archive section that follows in
		// listInfo draws no separator.
		return false;
	}
	
	public boolean listeInfosDesactivate(boolean printLine)
	{
		if(infoObjDesactivate.size() != 0)
		{
			if(printLine)
			{
				printLineLog50();
				dispatchLine50ToObservers(1);
				this.logger.info("");
			}
			String temp = "";
			this.logger.info("Liste des objets désactivés : ");
			dispatchEventLogToObservers(1, "Liste des objets désactivés : ");
			this.logger.info("");
			
			for(int i = 0; i < infoObjDesactivate.size(); i++)
			{
				temp = infoObjDesactivate.get(i).printLog(2, i + 1);
				if(!temp.equals(""))
				{
					this.logger.info(temp);
					dispatchEventLogToObservers(1, temp);
				}
			}
		}
		
		// Returns false even when entries were printed, so the delete section that follows in
		// listInfo draws no separator.
		return false;
	}

	public void listeInformations()
	{
		String line;
		if(A3DUtils.listNotNullOrEmpty(infoList))
		{
			if(infoList.size() != 0)
			{
				this.logger.info("Liste des informations :");
				dispatchEventLogToObservers(1, "Liste des informations :");
				this.logger.info("");
				for(int i = 0; i < infoList.size(); i++)
				{
					// Unlike the sections above, every line here is logged and dispatched even
					// when it is empty.
					line = infoList.get(i).printLog(2, i+1);
					this.logger.info(line);
					dispatchEventLogToObservers(1, line);
				}
			}
		}
	}
	
	protected <T> boolean nodeReallyChanged(InfoIntegration<T> info)
	{		
		// Returns true as soon as one line is not an action log, and an empty log list gives
		// false. Unlike addObjectsActionToList, this method needs a non-null log list.
		for(IntegrationLineLog line : info.getLogs())
		{
			if(!line.isActionLog())
				return true;
		}
		
		return false;
	}

	
	//::::::: logs dispatch :::::::
	protected IA3dManagerLogDispatch.ManagerLogDispatchType getDispatchTypeFromInt(int logLevel) {
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = null;		
		// Maps 1 to info, 2 to warning, 3 to error and 4 to fatal. Any other value leaves the type
		// null, and that null is passed on to observers as is.
		switch (logLevel) {
			case 1: {
				dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.INFO_LOG;
				break;
			}
			case 2: {
				dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.WARNING_LOG;
				break;
			}
			case 3: {
				dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.ERROR_LOG;
				break;
			}
			case 4: {
				dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.FATAL_LOG;
				break;
			}
			default: {};
		}
		return dispType;
	}
	
	protected void dispatchEventLogToObservers(int logLevel, String logContent) {
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = this.getDispatchTypeFromInt(logLevel);
		// Every registered observer receives the same type and text; when no observer is
		// registered, nothing is sent.
		for (IA3dManagerLogDispatch cObs: this.getLogEvtsObservers()) {
			cObs.onDispatchEventLog(dispType, logContent);
		}
	}
	
	/**
	 * Same loop as the line-50 dispatch, but each observer gets the 100-wide line event.
	 */
	protected void dispatchLine100ToObservers(int logLevel) {
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = this.getDispatchTypeFromInt(logLevel);
		for (IA3dManagerLogDispatch cObs: this.getLogEvtsObservers()) {
			cObs.onDispatchLine100Event(dispType);
		}
	}
	
	protected void dispatchLine50ToObservers(int logLevel) {
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = this.getDispatchTypeFromInt(logLevel);
		for (IA3dManagerLogDispatch cObs: this.getLogEvtsObservers()) {
			cObs.onDispatchLine50Event(dispType);			
		}
	}
	
	public void clean()
	{
		// Drops the observers and the logger first, then cleans each entry before setting its list
		// to null. Afterwards any method that reads these lists or the logger throws.
		this.logEvtsObservers = null;
		this.logger = null;
		
		// Setting the loop variable to null does not change the list; the list reference itself is
		// set to null on the next line.
		for(ObjectAction obj : infoObjActivate){obj.clean(); obj = null;}
		infoObjActivate = null;
		
		for(ObjectAction obj : infoObjArchivate){obj.clean(); obj = null;}
		infoObjArchivate = null;
		
		for(ObjectAction obj : infoObjDely){obj.clean(); obj = null;}
		infoObjDely = null;
		
		for(InfoIntegration<?> obj : infoObjCreate){obj.clean(); obj = null;}
		infoObjCreate = null;
		
		for(InfoIntegration<?> obj : infoObjDesactivate){obj.clean(); obj = null;}
		infoObjDesactivate = null;

		for(InfoIntegration<?> obj : infoObjUpdate){obj.clean(); obj = null;}
		infoObjUpdate = null;
		
		for(ObjectAction obj : infoObjDelete){obj.clean(); obj = null;}
		infoObjDelete = null;
	}

	public List<InfoIntegration<?>> getEnumCreate()
	{
		return null;
	}

	public List<InfoIntegration<?>> getEnumUpdate()
	{
		return null;
	}

	public List<InfoIntegration<?>> getEnumDelete()
	{
		return null;
	}
}
