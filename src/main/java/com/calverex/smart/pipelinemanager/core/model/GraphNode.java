/*
 * Tracks a node's count of incoming dependencies, which each countDown call lowers by one.
 */
package com.calverex.smart.pipelinemanager.core.model;

/**
 * Node entity class
 */
public class GraphNode {
    private int inDep;

    public GraphNode(int inDep) {
        this.inDep = inDep;
    }

    public int getInDep() {
        return inDep;
    }

    public void countDown() {
        inDep--;
    }
}
