/*
 * Stands in for the managed runtime's IGCUserPeer (mono.android): the interface through which
 * the managed garbage collector asks a Java peer to keep, and later drop, references to objects
 * that only managed code holds.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
