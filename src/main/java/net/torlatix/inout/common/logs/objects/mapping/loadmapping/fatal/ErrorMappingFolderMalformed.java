/*
 * Fatal mapping-load error that carries only code 102.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.fatal;

public class ErrorMappingFolderMalformed extends FatalErrorLoadMapping
{
	public ErrorMappingFolderMalformed()
	{
		super(102);
	}
}
