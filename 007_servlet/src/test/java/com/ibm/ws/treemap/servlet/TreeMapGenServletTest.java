package com.ibm.ws.treemap.servlet;

import static com.ibm.ws.treemap.TreeMapTest.area;
import static com.ibm.ws.treemap.TreeMapTest.rects;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.treemap.TreeMap;
import com.ibm.ws.treemap.TreeMapRepository;
import com.ibm.ws.webcontainer.ConsoleWebContainer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The servlet as the deployment manager's console serves it, with the tree map of cell c1. */
class TreeMapGenServletTest {
    @TempDir
    static Path config;
    static ConsoleWebContainer console;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(config.resolve("cells/c1"));
        Files.writeString(config.resolve("cells/c1/treemap.txt"), "# c1_1, c1_2, c1_3, c1_4, c1_5\nn1/s1=30\nn1/s2=10\nn2/s3=20\n");
        System.setProperty("xd.console.port", "0");
        console = ConsoleWebContainer.start(config.toFile(), "c1");
    }

    @AfterAll
    static void stop() throws Exception {
        console.stop();
    }

    private static HttpResponse<String> get(String query, String language) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(
            URI.create("http://127.0.0.1:" + console.getPort() + "/console/TreeMapGenServlet?" + query));
        if (language != null) request.header("Accept-Language", language);
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void getHtmlWritesTheScriptAndTheEmbedTag() throws Exception {
        HttpResponse<String> response = get("op=getHTML&tmid=c1", null);
        String body = response.body();

        assertTrue(response.headers().firstValue("Content-Type").get().startsWith("text/html;charset="));
        assertTrue(body.contains("var index = {};"));
        assertTrue(body.contains("index['c1'] = {widget:'tmw_c1', items:{"));
        assertTrue(body.contains("'c1_2':{name:'s1', weight:30.0},"));
        assertTrue(body.contains("var treemap = index['c1'];var id='tmw_c1';"));
        assertTrue(body.contains("<EMBED id=\"tmw_c1_SVG\" type=\"image/svg+xml\" width=\"600\" height=\"400\" "
            + "src=\"/console/TreeMapGenServlet?op=getSVG&amp;tmid=c1\" ></EMBED>"));
    }

    @Test
    void getHtmlNegotiatesTheLocaleFromAcceptLanguage() throws Exception {
        HttpResponse<String> response = get("op=getHTML&tmid=c1", "ja-JP,en;q=0.5");

        assertEquals("ja-JP", response.headers().firstValue("Content-Language").get());
        assertTrue(response.body().contains("var POPUP_FONT_FAMILY=\"font-family:'MS-Gothic'"));
    }

    @Test
    void getSvgDrawsTheStoredMapWithAreasByWeight() throws Exception {
        HttpResponse<String> response = get("op=getSVG&tmid=c1", null);
        Map<String, double[]> r = rects(response.body());

        assertEquals("image/svg+xml", response.headers().firstValue("Content-Type").get());
        assertTrue(response.body().contains("<svg id=\"tmw_c1\" xmlns=\"http://www.w3.org/2000/svg\">"));
        assertTrue(response.body().contains("id=\"popupPanel\""));
        assertEquals(2, area(r.get("c1_1")) / area(r.get("c1_4")), 0.01);
        assertEquals(3, area(r.get("c1_2")) / area(r.get("c1_3")), 0.01);
    }

    @Test
    void unknownIdGetsTheErrorGraphic() throws Exception {
        assertTrue(get("op=getSVG&tmid=nope", null).body().contains("This SVG link is no longer valid."));
    }

    @Test
    void mapOfZeroWeightGetsTheZeroWeightGraphic() throws Exception {
        TreeMap empty = new TreeMap("z", "empty", 100, 100);
        empty.getRoot().child("a").setWeight(0);
        TreeMapRepository.getInstance().storeTreeMap("z", "tmw_z", empty);

        assertTrue(get("tmid=z", null).body().contains("TreeMap empty had zero weight."));
    }
}
