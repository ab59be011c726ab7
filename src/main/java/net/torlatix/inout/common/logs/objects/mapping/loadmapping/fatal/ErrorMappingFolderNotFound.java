/*
 * Fatal mapping-load error that carries only code 101.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.fatal;

public class ErrorMappingFolderNotFound extends FatalErrorLoadMapping
{
	public ErrorMappingFolderNotFound()
	{
		super(101);
	}
}
