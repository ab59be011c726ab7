/*
 * Turns each DqeFacade call into a remote request. Every method builds a fresh map from fixed
 * parameter keys to the caller's arguments and passes it, with a fixed request code, to the
 * inherited executionImpl. Most methods return the XMLElement from executeRequest unchanged.
 * insertAffaire and validateTacheLotAff instead use executeRequestWithoutTag and return a
 * NodeList, and recupLogoMaitriseAff calls a named service and pulls a file value out of its
 * reply. No method here calls another or keeps state of its own, and no argument is checked,
 * parsed or reformatted, so dates, quantities, flags and lists go out exactly as given.
 */
package net.torlatix.adapter;

import java.util.HashMap;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.facade.DqeFacade;
import net.torlatix.shared.communication.request.RFile;

import org.w3c.dom.NodeList;

/**
 * Declared abstract, so only a subclass can be instantiated. Every method dereferences the
 * inherited executionImpl without a null check, so that field must be set before the first call or
 * the call throws a NullPointerException.
 */
public abstract class DqeFacadeAdapter extends FacadeAdapter implements DqeFacade {

	/**
	 * Keeping this value fixed keeps the serialized form compatible across recompilations,
	 * provided the class is serialized at all.
	 */
	private static final long serialVersionUID = -8567593229069469622L;

	/** {@inheritDoc} */
	@Override
	public XMLElement insertMaitrise(String idBE, String nom, String adresse, String cp,
			String ville, String pays, String tel, String fax, String mail, String logo) {
		// A new map per call means parameters never carry over from one request to the next, and
		// concurrent calls never share a map.
		HashMap<String, String> param = new HashMap<>();

		// IDBE is stored unconditionally, even when idBE is null, as is NOM below. The eight
		// optional fields that follow are added only when non-null, so a missing optional value
		// leaves its key out of the request rather than mapping it to null.
		param.put("IDBE", idBE);
		param.put("NOM", nom);
		if (adresse != null)
			param.put("ADR", adresse);
		if (cp != null)
			param.put("CP", cp);
		if (ville != null)
			param.put("VILLE", ville);
		if (pays != null)
			param.put("PAYS", pays);
		if (tel != null)
			param.put("TEL", tel);
		if (fax != null)
			param.put("FAX", fax);
		if (mail != null)
			param.put("MAIL", mail);
		if (logo != null)
			param.put("FILE", logo);

		// The map and the code go to executeRequest, and its XMLElement comes back to the caller
		// with no inspection here.
		return executionImpl.executeRequest("2213", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupInfosLotsTypes(String numLotType) {
		HashMap<String, String> param = new HashMap<>();

		// Unlike the optional fields of insertMaitrise, a null argument is still put here. HashMap
		// accepts null values, so the request then carries NUMLOT mapped to null.
		param.put("NUMLOT", numLotType);

		return executionImpl.executeRequest("2103", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupInfosFamillesTypes(String numFamilleType) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMFAMILLE", numFamilleType);

		return executionImpl.executeRequest("2104", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupInfosPrestTypes(String numPrestType) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMPREST", numPrestType);

		return executionImpl.executeRequest("2105", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupInfosLotAff(String numLotAff) {
		HashMap<String, String> param = new HashMap<>();

		// The Aff and BE lookups that follow all send their identifier under the same key NUM and
		// differ only in request code. The type lookups above use the distinct keys NUMLOT,
		// NUMFAMILLE and NUMPREST.
		param.put("NUM", numLotAff);

		return executionImpl.executeRequest("2182", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupInfosFamilleAff(String numFamille) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", numFamille);

		return executionImpl.executeRequest("2184", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupInfosPrestAff(String numPrestation) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", numPrestation);

		return executionImpl.executeRequest("2185", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupInfosLotBE(String numLot) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", numLot);

		// Same single-key shape as recupInfosLotAff; only the code selects the BE lot rather than
		// the Aff lot.
		return executionImpl.executeRequest("2128", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupInfosFamilleBE(String numFamille) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", numFamille);

		return executionImpl.executeRequest("2129", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupInfosPrestBE(String numPrest) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", numPrest);

		return executionImpl.executeRequest("2130", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement affectePersLotBE(String numLotBE, String idUser) {
		HashMap<String, String> param = new HashMap<>();

		// LISTLOTS and LISTRESPS each receive one string. Nothing here splits or joins values, so
		// combining several lots or users into that string is the caller's job.
		param.put("LISTLOTS", numLotBE);
		param.put("LISTRESPS", idUser);

		return executionImpl.executeRequest("2211", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement affectePersRoleLotBE(String numLotBE, String idUser, String role, String date) {
		HashMap<String, String> param = new HashMap<>();

		// majDateFinRespLot sends the same four keys NUML, NUMR, ROL and S_DATE. Only the request
		// code tells the two operations apart, so exchanging the codes would exchange their
		// effects.
		param.put("NUML", numLotBE);
		param.put("NUMR", idUser);
		param.put("ROL", role);
		param.put("S_DATE", date);

		return executionImpl.executeRequest("2202", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement inserDetailDpgfPrestType(String numPrest, String idDpgfPere, String desc, String type, String qte, String unite) {
		HashMap<String, String> param = new HashMap<>();

		// inserDetailDpgfPrestType, inserDetailDpgfPrestBE and inserDetailDpgfPrestAff build
		// identical six-key maps from identical arguments. The code on the return line is the only
		// thing that picks the level the detail is inserted at.
		param.put("IDPREST", numPrest);
		param.put("IDDPGFPERE", idDpgfPere);
		param.put("DESCR", desc);
		param.put("TYPEDPGF", type);
		// The quantity is a String and is not parsed, so a non-numeric value is not rejected
		// before the request is sent.
		param.put("QTEDPGF", qte);
		param.put("UNITEDPGF", unite);

		return executionImpl.executeRequest("2226", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement inserDetailDpgfPrestBE(String numPrest, String idDpgfPere, String desc, String type, String qte, String unite) {
		HashMap<String, String> param = new HashMap<>();

		param.put("IDPREST", numPrest);
		param.put("IDDPGFPERE", idDpgfPere);
		param.put("DESCR", desc);
		param.put("TYPEDPGF", type);
		param.put("QTEDPGF", qte);
		param.put("UNITEDPGF", unite);

		return executionImpl.executeRequest("2232", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement inserDetailDpgfPrestAff(String numPrest, String idDpgfPere, String desc, String type, String qte, String unite) {
		HashMap<String, String> param = new HashMap<>();

		param.put("IDPREST", numPrest);
		param.put("IDDPGFPERE", idDpgfPere);
		param.put("DESCR", desc);
		param.put("TYPEDPGF", type);
		param.put("QTEDPGF", qte);
		param.put("UNITEDPGF", unite);

		return executionImpl.executeRequest("2235", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement ajoutLotType(String nomLot, String desc, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		// DATECRE and CREATEUR carry the creation date and author as the caller supplies them. No
		// current date or default author is filled in when they are null.
		param.put("NOMLOT", nomLot);
		param.put("DESCR", desc);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2112", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement ajoutFamilleType(String nomFamille, String numPere, String typePere, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		// NUMPERE and TYPEPERE travel together, so the parent identifier is read according to the
		// parent kind given in TYPEPERE.
		param.put("NOMFAMILLE", nomFamille);
		param.put("NUMPERE", numPere);
		param.put("TYPEPERE", typePere);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2113", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement ajoutPrestType(String nomPrest, String desc, String unite, String numPere, String date, String createur, String defaut) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NOMPREST", nomPrest);
		param.put("DESCR", desc);
		param.put("UNITE", unite);
		param.put("NUMPERE", numPere);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);
		// DEFAUT is sent as an opaque string. The same key carries the defaut argument in
		// updatePrestationType and updatePrestationBe.
		param.put("DEFAUT", defaut);

		return executionImpl.executeRequest("2114", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement ajoutFamilleSousTrancheOuLot(String numP, String numP2, String type, String nom, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		// ajoutFamilleSousTrancheOuLot and ajoutFamilleBE build the same six-key map NUMP, NUMP2,
		// TYPP, NOM, DATECRE, CREATEUR and differ only in request code.
		param.put("NUMP", numP);
		param.put("NUMP2", numP2);
		param.put("TYPP", type);
		param.put("NOM", nom);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2169", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement ajoutLotSousTranche(String numT, String num, String nom, String desc, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		// ajoutLotSousTranche and ajoutLotSousPhase differ only in the parent key (NUMT versus
		// NUMPH) and the code. Both send the caller's num under NUM.
		param.put("NUMT", numT);
		param.put("NUM", num);
		param.put("NOM", nom);
		param.put("DESCR", desc);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2168", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement ajoutLotSousPhase(String numPh, String num, String nom, String desc, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMPH", numPh);
		param.put("NUM", num);
		param.put("NOM", nom);
		param.put("DESCR", desc);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2167", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement ajoutLotBE(String nom, String desc, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		// The BE lot creation carries no parent key, unlike the sub-tranche and sub-phase variants
		// above.
		param.put("NOM", nom);
		param.put("DESCR", desc);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2134", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement ajoutFamilleBE(String numP, String numP2, String type, String nom, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMP", numP);
		param.put("NUMP2", numP2);
		param.put("TYPP", type);
		param.put("NOM", nom);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2135", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement ajoutPrestBE(String numP, String nom, String desc, String def, String date, String createur, String unit) {
		HashMap<String, String> param = new HashMap<>();

		// ajoutPrestBE and insertPrestSousFamille send the same seven keys, including DEF and UNIT
		// rather than the DEFAUT and UNITE used by ajoutPrestType, so the key spelling depends on
		// which method is being edited.
		param.put("NUMP", numP);
		param.put("NOM", nom);
		param.put("DESCR", desc);
		param.put("DEF", def);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);
		param.put("UNIT", unit);

		return executionImpl.executeRequest("2136", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement insertPhase(String numP, String numAff, String nom, String date) {
		HashMap<String, String> param = new HashMap<>();

		// The argument numP is sent as NUMTPH, the key updatePhaseAffaire uses for its phase-type
		// argument. The name and date go as NOMPH and DATEPH in both methods.
		param.put("NUMTPH", numP);
		param.put("NUMAFF", numAff);
		param.put("NOMPH", nom);
		param.put("DATEPH", date);

		return executionImpl.executeRequest("2158", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement insertPrestSousFamille(String numP, String nom, String desc, String def, String date, String createur, String unit) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMP", numP);
		param.put("NOM", nom);
		param.put("DESCR", desc);
		param.put("DEF", def);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);
		param.put("UNIT", unit);

		return executionImpl.executeRequest("2170", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement insertTrancheSousLot(String numL, String nbTranche, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUML", numL);
		// The tranche count is passed as a string under NBTR with no numeric check, so a value
		// such as "0" or "-1" reaches the request unchanged.
		param.put("NBTR", nbTranche);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2160", param);
	}

	/** {@inheritDoc} */
	@Override
	public NodeList insertAffaire(String name, String num, String creator, String idCa, String idOpGed, String dateCreation, String idMaitreOuv, String idMaitreOeuvre1, String idMaitreOeuvre2) {
		HashMap<String, String> param = new HashMap<>();

		// All nine values are put unconditionally. Any of the maître d'œuvre identifiers left null
		// is therefore present in the map as a null value rather than absent.
		param.put("NOM", name);
		param.put("NUM", num);
		param.put("CREA", creator);
		param.put("IDCA", idCa);
		param.put("IDOPGED", idOpGed);
		param.put("DATECRE", dateCreation);
		param.put("IDMAITOUV", idMaitreOuv);
		param.put("IDMAITOEUV1", idMaitreOeuvre1);
		param.put("IDMAITOEUV2", idMaitreOeuvre2);

		// This uses executeRequestWithoutTag and returns a NodeList instead of an XMLElement, so
		// callers read the returned nodes directly.
		return executionImpl.executeRequestWithoutTag("2166", param);
	}

	/** {@inheritDoc} */
	@Override
	public NodeList validateTacheLotAff(String idLot, String idResponsable, String role) {
		HashMap<String, String> param = new HashMap<>();

		// Same NUML, NUMR and ROL keys as suppRespLotAff, but routed through
		// executeRequestWithoutTag and returning a NodeList.
		param.put("NUML", idLot);
		param.put("NUMR", idResponsable);
		param.put("ROL", role);

		return executionImpl.executeRequestWithoutTag("2221", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getUnitPrestType(String numPrest) {
		HashMap<String, String> param = new HashMap<>();

		// The three unit lookups each name the prestation differently: NUMPREST here, NUMP for the
		// BE variant and NUM for the Aff variant.
		param.put("NUMPREST", numPrest);

		return executionImpl.executeRequest("2107", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getUnitsPrestTypeBE(String numPrest) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMP", numPrest);

		return executionImpl.executeRequest("2127", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getUnitsPrestAff(String numPrest) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", numPrest);

		return executionImpl.executeRequest("2186", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getFamilleTypeSousLot(String numLot) {
		HashMap<String, String> param = new HashMap<>();

		// The key is written NumL in mixed case, unlike the upper-case keys elsewhere. HashMap
		// keys are case-sensitive, so changing the case would send a differently named parameter.
		param.put("NumL", numLot);

		return executionImpl.executeRequest("2101", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getSousPhase(String numPhase) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMPH", numPhase);

		return executionImpl.executeRequest("2153", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getFamillePersoSousLot(String numLot) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", numLot);

		return executionImpl.executeRequest("2125", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement insertTrancheSousPhase(String numPh, String nbTranche) {
		HashMap<String, String> param = new HashMap<>();

		// Unlike insertTrancheSousLot, no creation date or author is sent, only the parent phase
		// and the tranche count.
		param.put("NUMPH", numPh);
		param.put("NBTR", nbTranche);

		return executionImpl.executeRequest("2159", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getIdBE(String idUser) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMUSER", idUser);

		return executionImpl.executeRequest("2171", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierLotAff(String numL, String type, String numP, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		// copierLotAff, copierTrancheAff and copierFamilleAff share TYPP, NUMP, DATECRE and
		// CREATEUR. They differ only in the key naming the source (NUMLAFF, NUMTRAFF, NUMFAFF) and
		// in the code.
		param.put("NUMLAFF", numL);
		param.put("TYPP", type);
		param.put("NUMP", numP);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2172", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierTrancheAff(String numT, String type, String numP, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMTRAFF", numT);
		param.put("TYPP", type);
		param.put("NUMP", numP);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2173", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierFamilleAff(String numF, String type, String numP, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMFAFF", numF);
		param.put("TYPP", type);
		param.put("NUMP", numP);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2174", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierPrestAff(String numP, String numF, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		// Here NUMFAFF holds the destination family, while copierFamilleAff uses the same key for
		// the family being copied. Its meaning therefore depends on the request code.
		param.put("NUMPRAFF", numP);
		param.put("NUMFAFF", numF);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2175", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getInfosDocLotsBE(String idBe, String listeLots) {
		HashMap<String, String> param = new HashMap<>();

		// The list of lots is a single string passed through unchanged alongside the BE
		// identifier.
		param.put("IDBE", idBe);
		param.put("LISTLOTS", listeLots);

		return executionImpl.executeRequest("2220", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getDonneedDpgfLotsBe(String idBe) {
		HashMap<String, String> param = new HashMap<>();

		// The idBe argument is sent under IDLOT, the same key the Types and Aff DPGF queries use.
		// The request code alone distinguishes the three.
		param.put("IDLOT", idBe);

		return executionImpl.executeRequest("2238", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getInfosDocLotsTypes(String listeLots) {
		HashMap<String, String> param = new HashMap<>();

		param.put("LISTLOTS", listeLots);

		return executionImpl.executeRequest("2219", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getDonneedDpgfLotsTypes(String idLot) {
		HashMap<String, String> param = new HashMap<>();

		param.put("IDLOT", idLot);

		return executionImpl.executeRequest("2237", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getDonneedDpgfLotsAff(String idLot) {
		HashMap<String, String> param = new HashMap<>();

		param.put("IDLOT", idLot);

		return executionImpl.executeRequest("2239", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionFamilleAff(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		// Every change-position method sends NUM and DESCEND. DESCEND is an opaque string, so how
		// the direction is encoded is set entirely by the caller, and the level moved is chosen
		// only by the code.
		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2177", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionLotAff(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2178", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionPhaseAff(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2180", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionPrestAff(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2176", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionTrancheAff(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2179", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePosDetailDpgfPrest(String idDpgf, String descend) {
		HashMap<String, String> param = new HashMap<>();

		// DPGF detail lines are addressed by IDDPGF rather than NUM, matching the other DPGF
		// detail operations.
		param.put("IDDPGF", idDpgf);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2229", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionFamilleType(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2122", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionLotType(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2121", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionPrestType(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2123", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getFamillePrestTypeSousFamille(String numFamille) {
		HashMap<String, String> param = new HashMap<>();

		// The key NumF is mixed case, like NumL in getFamilleTypeSousLot, and must keep that exact
		// spelling for the parameter to be found under the same name.
		param.put("NumF", numFamille);

		return executionImpl.executeRequest("2102", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getSousTrancheAff(String numTranche) {
		HashMap<String, String> param = new HashMap<>();

		// The sub-tranche query takes its tranche under NUMT, the key deleteTranche and
		// updateTrancheAff also use.
		param.put("NUMT", numTranche);

		return executionImpl.executeRequest("2155", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getSousLotAff(String numLot) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUML", numLot);

		return executionImpl.executeRequest("2154", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getFamillePrestBESousFamille(String numFamille) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", numFamille);

		return executionImpl.executeRequest("2126", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getPersWLotBE(String numLot) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUML", numLot);

		return executionImpl.executeRequest("2210", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deletePhase(String numPhase) {
		HashMap<String, String> param = new HashMap<>();

		// deletePhase sends its identifier under NUMP, the same key deletePrestation and
		// deletePrestationPerso use. Only the request code decides what gets deleted.
		param.put("NUMP", numPhase);

		return executionImpl.executeRequest("2165", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getListeResponsableLot(String numLot) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUML", numLot);

		return executionImpl.executeRequest("2201", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getSousFamille(String numFamille) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMF", numFamille);

		return executionImpl.executeRequest("2156", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deleteLot(String numLot) {
		HashMap<String, String> param = new HashMap<>();

		// deleteLot uses NUML, and deleteLotPerso sends the same key with a different code.
		param.put("NUML", numLot);

		return executionImpl.executeRequest("2164", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deleteTranche(String numTranche) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMT", numTranche);

		return executionImpl.executeRequest("2163", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deleteFamille(String numFamille) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMF", numFamille);

		return executionImpl.executeRequest("2162", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deletePrestation(String numPrest) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMP", numPrest);

		return executionImpl.executeRequest("2161", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deleteLotType(String numLot) {
		HashMap<String, String> param = new HashMap<>();

		// The type deletions reuse the keys of the type lookups (NUMLOT, NUMFAMILLE, NUMPREST),
		// not the short NUML, NUMF and NUMP of the other delete methods.
		param.put("NUMLOT", numLot);

		return executionImpl.executeRequest("2108", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deleteFamilleType(String numFamille) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMFAMILLE", numFamille);

		return executionImpl.executeRequest("2109", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deletePrestationType(String numPrest) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMPREST", numPrest);

		return executionImpl.executeRequest("2110", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionFamilleBE(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		// BE reordering follows the same NUM and DESCEND shape as the Aff and type variants, with
		// its own codes.
		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2144", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionLotBE(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2143", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement changePositionPrestBE(String num, String descend) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);
		param.put("DESCEND", descend);

		return executionImpl.executeRequest("2145", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierFamilleBEToAff(String numFBE, String numP, String numP2, String type, String date, String createur, String arbo, String dpgf) {
		HashMap<String, String> param = new HashMap<>();

		// Cross-level copies send the author under CREAT, while same-level copies such as
		// copierFamilleType use CREATEUR. Moving lines between the two groups without renaming the
		// key would send the wrong parameter name.
		param.put("NUMFBE", numFBE);
		param.put("NUMP", numP);
		param.put("NUMP2", numP2);
		param.put("TYPP", type);
		param.put("DATECRE", date);
		param.put("CREAT", createur);
		// ARBO and DPGF are forwarded as strings, so whatever values the caller uses to request
		// tree or DPGF copying are sent unchecked.
		param.put("ARBO", arbo);
		param.put("DPGF", dpgf);

		return executionImpl.executeRequest("2196", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierFamilleTypeToBE(String numFType, String numPLot, String numPFamBE, String typeP, String date, String createur, String arbo, String dpgf) {
		HashMap<String, String> param = new HashMap<>();

		// Two parent keys are sent, NUMPERELOT and NUMPEREFAMBE, and TYPEPERE indicates which kind
		// of parent applies.
		param.put("NUMFAMTYPE", numFType);
		param.put("NUMPERELOT", numPLot);
		param.put("NUMPEREFAMBE", numPFamBE);
		param.put("TYPEPERE", typeP);
		param.put("DATECRE", date);
		param.put("CREAT", createur);
		param.put("ARBO", arbo);
		param.put("DPGF", dpgf);

		return executionImpl.executeRequest("2148", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierLotBE(String numLBE, String typeP, String numP, String date, String createur, String arbo, String dpgf) {
		HashMap<String, String> param = new HashMap<>();

		// Same-level BE lot copy. It still uses CREAT and carries ARBO and DPGF like the
		// cross-level copies.
		param.put("NUMLBE", numLBE);
		param.put("TYPP", typeP);
		param.put("NUMP", numP);
		param.put("DATECRE", date);
		param.put("CREAT", createur);
		param.put("ARBO", arbo);
		param.put("DPGF", dpgf);

		return executionImpl.executeRequest("2197", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierLotTypeToBE(String numLBE, String numLType, String date, String createur, String arbo, String dpgf) {
		HashMap<String, String> param = new HashMap<>();

		// The target argument numLBE is sent as NUMBE, not NUMLBE, while the source lot type goes
		// under NUMLTYP.
		param.put("NUMBE", numLBE);
		param.put("NUMLTYP", numLType);
		param.put("DATECRE", date);
		param.put("CREAT", createur);
		param.put("ARBO", arbo);
		param.put("DPGF", dpgf);

		return executionImpl.executeRequest("2149", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierPrestBEToAff(String numPBE, String numPAff, String date, String createur, String dpgf) {
		HashMap<String, String> param = new HashMap<>();

		// The destination Aff argument numPAff is sent under NUMFAFF, the family-level key, next
		// to the source BE prestation under NUMPRBE.
		param.put("NUMPRBE", numPBE);
		param.put("NUMFAFF", numPAff);
		param.put("DATECRE", date);
		param.put("CREAT", createur);
		param.put("DPGF", dpgf);

		return executionImpl.executeRequest("2195", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierPrestTypeToBE(String numP, String numPere, String date, String createur, String dpgf) {
		HashMap<String, String> param = new HashMap<>();

		// No ARBO flag is sent for prestation copies, only DPGF, unlike the family and lot copies
		// above.
		param.put("NUMPREST", numP);
		param.put("NUMPERE", numPere);
		param.put("DATECRE", date);
		param.put("CREAT", createur);
		param.put("DPGF", dpgf);

		return executionImpl.executeRequest("2147", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getTypesPhases() {
		// No parameters are needed, so the request carries an empty map and only the code
		// identifies it.
		HashMap<String, String> param = new HashMap<>();

		return executionImpl.executeRequest("2157", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupInfosPhase(String num) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);

		return executionImpl.executeRequest("2181", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement isUserAdmin(String numUser) {
		HashMap<String, String> param = new HashMap<>();

		// The answer comes back as an XMLElement rather than a boolean, so callers must read the
		// admin status out of the returned element.
		param.put("NUMUSER", numUser);

		return executionImpl.executeRequest("2199", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupLotsBE(String num) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", num);

		return executionImpl.executeRequest("2124", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deleteDetailDPGFPrestationType(String numDetail) {
		HashMap<String, String> param = new HashMap<>();

		// The three DPGF detail deletions share the key IDDPGF and differ only in code, mirroring
		// the three insertion methods.
		param.put("IDDPGF", numDetail);

		return executionImpl.executeRequest("2227", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deleteDetailDPGFPrestationBE(String numDetail) {
		HashMap<String, String> param = new HashMap<>();

		param.put("IDDPGF", numDetail);

		return executionImpl.executeRequest("2233", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deleteDetailDPGFPrestationAff(String numDetail) {
		HashMap<String, String> param = new HashMap<>();

		param.put("IDDPGF", numDetail);

		return executionImpl.executeRequest("2236", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deleteLotPerso(String numLot) {
		HashMap<String, String> param = new HashMap<>();

		// The "perso" deletions reuse NUML, NUMF and NUMP like the plain deletions but with their
		// own codes, so picking the wrong method deletes at a different level with the same
		// identifier.
		param.put("NUML", numLot);

		return executionImpl.executeRequest("2131", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deleteFamillePerso(String numFamille) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMF", numFamille);

		return executionImpl.executeRequest("2132", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement deletePrestationPerso(String numPrest) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMP", numPrest);

		return executionImpl.executeRequest("2133", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement replacePrestAffByPrestBe(String numPrestAff, String numPrestBe, String dpgf) {
		HashMap<String, String> param = new HashMap<>();

		// The keys are put in a different order from the parameters, but a HashMap has no order.
		// Only the pairing matters: numPrestAff goes to NUMPRAFF and numPrestBe to NUMPRBE.
		param.put("NUMPRBE", numPrestBe);
		param.put("NUMPRAFF", numPrestAff);
		param.put("DPGF", dpgf);

		return executionImpl.executeRequest("2194", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement replacePrestBeByPrestType(String numPrestBe, String numPrestType, String dpgf) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMPRBE", numPrestBe);
		// The type prestation is sent under NUMPRT, a key used only here.
		param.put("NUMPRT", numPrestType);
		param.put("DPGF", dpgf);

		return executionImpl.executeRequest("2146", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement replaceLotAffByLotBe(String numLotAff, String numLotBe, String dpgf) {
		HashMap<String, String> param = new HashMap<>();

		// As in replacePrestAffByPrestBe, put order is irrelevant; numLotAff goes to NUMLAFF and
		// numLotBe to NUMLBE.
		param.put("NUMLBE", numLotBe);
		param.put("NUMLAFF", numLotAff);
		param.put("DPGF", dpgf);

		return executionImpl.executeRequest("2198", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement replaceLotBeByLotType(String numLotBe, String numLotType, String dpgf) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMLBE", numLotBe);
		// The lot type is sent under NUMLT, while copierLotTypeToBE names it NUMLTYP.
		param.put("NUMLT", numLotType);
		param.put("DPGF", dpgf);

		return executionImpl.executeRequest("2150", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updateFamilleAff(String numFamille, String nomFamille) {
		HashMap<String, String> param = new HashMap<>();

		// The Aff family update uses the short keys NUMF and NOMF, whereas updateFamilleBe and
		// updateFamilleType use NUMFAMILLE and NOMFAMILLE.
		param.put("NUMF", numFamille);
		param.put("NOMF", nomFamille);

		return executionImpl.executeRequest("2188", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updateFamilleBe(String numFamille, String nomFamille) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMFAMILLE", numFamille);
		param.put("NOMFAMILLE", nomFamille);

		return executionImpl.executeRequest("2138", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getDocPhase(String numPhase, String lstLots, String lstTranches) {
		HashMap<String, String> param = new HashMap<>();

		// The lot and tranche lists are each a single string, forwarded unchanged with the phase
		// number.
		param.put("NUMPH", numPhase);
		param.put("LISTLOTS", lstLots);
		param.put("LISTTRANCHES", lstTranches);

		return executionImpl.executeRequest("2208", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupLotsTypes() {
		HashMap<String, String> param = new HashMap<>();

		// Like getTypesPhases and getListUnit, this sends an empty map and relies on the code
		// alone.
		return executionImpl.executeRequest("2100", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupDroitsMenu(String numUser) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMU", numUser);

		return executionImpl.executeRequest("2207", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getArboLotResp(String numR, String numA) {
		HashMap<String, String> param = new HashMap<>();

		// Both a responsible-person identifier and an affaire identifier are sent, under the
		// abbreviated keys NUMR and NUMA.
		param.put("NUMR", numR);
		param.put("NUMA", numA);

		return executionImpl.executeRequest("2206", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getTachesResp(String numR) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMR", numR);

		return executionImpl.executeRequest("2205", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getTachesRespToValid(String numR) {
		HashMap<String, String> param = new HashMap<>();

		// Same NUMR-only request as getTachesResp, distinguished only by code.
		param.put("NUMR", numR);

		return executionImpl.executeRequest("2223", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getTreeDpgfForPrest(String numPrest) {
		HashMap<String, String> param = new HashMap<>();

		// The three DPGF tree queries all send IDPREST and differ only in code, matching the three
		// DPGF detail insertions.
		param.put("IDPREST", numPrest);

		return executionImpl.executeRequest("2225", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getTreeDpgfForPrestBE(String numPrest) {
		HashMap<String, String> param = new HashMap<>();

		param.put("IDPREST", numPrest);

		return executionImpl.executeRequest("2231", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getTreeDpgfForPrestAff(String numPrest) {
		HashMap<String, String> param = new HashMap<>();

		param.put("IDPREST", numPrest);

		return executionImpl.executeRequest("2234", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getMaitrises(String idBE) {
		HashMap<String, String> param = new HashMap<>();

		param.put("IDBE", idBE);

		return executionImpl.executeRequest("2224", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement recupTachesForRespAndAff(String numR, String idAff) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMR", numR);
		param.put("IDAFF", idAff);

		return executionImpl.executeRequest("2222", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement creerUnite(String nomUnite) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NOMU", nomUnite);

		return executionImpl.executeRequest("2111", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copieDetailDpgf(String idDpgf, String idPereDpgf) {
		HashMap<String, String> param = new HashMap<>();

		// The parent detail is sent as IDDPGFP next to the detail to copy under IDDPGF.
		param.put("IDDPGF", idDpgf);
		param.put("IDDPGFP", idPereDpgf);

		return executionImpl.executeRequest("2230", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierLotType(String numLot, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		// Same-level type and BE copies use CREATEUR and send no ARBO or DPGF flags.
		param.put("NUMLOT", numLot);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2118", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierFamilleType(String numFamille, String numPere, String typePere, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMFAMILLE", numFamille);
		param.put("NUMPERE", numPere);
		param.put("TYPEPERE", typePere);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2119", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierPrestType(String numPrest, String numPere, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMPREST", numPrest);
		param.put("NUMPERE", numPere);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2120", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierLotsBE(String numLot, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMLOT", numLot);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2140", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierFamilleBE(String numFamille, String numPere, String typePere, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		// Shares NUMFAMILLE, NUMPERE, TYPEPERE, DATECRE and CREATEUR with copierFamilleType; the
		// code alone decides between BE and type.
		param.put("NUMFAMILLE", numFamille);
		param.put("NUMPERE", numPere);
		param.put("TYPEPERE", typePere);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2141", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement copierPrestBE(String numPrest, String numPere, String date, String createur) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMPREST", numPrest);
		param.put("NUMPERE", numPere);
		param.put("DATECRE", date);
		param.put("CREATEUR", createur);

		return executionImpl.executeRequest("2142", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement majDateFinRespLot(String numL, String numR, String role, String date) {
		HashMap<String, String> param = new HashMap<>();

		// Same keys as affectePersRoleLotBE. The S_DATE value is passed as an unformatted string.
		param.put("NUML", numL);
		param.put("NUMR", numR);
		param.put("ROL", role);
		param.put("S_DATE", date);

		return executionImpl.executeRequest("2204", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement suppRespLotBE(String numL, String numR) {
		HashMap<String, String> param = new HashMap<>();

		// The BE removal sends no ROL, unlike suppRespLotAff, so it does not depend on a role.
		param.put("NUML", numL);
		param.put("NUMR", numR);

		return executionImpl.executeRequest("2212", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement suppRespLotAff(String numL, String numR, String role) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUML", numL);
		param.put("NUMR", numR);
		param.put("ROL", role);

		return executionImpl.executeRequest("2203", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getDetailsAffaire(String numAff) {
		HashMap<String, String> param = new HashMap<>();

		// getDetailsAffaire and getMaitriseAffaire send the same NUM key with different codes.
		param.put("NUM", numAff);

		return executionImpl.executeRequest("2217", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getMaitriseAffaire(String numAff) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUM", numAff);

		return executionImpl.executeRequest("2218", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updateTrancheAff(String numTranche, String nomTranche) {
		HashMap<String, String> param = new HashMap<>();

		// The tranche update pairs NUMT with NOMT, following the short-key style of the Aff
		// updates.
		param.put("NUMT", numTranche);
		param.put("NOMT", nomTranche);

		return executionImpl.executeRequest("2190", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updatePrestationAffaire(String numPrest, String nomPrest, String description, String unit, String def, String loc, String qte) {
		HashMap<String, String> param = new HashMap<>();

		// LOC and QTE are sent by this Aff prestation update only. The BE and type updates carry
		// no location or quantity.
		param.put("NUMP", numPrest);
		param.put("NOMP", nomPrest);
		param.put("DESCR", description);
		param.put("UNIT", unit);
		param.put("DEF", def);
		param.put("LOC", loc);
		param.put("QTE", qte);

		return executionImpl.executeRequest("2187", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updatePhaseAffaire(String numPhase, String numPhaseType, String nomPhase, String datePhase) {
		HashMap<String, String> param = new HashMap<>();

		// NUMTPH here is the phase type, the same key insertPhase fills from its numP argument.
		param.put("NUMPH", numPhase);
		param.put("NUMTPH", numPhaseType);
		param.put("NOMPH", nomPhase);
		param.put("DATEPH", datePhase);

		return executionImpl.executeRequest("2191", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updateLotBe(String numLot, String nomLot, String description) {
		HashMap<String, String> param = new HashMap<>();

		// The BE lot update uses NUMLOT and NOMLOT, the same keys as updateLotType; only the code
		// separates them.
		param.put("NUMLOT", numLot);
		param.put("NOMLOT", nomLot);
		param.put("DESCR", description);

		return executionImpl.executeRequest("2137", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updatePrestationBe(String numPrest, String nomPrest, String description, String unite, String defaut) {
		HashMap<String, String> param = new HashMap<>();

		// The BE and type prestation updates use UNITE and DEFAUT, whereas updatePrestationAffaire
		// uses UNIT and DEF.
		param.put("NUMPREST", numPrest);
		param.put("NOMPREST", nomPrest);
		param.put("DESCR", description);
		param.put("UNITE", unite);
		param.put("DEFAUT", defaut);

		return executionImpl.executeRequest("2139", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updateLotAff(String idl, String numLot, String nomLot, String description) {
		HashMap<String, String> param = new HashMap<>();

		// Two identifiers are sent for the Aff lot, IDL and NUML, taken from the separate idl and
		// numLot arguments.
		param.put("IDL", idl);
		param.put("NUML", numLot);
		param.put("NOML", nomLot);
		param.put("DESCR", description);

		return executionImpl.executeRequest("2189", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updateLotType(String numLot, String nomLot, String description) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMLOT", numLot);
		param.put("NOMLOT", nomLot);
		param.put("DESCR", description);

		return executionImpl.executeRequest("2115", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updateFamilleType(String numFamille, String nomFamille) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMFAMILLE", numFamille);
		param.put("NOMFAMILLE", nomFamille);

		return executionImpl.executeRequest("2116", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updatePrestationType(String numPrest, String nomPrest, String description, String unit, String defaut) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMPREST", numPrest);
		param.put("NOMPREST", nomPrest);
		param.put("DESCR", description);
		param.put("UNITE", unit);
		param.put("DEFAUT", defaut);

		return executionImpl.executeRequest("2117", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement updateDetailDPGFPrestation(String idDPGF, String description, String typeDPGF, String qteDPGF, String unitDPGF) {
		HashMap<String, String> param = new HashMap<>();

		// The update changes description, type, quantity and unit of one DPGF line, and sends no
		// parent key because the line keeps its place.
		param.put("IDDPGF", idDPGF);
		param.put("DESCR", description);
		param.put("TYPEDPGF", typeDPGF);
		param.put("QTEDPGF", qteDPGF);
		param.put("UNITEDPGF", unitDPGF);

		return executionImpl.executeRequest("2228", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement listeAffaires(String numCh, String admin) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMCH", numCh);
		// ADMIN is forwarded as a string, so whatever value the caller derives from isUserAdmin
		// must be converted to text before this call.
		param.put("ADMIN", admin);

		return executionImpl.executeRequest("2151", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getListePersBE(String numBE) {
		HashMap<String, String> param = new HashMap<>();

		param.put("NUMBE", numBE);

		return executionImpl.executeRequest("2200", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getListePersBESaufAdmin(String numBE) {
		HashMap<String, String> param = new HashMap<>();

		// Same NUMBE request as getListePersBE; only the code differs.
		param.put("NUMBE", numBE);

		return executionImpl.executeRequest("2209", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getListUnit() {
		HashMap<String, String> param = new HashMap<>();

		return executionImpl.executeRequest("2106", param);
	}

	/** {@inheritDoc} */
	@Override
	public XMLElement getListPhase(String numAffaire) {
		HashMap<String, String> param = new HashMap<>();

		// The affaire number is sent under NUMAFF, the key insertPhase uses for the same role.
		param.put("NUMAFF", numAffaire);

		return executionImpl.executeRequest("2152", param);
	}

	/** {@inheritDoc} */
	@Override
	public RFile recupLogoMaitriseAff(String idMaitrise, String fileName, String destPath) {
		// The map is typed Map<String, Object> to match executeService, though only strings are
		// put into it.
		Map<String, Object> param = new HashMap<>();

		param.put("IDMAIT", idMaitrise);
		param.put("FILENAME", fileName);
		param.put("DESTPATH", destPath);

		// Unlike the other methods, this calls a service by name, takes the element named "file"
		// from its reply and returns its RFile value. The three string parameters identify the
		// maîtrise and the file's name and destination path.
		return this.executionImpl.executeService("DqeService.recupLogoMaitriseAff", param).getElement("file").getRFileValue();
	}

}
