/*
 * Value holder for one object version, set once in the constructor and read through the
 * IGTPObjectVersion getters: version number, date, user identifier and modification type.
 */
package net.torlatix.gtp2.objects.gtpobjectversion;

import java.util.Date;

import net.torlatix.gtp2.interfaces.objects.objectversion.IGTPObjectVersion;

public class GTPObjectVersion implements IGTPObjectVersion {

	private final int version;
	private final Date dateVersion;
	private final String userIdVersion;
	private final String modificationType;

	public GTPObjectVersion(final int version, final Date dateVersion, final String userIdVersion,
			final String modificationType) {
		this.version = version;
		// The Date is kept by reference, so later changes made to that instance show through
		// getDateVersion.
		this.dateVersion = dateVersion;
		this.userIdVersion = userIdVersion;
		this.modificationType = modificationType;
	}

	@Override
	public int getVersion() {
		return this.version;
	}

	@Override
	public Date getDateVersion() {
		return this.dateVersion;
	}

	@Override
	public String getUserIdVersion() {
		return this.userIdVersion;
	}

	@Override
	public String getModificationType() {
		return this.modificationType;
	}

}
