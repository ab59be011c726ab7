/*
 * AEC entity holding view instances whose attributes are read by two indices, the view instance
 * first and the attribute second, giving tag, value and prompt.
 */
package net.torlatix.dwgdxf.interfaces.aec;

public interface IA3DAECDbMvBlockRef extends IA3DAECDbEntity {
	
	public long getViewInstanceCount();
	
	public long getAttCountOfViewInstanceByIndex(long idx);
	
	public String getTagOfAttributeByIndexOfViewInstanceByIndex(long idx1, long idx2);
	
	public String getValueOfAttributeByIndexOfViewInstanceByIndex(long idx1, long idx2);
	
	public String getPromptOfAttributeByIndexOfViewInstanceByIndex(long idx1, long idx2);
	
	
}
