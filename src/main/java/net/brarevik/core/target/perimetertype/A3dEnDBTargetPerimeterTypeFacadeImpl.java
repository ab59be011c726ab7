/*
 * Saves a list of perimeter types through the perimeters DAO, reached via FacadeDaoFactory, and
 * keeps no state; setArgs ignores its arguments.
 */
package net.brarevik.core.target.perimetertype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.perimeters.PerimeterType;
import net.brarevik.core.handler.PerimeterTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetPerimeterTypeFacadeImpl implements
                TargetHandlerFacade, PerimeterTypeHandlerFacade {

	@Override
	public void setArgs(List<String> args) {
	}

	/**
	 * One DAO call creates or updates the whole list. Nothing adds to the returned error list, so
	 * it comes back empty.
	 */
	public List<Error> createPerimeterType(List<PerimeterType> perimeterTypes) {		
		List<Error> listError = new ArrayList<Error>();
		
		FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().createOrUpdatePerimeterTypeCollection(perimeterTypes);
		
		return listError;
	}
}
