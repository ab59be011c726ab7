package net.brarevik.core.target.zoneclimtype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.perimeters.ZoneClimType;
import net.brarevik.core.handler.ZoneClimTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Cible de stockage des types de zone climatique dans la base de données.
 * 
 */
public class A3dEnDBTargetZoneClimTypeFacadeImpl implements TargetHandlerFacade
	,ZoneClimTypeHandlerFacade{

	/**
	 * Writes the whole collection through one createOrUpdate call, so entries already stored are
	 * updated rather than duplicated. The returned list is never filled here.
	 */
	public List<Error> createZoneClimType(List<ZoneClimType> zoneClimTypes) {
		List<Error> listError = new ArrayList<Error>();	
		// Ajout des to dans la base.
		FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().createOrUpdateZoneClimTypeCollection(zoneClimTypes);
		return listError;
	}

	/**
	 * @see net.brarevik.core.target.TargetHandlerFacade#setArgs(java.util.List)
	 */
	@Override
	public void setArgs(List<String> args) {
	}

	/**
	 * Removes the whole collection through one call; the returned error list always comes back
	 * empty.
	 */
	public List<Error> deleteZoneClimType(List<ZoneClimType> zoneClimTypes) {
		List<Error> listError = new ArrayList<Error>();	
		// Suppression des to dans la base.
		FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().deleteZoneClimTypeCollection(zoneClimTypes);
		return listError;
	}

}
