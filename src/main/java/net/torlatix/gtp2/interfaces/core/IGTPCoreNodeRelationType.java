/*
 * Interface with no members; a class implementing it gains no methods to provide.
 */
package net.torlatix.gtp2.interfaces.core;

public interface IGTPCoreNodeRelationType {

}
