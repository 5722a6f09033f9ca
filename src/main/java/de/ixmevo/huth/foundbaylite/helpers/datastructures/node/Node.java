package de.ixmevo.huth.foundbaylite.helpers.datastructures.node;

/**
 * Holds one value of type T that can be read and replaced.
 */
@SuppressWarnings("unused")
public interface Node <T> {

    /**
     * Returns the value stored in this node.
     *
     * @return the value stored in this node
     */
    public T getValue();

    /**
     * Sets the value of this node to the passed value.
     *
     * @param value the new value for this node
     */
    public void setValue(T value);
}
