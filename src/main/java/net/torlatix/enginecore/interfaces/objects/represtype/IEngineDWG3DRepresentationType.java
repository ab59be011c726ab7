package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine 3D DwgRepresentationType
 * 
 *
 ****************************************************************************/

public interface IEngineDWG3DRepresentationType extends IEngineDWGRepresentationType{


	
}
