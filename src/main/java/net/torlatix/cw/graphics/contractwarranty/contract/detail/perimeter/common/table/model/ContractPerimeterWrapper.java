/*
 * Row object that wraps a ContractPerimeter for the perimeter table and keeps a snapshot of its
 * coverage and instance maps, taken at construction. restoreBackup later puts copies of that
 * snapshot back on the perimeter, resetting both maps to their state at wrapping. The getters
 * expose the perimeter's maps and type flags. ContractPerimeterModel assigns the two static editor
 * contexts to its cover and instance columns.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model;

import com.jidesoft.grid.EditorContext;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.cw.objects.contract.ContractPerimeter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class ContractPerimeterWrapper extends ObjectWrapper
{
  public static EditorContext coverEditorContext = new EditorContext("CoverEditorCtx");
  public static EditorContext instanceEditorContext = new EditorContext("InstanceEditorCtx");
  
  private Map<String, GMAOObject> backupCover;
  private Map<String, IGTPObject> backupInstance;
  
  public ContractPerimeterWrapper(final ContractPerimeter perimeter)
  {
    gmaoObject = perimeter;
    createBackup();
  }
  
  /**
   * Copies entries one by one, so the backup maps are new but hold the same key and value objects,
   * and changes made inside a cover or instance object are not reverted by a restore. A map that
   * A3DUtils.mapNotNullOrEmpty rejects leaves its backup empty. For example, a perimeter with no
   * instances gets an empty instance map back on restore.
   */
  private void createBackup()
  {
    backupCover = new HashMap<String, GMAOObject>();
    backupInstance = new HashMap<String, IGTPObject>();
    
    if (  A3DUtils.mapNotNullOrEmpty( ((ContractPerimeter) gmaoObject).getCoverageMap() ) )
    {
      for ( Map.Entry<String, GMAOObject> entryCover : ((ContractPerimeter) gmaoObject).getCoverageMap().entrySet() )
      {
        backupCover.put(entryCover.getKey(), entryCover.getValue() );
      }
    }

    if (  A3DUtils.mapNotNullOrEmpty( ((ContractPerimeter) gmaoObject).getInstanceMap() ) )
    {
      for ( Map.Entry<String, IGTPObject> entryInstance : ((ContractPerimeter) gmaoObject).getInstanceMap().entrySet() )
      {
        backupInstance.put(entryInstance.getKey(), entryInstance.getValue() );
      }
    }   
  }
  
  public void restoreBackup()
  {
    // Hands copies of the backup maps to the perimeter, so edits made after a restore leave the
    // backup as it was.
    getContractPerimeter().setCoverageMap(new HashMap<String, GMAOObject>(backupCover));
    getContractPerimeter().setInstanceMap(new HashMap<String, IGTPObject>(backupInstance));
  }
  
  public ContractPerimeter getContractPerimeter(){
    return (ContractPerimeter) gmaoObject;
  }
  
  public Map<String, GMAOObject> getCoverMp()
  {
    // Returns null when no perimeter is wrapped.
    return getContractPerimeter() != null ? getContractPerimeter().getCoverageMap() : null;
  }
  
  public Map<String, IGTPObject> getInstanceMp()
  {
    return getContractPerimeter().getInstanceMap();
  }
  
  public boolean isMaintenancePerimeter()
  {
    return getContractPerimeter().isMaintenanceContractPerimeter();
  }
  
  public boolean isRappelPerimeter()
  {
    return getContractPerimeter().isRappelContractPerimeter();
  }
  
  public boolean isRegulationPerimeter()
  {
    return getContractPerimeter().isRegulationContractPerimeter();
  }
}
