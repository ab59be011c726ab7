package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine DwgRepresentationType
 * 
 *
 ****************************************************************************/

public interface IEngineDWGRepresentationType extends IEngineRepresentationType{
	

}
