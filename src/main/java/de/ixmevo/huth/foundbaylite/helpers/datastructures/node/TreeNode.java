package de.ixmevo.huth.foundbaylite.helpers.datastructures.node;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * A node of a tree: holds a value, knows its parent and keeps its children in the order they were
 * added. The root has no parent.
 */
public class TreeNode<T> implements Node<T> {

    private T value;
    private final TreeNode<T> parent;
    private final List<TreeNode<T>> children = Lists.newArrayList();

    public TreeNode(final T value, final TreeNode<T> parent) {
        this.value = value;
        this.parent = parent;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(final T value) {
        this.value = value;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public List<TreeNode<T>> getChildren() {
        return children;
    }

    /**
     * Adds a new child node holding the value and returns it.
     */
    public TreeNode<T> addChild(final T child) {
        final TreeNode<T> node = new TreeNode<T>(child, this);
        children.add(node);
        return node;
    }
}
