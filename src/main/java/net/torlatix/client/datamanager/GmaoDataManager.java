package net.torlatix.client.datamanager;

import java.util.ArrayList;

import net.torlatix.facade.GMAOFacade;
import net.torlatix.gtp.model.gmao.Component;
import net.torlatix.gtp.model.gmao.MaintenanceStrategy;
import net.torlatix.impl.soapsender.GMAOSoapSenderImpl;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gestionnaire de donnees pour l'application GMAO.
 *
 */
public class GmaoDataManager extends DataManager{
	/**
	 * Facade GMAO: the class named by gmaoFacadeImpl in both implementation files, which the
	 * facade factory offers no getter for.
	 */
	private static GMAOFacade gmaoFacade = new GMAOSoapSenderImpl();
	
	/**
	 * Retourne la liste des composants, ainsi que leurs strategies de maintenance.
	 *
	 * @return
	 * 		La liste des composants, avec leurs strategies.
	 */
	public static ArrayList<Component> getComponentAndStrategyList(){
		start();
		NodeList lstComp= gmaoFacade.getComponentAndStrategyList("");
		//Re-construction des composants, accompagnes de leur strategie
		ArrayList<Component> res=new ArrayList<Component>();
		Component comp=null;
		MaintenanceStrategy ms=null;
		Node current;
		String id=null;
		// An empty NodeList gives a null item(0), so the loop never runs and an empty list is
		// returned. Otherwise it walks sibling nodes from the first item rather than indexing the
		// list.
		for(current=lstComp.item(0);current!=null;current=current.getNextSibling()){
			
			//Tries to create and retrieve the Component linked to this node
			id=A3DXMLUtils.tryToGetValue(current, "COMPONENT_NUM_ID");
			// A new component starts only when the id differs from the previous row's id. Rows
			// must therefore arrive grouped by COMPONENT_NUM_ID. If an id reappears after another
			// one, the same component is added to res a second time.
			if(comp==null || !comp.getId().equals(id)){
				comp=Component.getOrCreateComponent(id);
				comp.initiateNodeParser(current);
				Component.registerComponent(comp);
				res.add(comp);
			}
			
			//Tries to create and retrieve the MaintenanceStrategy linked to this node
			ms=MaintenanceStrategy.getOrCreateMaintenanceStrategy(A3DXMLUtils.tryToGetValue(current, "MAINTENANCE_STRATEGY_NUM_ID"));
			ms.initiateNodeParser(current);
			MaintenanceStrategy.registerMaintenanceStrategy(ms);
			
			// Every row adds its strategy to the current component, so a component with n rows
			// receives n strategies.
			comp.addMaintenanceStrategy(ms);
		}
		stop();
		return res;
	}
}
