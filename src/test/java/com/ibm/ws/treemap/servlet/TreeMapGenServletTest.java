/*
 * Starts a deployment manager for the sample cell inside the test JVM, calls the tree map servlet
 * over plain HTTP, and checks its replies. The reply kinds checked are the HTML page with its
 * script index and embed tag, the locale chosen from Accept-Language, the SVG whose rectangle
 * areas follow the stored weights, and the graphics shown for an unknown id and for a map of zero
 * weight. `server` and `port` are set once in `start` and shared by every test. The last test adds
 * a map to the repository singleton in this JVM, and that map stays there for the rest of the run.
 */
package com.ibm.ws.treemap.servlet;

import static com.ibm.ws.treemap.TreeMapTest.area;
import static com.ibm.ws.treemap.TreeMapTest.rects;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.treemap.TreeMap;
import com.ibm.ws.treemap.TreeMapRepository;
import com.ibm.ws.runtime.Launcher;
import com.ibm.ws.webcontainer.ConsoleWebContainer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The servlet as the deployment manager of the sample cell serves it, with the cell's tree map: SampleCell_0 the cell,
 * _1 SampleDmgrNode (10), _2 dmgr (10), _3 SampleNode (70), _4 nodeagent (10), _5 server1 (40), _6 server2 (20).
 */
class TreeMapGenServletTest {
    static Launcher.Server server;
    static int port;

    @BeforeAll
    static void start() {
        // Port 0 lets the console web container take any free port. The port it actually bound is
        // read back right after start, and every request uses it.
        System.setProperty("xd.console.port", "0");
        server = Launcher.start("DeploymentManager", "SampleCell", "SampleDmgrNode", "dmgr", "stubs/config");
        port = ((ConsoleWebContainer) server.getService(ConsoleWebContainer.class)).getPort();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static HttpResponse<String> get(String query, String language) throws Exception {
        // The query is appended as given, so callers must pass it already URL-encoded.
        HttpRequest.Builder request = HttpRequest.newBuilder(
            URI.create("http://127.0.0.1:" + port + "/console/TreeMapGenServlet?" + query));
        // Without the header, the servlet picks the locale with no hint from the client.
        if (language != null) request.header("Accept-Language", language);
        // A new client is created for each request, so no connection state carries over between
        // tests.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void getHtmlWritesTheScriptAndTheEmbedTag() throws Exception {
        HttpResponse<String> response = get("op=getHTML&tmid=SampleCell", null);
        String body = response.body();

        assertTrue(response.headers().firstValue("Content-Type").get().startsWith("text/html;charset="));
        assertTrue(body.contains("var index = {};"));
        assertTrue(body.contains("index['SampleCell'] = {widget:'tmw_SampleCell', items:{"));
        // Weights are printed as doubles, so 40 appears as 40.0.
        assertTrue(body.contains("'SampleCell_5':{name:'server1', weight:40.0},"));
        assertTrue(body.contains("var treemap = index['SampleCell'];var id='tmw_SampleCell';"));
        // Inside the HTML attribute, the ampersand between the two query parameters is escaped as
        // &amp;.
        assertTrue(body.contains("<EMBED id=\"tmw_SampleCell_SVG\" type=\"image/svg+xml\" width=\"600\" height=\"400\" "
            + "src=\"/console/TreeMapGenServlet?op=getSVG&amp;tmid=SampleCell\" ></EMBED>"));
    }

    @Test
    void getHtmlNegotiatesTheLocaleFromAcceptLanguage() throws Exception {
        HttpResponse<String> response = get("op=getHTML&tmid=SampleCell", "ja-JP,en;q=0.5");

        assertEquals("ja-JP", response.headers().firstValue("Content-Language").get());
        // Negotiating ja-JP over en also changes the popup font family written into the script.
        assertTrue(response.body().contains("var POPUP_FONT_FAMILY=\"font-family:'MS-Gothic'"));
    }

    @Test
    void getSvgDrawsTheStoredMapWithAreasByWeight() throws Exception {
        HttpResponse<String> response = get("op=getSVG&tmid=SampleCell", null);
        Map<String, double[]> r = rects(response.body());

        assertEquals("image/svg+xml", response.headers().firstValue("Content-Type").get());
        assertTrue(response.body().contains("<svg id=\"tmw_SampleCell\" xmlns=\"http://www.w3.org/2000/svg\">"));
        assertTrue(response.body().contains("id=\"popupPanel\""));
        // SampleNode weighs 70 and SampleDmgrNode weighs 10, which gives a ratio of 7.
        assertEquals(7, area(r.get("SampleCell_3")) / area(r.get("SampleCell_1")), 0.01);
        // server1 weighs 40 and nodeagent weighs 10, which gives a ratio of 4.
        assertEquals(4, area(r.get("SampleCell_5")) / area(r.get("SampleCell_4")), 0.01);
    }

    @Test
    void unknownIdGetsTheErrorGraphic() throws Exception {
        assertTrue(get("op=getSVG&tmid=nope", null).body().contains("This SVG link is no longer valid."));
        // The same message comes back for both ops when the id is not in the repository.
        assertTrue(get("op=getHTML&tmid=nope", null).body().contains("This SVG link is no longer valid."));
    }

    @Test
    void mapOfZeroWeightGetsTheZeroWeightGraphic() throws Exception {
        TreeMap empty = new TreeMap("z", "empty", 100, 100);
        empty.getRoot().child("a").setWeight(0);
        // The map is stored under the id "z" with the widget id "tmw_z". The running servlet
        // shares this JVM's repository, so it finds the map.
        TreeMapRepository.getInstance().storeTreeMap("z", "tmw_z", empty);

        // The request carries no op parameter at all, and the test still expects the zero-weight
        // message.
        String body = get("tmid=z", null).body();
        assertTrue(body.contains("TreeMap empty had zero weight."));
        // With limit -1, split keeps trailing empty strings, so each count is the number of
        // occurrences plus one. Equal counts mean there are as many opening svg tags as closing
        // ones. The body is used as the failure message.
        assertEquals(body.split("<svg", -1).length, body.split("</svg>", -1).length, body);
    }
}
