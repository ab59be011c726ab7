/*
 * Reads one stored property or all of them, and saves property lists, through the properties DAO
 * from FacadeDaoFactory; no state is kept and setArgs ignores its arguments.
 */
package net.brarevik.core.target.properties;

import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.properties.AenProperty;
import net.brarevik.core.handler.PropertiesHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetPropertiesImpl implements TargetHandlerFacade,
                PropertiesHandlerFacade {

	@Override
	public void setArgs(List<String> args) {
	}

	/**
	 * When no property has this id, an exception naming the id and table is built, caught at once
	 * and printed to the console, and null is still returned, so callers must check for null.
	 */
	public AenProperty retrieveProperty(String propertyId) {
		AenProperty aenProperty = FacadeDaoFactory.getICoreFacadeDao()
				.getPropertiesFacadeDao().retrieveAenProperty(propertyId);
		
		if(aenProperty == null){
			try{
				throw new Exception ("La propriété "+propertyId+" n'existe pas (T_PROPERTIES)");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return aenProperty;
	}

	public void updateProperties(List<AenProperty> properties) {
		FacadeDaoFactory.getICoreFacadeDao().getPropertiesFacadeDao()
				.updateProperties(properties);
	}

	public List<AenProperty> retrieveAllProperties() {
		return FacadeDaoFactory.getICoreFacadeDao().getPropertiesFacadeDao()
				.retrieveAllAenProperties();
	}
}
