/*
 * Reads a trimmed curve node and computes its vertices at once. loadGenericNode parses the sense
 * flag, the master representation and both trim values, plus two cartesian trim points when they
 * are present. It then builds the basis curve from child 0 and asks it for the trimmed range of
 * vertices. Both constructors call loadGenericNode, so vertices are fixed at construction; the
 * setters later change only the stored fields, not the vertices. buildListGeom2d turns those
 * vertices into a single 2D outline.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcTrimmedCurve extends IfcBoundedCurve {
	
	
	private boolean senseAgreement;

	/**
	 * Holds CARTESIAN, PARAMETER or UNSPECIFIED; any other string leaves the int default 0, which
	 * equals CARTESIAN.
	 */
	private int masterRepresentation;

	private String trim1;
	private String trim2;

	private IfcCurve basisCurve;
	
	
	/**
	 * Set only when Trim1 has a CartesianPoint child, and then only x and y are parsed; otherwise
	 * both points stay null.
	 */
	Vec3 cartesianPoint1 = null;
	Vec3 cartesianPoint2 = null;
	
	protected Vec3[] vertices;

	
	public final static int CARTESIAN    = 0;
	public final static int PARAMETER    = 1;
	public final static int UNSPECIFIED = 2;


	public IfcTrimmedCurve(GenericNode gn) {
		super(gn);
		loadGenericNode(gn);
	}

	public IfcTrimmedCurve(GenericNode gn, String name, String gid, Object canv, int id) {
		super(gn);
		this.name = name+'_'+"TrimmedCurve"+'_'+gid;
		setCanvas(canv);
		this.id = id;
		
		loadGenericNode(gn);
	}
	
	
	protected void loadGenericNode(GenericNode gn) {
			
		// Only the exact value "T" gives sense agreement; any other value gives false.
		String senseVal = gn.searchAttributeValue("Sense");
		if (senseVal.equals("T")) 
			senseAgreement = true;
		else
			senseAgreement = false;
		
		String masterRep = gn.searchAttributeValue("MasterRepresentation");
		
		if	(masterRep.equals("CARTESIAN")) masterRepresentation = CARTESIAN;
		
		else if (masterRep.equals("PARAMETER")) masterRepresentation = PARAMETER;
		
		else if (masterRep.equals("UNSPECIFIED")) masterRepresentation = UNSPECIFIED;
		
		
		GenericNode gnTrim1 = gn.searchChild("Trim1");
		GenericNode gnTrim2 = gn.searchChild("Trim2");
		
		trim1 = gnTrim1.searchAttributeValue("Value");
		trim2 = gnTrim2.searchAttributeValue("Value");

		
		try {
			// Unwraps a parameter value: for "IFCPARAMETERVALUE(0.5)", the second token after
			// splitting on '(' is "0.5)". Replacing ')' with a space leaves "0.5 ", trailing space
			// included. Any exception here is swallowed and the trim keeps its raw text.
			if (trim1.startsWith("IFCPARAMETERVALUE")) {
				StringTokenizer st = new StringTokenizer(trim1,"(");
				trim1 = st.nextToken();
				trim1 = st.nextToken();
				trim1 = trim1.replace(')',' ');
			}
			// trim2 of type IfcParameterValue
			if (trim2.startsWith("IFCPARAMETERVALUE")) {
				StringTokenizer st = new StringTokenizer(trim2,"(");
				trim2 = st.nextToken();
				trim2 = st.nextToken();
				trim2 = trim2.replace(')',' ');
			}	
		
			
			
		} catch (Exception e) {
		}

		
		// Cartesian trims are detected from Trim1 alone. If Trim2 then lacks a point, the
		// exception is caught after both vectors were created, so both points are non-null but
		// their coordinates were not parsed.
		try {
		
			GenericNode gnCP1 = gnTrim1.searchChild("CartesianPoint");
			
			// we have cartesian value
			if (gnCP1 != null) {
				
				GenericNode gnCP2 = gnTrim2.searchChild("CartesianPoint");

				cartesianPoint1 = new Vec3();
				cartesianPoint2 = new Vec3();
			
				String sCP1 = gnCP1.searchAttributeValue("Coordinates");
				String sCP2 = gnCP2.searchAttributeValue("Coordinates");
			
			
				StringTokenizer st = new StringTokenizer(sCP1,",");
				cartesianPoint1.x = Double.parseDouble(st.nextToken());
				cartesianPoint1.y = Double.parseDouble(st.nextToken());
			
				st = new StringTokenizer(sCP2,",");
				cartesianPoint2.x = Double.parseDouble(st.nextToken());
				cartesianPoint2.y = Double.parseDouble(st.nextToken());
			}
		} catch (Exception e) {
			// no cartesian point
		}
		
		// The basis curve must exist before vertices are requested. getSubVertices receives the
		// text trims and the cartesian points, which are null when Trim1 has no CartesianPoint.
		basisCurve = IfcCurve.create(gn.getChild(0)); // basisCurve
		
		vertices = basisCurve.getSubVertices(trim1, trim2, 
				senseAgreement, masterRepresentation, cartesianPoint1, cartesianPoint2);
		

	
	}



	public String toString() {
		return " Sense: " + senseAgreement + " masterRepresentation: " + 
			masterRepresentation + " Trim1: " + trim1 + " Trim2: " + trim2 + " \n" +
			"BasisCurve: " + basisCurve;
	}



	public Object getBasisCurve() {
		return basisCurve;
	}



	public void setBasisCurve(IfcCurve basisCurve) {
		this.basisCurve = basisCurve;
	}



	public String getTrim2() {
		return trim2;
	}



	public void setTrim2(String trim2) {
		this.trim2 = trim2;
	}



	public String getTrim1() {
		return trim1;
	}



	public void setTrim1(String trim1) {
		this.trim1 = trim1;
	}

	public int getMasterRepresentation() {
		return masterRepresentation;
	}
	
	public void setMasterRepresentation(int masterRepresentation) {
		this.masterRepresentation = masterRepresentation;
	}
	
	public boolean isSense() {
		return senseAgreement;
	}
	
	public void setSense(boolean sense) {
		senseAgreement = sense;
	}

	public Vec3[] getVertices() {
		return vertices;
	}


	/**
	 * Builds a new list holding one outline from the vertices computed at load time, with the
	 * inherited presentation styles applied.
	 */
	public void buildListGeom2d() {
		
		listGeom2d = new ListGeom2d();
		Geom2d geom2d = new Geom2d(vertices);
		listGeom2d.add(geom2d);
		listGeom2d.setStyle(listPresStyleAss);
		
		
	}
	
}
