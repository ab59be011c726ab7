package net.torlatix.client.datamanager;

import nanoxml.XMLElement;

import net.torlatix.facade.DqeFacade;
import net.torlatix.factory.Factory;

/**
 * Interface entre l'IHM du DQE et le serveur: each call goes through the DqeFacade.
 */
public class DqeDataManager extends DataManager{

	/**
	 * Fetched once when the class loads, and every method below shares this one facade.
	 */
	private static DqeFacade dqeFacade = Factory.getFacadeFactory().getDqeFacade();

	public static XMLElement getIdBE(String rep){
		start();
		XMLElement res = dqeFacade.getIdBE(rep);
		stop();
		return res;
	}

	public static XMLElement getTachesResp(String login){
		start();
		XMLElement res = dqeFacade.getTachesResp(login);
		stop();
		return res;
	}
}
