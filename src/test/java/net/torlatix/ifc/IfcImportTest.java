/*
 * Runs IfcFileManager.importIfc on small IFC2X3 texts written to temporary files and checks the
 * resulting MemoryModel. It covers the objects and their attributes, the Contains tree built from
 * the aggregation and containment relations, and the placement axes read through the referenced
 * entities. It also checks the geometric relation that groups objects by the placement they are
 * relative to. A file cut short in its header must end with an error code rather than hang.
 */
package net.torlatix.ifc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.junit.Test;

/**
 * Import job of the IFC viewer: an IFC2X3 file read through IfcFileManager.importIfc, with the
 * configuration files under net/torlatix/spec, gives the memory model and its contexts.
 */
public class IfcImportTest {

	/**
	 * Project, site, building, storey and space are chained by IFCRELAGGREGATES, and
	 * IFCRELCONTAINEDINSPATIALSTRUCTURE puts the wall in the storey. Placements #13 and #14 are
	 * both relative to #12, the storey's placement, and the wall has no name.
	 */
	private static final String IFC = "ISO-10303-21;\n"
			+ "HEADER;\nFILE_DESCRIPTION(('test'),'2;1');\nFILE_SCHEMA(('IFC2X3'));\nENDSEC;\n"
			+ "DATA;\n"
			+ "#1=IFCPROJECT('0Prj000000000000000001',$,'Projet test',$,$,$,$,$,$);\n"
			+ "#2=IFCCARTESIANPOINT((0.,0.,0.));\n"
			+ "#3=IFCCARTESIANPOINT((2.,3.,0.));\n"
			+ "#4=IFCDIRECTION((0.,0.,1.));\n"
			+ "#5=IFCDIRECTION((1.,0.,0.));\n"
			+ "#6=IFCAXIS2PLACEMENT3D(#2,#4,#5);\n"
			+ "#7=IFCAXIS2PLACEMENT3D(#3,$,$);\n"
			+ "#10=IFCLOCALPLACEMENT($,#6);\n"
			+ "#11=IFCLOCALPLACEMENT(#10,#7);\n"
			+ "#12=IFCLOCALPLACEMENT(#11,#6);\n"
			+ "#13=IFCLOCALPLACEMENT(#12,#6);\n"
			+ "#14=IFCLOCALPLACEMENT(#12,#6);\n"
			+ "#20=IFCSITE('0Sit000000000000000001',$,'Terrain',$,$,#10,$,$,.ELEMENT.,$,$,$,$,$);\n"
			+ "#21=IFCBUILDING('0Bat000000000000000001',$,'Batiment A',$,$,#11,$,$,.ELEMENT.,$,$,$);\n"
			+ "#22=IFCBUILDINGSTOREY('0Etg000000000000000001',$,'RDC',$,$,#12,$,$,.ELEMENT.,0.);\n"
			+ "#23=IFCSPACE('0Esp000000000000000001',$,'Bureau 1',$,$,#13,$,$,.ELEMENT.,.INTERNAL.,$);\n"
			+ "#24=IFCWALLSTANDARDCASE('0Mur000000000000000001',$,$,$,$,#14,$,$);\n"
			+ "#30=IFCRELAGGREGATES('0Agg000000000000000001',$,$,$,#1,(#20));\n"
			+ "#31=IFCRELAGGREGATES('0Agg000000000000000002',$,$,$,#20,(#21));\n"
			+ "#32=IFCRELAGGREGATES('0Agg000000000000000003',$,$,$,#21,(#22));\n"
			+ "#33=IFCRELAGGREGATES('0Agg000000000000000004',$,$,$,#22,(#23));\n"
			+ "#34=IFCRELCONTAINEDINSPATIALSTRUCTURE('0Cnt000000000000000001',$,$,$,(#24),#22);\n"
			+ "ENDSEC;\nEND-ISO-10303-21;\n";

	@Test
	public void importBuildsTheObjectsTheContainsTreeAndThePlacements() throws Exception {
		IfcFileManager manager = manager(IFC);
		assertEquals(ErrorConstants.NO_ERROR, manager.importIfc());
		MemoryModel mm = manager.getMemoryModel();

		// Six objects, one for each of the project, site, building, storey, space and wall
		// entities.
		assertEquals(6, mm.getSetOfObject().size());
		GenericNode project = mm.searchObject("0Prj000000000000000001");
		GenericNode storey = mm.searchObject("0Etg000000000000000001");
		GenericNode space = mm.searchObject("0Esp000000000000000001");
		GenericNode wall = mm.searchObject("0Mur000000000000000001");
		assertEquals("Project", project.getName());
		assertEquals("Projet test", project.searchAttributeValue("Name"));
		assertEquals("BuildingStorey", storey.getName());
		assertEquals("Wall", wall.getName());
		// un objet sans nom en recoit un d'apres son type
		assertEquals("Wall 1", wall.searchAttributeValue("Name"));

		// contenance : Projet > Terrain > Batiment > Etage > (Espace, Mur)
		assertSame(project, mm.searchContext("Contains").getContext());
		assertSame(storey, space.getFatherContext("Contains"));
		assertSame(storey, wall.getFatherContext("Contains"));
		// The ascent of the wall starts from its nearest container: storey, building, site,
		// project. That makes four entries, with the project last.
		ArrayList<GenericNode> ascent = mm.searchAscentOfObject(wall);
		assertEquals(4, ascent.size());
		assertSame(project, ascent.get(3));
		// Four IFCRELAGGREGATES plus one IFCRELCONTAINEDINSPATIALSTRUCTURE give five Contains
		// relations.
		assertEquals(5, mm.searchSetOfRelation(MemoryModel.REL_CONTAINS).size());

		// placements : repere lu par les references, pere geometrique donne par PlacementRelTo
		GenericNode repere = space.searchChild("Placement").searchChild("Repere3D");
		assertEquals("0.0,0.0,0.0", repere.searchAttributeValue("Origine"));
		assertEquals("0.0,0.0,1.0", repere.searchAttributeValue("AxisZ"));
		assertEquals("1.0,0.0,0.0", repere.searchAttributeValue("RefDirection"));
		GenericNode building = mm.searchObject("0Bat000000000000000001");
		// The building's placement #11 uses #7, which is located at point #3, so its origin is
		// 2,3,0.
		assertEquals("2.0,3.0,0.0", building.searchChild("Placement").searchChild("Repere3D").searchAttributeValue("Origine"));
		// Both #13 (space) and #14 (wall) are relative to #12, the storey's placement, so the
		// storey's geometric relation holds two contents.
		Relation geo = mm.searchSetOfRelation(MemoryModel.REL_GEOMETRY).searchByConteneur("0Etg000000000000000001");
		assertNotNull(geo);
		assertEquals(2, geo.getContenu().size());
	}

	@Test
	public void aDateInsideANameIsReadAsText() throws Exception {
		// The project name is swapped for one holding a date-shaped text. It must come back
		// unchanged as the Name value.
		IfcFileManager manager = manager(IFC.replace("'Projet test'", "'Releve 2024-05-01'"));
		assertEquals(ErrorConstants.NO_ERROR, manager.importIfc());
		GenericNode project = manager.getMemoryModel().searchObject("0Prj000000000000000001");
		assertEquals("Releve 2024-05-01", project.searchAttributeValue("Name"));
	}

	/**
	 * The 20000 ms timeout turns a hang into a test failure.
	 */
	@Test(timeout = 20000)
	public void aFileCutInItsHeaderIsRefusedInsteadOfHanging() throws Exception {
		// The text stops after FILE_DESCRIPTION, with no ENDSEC, no DATA section and no end
		// marker. importIfc must answer 6 for it.
		IfcFileManager manager = manager("ISO-10303-21;\nHEADER;\nFILE_DESCRIPTION(('test'),'2;1');\n");
		assertEquals(6, manager.importIfc());
	}

	private static IfcFileManager manager(String content) throws Exception {
		File f = File.createTempFile("import", ".ifc");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(content);
		w.close();
		// Makes sure the USRDIR directory exists before an import; mkdirs does nothing when it is
		// already there.
		new File(A3DSystemConstants.USRDIR).mkdirs();
		IfcFileManager manager = new IfcFileManager();
		// ifcFilename is set straight on the field, and importIfc is then called with no
		// arguments.
		manager.ifcFilename = f.getPath();
		return manager;
	}
}
