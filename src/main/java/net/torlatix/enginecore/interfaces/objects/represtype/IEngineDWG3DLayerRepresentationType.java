package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine 3D DwgLayerRepresentationType
 * 
 *
 ****************************************************************************/

public interface IEngineDWG3DLayerRepresentationType extends IEngineDWGLayerRepresentationType{


	
}
