/*
 * Lays out small tree maps as SVG and checks the geometry of the drawn rectangles. `rects` parses
 * the SVG text into a map from id to box, and the servlet test reuses it together with `area`.
 * Each test builds a map, draws it through `layout`, and compares area ratios with weight ratios,
 * checks that children sit inside their parent, and checks that a zero-weight item produces no
 * rectangle.
 */
package com.ibm.ws.treemap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

public class TreeMapTest {
    /**
     * Captures id, x, y, width and height only when the attributes appear in exactly this order. A
     * rect written with another attribute order is not matched.
     */
    private static final Pattern RECT = Pattern.compile(
        "<rect id=\"(\\S+)\" x=\"([\\d.]+)\" y=\"([\\d.]+)\" width=\"([\\d.]+)\" height=\"([\\d.]+)\"");

    /** The rectangles of an SVG text by id, each as {x, y, width, height}. */
    public static Map<String, double[]> rects(String svg) {
        Map<String, double[]> rects = new HashMap<>();
        Matcher m = RECT.matcher(svg);
        while (m.find()) {
            // A repeated id replaces the earlier box, so each id keeps only its last rectangle.
            rects.put(m.group(1), new double[] {Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)),
                Double.parseDouble(m.group(4)), Double.parseDouble(m.group(5))});
        }
        return rects;
    }

    public static double area(double[] r) {
        return r[2] * r[3];
    }

    private static Map<String, double[]> layout(TreeMap map) throws Exception {
        StringWriter out = new StringWriter();
        // Draws the whole map at the origin over its own width and height, so the boxes are in the
        // map's own coordinates.
        map.outputSVG(new PrintWriter(out), 0, 0, map.getWidth(), map.getHeight(), 0);
        return rects(out.toString());
    }

    private static boolean inside(double[] child, double[] parent) {
        // Left and top edges are compared exactly. Right and bottom edges allow 0.01 of slack so
        // that rounding in the printed coordinates does not fail the check.
        return child[0] >= parent[0] && child[1] >= parent[1]
            && child[0] + child[2] <= parent[0] + parent[2] + 0.01 && child[1] + child[3] <= parent[1] + parent[3] + 0.01;
    }

    @Test
    void areasFollowWeightsAndChildrenNestInsideTheirParent() throws Exception {
        TreeMap map = new TreeMap("m", "cell", 300, 200);
        map.getRoot().child("a").child("x").setWeight(1);   // m_1, m_2
        map.getRoot().child("a").child("y").setWeight(3);   // m_3
        map.getRoot().child("b").setWeight(2);              // m_4
        Map<String, double[]> r = layout(map);

        // Node a weighs 1 + 3 = 4 against b's 2, so a's box has twice b's area.
        assertEquals(2, area(r.get("m_1")) / area(r.get("m_4")), 0.01);
        assertEquals(3, area(r.get("m_3")) / area(r.get("m_2")), 0.01);
        assertTrue(inside(r.get("m_1"), r.get("m_0")) && inside(r.get("m_4"), r.get("m_0")));
        assertTrue(inside(r.get("m_2"), r.get("m_1")) && inside(r.get("m_3"), r.get("m_1")));
    }

    @Test
    void itemOfZeroWeightIsNotDrawn() throws Exception {
        TreeMap map = new TreeMap("m", "cell", 300, 200);
        map.getRoot().child("a").setWeight(5);
        map.getRoot().child("b").setWeight(0);
        Map<String, double[]> r = layout(map);

        assertFalse(r.containsKey("m_2"));
        // The term 2*4*(300+200-2*4) is what a 4-unit inset on every side removes from a 300 by
        // 200 box: 60000 − 3936 = 56064, which is 292 × 192. The lone weighted child therefore
        // fills its parent apart from that margin.
        assertEquals(area(r.get("m_0")) - 2 * 4 * (300 + 200 - 2 * 4), area(r.get("m_1")), 0.01);
    }
}
