/*
 * Describes a request group by name and numeric id, with an optional handle to the underlying
 * group object and two settable flags for rename and remove. Equality and ordering both use only
 * the id, so RequestList can key its TreeMap by groups that are built separately for each request.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;

public class RequestGroup implements Cloneable, Comparable<Object> {
  String name;
  int id;

  IGTPRequestGroup gtp2Group;

  boolean renameEnabled = true;
  boolean removeEnabled = true;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getId() {
    return id;
  }

  @Deprecated
  public RequestGroup(String name, int id) {
    this.name = name;
    this.id = id;
  }

  public RequestGroup(String name, int id, IGTPRequestGroup gtp2Group) {
    this.name = name;
    this.id = id;
    this.gtp2Group = gtp2Group;
  }

  public boolean equals(Object obj) {
    if (obj instanceof RequestGroup) {
      RequestGroup newGroup = (RequestGroup) obj;
      return newGroup.getId() == this.getId();
    }
    return false;
  }

  public String toString() {
    "toto".compareTo("");
    return name;
  }

  /**
   * Sorts by ascending id, so the no-group entry with id -1 comes before groups with non-negative
   * ids. Null or any other type gives -1.
   */
  public int compareTo(Object o) {
    if (o == null || !(o instanceof RequestGroup))
      return -1;

    return this.id - ((RequestGroup) o).getId();
  }

  public boolean isRenameEnabled() {
    return renameEnabled;
  }

  public void setRenameEnabled(boolean renameEnabled) {
    this.renameEnabled = renameEnabled;
  }

  public boolean isRemoveEnabled() {
    return removeEnabled;
  }

  public void setRemoveEnabled(boolean removeEnabled) {
    this.removeEnabled = removeEnabled;
  }

  public IGTPRequestGroup getIGTPRequestGroup() {
    return gtp2Group;
  }

  public void setGtp2Group(IGTPRequestGroup gtp2Group) {
    this.gtp2Group = gtp2Group;
  }

  /**
   * Returns false whenever no underlying group was given, as with the two-argument constructor.
   */
  public boolean isA3DGroupRequest() {
	if (gtp2Group != null) {
		return gtp2Group.isA3DObject();
	}
	return false;  
  }
}
