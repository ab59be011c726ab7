package net.torlatix.supervision.mapping.synchroef.parser;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;

/**
 * A relation of a read energy synchronisation mapping: the relation type, with the ids of the
 * container and content object types as written in the file.
 */
public class MappingSynchroEFRelationType {

	private final IGTPRelationType relation;
	/**
	 * Kept as the raw ids of the file, unresolved, and null when the element is missing or blank;
	 * Composition.getObject can look them up.
	 */
	private final String containerId;
	private final String contentId;

	public MappingSynchroEFRelationType(IGTPRelationType relation, String containerId, String contentId) {
		this.relation = relation;
		this.containerId = containerId;
		this.contentId = contentId;
	}

	public IGTPRelationType getRelation() {
		return relation;
	}

	public String getContainerId() {
		return containerId;
	}

	public String getContentId() {
		return contentId;
	}
}
