/*
 * Turns a GTP object into a Perimeter by passing only its id, with false as the second argument,
 * to SpatialPerimeterConverter, which does the whole conversion.
 */
package net.torlatix.ef.converter;

import net.torlatix.facade.UtilsFacade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.brarevik.core.data.perimeters.Perimeter;

public class ActiveEnergyObjectConverter {

    protected static UtilsFacade utilsFacade = Factory.getFacadeFactory().getUtilsFacade();

    public static Perimeter convertToPerimeter(IGTPObject gtpPerimeter){

        return SpatialPerimeterConverter.convertToPerimeter(gtpPerimeter.getId(),false);
    }





}
