/*
 * Stores DJU values and reads them back, either all at once or for one perimeter id.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.dju.DjuValue;

public interface DjuHandlerFacade {

	public List<Error> createDjuValues(List<DjuValue> djuValues);

	public List<DjuValue> getDjuList();

	public List<DjuValue> getDjuList(String perimeterId);

}
