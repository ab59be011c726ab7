package net.torlatix.enginecore.interfaces.objects.represtype;

/****************************************************************************
 * 
 * 	Marker type of IA3DEngine IFC 2D RepresentationType
 * 
 *
 ****************************************************************************/
public interface IEngineIFC2DRepresentationType extends IEngineIFCRepresentationType{
	
}
