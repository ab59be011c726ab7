package net.torlatix.gtp.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The object types of a GTP data model, held by id and listed in name order.
 */
public class ObjetTypeDatasTest {

	@Test
	public void typesWhoseNamesDifferOnlyInCaseAreBothExported() {
		ObjetTypeDatas datas = new ObjetTypeDatas();
		datas.addObjetType(new ObjetType("1", "Porte"));
		datas.addObjetType(new ObjetType("2", "PORTE"));
		assertEquals(2, datas.toXMLElement().getChildren().size());
	}
}
