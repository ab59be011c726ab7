package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme;

/**
 * Doubly linked list of shapes, in paint order: ghead is painted first, gtail last (on top).
 */
public class Grobj_list {
	public Grobj ghead;
	public Grobj gtail;

	/**
	 * Appends at the tail, so a newly added shape is painted over all the others. Any old links
	 * that g had are overwritten.
	 */
	public void add(Grobj g) {
		g.list = this;
		g.next = null;
		g.prev = gtail;
		if (gtail != null) {
			gtail.next = g;
		} else {
			ghead = g;
		}
		gtail = g;
	}

	/**
	 * g keeps its own prev and next. The head or tail moves only when g sits at that end.
	 */
	public void remove(Grobj g) {
		if (g.prev != null) {
			g.prev.next = g.next;
		} else if (ghead == g) {
			ghead = g.next;
		}
		if (g.next != null) {
			g.next.prev = g.prev;
		} else if (gtail == g) {
			gtail = g.prev;
		}
	}
}
