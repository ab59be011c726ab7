package net.torlatix.inout.formats.xml.importenumxml.logs.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.torlatix.inout.common.importcommon.NodeCommonData;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogInfoImportData;
import net.torlatix.inout.common.logs.objects.importdata.InfoIntegration;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Info log manager for enumeration imports: keeps separate lists of created, updated and deleted
 * values and sends each log line to registered observers as well as to log4j.
 */
public class ManagerLogInfoImportEnumData extends ManagerLogInfoImportData
{
	
	private List<InfoIntegration<?>> infoEnumCreate;
	private List<InfoIntegration<?>> infoEnumUpdate;
	private List<InfoIntegration<?>> infoEnumDelete;
	
	// logger
	private Logger logger;
	private Collection<IA3dManagerLogDispatch> logEvtsObservers;

	/**
	 * Constructeur de la classe
	 */
	public ManagerLogInfoImportEnumData()
	{
		// The logger is taken under the parent class name, and its level change to ALL applies to
		// every user of that logger.
		logger = Logger.getLogger(ManagerLogInfoImportData.class);
		logger.setLevel(Level.ALL);
		this.infoEnumCreate  = new ArrayList<InfoIntegration<?>>();
		this.infoEnumUpdate  = new ArrayList<InfoIntegration<?>>();
		this.infoEnumDelete  = new ArrayList<InfoIntegration<?>>();
	}
	
	@Override
	public void addAll(ManagerLogInfoImportData managerLog)
	{
		// Appends the other manager's lists as they are; an entry present in both ends up listed
		// twice.
		infoEnumCreate.addAll(managerLog.getEnumCreate());
		infoEnumUpdate.addAll(managerLog.getEnumUpdate());
		infoEnumDelete.addAll(managerLog.getEnumDelete());
	}
	
	@Override
	protected Collection<IA3dManagerLogDispatch> getLogEvtsObservers()
	{
		if (this.logEvtsObservers==null)
		{
			// Created lazily and synchronized, so observers can register from several threads;
			// iteration in the dispatch methods is not locked.
			logEvtsObservers = Collections.synchronizedSet(new HashSet<IA3dManagerLogDispatch>());
		}
		return this.logEvtsObservers;
	}

	@Override
	public void registerLogEventObserver(IA3dManagerLogDispatch cObservers)
	{
		this.getLogEvtsObservers().add(cObservers);
	}

	/**
	 * Ajoute une info à la liste
	 * @param info info à ajouter
	 */
	@Override
	public <T> void ajouterInfosIntegration(InfoIntegration<T> info)
	{
		// Les modifications d'enumération (1 : création, 2 : mise à jour, 3 : suppression)
		if (info.getNode().getPrimaryAction() == NodeCommonData.CST_PRIMARY_ACTION_CREATE && nodeReallyChanged(info))
		{
			infoEnumCreate.add(info);
		}
		if (info.getNode().getPrimaryAction() == NodeCommonData.CST_PRIMARY_ACTION_UPDATE && nodeReallyChanged(info))
		{
			infoEnumUpdate.add(info);
		}
		if (info.getNode().getPrimaryAction() == NodeCommonData.CST_PRIMARY_ACTION_DELETE && nodeReallyChanged(info))
		{
			infoEnumDelete.add(info);
		}
	}
	
	/**
	 * Affiche une ligne de séparation contenant 50 "-"
	 */
	@Override
	public void printLineLog50()
	{
		String line = "";
		for(int i = 0;i<50;i++)
		{
			line = line + "-";
		}
		logger.info(line);
	}
	
	/**
	 * Dispatch les infos post-integ dans les logs
	 */
	@Override
	public void listInfo()
	{
		boolean haveLogSomething = false;
		// The flag is true once a section has been written, so a 50-dash separator goes only
		// between sections and never before the first.
		haveLogSomething = listeEnumCreate(haveLogSomething);
		haveLogSomething = listeEnumUpdate(haveLogSomething);
		haveLogSomething = listeEnumDelete(haveLogSomething);
	}
	
	/**
	 * @return true if there is info to list
	 */
	@Override
	public boolean haveInfoToList() 
	{
		// True when at least one of the three lists is non-empty.
		return (infoEnumCreate.size() + infoEnumDelete.size() + infoEnumUpdate.size() > 0);		 
	}
	

	/**
	 * Dispatch la liste des énumérations créées dans les logs
	 * @param printLine bool value true or false
	 * @return true or false if there are some value to add to the log
	 */
	public boolean listeEnumCreate(boolean printLine)
	{
		// An empty list writes nothing, not even its title, and returns false so no separator
		// follows.
		if (infoEnumCreate.size() != 0)
		{
			if (printLine)
			{
				printLineLog50();
				dispatchLine50ToObservers(1);
				logger.info("");
			}
			String temp = "";
			logger.info("Liste des \u00e9num\u00e9rations cr\u00e9\u00e9es : ");
			dispatchEventLogToObservers(1, "Liste des \u00e9num\u00e9rations cr\u00e9\u00e9es : ");
			logger.info("");
    		for(int i=0;i<infoEnumCreate.size();i++)
    		{
    			// Numbering starts at 1; entries whose printLog returns an empty string are
    			// skipped but still use up their number.
    			temp = infoEnumCreate.get(i).printLog(2,i+1);
    			if (!temp.equals(""))
    			{
    				logger.info(temp);
    				dispatchEventLogToObservers(1, temp);
    			}
    		}
			return true;
		}
		return false;
	}
	
	/**
	 * Dispatch la liste des énumérations mises à jour dans les logs
	 * @param printLine bool value true or false
	 * @return true or false if there are some value to add to the log
	 */
	public boolean listeEnumUpdate(boolean printLine)
	{
		if (infoEnumUpdate.size() != 0)
		{
			if (printLine)
			{
				printLineLog50();
				dispatchLine50ToObservers(1);
				logger.info("");
			}
			String temp = "";
			logger.info("Liste des \u00e9num\u00e9rations mises \u00e0 jour : ");
			dispatchEventLogToObservers(1, "Liste des \u00e9num\u00e9rations mises \u00e0 jour : ");
			logger.info("");
    		for(int i=0;i<infoEnumUpdate.size();i++)
    		{
    			// Same numbering as the created list: 1-based, with empty lines skipped but still
    			// counted.
    			temp = infoEnumUpdate.get(i).printLog(2,i+1);
    			if (!temp.equals(""))
    			{
    				logger.info(temp);
    				dispatchEventLogToObservers(1, temp);
    			}
    		}
			return true;
		}
		return false;
	}
	
	/**
	 * Dispatch la liste des énumérations supprimées dans les logs
	 * @param printLine bool value true or false
	 * @return true or false if there are some value to add to the log
	 */
	public boolean listeEnumDelete(boolean printLine)
	{
		if (infoEnumDelete.size() != 0)
		{
			if (printLine)
			{
				printLineLog50();
				dispatchLine50ToObservers(1);
				logger.info("");
			}
			String temp = "";
			logger.info("Liste des \u00e9num\u00e9rations supprim\u00e9es : ");
			dispatchEventLogToObservers(1, "Liste des \u00e9num\u00e9rations supprim\u00e9es : ");
			logger.info("");
    		for(int i=0;i<infoEnumDelete.size();i++)
    		{
    			// Same numbering as the created list: 1-based, with empty lines skipped but still
    			// counted.
    			temp = infoEnumDelete.get(i).printLog(2,i+1);
    			if (!temp.equals(""))
    			{
    				logger.info(temp);
    				dispatchEventLogToObservers(1, temp);
    			}
    		}
			return true;
		}
		return false;
	}
	
	/**
	 * Maps a log level (1 info, 2 warning, 3 error, 4 fatal) to its dispatch type.
	 * @param logLevel log level
	 * @return the dispatch type, or null for an unknown level
	 */
	@Override
	protected IA3dManagerLogDispatch.ManagerLogDispatchType getDispatchTypeFromInt(int logLevel)
	{
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = null;
		switch(logLevel)
		{
			case (1) : dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.INFO_LOG; break;
			case (2) : dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.WARNING_LOG; break;
			case (3) : dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.ERROR_LOG; break;
			case (4) : dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.FATAL_LOG; break;
		}
		// Levels other than 1 to 4 give null, and observers then receive a null type.
		return dispType;
	}

	/**
	 * Sends a log line to every registered observer.
	 * @param logLevel log level
	 * @param logContent log text
	 */
	@Override
	protected void dispatchEventLogToObservers(int logLevel, String logContent)
	{
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = getDispatchTypeFromInt(logLevel);
		for (IA3dManagerLogDispatch cObs : getLogEvtsObservers())
		{
			cObs.onDispatchEventLog(dispType,logContent);
		}
		
	}
	
	/**
	 * Sends a 100 character separator line to every registered observer.
	 * @param logLevel log level
	 */
	@Override
	protected void dispatchLine100ToObservers(int logLevel)
	{
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = getDispatchTypeFromInt(logLevel);
		for (IA3dManagerLogDispatch cObs : getLogEvtsObservers())
		{
			cObs.onDispatchLine100Event(dispType);
		}
	
	}
	
	/**
	 * Sends a 50 character separator line to every registered observer.
	 * @param logLevel log level
	 */
	@Override
	protected void dispatchLine50ToObservers(int logLevel)
	{
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = getDispatchTypeFromInt(logLevel);
		for (IA3dManagerLogDispatch cObs : getLogEvtsObservers())
		{
			cObs.onDispatchLine50Event(dispType);
		}
		
	}

	@Override
	public void clean()
	{
		// After this the lists and logger are null, so any later call to add, list or the getters
		// throws NullPointerException.
		super.clean();

		logEvtsObservers = null;
		logger           = null;

		for (InfoIntegration<?> obj : infoEnumCreate)
		{
			obj.clean();
			// Only clears the loop variable; the list is dropped just after.
			obj = null;
		}
		infoEnumCreate = null;
		
		for (InfoIntegration<?> obj : infoEnumUpdate)
		{
			obj.clean();
			obj = null;
		}
		infoEnumUpdate = null;
		
		for (InfoIntegration<?> obj : infoEnumDelete)
		{
			obj.clean();
			obj = null;
		}
		infoEnumDelete = null;
	}

	@Override
	public List<InfoIntegration<?>> getEnumCreate()
	{
		// Returns the live list, not a copy; callers that change it change this manager's state.
		return infoEnumCreate;
	}

	@Override
	public List<InfoIntegration<?>> getEnumUpdate()
	{
		return infoEnumUpdate;
	}

	@Override
	public List<InfoIntegration<?>> getEnumDelete()
	{
		return infoEnumDelete;
	}
}
