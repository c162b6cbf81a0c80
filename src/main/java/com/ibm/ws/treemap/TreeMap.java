package com.ibm.ws.treemap;

import com.ibm.ws.treemap.exception.TreeMapHasZeroWeightException;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A weighted tree of named items, drawn as nested rectangles. Each item's rectangle, less a
 * margin of PADDING pixels, is split among its children in proportion to their weights: across
 * the width at even depths, down the height at odd depths. Items of zero weight are not drawn.
 */
public class TreeMap implements TreeMapConstants
{
    private final String id;
    private final int width;
    private final int height;
    private final Item root;
    // Numbers the items in the order they are created; an item's SVG id is <id>_<number>.
    private int itemCount = 0;

    public TreeMap(String id, String title, int width, int height)
    {
        this.id = id;
        this.width = width;
        this.height = height;
        this.root = new Item(title);
    }

    /**
     * A named item of the tree. A leaf weighs what is set on it; any other item weighs the sum
     * of its children.
     */
    public class Item
    {
        private final String name;
        private final int number = itemCount++;
        private final List<Item> children = new ArrayList<Item>();
        private double weight = 0;

        private Item(String name)
        {
            this.name = name;
        }

        /** Returns the child of this name, adding it first if there is none. */
        public Item child(String childName)
        {
            for (Item child : children)
            {
                if (child.name.equals(childName))
                    return child;
            }
            Item child = new Item(childName);
            children.add(child);
            return child;
        }

        public void setWeight(double weight)
        {
            this.weight = weight;
        }

        public double getWeight()
        {
            if (children.isEmpty())
                return weight;
            double sum = 0;
            for (Item child : children)
                sum += child.getWeight();
            return sum;
        }
    }

    public Item getRoot()
    {
        return root;
    }

    /** The key of this tree map in the page's script object index. */
    public String getId()
    {
        return id;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /** Scripts this tree map needs besides treemapWidget.js: none. */
    public String[] getJavascriptFiles()
    {
        return null;
    }

    /**
     * Writes the rectangles of the tree map laid out in the given rectangle, the root item at
     * the given depth.
     */
    public void outputSVG(PrintWriter pw, double x, double y, double w, double h, int depth)
        throws TreeMapHasZeroWeightException
    {
        if (root.getWeight() <= 0)
            throw new TreeMapHasZeroWeightException(root.name);
        outputSVG(pw, root, x, y, w, h, depth);
    }

    private void outputSVG(PrintWriter pw, Item item, double x, double y, double w, double h, int depth)
    {
        pw.println("<g><rect id=\"" + id + "_" + item.number + "\" x=\"" + format(x) + "\" y=\"" + format(y)
            + "\" width=\"" + format(w) + "\" height=\"" + format(h) + "\" fill=\"" + FILLS[depth % FILLS.length]
            + "\" stroke=\"" + STROKE + "\"/>");
        double total = item.getWeight();
        double cx = x + PADDING;
        double cy = y + PADDING;
        double cw = Math.max(0, w - 2 * PADDING);
        double ch = Math.max(0, h - 2 * PADDING);
        for (Item child : item.children)
        {
            double share = child.getWeight() / total;
            if (share <= 0)
                continue;
            if (depth % 2 == 0)
            {
                outputSVG(pw, child, cx, cy, cw * share, ch, depth + 1);
                cx += cw * share;
            }
            else
            {
                outputSVG(pw, child, cx, cy, cw, ch * share, depth + 1);
                cy += ch * share;
            }
        }
        pw.println("</g>");
    }

    /**
     * Writes the script that registers this tree map in the page's object index: its widget id
     * and, under the SVG id of each item's rectangle, the item's name and weight.
     */
    public void outputJavaScript(PrintWriter pw, String tmwId)
    {
        pw.println("index['" + script(id) + "'] = {widget:'" + script(tmwId) + "', items:{");
        outputItems(pw, root);
        pw.println("}};");
    }

    private void outputItems(PrintWriter pw, Item item)
    {
        pw.println("'" + script(id + "_" + item.number) + "':{name:'" + script(item.name) + "', weight:"
            + item.getWeight() + "},");
        for (Item child : item.children)
            outputItems(pw, child);
    }

    private static String format(double value)
    {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    // Quotes text for a single-quoted script string inside an HTML SCRIPT element.
    private static String script(String text)
    {
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
    }
}
