/*
 * Implements the properties facade contract on the SOAP sender side; none of its members issues a
 * SOAP call, and getExecutionImpl returns null instead of SoapSenderExecutionImpl's instance as
 * the other sender facades do.
 */
package net.torlatix.impl.soapsender;

import java.util.List;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.brarevik.core.data.properties.AenProperty;
import net.brarevik.core.facades.properties.CorePropertiesFacade;

public class CorePropertiesFacadeSoapSenderImpl extends FacadeAdapter implements CorePropertiesFacade {

	private static final long serialVersionUID = -333866506659665158L;

	@Override
	public void updateProperties(List<AenProperty> properties) {
	}

	@Override
	public AenProperty retrieveProperty(String propertyName) {
		return null;
	}

	@Override
	public List<AenProperty> retrieveAllProperties() {
		return null;
	}

	@Override
	public AbstractExecutionImpl getExecutionImpl() {
		return null;
	}

}
