package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine IFC 3D RepresentationType
 * 
 *
 ****************************************************************************/
public interface IEngineIFC3DRepresentationType extends IEngineIFCRepresentationType{
	
}
