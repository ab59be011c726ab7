package net.torlatix.inout.common.mapping;

import java.io.File;
import java.util.Date;
import java.util.List;

import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorRootAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectsDuplicateSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.fatal.ErrorMappingFolderMalformed;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.fatal.ErrorMappingFolderNotFound;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.fatal.ErrorFatalVerficationMappingExceptionCatch;
import net.torlatix.shared.A3DUtils;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Classe Utilitaire au traitement de Mapping JDOM
 * 
 */
public class JDOMMapping extends Mapping {

	/**
	 * Contient l'arborescence du fichier xml JDOM
	 */
	protected Element jRootNode;

	/**
	 * Charge l'élément racine du fichier XML de la mapping
	 * 
	 * @return
	 */
	@Override
	public boolean loadRootNode() {
		String temp = mappingFileName;
		try {
			// Extract the root node
			if (!new File(mappingFileName).exists()) {
				// A missing file is logged as fatal, yet the method still returns true with
				// jRootNode left unset; loadMapping's catch then takes the resulting exception.
				log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorMappingFolderNotFound());
			} else {
				SAXBuilder sxb = new SAXBuilder();
				// Pas de résolution des entités externes
				sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document jDocument = sxb.build(temp);
				jRootNode = jDocument.getRootElement();
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.debug(InOutUtils.getTraceString(ex, new Date()));
			log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorMappingFolderMalformed());
		}

		// Reached only when parsing or reading threw; the stack trace goes to stderr and to the
		// debug log, and a fatal error is logged.
		return false;
	}

	/**
	 * Charge la mapping en mémoire
	 */
	@Override
	public ManagerLog loadMapping() {

		// The root-attribute loads must run first: isCommit, set by loadIsCommitSelected, picks
		// which object constructor is used below.
		if (loadRootNode()) {
			try {
				// Extract the isTransactionDesactivated node
				loadIsTransactionDesactivated(jRootNode);

				// Extract the workspaceId from Mapping file
				loadWorkspace(jRootNode);

				// Extract the others node in the file
				loadAdditionnalData(jRootNode);

				// Extract the commit selected node
				loadIsCommitSelected(jRootNode);

				// Extract the isEnumerationDifError selected node
				// (Si oublie de mettre ce tag dans la mapping, elle ne
				// modifie rien)

				String temp = jRootNode.getAttributeValue("isEnumerationDifError");
				String isTransactionEnumError = temp != null ? temp.trim() : "";
				// An absent or blank attribute leaves IsEnumerationDifError at its previous value;
				// any value other than true/false is logged and also changes nothing.
				if (!isTransactionEnumError.equals("")) {
					if (isTransactionEnumError.equals("true") || isTransactionEnumError.equals("false")) {
						IsEnumerationDifError = isTransactionEnumError.equals("true");
					} else {
						log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isEnumerationDifError", null));
					}
				}
				temp = jRootNode.getAttributeValue("withoutMissingAttributeWarning");
				String withoutMissingAttributeWarning = temp != null ? temp.trim() : "";
				if (withoutMissingAttributeWarning.equals("") || withoutMissingAttributeWarning.equals("true") || withoutMissingAttributeWarning.equals("false")) {
					// DO NOTHING
				} else {
					log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("withoutMissingAttributeWarning", null));
				}
				// Anything other than exactly "true", including invalid values already logged,
				// turns the warning suppression off.
				isWithoutMissingAttributeWarning = withoutMissingAttributeWarning.equals("true");

				Element objectsNode = jRootNode.getChild("OBJECTS");

				if (objectsNode != null) {
					List<Element> objectList = (List<Element>) A3DUtils.uncheckedCast(objectsNode.getChildren("OBJECT"));

					////
					//
					// Chargement des objets de la mapping
					//
					////

					JDOMObjectMapping object;

					for (Element objectNode : objectList) {

						// With commit selected, top-level objects are built with level 1 as father
						// level; otherwise the constructor that takes no level is used.
						if (isCommit) {
							object = createJDOMObjectMapping(log, 1);
						} else {
							object = createJDOMObjectMapping(log);
						}

						object.loadObjectMapping(objectNode, "ROOT");

						// The first object with a given src wins; later duplicates are logged and
						// dropped.
						if (objectTypeTable != null && objectTypeTable.containsKey(object.getSrcTag())) {
							log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectsDuplicateSrc(object, (RelationMapping) null));
						} else {
							objectTypeTable.put(object.getSrcTag(), object);
						}
					}
				}
			} catch (Exception ex) {
				log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorFatalVerficationMappingExceptionCatch(ex));
				ex.printStackTrace();
				logger.debug(InOutUtils.getTraceString(ex, new Date()));
			}
		}

		return log;
	}

	/**
	 * Permet dans classes XML specifique de charger des données de la mapping
	 * 
	 * @param node
	 */
	protected void loadAdditionnalData(org.jdom.Element node) {
	}

	/**
	 * Charge le workspace de la mapping
	 * 
	 * @param node
	 */
	protected void loadWorkspace(org.jdom.Element node) {
		String temp = node.getAttributeValue("workspaceId");
		workspaceId = temp != null ? temp.trim() : "";
		// An absent or whitespace-only workspaceId is a fatal mapping error.
		if (workspaceId.equals("")) {
			log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorRootAttNotFoundXML("workspaceId"));
		}
	}

	/**
	 * Charge le booleen isCommitSelected de la mapping
	 * 
	 * @param node
	 */
	protected void loadIsCommitSelected(org.jdom.Element node) {
		String temp = node.getAttributeValue("isCommitSelected");
		String commit = temp != null ? temp.trim() : "";
		// Unlike isTransactionDesactivated, an empty value here is an error: the attribute is
		// required.
		if (!commit.equals("true") && !commit.equals("false")) {
			if (commit.equals("")) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorRootAttNotFoundXML("isCommitSelected"));
			} else {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isCommitSelected", "ROOT"));
			}
		}
		// Invalid or missing values fall back to false.
		isCommit = commit.equals("true");
	}

	/**
	 * Charge le booleen isTransactionDesactivated de la mapping
	 * 
	 * @param node
	 */
	protected void loadIsTransactionDesactivated(org.jdom.Element node) {
		String temp = node.getAttributeValue("isTransactionDesactivated");
		String transaction = temp != null ? temp.trim() : "";
		// Empty is accepted here, so a missing attribute means false with no error.
		if (!transaction.equals("true") && !transaction.equals("false") && !transaction.equals("")) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isTransactionDesactivated", "ROOT"));
		}
		isTransactionDesactivated = transaction.equals("true");
	}

	/**
	 * Creation d'un ObjectMapping JDOM (avec un niveau de profondeur)
	 * 
	 * @return
	 */
	public JDOMObjectMapping createJDOMObjectMapping(ManagerLog log, int levelPere) {
		return new JDOMObjectMapping(log, levelPere, this);
	}

	/**
	 * Creation d'un ObjectMapping JDOM
	 * 
	 * @return
	 */
	public JDOMObjectMapping createJDOMObjectMapping(ManagerLog log) {
		return new JDOMObjectMapping(log, this);
	}

}
