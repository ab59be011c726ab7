/*
 * Extends the base warning manager with a list of import warnings. These are added to the count
 * from getNbWarnings, printed as a numbered block at warning level to a log4j logger and
 * observers, and released by clean. It keeps its own lazily created observer set by overriding the
 * parent's getter and registration.
 */
package net.torlatix.inout.common.logs.manager.importdata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.inout.common.logs.manager.ManagerLogWarning;
import net.torlatix.inout.common.logs.objects.importdata.WarningIntegration;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ManagerLogWarningImportData extends ManagerLogWarning
{	
	private ArrayList<WarningIntegration<?>> warningsIntegration;
	private Logger logger = null;
	private Collection<IA3dManagerLogDispatch> logEvtsObservers;
	public ManagerLogWarningImportData()
	{
		this.logger = Logger.getLogger(ManagerLogWarningImportData.class);
		this.logger.setLevel(Level.ALL);
		warningsIntegration = new ArrayList<WarningIntegration<?>>();
	}

	/**
	 * Replaces the list by reference. getNbWarnings copes with null, but adding, listing, checking
	 * and cleaning would then throw.
	 */
	public void setWarningsIntegration(ArrayList<WarningIntegration<?>> warningImportData) {
		warningsIntegration = warningImportData;
	}
	
	public ArrayList<WarningIntegration<?>> getWarningsIntegration(){
		return this.warningsIntegration;
	}
	
	@Override
	public int getNbWarnings()
	{
		// Adds this list's size to the parent's count; for example, 3 import warnings plus 2 from
		// the parent give 5.
		if(warningsIntegration == null) 
			return super.getNbWarnings();
		else 
			return warningsIntegration.size() + super.getNbWarnings();
	}
	
	public void ajouterWarningsIntegration(WarningIntegration<?> warning)
	{
		warningsIntegration.add(warning);
	}
	
	/**
	 * Accesseur sur la liste des IA3dManagerLogDispatch.
	 * @return La liste des objets IA3dManagerLogDispatch.
	 */
	@Override
	protected Collection<IA3dManagerLogDispatch> getLogEvtsObservers() {
		// Observers registered through this class go into this set, which is a synchronized
		// HashSet created on first use.
		if (this.logEvtsObservers == null) {
			this.logEvtsObservers = Collections.synchronizedSet(new HashSet<IA3dManagerLogDispatch>());
		}
		return this.logEvtsObservers;
	}
	
	@Override
	@SuppressWarnings("all")
	public void registerLogEventObserver(IA3dManagerLogDispatch observer) {
		this.getLogEvtsObservers().add(observer);
	}
	
	public void listeWarningsIntegration()
	{
		if(warningsIntegration.size() != 0)
		{
			this.logger.warn("Liste des warnings :");
			// Level 2 sends the heading and each line to observers as warnings; entries are
			// numbered from 1.
			dispatchEventLogToObservers(2, "Liste des warnings :");
			this.logger.warn("");
			for(int i = 0; i < warningsIntegration.size(); i++) 
			{
				int	g = i+1;
				String content = warningsIntegration.get(i).printLog(2, g);
				this.logger.warn(content);
				dispatchEventLogToObservers(2, content);
			}
		}
	}
	
	public boolean checkWarningsIntegration()
	{
		// True means there are no import warnings; warnings counted by the parent are not checked
		// here.
		if(warningsIntegration.size() == 0) return true;
		return false;
	}
	
	@Override
	public void clean()
	{
		// Cleans the parent first, then drops the observers and the logger and cleans each
		// warning; with the list set to null, the object cannot be used afterwards.
		super.clean();
		this.logEvtsObservers = null;
		this.logger = null;
		
		for(WarningIntegration in : warningsIntegration) {in.clean(); in = null;}
		warningsIntegration = null;
	}
}
