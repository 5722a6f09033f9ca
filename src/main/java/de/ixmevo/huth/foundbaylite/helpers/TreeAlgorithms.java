/*
 * Finds a node by value in a generic tree and can give it children. The root is checked first, and
 * otherwise a depth-first search runs from the root. The found node's child list is returned, and
 * the supplied values are attached as new children only when that node has none yet.
 */
package de.ixmevo.huth.foundbaylite.helpers;

import de.ixmevo.huth.foundbaylite.helpers.datastructures.node.TreeNode;
import de.ixmevo.huth.foundbaylite.helpers.datastructures.tree.Tree;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class TreeAlgorithms {

    /**
     * Lookup only: with a null child list nothing is added, so this returns the existing children
     * of the first matching node, or null when no node matches.
     */
    public static <T> List<TreeNode<T>> addAndGetChildren(Tree<T> tree, T parent) {
        return addAndGetChildren(tree, parent, null);
    }

    /**
     * Adds the given children to the node holding parent if it has none yet
     * and returns the children of that node, or null if no such node exists.
     */
    @SuppressWarnings("unused")
    public static <T> List<TreeNode<T>> addAndGetChildren(Tree<T> tree, T parent, List<T> childList) {
        TreeNode<T> root = tree.getRoot();
        TreeNode<T> treeNode = null;
        List<TreeNode<T>> children = null;
        boolean childsSet = CollectionUtils.isNotEmpty(childList);
        boolean parentIsRoot = root.getValue().equals(parent);
        if(parentIsRoot) {
            // Only a node whose child list is null or empty gets children; a later call with other
            // values keeps the first set and just returns it.
            if(childsSet && CollectionUtils.isEmpty(root.getChildren())) {
                for(T child : childList) {
                    root.addChild(child);
                }
            }
            children = root.getChildren();
        } else {
            treeNode = recursiveSearch(parent, root);
            if(treeNode != null) {
                if(childsSet && CollectionUtils.isEmpty(treeNode.getChildren())) {
                    for(T child : childList) {
                        treeNode.addChild(child);
                    }
                }
                children = treeNode.getChildren();
            }
        }
        return children;
    }

    /**
     * Perfom a recusive search for an vertex
     *
     * @param compare
     * @param vertex
     * @param <T>
     * @return
     */
    private static <T> TreeNode<T> recursiveSearch(T compare, TreeNode<T> vertex) {
        // Pre-order search: the vertex is tested first, then each child subtree in list order, and
        // the first match wins. A null result means no node in this subtree holds an equal value.
        if(!vertex.getValue().equals(compare)) {
            List<TreeNode<T>> children = vertex.getChildren();
            if(CollectionUtils.isNotEmpty(children)) {
                for(TreeNode<T> child : children) {
                    TreeNode temp = recursiveSearch(compare, child);
                    if(temp != null) {
                        return temp;
                    }
                }
            }
            vertex = null;
        }
        return vertex;
    }
}
