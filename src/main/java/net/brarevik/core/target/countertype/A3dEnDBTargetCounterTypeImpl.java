package net.brarevik.core.target.countertype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.CounterType;
import net.brarevik.core.handler.CounterTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Permet de manipuler des type de compteurs enregistrées dans la target
 * @see net.brarevik.core.handler.CounterTypeHandlerFacade
 * @see net.brarevik.core.target.TargetHandlerFacade
 */
public class A3dEnDBTargetCounterTypeImpl implements CounterTypeHandlerFacade,TargetHandlerFacade {

	/**
	 * Arguments are ignored; this target takes all its settings from FacadeDaoFactory.
	 */
	public void setArgs(List<String> args) {
		//not needed

	}

	/**
	 * Permet d'inserer ou de mettre a jour des types de compteurs dans la target
     * @param counterTypes Types de compteurs a inserer
	 * @return Liste des erreurs
	 */
	public List<Error> createCounterType(List<CounterType> counterTypes) {
		// The returned list is always empty: nothing here adds to it, so an exception from the DAO
		// reaches the caller instead of being reported as an Error.
		List<Error> listError = new ArrayList<Error>() ;
		FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().createOrUpdateCounterTypeCollection(counterTypes);

		return listError;
	}

}
