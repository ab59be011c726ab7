package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine IFC RepresentationType
 * 
 *
 ****************************************************************************/
public interface IEngineIFCRepresentationType extends IEngineRepresentationType {
	
}
