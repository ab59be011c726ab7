package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine DgnRepresentationType
 * 
 *
 ****************************************************************************/

public interface IEngineDGNRepresentationType extends IEngineRepresentationType{


	
}
