package net.brarevik.core.controller;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Implémentation de la classe de contrôle des actions. Contient la liste des targets.
 * 
 */
public class TargetControllerImpl implements ITargetController{

	/**
	 * Targets are called in insertion order; the composite methods below rely on this order, and
	 * the counting methods query only the first entry.
	 */
	protected final List<TargetHandlerFacade> targetList = new ArrayList<TargetHandlerFacade>();
	
	/**
	 * @see net.brarevik.core.controller.ITargetController#addTarget(net.brarevik.core.target.TargetHandlerFacade)
	 */
	@Override
	public void addTarget( TargetHandlerFacade target ){
		// Duplicates and null are not filtered, so adding the same target twice makes every
		// composite call reach it twice.
		targetList.add(target);
	}

	/**
	 * @see net.brarevik.core.controller.ITargetController#addTargets(List)
	 */
	@Override
	public void addTargets( List<TargetHandlerFacade> target ){
		// The list is copied element by element into targetList; a null list throws
		// NullPointerException.
		targetList.addAll(target);
	}
}
