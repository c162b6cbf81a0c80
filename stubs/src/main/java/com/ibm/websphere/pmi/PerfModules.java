// Stand-in for the application server's part of this name: the PMI module configurations of the process.
package com.ibm.websphere.pmi;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A module's configuration is the resource &lt;package prefix as path&gt;&lt;module&gt;.xml, e.g.
 * com/ibm/ws/wpf/pmi/wpfModule.xml: {@code <PerfModule uid=".."><TimeStatistic id=".." name=".."/><CountStatistic
 * id=".." name=".."/>...}; names are keys of the module's resource bundle.
 */
public class PerfModules {
    public static final int TIME_STATISTIC = 1, COUNT_STATISTIC = 2;
    private static final Map<String, List<int[]>> MODULES = new ConcurrentHashMap<>();

    /** Reads the configuration of this module; false when it is missing or unreadable. */
    public static boolean addModuleInfo(String module, String packagePrefix) {
        String resource = packagePrefix.replace('.', '/') + module + ".xml";
        try (InputStream in = PerfModules.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                return false;
            }
            List<int[]> data = new ArrayList<>();
            NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getChildNodes();
            for (int i = 0; i < all.getLength(); i++) {
                if (all.item(i) instanceof Element) {
                    Element e = (Element) all.item(i);
                    int type = e.getTagName().equals("TimeStatistic") ? TIME_STATISTIC
                            : e.getTagName().equals("CountStatistic") ? COUNT_STATISTIC : 0;
                    if (type != 0) {
                        data.add(new int[] {Integer.parseInt(e.getAttribute("id")), type});
                    }
                }
            }
            MODULES.put(module, data);
            return true;
        } catch (Exception e) {
            System.out.println("PMI: cannot read the module configuration " + resource + ": " + e);
            return false;
        }
    }

    /** The statistics of a module: {id, TIME_STATISTIC or COUNT_STATISTIC}; none for an unknown module. */
    public static List<int[]> getModuleData(String module) {
        return MODULES.getOrDefault(module, List.of());
    }
}
