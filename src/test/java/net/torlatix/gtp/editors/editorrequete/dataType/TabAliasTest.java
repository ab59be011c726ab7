/*
 * Checks that TabAlias.removeAlias, given a request node, releases only the aliases used by that
 * node and its sub-tree. The request has a root Site carrying Nom and a linked Local carrying
 * Surface. A separate TabAlias holds both aliases, each with a use count of 1.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestDocument;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestLink;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestObject;

/**
 * Aliases are counted by use; removing an object of the request releases only the aliases of
 * that object and its sub-tree.
 */
public class TabAliasTest {

	@Test
	public void removingALinkedObjectKeepsTheAliasesOfTheOtherObjects() {
		XMLRequestDocument request = new XMLRequestDocument();
		request.init(1);
		XMLRequestObject root = request.addRootNode(new TreeNodeObject(new ObjectTypeForRequest(10, "Site", "ico", true, 1)));
		root.addAttribute(new Attribute(3, "cat", -1, null, 100, "Nom", null, null, "TXT", null), "Nom", "NONE");
		LinkObject link = new LinkObject();
		link.setRelationId(5);
		link.setSourceObjId(10);
		link.setSourceObjName("Site");
		link.setTargetObjId(20);
		XMLRequestLink requestLink = root.addLink(new TreeNodeLinkObject(link));
		requestLink.addObject(new TreeNodeObject(new ObjectTypeForRequest(20, "Local", "ico", true, 1)))
				.addAttribute(new Attribute(3, "cat", -1, null, 200, "Surface", null, null, "REA", null), "Surface", "NONE");
		TabAlias aliases = new TabAlias();
		aliases.add(new AttributeAlias("Nom", "TXT", 1));
		aliases.add(new AttributeAlias("Surface", "REA", 1));

		// The node of the link's object uses Surface once, so that count falls to 0 and Surface
		// leaves the REA list; Nom, used on the root, keeps its place in the TXT list.
		aliases.removeAlias(requestLink.getNode());

		assertEquals(1, aliases.getAliasListForType("TXT").size());
		assertEquals(0, aliases.getAliasListForType("REA").size());
	}
}
