package net.torlatix.no.utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;

import org.w3c.dom.Document;

public class A3DNomadeQuickSearchUtils {
	private static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * This is shared mutable state with no initialisation. Callers must assign a list before
	 * calling rechercherChemins, or add throws.
	 */
	public static List<String> lstObjIdsTmp = null;

	/*
	 * Retourne une chaine de caractère contenant les valeur du nodeTab.
	 */
	public static String getStringByRow(final XMLElement row, final String idGrandPere) {
		final StringBuilder strParam = new StringBuilder();
		final String idtemplatePere = A3DXMLUtils.getXMLElementValue(row, "ROW/OBJ_TEMPLATE_NUM_ID_PERE");
		final String idPere = A3DXMLUtils.getXMLElementValue(row, "ROW/ID_PERE");
		final String namePere = A3DXMLUtils.getXMLElementValue(row, "ROW/OBJ_NAME_FR_PERE");
		final String idRelation = A3DXMLUtils.getXMLElementValue(row, "ROW/REL_TEMPLATE_NUM_ID");
		final String nameRelation = A3DXMLUtils.getXMLElementValue(row, "ROW/REL_GROUP_TEMPLATE_NAME_FR");
		final String idtemplateFils = A3DXMLUtils.getXMLElementValue(row, "ROW/OBJ_TEMPLATE_NUM_ID_FILS");
		final String idFils = A3DXMLUtils.getXMLElementValue(row, "ROW/OBJ_NUM_ID");
		final String nameFils = A3DXMLUtils.getXMLElementValue(row, "ROW/OBJ_NAME_FR_FILS");

		// The parent's OT and OBJ nodes are only written when there is no grandparent, or when the
		// grandparent is this row's child. Otherwise the fragment starts at the REL node and
		// follows on from the previous fragment.
		if (idGrandPere == null || idGrandPere.equals(idFils)) {
			strParam.append("<NODE><ID>").append(idtemplatePere).append("</ID><TYPE>OT</TYPE></NODE>");
			strParam.append("<NODE><ID>").append(idPere).append("</ID><OBJ_NUM_ID>").append(idPere).append("</OBJ_NUM_ID>")
					.append("<NAME>").append(namePere).append("</NAME><TYPE>OBJ</TYPE></NODE>");
		}
		strParam.append("<NODE><ID>").append(idRelation).append("</ID><NAME>").append(nameRelation).append("</NAME>")
				.append("<TYPE>REL</TYPE></NODE>");
		strParam.append("<NODE><ID>").append(idtemplateFils).append("</ID><TYPE>OT</TYPE></NODE>");
		strParam.append("<NODE><ID>").append(idFils).append("</ID><OBJ_NUM_ID>").append(idFils).append("</OBJ_NUM_ID>")
				.append("<NAME>").append(nameFils).append("</NAME><TYPE>OBJ</TYPE></NODE>");
		return strParam.toString();
	}

	/*
	 * Retourne une liste de L'ensemble des chemin entre deux objets.
	 */
	public static List<XMLElement> rechercherChemins(final String viewTemplateId, final String lstObjTypeIdSearch,
			final String onlyValidObjects, final List<XMLElement> cheminXml, final List<String> cheminString) {
		final Response response =
				nomadeFacade.executeQuickSearch_GTP069_4(viewTemplateId, onlyValidObjects, "1");
		final XMLElement relationsTypes = (XMLElement) response.getElement("QueryNomade")
				.getValue();
		final Enumeration<XMLElement> enumRelationsTypesTmp = relationsTypes.enumerateChildren();
		while (enumRelationsTypesTmp.hasMoreElements()) {
			final XMLElement relationTypeTmp = enumRelationsTypesTmp.nextElement();
			final Document dom = A3DXMLUtils.xmlElementToDocument(relationTypeTmp);
			final String idObj = dom.getElementsByTagName("ID_PERE").item(0)
					.getTextContent();
			final int nbNTTFatherObj = dom.getElementsByTagName("NODE_TREE_TYPE_NUM_ID")
					.getLength();
			final String fatherObjTemplateId = dom.getElementsByTagName("OBJ_TEMPLATE_NUM_ID_PERE")
					.item(0).getTextContent();
			// Recherche rapide - Voir si objet pere est déjà inséré.
			final Response responseIsInsered =
					nomadeFacade.select_GTP069_QuickSearchNodeTab(idObj, fatherObjTemplateId);
			final XMLElement IsInseredXml = (XMLElement) responseIsInsered.getElement(
					"QueryNomade").getValue();
			final String idObjIsInsered =
					A3DXMLUtils.getXMLElementValue(IsInseredXml, "ROWSET/ROW/OBJID");
			final String idFatherIsInsered =
					A3DXMLUtils.getXMLElementValue(IsInseredXml, "ROWSET/ROW/OBJTEMPLATEID");

			// The row is only processed when neither identifier is returned, meaning the parent
			// has not yet been inserted. The insert happens before the recursion so the next pass
			// skips it.
			if (!A3DStringUtils.stringNotNullOrEmpty(idObjIsInsered)
					&& !A3DStringUtils.stringNotNullOrEmpty(idFatherIsInsered)) {
				// insertion dans la table de recherche rapide
				nomadeFacade.insert_GTP069_QuickSearchNodeTab(idObj, fatherObjTemplateId, "0");
				final XMLElement row = A3DXMLUtils.stringToXMLElement(relationTypeTmp.toString());
				if (!cheminString.contains(relationTypeTmp.toString())) {
					cheminXml.add(row);
					cheminString.add(relationTypeTmp.toString());
					lstObjIdsTmp.add(idObj);
					// The search goes deeper only when exactly three NODE_TREE_TYPE_NUM_ID
					// elements are present.
					if (nbNTTFatherObj == 3) {
						A3DNomadeQuickSearchUtils.rechercherChemins(viewTemplateId, lstObjTypeIdSearch,
								onlyValidObjects, cheminXml, cheminString);
					}
				}
			}
		}
		return cheminXml;
	}

	/*
	 * Permet de déterminer l'id du père racine.
	 */
	public static String getIdRoot(final List<XMLElement> rows) {
		String idPereRoot = "";
		for (int i = 0; i < rows.size(); i++) {
			final XMLElement row = rows.get(i);
			final String idPere = A3DXMLUtils.getXMLElementValue(row, "ROW/ID_PERE");
			final String idFils = A3DXMLUtils.getXMLElementValue(row, "ROW/OBJ_NUM_ID");
			// The parent replaces the candidate root when the current root is a child in this row.
			// This climbs the chain, but only in list order. An empty list returns "".
			if ("".equals(idPereRoot) || idFils.equals(idPereRoot)) {
				idPereRoot = idPere;
			}
		}
		return idPereRoot;
	}

	/*
	 * Retourne une liste d'objet row pour un Id Père.
	 */
	public static List<XMLElement> getListRowPere(final List<XMLElement> rows, final String idPere) {
		final List<XMLElement> listeResult = new ArrayList<XMLElement>();
		for (final XMLElement row : rows) {
			final String idPereCourant = A3DXMLUtils.getXMLElementValue(row, "ROW/ID_PERE");
			// A null idPere throws here, while rows with no ID_PERE value do not match.
			if (idPere.equals(idPereCourant)) {
				listeResult.add(row);
			}
		}
		return listeResult;
	}

	/**
	 * Permet de récupérer et construire le résultats des chemins permettant de lier les
	 * objets.
	 * 
	 * @param listeChemin résultat à retourner.
	 * 
	 * @param rows liste du nonTabNode.
	 * 
	 * @param rowsInitial liste du nonTabNode.
	 * 
	 * @param isInit flag utilisé pour le premier passage.
	 * 
	 * @param rangChemin rang d'un chemin utilisé dans la liste finale.
	 * 
	 * @param idGrandPere id de l'objet grand père.
	 * 
	 * @param idObjrech id du second objet à chercher lié au premier.
	 * 
	 * @param cheminBase chemin à partir duquel l'ensemble des chemins à retourner commencent.
	 * 
	 * @param listeRowsTraite lignes déjà traitées.
	 * 
	 * @return liste des chemin possibles entre deux objets.
	 * 
	 */
	public static List<List<String>> getListeChemin(final List<List<String>> listeChemin,
			final List<XMLElement> rows, final List<XMLElement> rowsInitial, final boolean isInit,
			final int rangChemin, final String idGrandPere, final String idObjrech,
			final List<String> cheminBase, final List<XMLElement> listeRowsTraite) {
		List<String> chemin;
		if (isInit) {
			if (cheminBase == null) {
				chemin = new ArrayList<String>();
			} else {
				chemin = new ArrayList<String>(cheminBase);
			}
			listeChemin.add(chemin);
		} else {
			// In the recursive case, the first row extends the path at rangChemin directly. Every
			// later row starts a copy of that path taken before the loop.
			chemin = listeChemin.get(rangChemin);
		}
		boolean firstPassage = true;
		final List<String> cheminSecondaire = new ArrayList<String>(chemin);
		for (final XMLElement row : rows) {

			// creation des différentes ligne de la table listeChemin.
			if (!firstPassage) {
				// cheminSecondaire is never null here, because it is created just above. Only the
				// copy branch runs.
				if (cheminSecondaire == null) {
					chemin = new ArrayList<String>();
				} else {
					chemin = new ArrayList<String>(cheminSecondaire);
				}
				listeChemin.add(chemin);
			}
			firstPassage = false;

			final String idFils = A3DXMLUtils.getXMLElementValue(row, "ROW/OBJ_NUM_ID");
			chemin.add(A3DNomadeQuickSearchUtils.getStringByRow(row, idGrandPere));
			final List<XMLElement> rowsFils = A3DNomadeQuickSearchUtils.getListRowPere(rowsInitial, idFils);
			// Condition de fin recherche d'un chemin.

			// si la liste des row traites n'est pas vide alors on regarde
			// si les éléments des rowsFils sont contenu dedans.
			// si oui on l'ajoute et on passe à la ligne suivante.
			if (!listeRowsTraite.isEmpty()) {
				boolean dejaTraite = false;
				XMLElement rowFin = null;
				for (final XMLElement xmlElement : rowsFils) {
					if (listeRowsTraite.contains(xmlElement)) {
						dejaTraite = true;
						rowFin = xmlElement;
						break;
					}
				}
				// Once the target has been reached through another path, the current path is
				// closed by adding the fragment that leads to the row already processed, and it is
				// not explored further.
				if (dejaTraite) {
					chemin.add(A3DNomadeQuickSearchUtils.getStringByRow(rowFin, idFils));
					continue;
				}
			}
			if (idObjrech.equals(idFils)) {
				listeRowsTraite.add(row);
				// After the target is reached, the search continues one level below it from a copy
				// of the path. That deeper search receives a non-null cheminBase, so it never goes
				// further than that.
				if (cheminBase == null) {
					A3DNomadeQuickSearchUtils.getListeChemin(listeChemin, rowsFils, rowsInitial, true, 0,
							idFils,
							idObjrech, chemin, listeRowsTraite);
				}
				continue;
			}
			// The index size()-1 points to the path that was just added or extended. Paths that
			// never reach idObjrech stay in listeChemin.
			A3DNomadeQuickSearchUtils.getListeChemin(listeChemin, rowsFils, rowsInitial, false,
					listeChemin
							.size() - 1, idFils, idObjrech, cheminBase, listeRowsTraite);
		}
		return listeChemin;

	}
}
