/*
 * Static helpers that turn placement nodes into coordinate systems and object transforms.
 * computeCoordinateSystem reads a "Repere3D" child, or else a "Repere2D" child, made of
 * comma-separated triples with default values. initPlacement and initGridPlacement set an object's
 * translation plus a column-major rotation whose columns are X, up and Z. convertFictifPlacement
 * folds a chain of placement nodes into the first one, rewriting its frame and parent id in place.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.placement;

import java.util.List;
import java.util.StringTokenizer;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public final class Placement {

	/**
	 * Static and shared process-wide. It is null until initSitePlacement runs, and each call
	 * overwrites it.
	 */
	static public CoordinateSystem siteCoordinateSystem;

	
	public static void initPlacement(Object3D obj, GenericNode gn) {
		CoordinateSystem cs = computeCoordinateSystem(gn);
		
		obj.setTranslation(cs.getOrigin().x, cs.getOrigin().y, cs.getOrigin().z);
		
		// X is recovered as up × Z. With the defaults, (0,1,0) × (0,0,1) = (1,0,0).
		Vec3 vi = new Vec3(cs.getUpDirection().x, cs.getUpDirection().y, cs.getUpDirection().z);
		vi = vi.cross(cs.getZDirection());
		
		// Columns in GL order: md[0..2] hold X, md[4..6] hold up and md[8..10] hold Z. Translation
		// slots stay 0 because setTranslation carries it.
		double[] md = new double[16];
		md[0] = vi.x ;  		md[4] = cs.getUpDirection().x; 	md[8] = cs.getZDirection().x; 	md[12] = 0;
		md[1] = vi.y ;  		md[5] = cs.getUpDirection().y; 	md[9] = cs.getZDirection().y; 	md[13] = 0;
		md[2] = vi.z ;  		md[6] = cs.getUpDirection().z; 	md[10] = cs.getZDirection().z; 	md[14] = 0;
		md[3] = 0 ;  			md[7] = 0; 		md[11] = 0; 	md[15] = 1;
		obj.setMatrice(md);
							
	}

	public static void initSitePlacement(GenericNode gn) {
		siteCoordinateSystem = computeCoordinateSystem(gn);
	}
	
	
	public static CoordinateSystem computeCoordinateSystem(GenericNode gn) {
		GenericNode gnRepere = gn.searchChild("Repere3D");
		// When neither frame child exists, gnRepere is null and every read below throws. The catch
		// blocks then keep all defaults: origin (0,0,0), Z (0,0,1), direction (1,0,0).
		if (gnRepere == null) {
			gnRepere = gn.searchChild("Repere2D");
		}		
		Vec3 origine = new Vec3(0,0,0);
		Vec3 axeZ = new Vec3(0,0,1);
		Vec3 direction = new Vec3(1,0,0);
		
		String value = null;
		StringTokenizer st = null;
		// Components parsed before a failure are kept. For example "1,2" from a 2D frame gives
		// origin (1,2,0).
		try {
			value = gnRepere.searchAttributeValue("Origine");
			st = new StringTokenizer(value, ",");
			origine.x = Double.parseDouble((String)st.nextElement());
			origine.y = Double.parseDouble((String)st.nextElement());
			origine.z = Double.parseDouble((String)st.nextElement());
		} catch (Exception e) {}

		try {
			value = gnRepere.searchAttributeValue("AxisZ");
			st = new StringTokenizer(value, ",");
			axeZ.x = Double.parseDouble((String)st.nextElement());
			axeZ.y = Double.parseDouble((String)st.nextElement());
			axeZ.z = Double.parseDouble((String)st.nextElement());
		} catch (Exception e) {}

		try {
			value = gnRepere.searchAttributeValue("RefDirection");
			st = new StringTokenizer(value, ",");
			direction.x = Double.parseDouble((String)st.nextElement());
			direction.y = Double.parseDouble((String)st.nextElement());
			direction.z = Double.parseDouble((String)st.nextElement());
		} catch (Exception e) {}	
		
		Vec3 vUp = new Vec3(axeZ.x, axeZ.y, axeZ.z);
		// The third argument is Z × RefDirection, the same convention used by
		// IfcRepresentationMap.
		return new CoordinateSystem(origine, axeZ, vUp.cross(direction));
		
	}

	public static void initGridPlacement(Object3D obj, GenericNode gnGridPlacement) {
		CoordinateSystem cs = new IfcGridPlacement(gnGridPlacement).computeCoordinateSystem();
		
		obj.setTranslation(cs.getOrigin().x, cs.getOrigin().y, cs.getOrigin().z);
		
		Vec3 vi = new Vec3(cs.getUpDirection().x, cs.getUpDirection().y, cs.getUpDirection().z);
		vi = vi.cross(cs.getZDirection());
		
		double[] md = new double[16];
		md[0] = vi.x ;  		md[4] = cs.getUpDirection().x; 	md[8] = cs.getZDirection().x; 	md[12] = 0;
		md[1] = vi.y ;  		md[5] = cs.getUpDirection().y; 	md[9] = cs.getZDirection().y; 	md[13] = 0;
		md[2] = vi.z ;  		md[6] = cs.getUpDirection().z; 	md[10] = cs.getZDirection().z; 	md[14] = 0;
		md[3] = 0 ;  			md[7] = 0; 		md[11] = 0; 	md[15] = 1;
		obj.setMatrice(md);
							
	}	
		
	/**
	 * The product below is F[last]·F[last-1]·…·F[1], where F is each node's fromLocal. It
	 * re-expresses the first node's frame relative to the last node's parent. The first node must
	 * already have an "IdPere" attribute, which receives the last node's value. With two nodes the
	 * loop does nothing.
	 */
	public static GenericNode convertFictifPlacement(List<GenericNode> list) {
		GenericNode gnCourant = list.get(list.size()-1);
		CoordinateSystem csCourant = computeCoordinateSystem(gnCourant);
		Mat4 matPassage = csCourant.fromLocal();
		String idPere = gnCourant.searchAttributeValue("IdPere");
		
		for (int i = list.size()-2 ; i > 0 ; i--) {
			gnCourant = list.get(i);
			csCourant = computeCoordinateSystem(gnCourant);
			matPassage = matPassage.times(csCourant.fromLocal());
			
		}
		//dernier
		gnCourant = list.get(0);
		csCourant = computeCoordinateSystem(gnCourant);
		Attribute attIdPere = gnCourant.searchAttribute("IdPere");
		attIdPere.setValue(idPere);
		
		Vec3 origine = new Vec3(csCourant.getOrigin().x,csCourant.getOrigin().y,csCourant.getOrigin().z );
		Vec3 vj = new Vec3(csCourant.getUpDirection().x,csCourant.getUpDirection().y,csCourant.getUpDirection().z );
		Vec3 vk = new Vec3(csCourant.getZDirection().x,csCourant.getZDirection().y,csCourant.getZDirection().z);
		vj.normalize();
		vk.normalize();
		// The origin is transformed as a point, and the axes as directions without translation.
		// The X axis is then rebuilt as up × Z, as initPlacement does.
		matPassage.transform(origine);
		matPassage.transformDirection(vj);
		matPassage.transformDirection(vk);
		
		Vec3 vi = vj.cross(vk);
		vi.normalize();

		GenericNode gnRepere = gnCourant.searchChild("Repere3D");
		// A 2D frame is renamed in place to a 3D one. If there is no frame at all, a new Repere3D
		// child is created and attached.
		if (gnRepere == null) {gnRepere=gnCourant.searchChild("Repere2D"); if (gnRepere != null) {gnRepere.setName("Repere3D"); gnRepere.setNameIfc("IFCAXIS2PLACEMENT3D");}}
		if (gnRepere==null) {
			
			gnRepere = new GenericNode("Repere3D", "Ressource", "IFCAXIS2PLACEMENT3D", gnCourant);
			gnCourant.addChild(gnRepere);
		}
		
		//Origine
		Attribute attOrigine = gnRepere.searchAttribute("Origine");
		// Values are written as comma-separated triples, the format computeCoordinateSystem
		// parses, so the rewritten node reads back consistently.
		String sOrigine = origine.x +  "," + origine.y + "," + origine.z;
		if (attOrigine == null) {
			attOrigine = new Attribute("Origine", "String", sOrigine);
			gnRepere.addAttribute(attOrigine);
		} else {
			attOrigine.setValue(sOrigine);
		}
		
		//AxisZ
		Attribute attAxisZ = gnRepere.searchAttribute("AxisZ");
		vk.normalize();
		String sAxisZ = vk.x +  "," + vk.y + "," + vk.z;
		if (attAxisZ == null) {
			attAxisZ = new Attribute("AxisZ", "String", sAxisZ);
			gnRepere.addAttribute(attAxisZ);
		} else {
			attAxisZ.setValue(sAxisZ);
		}	
		
		//RefDirection
		Attribute attRefDirection = gnRepere.searchAttribute("RefDirection");
		// RefDirection is stored as the rebuilt X axis vi.
		String sRefDirection =  vi.x+ "," + vi.y + "," + vi.z;
		if (attRefDirection == null) {
			attRefDirection = new Attribute("RefDirection", "String", sRefDirection);
			gnRepere.addAttribute(attRefDirection);
		} else {
			attRefDirection.setValue(sRefDirection);
		}		
		
		
		
		// The first node now carries the combined placement of the whole chain.
		return gnCourant;
	}	
	

}
