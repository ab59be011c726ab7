/*
 * Base class for solids made by sweeping a profile. The constructor reads a placement (origine,
 * axeZ, direction) from a Repere3D child when one exists, or otherwise from the node itself, and
 * then builds the profile from the node's first child. Each placement vector keeps its default
 * unless its attribute can be read. getCoordinateSystem derives a new local frame from the three
 * vectors on every call, and after flushIfcPart, getProfileDef returns null.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.profile.IfcProfileDef;
import net.torlatix.viewer3d.engine3d.objects.representation.profile.Profile;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public abstract class IfcSweptAreaSolid extends IfcSolidModel {

	protected IfcProfileDef profileDef;
	protected Vec3 origine = new Vec3(0, 0, 0);
	protected Vec3 axeZ = new Vec3(0, 0, 1);
	protected Vec3 direction = new Vec3(1, 0, 0);

	
	public IfcSweptAreaSolid(GenericNode gn) {
		super(gn);
		String value = null;
		StringTokenizer st = null;
		
	
		GenericNode gnContientRepere = gn.searchChild("Repere3D");
		if (gnContientRepere == null) gnContientRepere = gn;
		
		// A NullPointerException while reading leaves the default origin in place; the same
		// pattern applies to AxisZ and RefDirection below.
		try {
			value = (String)gnContientRepere.searchAttribute("Origine").getValue();
			st = new StringTokenizer(value, ",");
			origine.x = Double.parseDouble((String)st.nextElement());
			origine.y = Double.parseDouble((String)st.nextElement());
			origine.z = Double.parseDouble((String)st.nextElement());
		} 
		catch (NullPointerException e) {}

		try {
			value = (String)gnContientRepere.searchAttribute("AxisZ").getValue();
			st = new StringTokenizer(value, ",");
			axeZ.x = Double.parseDouble((String)st.nextElement());
			axeZ.y = Double.parseDouble((String)st.nextElement());
			axeZ.z = Double.parseDouble((String)st.nextElement());
		} 
		catch (NullPointerException e) {}
		
		try {
			value = (String)gnContientRepere.searchAttribute("RefDirection").getValue();
			st = new StringTokenizer(value, ",");
			direction.x = Double.parseDouble((String)st.nextElement());
			direction.y = Double.parseDouble((String)st.nextElement());
			direction.z = Double.parseDouble((String)st.nextElement());
		} 
		catch (NullPointerException e) {}
		
		// Child 0 is always taken as the profile; the curve-swept subclass reads its directrix and
		// reference surface from children 2 and 3.
		profileDef = Profile.create(gn.getChild(0)); //One Graphic Rep Item only
			
	}
	
	
	public CoordinateSystem getCoordinateSystem() {
		return new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
	}
	
	
	public void flushIfcPart() {
		profileDef = null;
	}

	
	public IfcProfileDef getProfileDef() { return profileDef; }
}
