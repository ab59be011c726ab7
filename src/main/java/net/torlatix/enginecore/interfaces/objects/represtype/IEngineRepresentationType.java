package net.torlatix.enginecore.interfaces.objects.represtype;

import net.torlatix.enginecore.interfaces.objects.IEngineGeneric;

/****************************************************************************
 * 
 * 	Includes specific methods of IA3DEngine RepresentationType
 * 
 *
 ****************************************************************************/

public interface IEngineRepresentationType extends IEngineGeneric {

	/**
	 * Gets output format of the RepresentationType
	 * 
	 * @return outputFormat
	 */
	public String getFormat();

}
