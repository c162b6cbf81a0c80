package com.ibm.ws.treemap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds, for the whole process, the tree maps that pages show: each under its tree map id,
 * with the id of the widget (the DOM element) that shows it.
 */
public class TreeMapRepository
{
    private static final TreeMapRepository instance = new TreeMapRepository();

    private final Map<String, TreeMap> treeMaps = new ConcurrentHashMap<String, TreeMap>();
    private final Map<String, String> tmwIds = new ConcurrentHashMap<String, String>();

    public static TreeMapRepository getInstance()
    {
        return instance;
    }

    public void storeTreeMap(String tmid, String tmwId, TreeMap treeMap)
    {
        treeMaps.put(tmid, treeMap);
        tmwIds.put(tmid, tmwId);
    }

    public TreeMap retrieveTreeMap(String tmid)
    {
        return treeMaps.get(tmid);
    }

    public String retrieveTmwId(String tmid)
    {
        return tmwIds.get(tmid);
    }
}
