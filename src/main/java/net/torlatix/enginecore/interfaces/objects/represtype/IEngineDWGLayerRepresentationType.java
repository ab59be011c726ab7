package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine DwgLayerRepresentationType
 * 
 *
 ****************************************************************************/

public interface IEngineDWGLayerRepresentationType extends IEngineRepresentationType{

	
}
