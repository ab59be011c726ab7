/*
 * Exposes the measure-unit facade contract on the SOAP sender side; getExecutionImpl hands back
 * the execution object from SoapSenderExecutionImpl.getSoapSenderExecutionImpl().
 */
package net.torlatix.impl.soapsender;

import java.util.List;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.brarevik.core.data.countingpoint.MeasureUnit;
import net.brarevik.core.facades.measureunit.CoreMeasureUnitFacade;

public class CoreMeasureUnitFacadeSoapSenderImpl extends FacadeAdapter implements CoreMeasureUnitFacade {

	private static final long serialVersionUID = 8650206973659453064L;

	@Override
	public List<Error> createMeasureUnit(final List<MeasureUnit> measureUnit) {
		// a implement
		return null;
	}

	@Override
	public List<Error> deleteMeasureUnit(final List<MeasureUnit> measureUnit) {
		// a implement
		return null;
	}

	/**
	 * The execution object is fetched from the static accessor on each call rather than held in a
	 * field of this class.
	 */
	@Override
	public AbstractExecutionImpl getExecutionImpl() {
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

}
