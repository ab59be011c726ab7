package net.torlatix.gtp.tableur;

/**
 * Feuille du tableur dont les formules des cellules dépendent.
 */
public class Sheet {
}
