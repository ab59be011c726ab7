package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine DgnLevelRepresentationType
 * 
 *
 ****************************************************************************/

public interface IEngineDGNLevelRepresentationType extends IEngineRepresentationType{


	
}
