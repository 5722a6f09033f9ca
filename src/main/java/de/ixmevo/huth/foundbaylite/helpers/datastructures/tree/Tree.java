package de.ixmevo.huth.foundbaylite.helpers.datastructures.tree;

import de.ixmevo.huth.foundbaylite.helpers.datastructures.node.TreeNode;

/**
 * A tree grown from a root node that holds the given value.
 */
public class Tree<T> {

    private final TreeNode<T> root;

    public Tree(final T rootValue) {
        this.root = new TreeNode<T>(rootValue, null);
    }

    public TreeNode<T> getRoot() {
        return root;
    }
}
