package com.ibm.ws.treemap.exception;

/**
 * Thrown when a tree map is drawn whose items weigh nothing in total, so that no
 * rectangle can be given an area.
 */
public class TreeMapHasZeroWeightException extends Exception
{
    private final String treeMapTitle;

    public TreeMapHasZeroWeightException(String treeMapTitle)
    {
        super("TreeMap " + treeMapTitle + " has zero weight");
        this.treeMapTitle = treeMapTitle;
    }

    public String getTreeMapTitle()
    {
        return treeMapTitle;
    }
}
