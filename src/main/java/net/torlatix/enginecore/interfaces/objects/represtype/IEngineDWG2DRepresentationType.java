package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine 2D DwgRepresentationType
 * 
 *
 ****************************************************************************/

public interface IEngineDWG2DRepresentationType extends IEngineDWGRepresentationType{


	
}
