/*
 * Singleton that builds the properties panel for an object type. If the type's A3D id is non-empty
 * and is mapped to a class name, that class is instantiated reflectively through its no-argument
 * constructor. Otherwise a default A3DObjectPropertiesMainPanel is built with the progress-bar
 * communication object.
 */
package net.torlatix.gtp2.graphics.objects;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;

public class A3DObjectPropertiesPanelFactory
{
	private static final Logger					logger						= Logger.getLogger(A3DObjectPropertiesPanelFactory.class);
	
	private static A3DObjectPropertiesPanelFactory	objectPropertiesPanelFactory	= null;
	
	/**
	 * Maps an A3D type id to a fully qualified panel class name; it is created together with the
	 * singleton in the getter.
	 */
	private static Map<String, String>				mapOfPanels					= null;
	
	// constructeurs
	private A3DObjectPropertiesPanelFactory()
	{
		super();
	}
	
	// getters
	public static A3DObjectPropertiesPanelFactory getObjectPropertiesPanelFactory()
	{
		if (objectPropertiesPanelFactory == null)
		{
			objectPropertiesPanelFactory = new A3DObjectPropertiesPanelFactory();
			if(mapOfPanels == null)
			{
				mapOfPanels = new HashMap<String, String>();
			}
			
		}
		return objectPropertiesPanelFactory;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		logger.fatal("Tentative de contournement mémoire pour appropriation du A3DObjectPropertiesPanelFactory. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	// méthodes

	public A3DObjectPropertiesMainPanel createObjectPropertiesPanel(IGTPObjectType objType,
			IProgressBarPanelCommunication com)
	{
		A3DObjectPropertiesMainPanel res = null;
		try
		{
			if (A3DStringUtils.stringNotNullOrEmpty(objType.getA3DId())
					&& mapOfPanels.containsKey(objType.getA3DId()))
			{
				// The mapped panel is built without com, so only the default panel receives it.
				// The named class must extend A3DObjectPropertiesMainPanel, or the cast fails.
				res = (A3DObjectPropertiesMainPanel) Class.forName(mapOfPanels.get(objType.getA3DId()))
						.newInstance();
			}
			else res = new A3DObjectPropertiesMainPanel(com);
		}
		catch (Exception e)
		{
			// Any failure, including an unknown class name or a null objType, prints the stack
			// trace and the method returns null, so callers must handle null.
			e.printStackTrace();
		}
		return res;
	}
	
}
