package net.torlatix.bdc.core;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.conf.A3DKnowledgeNomadeConstants;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Manageur pour l'export d'un fichier nomade
 * La base est une copie complète de la base et les contraintes de technologie 
 * sont prises en compte ensuite pour le sous-ensemble qui va avec.
 */
public class A3DKnowledgeNomadeManager {

	// Objets partages
	private static final Logger logger = Logger.getLogger(A3DKnowledgeNomadeManager.class);

	// Constantes internes
	private static final String ctxZipEntryName = "contexts/contextZip.zip";

	// Attributs internes
	private A3DKnowledgeCore core = A3DKnowledgeCore.getA3DKnowledgeDatabaseObject();
	/**
	 * Single shared instance, created lazily by getA3DKnowledgeNomadeManager; the constructor is
	 * private so no other instance can exist.
	 */
	private static A3DKnowledgeNomadeManager pA3DknDB = null;

	private A3DKnowledgeNomadeManager() {
		super();
	}
	
	public static A3DKnowledgeNomadeManager getA3DKnowledgeNomadeManager() {

		// No synchronization here: two threads calling concurrently on first use can each build an
		// instance, unlike getA3DKnowledgeObjectImpl which is synchronized.
		if (pA3DknDB == null) {

			pA3DknDB = new A3DKnowledgeNomadeManager();
		}

		return pA3DknDB;
	}

	// Clone interdit
	@Override
	public Object clone() 	throws CloneNotSupportedException {
		// Cloning would yield a second manager bound to the same core, so it is refused and logged
		// at fatal level.
		logger.fatal("Tentative de contournement mémoire pour appropriation de la base de connaissance. Contactez l'administrateur");
		throw new CloneNotSupportedException();   
	}

	/**
	 * Insere la signature dans le fichier qui est en cours de generation
	 * @param zipfile
	 */
	private void insertZipSignature(ZipOutputStream zipfile) {

		try {

			// Signature
			String signature = "Example Corp, 1 Example Street 00000 Example City";
			// getBytes() without a charset uses the platform default encoding, so the stored bytes
			// can differ between machines.
			ByteArrayInputStream barrin = new ByteArrayInputStream(signature.getBytes());
			ZipEntry zipentry = new ZipEntry("file_id.diz");
			// Written after the contexts entry, so file_id.diz is always the last entry of the
			// final archive.
			zipfile.putNextEntry(zipentry);

			// Transfert avec le buffer
			byte[] buffer = new byte[1024];
			int nbLecture;
			while ((nbLecture = barrin.read(buffer)) != -1) { // Lecture depuis le stream vers le buffer
				zipfile.write(buffer, 0, nbLecture);
			}

			barrin.close();
			zipfile.closeEntry();

		}
		catch (Exception e) { e.printStackTrace(); }

	}


	/**
	 * Generer un flux d'entree avec les contextes formates au XML et copies en ZIP.
	 * @param tmpZip
	 * @param xmlDoc
	 * @return
	 * @throws Exception
	 */
	private FileInputStream generateTemporaryCtxZipStream(File tmpZip, Document xmlDoc) throws Exception {

		// Conversion en ZIP pour generation d'un fichier
		// qui sera ensuite copie dans celui definitif
		SimpleDateFormat dfm = new SimpleDateFormat("yyyyMMddHHmmss");
		// Second-level timestamp, e.g. 20240131235959; it only names the XML entry inside the
		// temporary zip.
		String exportDateStg = dfm.format(new Date());

		// Copie XML vers un OutputStream
		ByteArrayInputStream bis = new ByteArrayInputStream(A3DXMLUtils.printObjDescription(xmlDoc).getBytes("UTF-8"));
		// The caller passes a fresh UUID-named file, so concurrent exports do not overwrite each
		// other's temporary zip.
		FileOutputStream xmlToByteStream = new FileOutputStream(tmpZip);
		ZipOutputStream zipOutStream = new ZipOutputStream(xmlToByteStream);
		ZipEntry ctxZipEntry = new ZipEntry("ctx_" + exportDateStg + ".xml");
		zipOutStream.putNextEntry(ctxZipEntry);
		byte[] buffer = new byte[1024];
		int nbLecture;
		while ((nbLecture = bis.read(buffer)) != -1) { // Lecture depuis le stream vers le buffer
			zipOutStream.write(buffer, 0, nbLecture);
		}

		// Tout est ferme
		zipOutStream.close();
		xmlToByteStream.close();
		bis.close();

		// Pour relecture apres
		FileInputStream fis = new FileInputStream(tmpZip);

		// The caller owns this stream; generateFinaleNomadeZip closes it after copying it.
		return fis;		
	}


	/**
	 * Generer le fichier ZIP final pour l'export
	 * @param gloabalBdcFile
	 * @param fis
	 * @throws Exception
	 */
	private void generateFinaleNomadeZip(File gloabalBdcFile, FileInputStream fis) throws Exception {

		FileOutputStream fileOutputStream = new FileOutputStream(gloabalBdcFile);	
		ZipOutputStream zipfile = new ZipOutputStream(fileOutputStream);
		// -1 is Deflater.DEFAULT_COMPRESSION. The inner zip is already compressed, so this entry
		// gains little.
		zipfile.setLevel(-1);

		// Zip contextes
		ZipEntry zipentry = new ZipEntry(ctxZipEntryName);
		zipfile.putNextEntry(zipentry);

		// Transfert avec le buffer
		byte[] buffer = new byte[1024];
		int nbLecture = 0;
		while ((nbLecture = fis.read(buffer)) != -1) { // Lecture depuis le stream vers le buffer

			zipfile.write(buffer, 0, nbLecture);
		}

		// fis is closed before the temporary file is deleted by the caller; on some platforms an
		// open file cannot be deleted.
		fis.close();
		zipfile.closeEntry();

		// Flush
		fileOutputStream.flush();
		zipfile.flush();

		// Signature
		insertZipSignature(zipfile);

		// All is closed
		zipfile.close();
		fileOutputStream.close();
	}

	/**
	 * Generer le noeud XML d'un contexte
	 * @param xmlDoc
	 * @param nomadeAllowed
	 * @param cCtx
	 * @return
	 */
	private Element exportContextNode(Document xmlDoc, Map<String, Collection<String>> nomadeAllowed, ObjContext cCtx ) {

		// Noeud principal	
		Element ctxNode = xmlDoc.createElement("contexte");
		// Attribute names match the column-style identifiers expected by the reader of the
		// exported XML.
		ctxNode.setAttribute("CTX_ACT_NUM_ID",cCtx.getGenericItemId());
		ctxNode.setAttribute("CTX_ACT_NAME",cCtx.getGenericItemName());
		ctxNode.setAttribute("CTX_ACT_DESC", cCtx.getGenericItemDesc());

		// Ajouter les elements associes
		Element allElts = xmlDoc.createElement("elements");
		ctxNode.appendChild(allElts);		
		Collection<ObjElementContextuel> eltCtx = cCtx.getAssociatedElements();
		for (ObjElementContextuel cElt : eltCtx) {
			Element pEltNode = xmlDoc.createElement("element");
			pEltNode.setAttribute("ELT_CTX_NUM_ID", cElt.getGenericItemId());
			allElts.appendChild(pEltNode);
		}

		// Ajouter les actions negatives
		Element allNegs = xmlDoc.createElement("negatif");
		ctxNode.appendChild(allNegs);
		Collection<ObjAction> negsCtx = cCtx.getAssociatedNegativeAction();		
		for (ObjAction cNeg : negsCtx) {			
			Element pActNode = xmlDoc.createElement("action");
			pActNode.setAttribute("ACT_NUM_ID", cNeg.getGenericItemId());
			allNegs.appendChild(pActNode);
		}

		// Ajouter les actions positives
		Element allPos = xmlDoc.createElement("positif");
		ctxNode.appendChild(allPos);
		Collection<ObjAction> posCtx = cCtx.getAssociatedPositiveAction();
		for (ObjAction cPos : posCtx) {

			// A positive action is kept by default only when it has an associated element.
			boolean canAdd = (cPos.getAssociatedElement() != null);
			if (canAdd) { // doit avoir un element associe

				String associatedStg = cPos.getAssociatedElement().getAssociatedObject();			
				// A value without a dot is kept as is; only "TABLE.id" references are filtered
				// against the nomade rights.
				canAdd =  !associatedStg.contains(".");
				if (!canAdd) { // contient un point

					String associatedTble = null;
					StringTokenizer stTok = new StringTokenizer(associatedStg,".");
					// Values with more than one dot, e.g. "A.B.C", are never kept, because canAdd
					// stays false.
					if (stTok.countTokens() == 2) {

						associatedTble = stTok.nextToken(); // ici la table
						Collection<String> allowedStg = nomadeAllowed.get(associatedTble);

						// Tests par rapport aux tables cibles
						canAdd = (!A3DUtils.collectionNotNullOrEmpty(allowedStg)) 
								|| 
								(A3DUtils.collectionNotNullOrEmpty(allowedStg) && allowedStg.contains(associatedStg));
					}
				}			
			}

			if (canAdd) {				
				Element pActNode = xmlDoc.createElement("action");
				pActNode.setAttribute("ACT_NUM_ID", cPos.getGenericItemId());
				allPos.appendChild(pActNode);

			}
		}

		// Et au final, on l'ajoute au doc
		xmlDoc.getFirstChild().appendChild(ctxNode);
		return ctxNode;
	}

	/**
	 * Exporter les contextes filtres selon les droits nomades dans le fichier ZIP final
	 * @param gloabalBdcFile
	 * @return
	 */
	protected File getNomadeUserRights(File gloabalBdcFile) {

		// A null target returns null without any work; callers must check the result.
		if (gloabalBdcFile == null) return null;


		// Injection des droits utilisateurs => Ils seront des listes de chaines de caracteres unique !!
		Map<String, Collection<String>> nomadeAllowed = new HashMap<String, Collection<String>>();
		Collection<String> lstIds = null;
		String cVal = null;

		// MODULE
		lstIds = new HashSet<String>();
		for (String cMod : A3DKnowledgeNomadeConstants._nmModules) {

			// <A3D_MODULE.id>
			cVal = "A3D_MODULE." + cMod;
			lstIds.add(cVal);
		}
		nomadeAllowed.put("A3D_MODULE", lstIds);

		// FONCTIONALITE
		lstIds = new HashSet<String>();
		for (String cFonct : A3DKnowledgeNomadeConstants._nmFonctionalities) {

			// <A3D_FUNCTIONALITY.id>
			cVal = "A3D_FUNCTIONALITY." + cFonct;
			lstIds.add(cVal);
		}
		nomadeAllowed.put("A3D_FUNCTIONALITY", lstIds);

		// ACTION
		lstIds = new HashSet<String>();
		for (String cAction : A3DKnowledgeNomadeConstants._nmActions) {

			// <BDC_SPECIAL_KEYS.id>
			cVal = "BDC_SPECIAL_KEYS." + cAction;
			lstIds.add(cVal);
		}
		nomadeAllowed.put("BDC_SPECIAL_KEYS", lstIds);


		// Contextes
		File tmpCtxZip = null;
		try {

			// XML de plus haut niveau qui englobe tout
			Document xmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			xmlDoc.setXmlVersion("1.0");
			xmlDoc.setXmlStandalone(true);
			xmlDoc.appendChild(xmlDoc.createElement("contextes"));

			// Ajouter tous les contextes
			for (Map.Entry<String, ObjContext> cCtxEntry : core.getDictionnaireDesContext().entrySet()) {
				exportContextNode(xmlDoc, nomadeAllowed, cCtxEntry.getValue());				
			}

			// Generation du resultat
			tmpCtxZip = new File(A3DSystemConstants.USRDIR+"tmp"+UUID.randomUUID().toString());
			FileInputStream fis = generateTemporaryCtxZipStream(tmpCtxZip, xmlDoc);

			// Maintenant on va dans le fichier definitif
			generateFinaleNomadeZip(gloabalBdcFile, fis);

			// On supprime le fichier temporaire
			tmpCtxZip.delete();
		}
		catch(Exception e) {
			logger.error("Erreur dans l'export XML des contextes", e);
			if (tmpCtxZip != null) tmpCtxZip.delete();
			return null;
		}

		// The file is returned only when the export completed; null is returned after a failure.
		return gloabalBdcFile;
	}
	
	
	/**
	 * Recuperer les versions actuelles de la base centrale SQL
	 * Le resultat est sous forme XML.
	 * @param primaryElts
	 * @return
	 */
	private Document buildVersionsDocument(Map<ObjElementContextuel, String> primaryElts) {

		Document docVersions = null;
		// Returns null when checkBdcVersions gives no result; callers then see a null document.
		NodeList resBdc = A3DKnowledgeDataManager.checkBdcVersions(primaryElts.keySet());
		if (resBdc != null) {			
			try {
				
				// Base vide pour les versions RunTime
				docVersions = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				docVersions.setXmlVersion("1.0");
				docVersions.setXmlStandalone(true);

				// On ajoute un niveau superieur pour les donnees ainsi lues
				// pour exporter les versions de la base de connaissance
				Element rootNode = docVersions.createElement("ROOT");
				docVersions.appendChild(rootNode);

				// Ajout des fils un par un
				Node cRow = null;
				for (int i = 0; i < resBdc.getLength(); i++) {

					// Only the children of each result row are copied, so the rows themselves are
					// flattened away under ROOT.
					cRow = resBdc.item(i);
					NodeList childres = cRow.getChildNodes();
					if (childres != null) {

						Node cChild = null;
						for (int j = 0; j < childres.getLength(); j++) {

							cChild = childres.item(j);						
							// The node is cloned before adoption so the nodes of resBdc are left
							// unchanged.
							rootNode.appendChild(docVersions.adoptNode(cChild.cloneNode(true)));
						}
					}
				}
				
			}
			catch(Exception e) { logger.error("Erreur dans l'export XML des versions", e); }
		}
		
		return docVersions; 
	}

	/**
	 * Ecrire les versions actuelles de la base centrale SQL dans un fichier
	 * Le resultat est sous forme XML.
	 * @param primaryElts
	 * @param destFile
	 * @return
	 */
	protected File getNomadeVersions(Map<ObjElementContextuel, String> primaryElts, File destFile) {

		try {
			
			// May be null; nothing is written then and null is returned, as after any failure.
			Document docVersions = buildVersionsDocument(primaryElts);
			if (docVersions == null) return null;

			ByteArrayInputStream bis = new ByteArrayInputStream(A3DXMLUtils.printObjDescription(docVersions).getBytes("UTF-8"));
			FileOutputStream xmlToByteStream = new FileOutputStream(destFile);

			// On redirige dans le Target
			byte[] buffer = new byte[1024];
			int nbLecture;
			while ((nbLecture = bis.read(buffer)) != -1) { // Lecture depuis le stream vers le buffer


				xmlToByteStream.write(buffer, 0, nbLecture);
			}

			xmlToByteStream.close();
			bis.close();

		}
		catch(Exception e) { logger.error("Erreur dans l'export XML des versions", e); return null; }

		return destFile; 
	}

	/**
	 * Comparer les versions du fichier par rapport aux valeurs actuelles dans la base
	 * @param primaryElts
	 * @param srcFile
	 * @return
	 */
	protected boolean compareNomadeVersions(Map<ObjElementContextuel, String> primaryElts, File srcFile) {

		// Starts true, so a file that lists no versions is reported as matching; a parse or
		// database error is not.
		boolean res = true;
		try {
			
			// Parse XML sans DTD
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refusing DOCTYPE declarations blocks external entity expansion when reading a file
			// supplied by the caller.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document orgVersions = dbf.newDocumentBuilder().parse(srcFile);
			
			// Recuperer les nouvelles versions
			Document crtVersions = buildVersionsDocument(primaryElts);
			
			// Comparer chaque element un par un
			NodeList allNodes = orgVersions.getFirstChild().getChildNodes();
			if (allNodes != null) {
				
				Node cNode = null;
				for (int i = 0; i < allNodes.getLength(); i++) {
					
					cNode = allNodes.item(i);
					// Text and whitespace nodes between the elements are skipped.
					if (cNode.getNodeType() == Node.ELEMENT_NODE) {

						Element eltNode = (Element) cNode;
						
						// Bases
						Map<String, List<String>> oldValuesMap = new HashMap<String, List<String>>();
						// A missing attribute reads as "", so the matching row must also have an
						// empty value for it.
						oldValuesMap.put("id", Arrays.asList(new String[] {eltNode.getAttribute("id")}));
						oldValuesMap.put("type", Arrays.asList(new String[] {eltNode.getAttribute("type")}));
						oldValuesMap.put("version", Arrays.asList(new String[] {eltNode.getAttribute("version")}));
						
						// Rechercher s'il existe une ligne en attribut qui serait identique
						NodeList pFoundList = A3DXMLUtils.getAllMatchingElementByAttributesEqualsNAnd(crtVersions, oldValuesMap, cNode.getNodeName());
						// The first element with no identical current row stops the comparison
						// with false.
						if (pFoundList == null) { res = false; break; }
						
					}
				}
			}
			
		}
		catch(Exception e) { logger.error("Erreur dans l'import XML des versions", e); res = false; }
		
		return res; 

	}

}
