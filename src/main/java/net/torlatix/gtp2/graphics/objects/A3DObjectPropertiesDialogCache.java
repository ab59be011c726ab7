/*
 * Singleton registry that broadcasts dialog commands (close, maximize, minimize, visibility, focus
 * transfer) to every registered object dialog. It also tracks which object ids are open in those
 * dialogs. registerDialog adds a dialog to a set and appends its ids to a list that may hold
 * duplicates; unregisterDialog removes both again. isRegisteredObject and isRegisteredObjects
 * check that list to tell whether an object is already shown. The class implements the same
 * interface as the dialogs, so callers can drive every open dialog as if it were one.
 */
package net.torlatix.gtp2.graphics.objects;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectDialogProperties;

import org.apache.log4j.Logger;

public class A3DObjectPropertiesDialogCache implements IA3DObjectDialogProperties
{
	private static final Logger					logger	= Logger.getLogger(A3DObjectPropertiesDialogCache.class.getName());
	private static A3DObjectPropertiesDialogCache	pDataCom	= null;
	private Collection<IA3DObjectDialogProperties> createdDialogs = null;
	private Collection<String> objIdLst = null;
	
	/**
	 * Lazily created synchronized map from a dialog to a component; only its getter touches it
	 * here.
	 */
	private Map<IA3DObjectDialogProperties, Component> lastFocusedComponentMap;
	
	private A3DObjectPropertiesDialogCache()
	{
		
	}
	
	/**
	 * Renvoie l'instance de {@link A3DObjectPropertiesDialogCache}
	 * 
	 * @return
	 */
	public static A3DObjectPropertiesDialogCache getInstance()
	{
		if (pDataCom == null) pDataCom = new A3DObjectPropertiesDialogCache();
		return pDataCom;
	}
	
	/**
	 * Logs an error and throws, so the singleton cannot be duplicated through clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	private Collection<IA3DObjectDialogProperties> getCreatedDialogs(){
		if(createdDialogs == null){
			createdDialogs = Collections.synchronizedCollection(new HashSet<IA3DObjectDialogProperties>());
		}
		return createdDialogs;
	}

	public Map<IA3DObjectDialogProperties,Component> getLastFocusedComponentMap(){
		if(lastFocusedComponentMap == null){
			lastFocusedComponentMap = Collections.synchronizedMap(new HashMap<IA3DObjectDialogProperties,Component>());
		}
		return lastFocusedComponentMap;
	}
	
	@Override
	public boolean fireObjectDialogClose(){
		boolean res = true;
		boolean tmp = true;
		for(IA3DObjectDialogProperties cDialog : getCreatedDialogs()){
			tmp = cDialog.fireObjectDialogClose();
			if(!tmp)res=tmp;
		}
		return res;
	}
	
	@Override
	public void fireObjectDialogMaximize(){
		for(IA3DObjectDialogProperties cDialog : getCreatedDialogs())
			cDialog.fireObjectDialogMaximize();
	}
	
	@Override
	public void fireObjectDialogMinimize(){
		for(IA3DObjectDialogProperties cDialog : getCreatedDialogs())
			cDialog.fireObjectDialogMinimize();
	}

	@Override
	public void fireObjectDialogVisible(boolean visible){
		for(IA3DObjectDialogProperties cDialog : getCreatedDialogs())
			cDialog.fireObjectDialogVisible(visible);
	}
	
	@Override
	public void fireObjectDialogTransfertFocus(IA3DObjectDialogFocusMode mode){
		for(IA3DObjectDialogProperties cDialog : getCreatedDialogs())
			cDialog.fireObjectDialogTransfertFocus(mode);
	}

	public void registerDialog(IA3DObjectDialogProperties nDialog){
		getCreatedDialogs().add(nDialog);
		getObjIdLst().addAll(nDialog.getObjIdLst());
	}
	
	public void unregisterDialog(IA3DObjectDialogProperties nDialog){
		// Only one occurrence of each id is dropped, and only for a dialog that was registered, so
		// ids still used by another open dialog stay registered.
		if(getCreatedDialogs().remove(nDialog))
			for(String objId : nDialog.getObjIdLst())
				getObjIdLst().remove(objId);
	}

	public boolean isRegisteredObject(String objId){
		if(getObjIdLst().contains(objId))
			return true;
		return false;
	}
	
	/**
	 * Returns true as soon as one id is registered; an empty collection gives false.
	 */
	public boolean isRegisteredObjects(Collection<String> objIdLst){
		for(String objId : objIdLst){
			if(getObjIdLst().contains(objId))
				return true;
		}
		return false;
	}

	@Override
	public Collection<String> getObjIdLst(){
		if(objIdLst == null)
			objIdLst = new ArrayList<String>();
		return objIdLst;
	}
}
