/*
 * Abstract base that ties colour specifications to the colour contract and adds no members.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.couleur;

public abstract class IfcColourSpecification implements IfcColour {

}
