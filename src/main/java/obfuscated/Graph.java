/*
 * Directed graph keyed by node and sorted topologically by depth-first search. Nodes must be added
 * with addNode before addEdge links them. A node's outgoing list stays null until its first edge,
 * comes from a list pool, and goes back to the pool on clear. topologicalSort visits every node
 * and places each one after all nodes it points to, so edges A to B and B to C give [C, B, A].
 */
package obfuscated;

import java.util.ArrayList;
import java.util.HashSet;
import androidx.collection.SimpleArrayMap;

public final class Graph<T> {

    public final ObjectPool<ArrayList<T>> listPool = new SimplePool<ArrayList<T>>(10);
    public final SimpleArrayMap<T, ArrayList<T>> adjacency = new SimpleArrayMap<T, ArrayList<T>>();
    public final ArrayList<T> sorted = new ArrayList<T>();
    /**
     * Holds the nodes on the current search path, and meeting one of them again means a cycle.
     */
    public final HashSet<T> visited = new HashSet<T>();

    public final void addEdge(final T node, final T edge) {
        if (!adjacency.containsKey(node) || !adjacency.containsKey(edge)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList<T> edges = adjacency.get(node);
        if (edges == null) {
            edges = obtainList();
            adjacency.put(node, edges);
        }
        edges.add(edge);
    }

    public final void addNode(final T node) {
        if (!adjacency.containsKey(node)) {
            adjacency.put(node, null);
        }
    }

    public final void clear() {
        int n = adjacency.size();
        for (int i = 0; i < n; ++i) {
            ArrayList<T> edgeList = adjacency.valueAt(i);
            if (edgeList != null) {
                recycleList(edgeList);
            }
        }
        adjacency.clear();
    }

    public final boolean containsNode(final T node) {
        return adjacency.containsKey(node);
    }

    public final void visit(final T node, final ArrayList<T> sorted, final HashSet<T> visited) {
        // A node already emitted is skipped, so shared targets and duplicate edges appear once in
        // the result.
        if (sorted.contains(node)) {
            return;
        }
        if (visited.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(node);
        ArrayList<T> neighbors = adjacency.get(node);
        if (neighbors != null) {
            for (int j = 0, size = neighbors.size(); j < size; ++j) {
                final T neighbor = neighbors.get(j);
                visit(neighbor, sorted, visited);
            }
        }
        // The node leaves the path before it is emitted, so reaching it again by another route
        // hits the sorted check rather than the cycle check.
        visited.remove(node);
        sorted.add(node);
    }

    public final ArrayList<T> obtainList() {
        // When the pool hands back null, a fresh list is made instead.
        final ArrayList<T> list = listPool.acquire();
        return (list != null ? list : new ArrayList<T>());
    }

    /**
     * Returns the shared sorted field itself, and the next call clears it, so a caller that keeps
     * the result must copy it. On a cycle it throws with the list partly filled.
     */
    public final ArrayList<T> topologicalSort() {
        sorted.clear();
        visited.clear();

        for (int i = 0, size = adjacency.size(); i < size; ++i) {
            final T node = adjacency.keyAt(i);
            visit(node, sorted, visited);
        }
        return sorted;
    }

    public final boolean isTarget(final T node) {
        for (int i = 0, size = adjacency.size(); i < size; ++i) {
            final ArrayList<T> edges = adjacency.valueAt(i);
            if (edges != null && edges.contains(node)) {
                return true;
            }
        }
        return false;
    }

    public final void recycleList(final ArrayList<T> list) {
        list.clear();
        listPool.release(list);
    }

}
