/*
 * Relation view node whose createViewNode override makes copies of this subclass.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode;

public class GTPViewNodeRelationRight extends GTPViewNodeRelation {

	private static final long serialVersionUID = -5327271792120923879L;

	@Override
	protected GTPViewNode createViewNode() {
		return new GTPViewNodeRelationRight();
	}
}
