package net.brarevik.core.controller;

import java.util.List;

import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Permet d'ajouer un target au controller dynamiquement
 *
 */
public interface ITargetController {
	
	/**
	 * Ajoute un target au controller 
	 * @param target
	 */
	public void addTarget( TargetHandlerFacade target );
	
	/**
	 * Ajoute une liste de target au controller
	 * @param target
	 */
	public void addTargets( List<TargetHandlerFacade> target );
            
            
    
}
