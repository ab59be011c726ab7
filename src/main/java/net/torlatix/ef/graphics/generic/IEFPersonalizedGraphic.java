package net.torlatix.ef.graphics.generic;

import java.awt.Component;
import java.util.Date;
import java.util.List;

/**
 * This interface defines some basic methods of a personalized graphic.
 */
public interface IEFPersonalizedGraphic<T>
{
	/**
	 * This method allows to get the graphic component.
	 * 
	 * @return the component linked to the current class.
	 */
	public Component getGraphic();

	/**
	 * This method is used to update the graphic component based on the
	 * userObject.
	 * 
	 * @param userObject
	 *            Object which will be used to update the graphic component.
	 */
	public void updateGraphic(T userObject);

	/**
	 * This method is used to update the graphic component based on list of
	 * elements.
	 * 
	 * @param userObject
	 *            Object which will be used to update the graphic component.
	 * @param items
	 *            The list of used elements.
	 * @param lineThree
	 *            An additional text line.
	 * @param dateBegin
	 *            The begin date.
	 * @param dateEnd
	 *            The end date.
	 */
	public void updateGraphic(T userObject, List<?> items, String lineThree, Date dateBegin, Date dateEnd);

	/**
	 * This method initializes the graphic.
	 */
	public void initialize();
}
