/*
 * Declares no members; the class body is empty.
 */
package net.torlatix.shared.constants.help;

public class A3DReferentielPatrimoineHelpConstants {

}
