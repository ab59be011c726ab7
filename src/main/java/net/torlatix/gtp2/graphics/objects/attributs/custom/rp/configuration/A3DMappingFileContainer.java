package net.torlatix.gtp2.graphics.objects.attributs.custom.rp.configuration;

/**
 * A mapping file of the mapping setup: its name, the id of the file attribute that holds it and
 * its mapping type.
 */
public class A3DMappingFileContainer {
	private String mappingFileName;
	private String fileAttId;
	private String mappingType;

	/**
	 * Built from a MAP_FILE node's name and attribute id plus the enum mapping type of the
	 * matching table row; no argument is checked.
	 */
	public A3DMappingFileContainer(String mappingFileName, String fileAttId, String mappingType) {
		this.mappingFileName = mappingFileName;
		this.fileAttId = fileAttId;
		this.mappingType = mappingType;
	}

	public String getMappingFileName() {
		return mappingFileName;
	}

	public String getMappingType() {
		return mappingType;
	}
}
