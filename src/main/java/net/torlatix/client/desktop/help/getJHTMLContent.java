/*
 * Declares an annotation with no elements, usable only as a plain marker.
 */
package net.torlatix.client.desktop.help;

public @interface getJHTMLContent{
}
