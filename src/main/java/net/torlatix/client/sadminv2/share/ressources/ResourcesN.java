package net.torlatix.client.sadminv2.share.ressources;

import net.torlatix.shared.lang.Resources;

/**
 * The language texts of the administration and intervention screens: the same bundle and lookup
 * as Resources (a missing key gives the key back).
 */
public class ResourcesN extends Resources {
}
