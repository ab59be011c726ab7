package net.brarevik.core.facades.perimetertype;

import java.util.List;

import net.brarevik.core.data.perimeters.PerimeterType;

/**
 * Facade for all functionalities associated to PerimeterType
 */
public interface CorePerimeterTypeFacade {
  /**
   * Create The list of PerimeterType given
   * 
   * @param perimeterTypes The object containing all the usefull datas for the creation
   * @return A list of errors that are to be communicated back to the client
   */
  public List<Error> createPerimeterType(final List<PerimeterType> perimeterTypes);
}
