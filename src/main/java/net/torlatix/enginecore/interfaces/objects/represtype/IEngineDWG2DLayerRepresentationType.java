package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine 2D DwgLayerRepresentationType
 * 
 *
 ****************************************************************************/

public interface IEngineDWG2DLayerRepresentationType extends IEngineDWGLayerRepresentationType{

	
}
