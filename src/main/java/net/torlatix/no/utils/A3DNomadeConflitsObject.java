package net.torlatix.no.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe listant l'ensemble des conflit et autre conbinaison de donnée
 * nomade et central possible lors de la synchronisation.
 * Rappel typeModif = Archive(AR), Active(AC), Delete(D), Update(U).
 * 
 * @path net.torlatix.no.utils.A3DNomadeConflitsObject.java
 * 
 */
public class A3DNomadeConflitsObject {

	/**
	 * Keys are nomade/central pairs of modification codes, and lookups rely on value equality of
	 * the pair. Codes such as UG and DG appear only here, alongside the AR, AC, D and U codes. Any
	 * pair not listed here never marks a conflict.
	 */
	private static final Map<A3DNomadePair<String>, String> mapConflits;
	static {
		// a3dNomadePair regroupe les modif nomade puis central.

		// cas de figure clair pour application auto.
		mapConflits = new HashMap<A3DNomadePair<String>, String>();
		// A deletion on either side against any other change is resolved automatically. The side
		// that deleted decides which supprime flag is set.
		mapConflits.put(new A3DNomadePair<String>("D", "U"), "AUTO");
		mapConflits.put(new A3DNomadePair<String>("D", "AR"), "AUTO");
		mapConflits.put(new A3DNomadePair<String>("D", "AC"), "AUTO");
		mapConflits.put(new A3DNomadePair<String>("D", "UG"), "AUTO");
		mapConflits.put(new A3DNomadePair<String>("U", "D"), "AUTO");
		mapConflits.put(new A3DNomadePair<String>("AR", "D"), "AUTO");
		mapConflits.put(new A3DNomadePair<String>("AC", "D"), "AUTO");
		mapConflits.put(new A3DNomadePair<String>("UG", "D"), "AUTO");

		// on passe par une synchronisation particulière.
		mapConflits.put(new A3DNomadePair<String>("UG", "DG"), "PARTICULIER_DG");
		// The UG/DG conflict gets its own processing in both directions, separate from AUTO.
		mapConflits.put(new A3DNomadePair<String>("DG", "UG"), "PARTICULIER_DG");

		// cas problématique à charge des utilisateurs de déterminer ce qu'il faut faire.
		mapConflits.put(new A3DNomadePair<String>("U", "U"), "VALIDATION");
		// Two updates on the same kind of change cannot be decided here, so the users must
		// validate them.
		mapConflits.put(new A3DNomadePair<String>("UG", "UG"), "VALIDATION");

		// mise à jour d'un côté, archivage de l'autre.
		mapConflits.put(new A3DNomadePair<String>("U", "AR"), "PARTICULIER");
		// Update against archive is asymmetric. A nomade update facing a central archive is
		// PARTICULIER, while a nomade archive facing a central update is ARCHIVER.
		mapConflits.put(new A3DNomadePair<String>("UG", "AR"), "PARTICULIER");
		mapConflits.put(new A3DNomadePair<String>("AR", "U"), "ARCHIVER");
		mapConflits.put(new A3DNomadePair<String>("AR", "UG"), "ARCHIVER");
	}

	// Tableau regroupant l'ensemble des combinaison ajoutées concernant les donner nomade/central.
	private final Set<A3DNomadePair<String>> setCombiNomadeCentral= new HashSet<A3DNomadePair<String>>();

	// Tableau regroupant l'ensemble des traitement synchro exploitables le cas échéant.
	private final Set<String> setTraitementSynchro = new HashSet<String>();
	// Map associant à chaque type de modification nomade les types de modification central en conflit.
	private final Map<String, Collection<String>> conflictMap = new HashMap<String, Collection<String>>();

	/**
	 * Getter sur le tableau des combinaisons pour pouvoir les récupérer depuis l'extérieur.
	 * 
	 * @return setCombiNomadeCentral tableau des combinaisons.
	 */
	public Set<A3DNomadePair<String>> getSetCombiNomadeCentral() {
		// This returns the live set rather than a copy. Changes made through it bypass the flags
		// and conflictMap, which are only updated in addCombiNomadeCentral.
		return this.setCombiNomadeCentral;
	}

	/**
	 * Getter sur le tableau des traitements synchro pour pouvoir les récupérer depuis l'extérieur.
	 * 
	 * @return setTraitementSynchro tableau des traitements synchro.
	 */
	public final Set<String> getSetTraitementSynchro() {
		// This is the live set. It holds each distinct processing code once, however many pairs
		// produced it.
		return this.setTraitementSynchro;
	}

	/**
	 * Ajout d'une combinaison différente de donnée entre le nomade et le central si nécessaire.
	 * 
	 * @param combiNomadeCentral combinaison non synchronisée entre le nomade et le central.
	 */
	public void addCombiNomadeCentral(final A3DNomadePair<String> combiNomadeCentral) {
		// 1 - on ajoute dans le tableau.
		this.setCombiNomadeCentral.add(combiNomadeCentral);
		// 2 - on regarde si la combinaison impacte la synchronisation.
		final String traitementConflit = mapConflits.get(combiNomadeCentral);

		// 3 - si la combi est connue on ajoute le traitement synchro correspondant
		if (traitementConflit != null) {
			this.setTraitementSynchro.add(traitementConflit);
			// The flags below are only ever set to true. Only clear() resets them, so they sum up
			// every pair added since the last clear.
			this.conflit = true;

			if ("AUTO".equals(traitementConflit)) {
				// An AUTO pair always contains exactly one D. A D on the nomade side means the
				// nomade deleted; otherwise the central side did. For example, D/U sets
				// supprimeNomade and U/D sets supprimeCentral.
				if ("D".equals(combiNomadeCentral.getTypeModifNomade())) {
					this.supprimeNomade = true;
				} else {
					this.supprimeCentral = true;
				}
			}
			// ajout d'information pour le factuelle.
			if ("U".equals(combiNomadeCentral.getTypeModifNomade())) {
				this.updateNomade = true;
			}
			if ("U".equals(combiNomadeCentral.getTypeModifCentral())) {
				this.updateCentral = true;
			}
			if ("AR".equals(combiNomadeCentral.getTypeModifNomade())) {
				this.archiveNomade = true;
			}
			if ("AR".equals(combiNomadeCentral.getTypeModifCentral())) {
				this.archiveCentral = true;
			}
			if ("AC".equals(combiNomadeCentral.getTypeModifNomade())) {
				this.activeNomade = true;
			}
			if ("AC".equals(combiNomadeCentral.getTypeModifCentral())) {
				this.activeCentral = true;
			}

			// rempli la map pour récupérer ce qu'ont fait de l'autre côté nomade ou central.
			if (this.conflictMap.get(combiNomadeCentral.getTypeModifNomade()) != null) {
				final Collection<String> listeConflitsCentral =
						this.conflictMap.get(combiNomadeCentral.getTypeModifNomade());
				listeConflitsCentral.add(combiNomadeCentral.getTypeModifCentral());
			} else {
				final Set<String> listeConflitsCentral = new HashSet<String>();
				listeConflitsCentral.add(combiNomadeCentral.getTypeModifCentral());
				this.conflictMap.put(combiNomadeCentral.getTypeModifNomade(), listeConflitsCentral);
			}
		}
	}

	/**
	 * Ajout d'une combinaison différente de donnée entre le nomade et le central si nécessaire.
	 * 
	 * @param typeModifNomade type de modification faite sur l'objet nomade.
	 * 
	 * @param typeModifCentral type de modification faite sur l'objet central.
	 */
	public void addCombiNomadeCentral(final String typeModifNomade, final String typeModifCentral) {
		final A3DNomadePair<String> combiNomadeCentral =
				new A3DNomadePair<String>(typeModifNomade, typeModifCentral);
		// The pair is rebuilt only for the lookup. Its equality depends on content, so the new
		// instance matches the keys in the static map.
		this.addCombiNomadeCentral(combiNomadeCentral);
	}

	/**
	 * 
	 * Ajout des combinaisons différentes de donnée entre le nomade et le central si nécessaire.
	 * 
	 * @param typeModifNomade type de modification faite sur l'objet nomade.
	 * 
	 * @param listeTypeModifCentral liste des types de modification faite sur l'objet central.
	 */
	public void addCombiNomadeCentral(final String typeModifNomade,
			final List<String> listeTypeModifCentral) {
		// Each central code is paired with the same nomade code. A null list throws, and an empty
		// list adds nothing.
		for (final String typeModifCentral : listeTypeModifCentral) {
			this.addCombiNomadeCentral(typeModifNomade, typeModifCentral);
		}
	}

	/**
	 * Suppression d'une combinaison différente de donnée entre le nomade et le central si
	 * nécessaire.
	 * 
	 * @param combiNomadeCentral combinaison non synchronisée entre le nomade et le central
	 */
	public void removeCombiNomadeCentral(final A3DNomadePair<String> combiNomadeCentral) {
		// This removes the pair only from the set. The flags, setTraitementSynchro and conflictMap
		// keep whatever that pair contributed.
		this.setCombiNomadeCentral.remove(combiNomadeCentral);
	}

	/**
	 * suppression d'une combinaison différente de donnée entre le nomade et le central si
	 * nécessaire.
	 * 
	 * @param typeModifNomade type de modification faite sur l'objet nomade.
	 * 
	 * @param typeModifCentral type de modification faite sur l'objet central.
	 */
	public void removeCombiNomadeCentral(final String typeModifNomade,
			final String typeModifCentral) {
		final A3DNomadePair<String> combiNomadeCentral =
				new A3DNomadePair<String>(typeModifNomade, typeModifCentral);

		this.removeCombiNomadeCentral(combiNomadeCentral);
	}

	public final Map<String, Collection<String>> getConflictMap() {
		return this.conflictMap;
	}

	// -------------------------------------------------------------------------------------------
	// Donnée factuelle pour les message pop up de résumé de synchro.
	// -------------------------------------------------------------------------------------------
	// Classe ayant des conflits
	private boolean conflit;

	/**
	 * @return le conflit
	 */
	public final boolean isConflit() {
		return this.conflit;
	}

	private boolean supprimeNomade;
	private boolean supprimeCentral;

	/**
	 * Retourne si il y a au moins un objet, supprimé du coté central ou nomade.
	 * 
	 * @return supprime
	 */
	public final boolean isSupprime() {
		// This is true if at least one AUTO pair was added, whichever side deleted.
		return this.supprimeNomade || this.supprimeCentral;
	}

	/**
	 * @return le supprimeNomade
	 */
	public final boolean isSupprimeNomade() {
		return this.supprimeNomade;
	}

	/**
	 * @return le supprimeCentral
	 */
	public final boolean isSupprimeCentral() {
		return this.supprimeCentral;
	}

	private boolean updateNomade;
	private boolean updateCentral;

	/**
	 * @return le updateNomade
	 */
	public final boolean isUpdateNomade() {
		return this.updateNomade;
	}

	/**
	 * @return le updateCentral
	 */
	public final boolean isUpdateCentral() {
		return this.updateCentral;
	}

	/**
	 * flag quand les 2 sont des mises à jours.
	 * 
	 * @return vrai si mise à jour côté nomade et côté central
	 */
	public boolean isUpdateConflict() {
		// The two flags can come from different pairs. For example, U/D followed by D/U makes this
		// true without any U/U pair.
		return this.updateCentral && this.updateNomade;
	}

	private boolean archiveNomade;
	private boolean archiveCentral;

	/**
	 * @return le archiveNomade
	 */
	private boolean isArchiveNomade() {
		return this.archiveNomade;
	}

	/**
	 * @return le archiveCentral
	 */
	public final boolean isArchiveCentral() {
		return this.archiveCentral;
	}

	private boolean activeNomade;
	private boolean activeCentral;

	/**
	 * @return le activeNomade
	 */
	private boolean isActiveNomade() {
		return this.activeNomade;
	}

	/**
	 * @return le activeCentral
	 */
	private boolean isActiveCentral() {
		return this.activeCentral;
	}

	/**
	 * flag quand l'archivage n'a lieu que côté nomade.
	 * 
	 * @return vrai si archivage nomade sans archivage central
	 */
	public final boolean isArchiveNomadeOnly() {
		// This is true after AR/U or AR/UG unless a pair with AR on the central side, such as
		// U/AR, was also added.
		return this.isArchiveNomade() && !this.isArchiveCentral();
	}

	/**
	 * flag quand l'activation n'a lieu que côté nomade.
	 * 
	 * @return vrai si activation nomade sans activation central
	 */
	public final boolean isActiveNomadeOnly() {
		// activeNomade is only set by AC/D, and activeCentral only by D/AC. Both flags are needed
		// so that this is false when both pairs occurred.
		return this.isActiveNomade() && !this.isActiveCentral();
	}

	/**
	 * 
	 * Remise à zéro de toutes les variables de la classes.
	 * 
	 */
	public void clear() {
		// Every collection and flag set by addCombiNomadeCentral is reset here, so the object can
		// be reused for the next synchronisation.
		this.setCombiNomadeCentral.clear();
		this.setTraitementSynchro.clear();
		this.conflictMap.clear();
		this.conflit = false;
		this.updateNomade = false;
		this.updateCentral = false;
		this.supprimeNomade = false;
		this.supprimeCentral = false;
		this.archiveNomade = false;
		this.archiveCentral = false;
		this.activeNomade = false;
		this.activeCentral = false;
	}
}
