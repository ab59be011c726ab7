/*
 * Loads import and export mapping files written into a temporary folder and checks what they
 * yield. For the import mapping that is the object, array attribute and action tables; for a
 * faulty file, its error codes and the text of one error; for the export mapping, how each export
 * choice is read. It also prints integration logs and feeds ManagerLogInfoImportData twice with
 * the same archived object through a proxy node. The last test runs the import launcher on a
 * mapping file that does not exist. The errorCodes helper gathers the codes of both ordinary and
 * fatal mapping errors, so a test can look for a code without knowing its kind.
 */
package net.torlatix.inout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogInfoImportData;
import net.torlatix.inout.common.logs.objects.LogError;
import net.torlatix.inout.common.logs.objects.importdata.ErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.InfoIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationActionLog;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.logs.objects.importdata.ObjectAction;
import net.torlatix.inout.common.mapping.ArrayAttributeMapping;
import net.torlatix.inout.common.mapping.JDOMMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.exportxml.mapping.MappingExportXml;
import net.torlatix.inout.formats.xml.exportxml.mapping.ObjectMappingExportXml;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rules of the import/export jobs: the mapping file read (objects, array attributes, actions +
 * content, export choice), its errors as the log lists them, the integration logs and the sorting
 * of the objects acted upon.
 */
public class InOutMappingAndLogRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each file written here starts with an XML declaration saying UTF-8 and is written in UTF-8,
	 * so accented text in the mappings reads back as written.
	 */
	private File write(String name, String xml) throws Exception {
		File file = new File(folder.getRoot(), name);
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
		out.close();
		return file;
	}

	private ManagerLog loadImportMapping(String xml, JDOMMapping mapping) throws Exception {
		mapping.setMappingFile(write("mapping.xml", xml));
		return mapping.loadMapping();
	}

	/**
	 * A set, so a code raised several times counts once.
	 */
	private static Set<Integer> errorCodes(ManagerLog log) {
		Set<Integer> codes = new HashSet<Integer>();
		for (LogError error : log.getErrorLogManager().getErreursMapping()) {
			codes.add(error.getCode().getCode());
		}
		for (LogError error : log.getErrorLogManager().getErreursFatalMapping()) {
			codes.add(error.getCode().getCode());
		}
		return codes;
	}

	@Test
	public void importMappingLoadsObjectsArrayAttributesAndActions() throws Exception {
		JDOMMapping mapping = new JDOMMapping();
		// One SITE object with id attribute code, an array attribute releves whose inner num is
		// the line id, and a supprimer+contenu action. The action's single path runs from this
		// object, obj:site:10, through a relation to obj:bat:11.
		ManagerLog log = loadImportMapping("<ROOT fileformat=\"xml\" workspaceId=\"1\" isCommitSelected=\"false\"><OBJECTS>"
				+ "<OBJECT src=\"SITE\" objId=\"10\"><ATTRIBUTES>"
				+ "<ATTRIBUTE src=\"code\" catId=\"1\" attId=\"100\" isId=\"true\"/>"
				+ "<ATTRIBUTE src=\"releves\" catId=\"1\" attId=\"102\" isId=\"false\" perfectLoad=\"true\"><ATTRIBUTES>"
				+ "<ATTRIBUTE src=\"num\" attId=\"103\" isId=\"true\"/><ATTRIBUTE src=\"valeur\" attId=\"104\" isId=\"false\"/>"
				+ "</ATTRIBUTES></ATTRIBUTE></ATTRIBUTES>"
				+ "<ACTIONS_CONTENU><ACTION_CONTENU type=\"supprimer+contenu\"><PATHS><PATH>obj:site:10/rel:contient:5/obj:bat:11</PATH></PATHS>"
				+ "</ACTION_CONTENU></ACTIONS_CONTENU></OBJECT></OBJECTS></ROOT>", mapping);

		assertEquals(0, log.getErrorLogManager().getNbErrorMapping());
		ObjectMapping site = mapping.getObjectTypeTable().get("SITE");
		assertEquals("code", site.getAttributeID().getSrcTag());
		ArrayAttributeMapping releves = (ArrayAttributeMapping) site.getAttributeTable().get("releves");
		assertTrue(releves.isPerfectLoad());
		// The line id of releves is num, its inner attribute with isId true.
		assertEquals("num", releves.getLineId().getSrcTag());
		assertEquals(1, releves.getAttributeTables().size());
		assertEquals(1, site.getAction("supprimer+contenu").getPaths().size());
		// The third path element, obj:bat:11, gives the identifier 11.
		assertEquals("11", site.getAction("supprimer+contenu").getPaths().get(0).getElements().get(2).getIdentifiant());
	}

	@Test
	public void mappingErrorsAreCollectedWithTheirCodesAndPrinted() throws Exception {
		// This one file holds every fault the comment below lists. The test only needs each code
		// to be present, not any count or order.
		ManagerLog log = loadImportMapping("<ROOT fileformat=\"xml\" isCommitSelected=\"false\"><OBJECTS>"
				+ "<OBJECT src=\"SITE\" objId=\"10\"><ATTRIBUTES><ATTRIBUTE src=\"code\" catId=\"1\" attId=\"100\" isId=\"oui\"/>"
				+ "<ATTRIBUTE src=\"releves\" catId=\"1\" attId=\"102\" isId=\"false\"><ATTRIBUTES>"
				+ "<ATTRIBUTE src=\"valeur\" attId=\"104\" isId=\"false\"/></ATTRIBUTES></ATTRIBUTE></ATTRIBUTES>"
				+ "<ACTIONS_CONTENU><ACTION_CONTENU type=\"vider\"><PATHS><PATH>obj:site:10/rel:r:5/obj:b:11</PATH></PATHS></ACTION_CONTENU>"
				+ "<ACTION_CONTENU type=\"archiver+contenu\"><PATHS><PATH>obj:bat:11/rel:r:5/obj:b:12</PATH></PATHS></ACTION_CONTENU>"
				+ "</ACTIONS_CONTENU></OBJECT>"
				+ "<OBJECT src=\"SITE\" objId=\"12\"><ATTRIBUTES><ATTRIBUTE src=\"code\" isId=\"true\"/></ATTRIBUTES></OBJECT>"
				+ "</OBJECTS></ROOT>", new JDOMMapping());

		Set<Integer> codes = errorCodes(log);
		// workspace absent, objets en double, booléen invalide, objet sans identifiant, tableau
		// sans identifiant de ligne, type d'action invalide, chemin ne partant pas de l'objet
		for (int code : new int[] { 305, 201, 401, 403, 404, 411, 405 }) {
			assertTrue("code " + code + " in " + codes, codes.contains(code));
		}
		// Keeps the last code 401 error, looking only in the ordinary list, not the fatal one.
		LogError booleanError = null;
		for (LogError error : log.getErrorLogManager().getErreursMapping()) {
			if (error.getCode().getCode() == 401) {
				booleanError = error;
			}
		}
		// The second argument, 2, shows as the error number in the header. The text also names the
		// location ROOT/SITE and the attribute isId.
		String text = booleanError.printLog(3, 2);
		assertTrue(text, text.startsWith("Erreur  n° 2\nErreur durant le chargement du fichier de correspondance"));
		assertTrue(text, text.contains("-Code 401 : Un attribut d'un élément de type boolean"));
		assertTrue(text, text.contains("ROOT/SITE"));
		assertTrue(text, text.contains("isId"));
	}

	@Test
	public void exportMappingChoosesTheObjectsToExport() throws Exception {
		MappingExportXml mapping = new MappingExportXml();
		// Every attribute the loader reads is given: the shared XML helper answers null, not "",
		// for an absent one.
		String object = "<OBJECT src=\"%s\" objId=\"%s\" level=\"\" fatherRelative=\"\" perfectLoad=\"\" saveAfter=\"\" exportedObject=\"%s\">"
				+ "<ATTRIBUTES><ATTRIBUTE src=\"nom\" catId=\"1\" attId=\"101\" isEnumFather=\"\"/></ATTRIBUTES></OBJECT>";
		mapping.setMappingFile(write("export.xml", "<ROOT workspaceId=\"1\" A3dId=\"false\" creationDate=\"false\" modificationDate=\"false\" statut=\"false\" addDate=\"false\""
				+ " exportType=\"\" nbThread=\"\" isTransactionDesactivated=\"\" isCommitSelected=\"false\" isEnumerationDifError=\"\"><OBJECTS>"
				+ String.format(object, "A", "1", "archivé") + String.format(object, "B", "2", "") + String.format(object, "C", "3", "aucun")
				+ "</OBJECTS></ROOT>"));
		ManagerLog log = mapping.loadMapping();

		// archivé gives ARCHIVE and an empty choice gives BOTH. C's type is not checked, and the
		// only code in the log is 415.
		assertEquals(ObjectMappingExportXml.ARCHIVE, mapping.getObjectTypeTable().get("A").getExportType());
		assertEquals(ObjectMappingExportXml.BOTH, mapping.getObjectTypeTable().get("B").getExportType());
		assertEquals(new HashSet<Integer>(Arrays.asList(415)), errorCodes(log));
	}

	@Test
	public void integrationLogsPrintTheirLinesAndHideActionsDone() {
		// Built with a null node. printLog(2, 1) starts with two spaces and shows 1 as the error
		// number.
		ErrorIntegration<Object> error = new ErrorIntegration<Object>(null);
		error.addLog(new IntegrationLineLog("nom", "Le champs est vide.", 1, null, null));
		String text = error.printLog(2, 1);
		assertTrue(text, text.startsWith("  Erreur \u00b0 1\n  Erreur(s) durant l'intégration des données"));
		assertTrue(text, text.contains("nom : Le champs est vide."));

		// An action line built with two equal numbers, 3 and 3, prints nothing, so printLog gives
		// the empty string.
		InfoIntegration<Object> done = new InfoIntegration<Object>(null, "mis à jour");
		IntegrationActionLog archived = new IntegrationActionLog(3, 3);
		archived.addObject(new ObjectAction("o1", "Bâtiment", "7"));
		done.addLog(archived);
		assertEquals("", done.printLog(2, 1));

		InfoIntegration<Object> failed = new InfoIntegration<Object>(null, "mis à jour");
		// With 3 and 1, the same object is listed among those that could not be archived, shown
		// with its name, type and Id.
		IntegrationActionLog notArchived = new IntegrationActionLog(3, 1);
		notArchived.addObject(new ObjectAction("o1", "Bâtiment", "7"));
		failed.addLog(notArchived);
		text = failed.printLog(2, 1);
		assertTrue(text, text.contains("Liste des objets n'ayant pu être archivés :"));
		assertTrue(text, text.contains("o1 (type=Bâtiment ; Id=7)"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void objectsActedUponAreSortedByActionOnceEach() {
		// Proxy node: getPrimaryAction gives 2, makeLocation gives a fixed location text, and
		// every other method gives null.
		INodeDataImport<Object> node = (INodeDataImport<Object>) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { INodeDataImport.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getPrimaryAction")) {
							return 2;
						}
						return method.getName().equals("makeLocation") ? "APPLICATION / SITE:code=S1" : null;
					}
				});
		ManagerLogInfoImportData infos = new ManagerLogInfoImportData();
		// The same object o1 with action archiver is logged twice, each time in a new
		// InfoIntegration for the same node.
		for (int i = 0; i < 2; i++) {
			InfoIntegration<Object> info = new InfoIntegration<Object>(node, "mis à jour");
			IntegrationActionLog line = new IntegrationActionLog(3, 3);
			ObjectAction object = new ObjectAction("o1", "Bâtiment", "7");
			object.setAction("archiver");
			line.addObject(object);
			info.addLog(line);
			infos.ajouterInfosIntegration(info);
		}

		// The two entries for one object collapse into one archived entry, and no delete entry is
		// made.
		assertEquals(1, infos.getInfoObjArchivate().size());
		assertTrue(infos.getInfoObjDelete().isEmpty());
		// Only action lines: the node itself did not change.
		assertTrue(infos.getInfoObjUpdate().isEmpty());
		assertTrue(infos.haveInfoToList());
	}

	@Test
	public void launcherImportOfAnUnreadableMappingEndsWithTen() throws Exception {
		// none.xml is never written, so the mapping cannot be read. The launcher must return 10
		// rather than throw.
		File data = write("data.xml", "<APPLICATION/>");
		assertEquals(10, A3DInOutLauncher.startImportInterface(new File(folder.getRoot(), "none.xml").getPath(), data.getPath(), "1",
				"false", null, "info", null, "false"));
	}
}
