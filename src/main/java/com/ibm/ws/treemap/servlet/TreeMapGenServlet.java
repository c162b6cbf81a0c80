package com.ibm.ws.treemap.servlet;

import com.ibm.ws.treemap.TreeMap;
import com.ibm.ws.treemap.TreeMapConstants;
import com.ibm.ws.treemap.TreeMapRepository;
import com.ibm.ws.treemap.exception.TreeMapHasZeroWeightException;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 
 * The servlet that creates the SVG for an AutoTreeMap
 */
public class TreeMapGenServlet extends HttpServlet implements TreeMapConstants
{
	// Defines the fill color for the popup panel "white".
	public static final String POPUP_FILL = "white";
	/**
	 * Session attribute key under which the negotiated Locale is cached.
	 */
	private static final String LOCALE_KEY = "treemapgenservlet.locale";
	
    /**
     * Processes the two requests, 'getHTML', which is for the
     * html that wraps the svg tag, and 'getSVG' for the 
     * actual svg tag. 
     * 
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        // This is the name of the string that is passed to us by the embed's content
    	// specification:
        String tmid = req.getParameter("tmid");
        String op = req.getParameter("op");
        
        String ct = "text/html";
        // Any op other than getHTML, including a missing one, is served as SVG.
        if(!"getHTML".equalsIgnoreCase(op)){
        	op = "getSVG";
        	ct="image/svg+xml";
        }
        
        // The content type must be set before getWriter() is called, because the writer's
        // character encoding is fixed once it is obtained.
        setupLocale(resp,req,ct);
        
        PrintWriter pw = resp.getWriter();
        
        long begin=0;
        long end=0;
        
        if("getHTML".equalsIgnoreCase(op)){
        	outputIFrameContent(tmid, req, resp, pw);
        }else{
                outputSVG(tmid, req, resp, pw);
        }
    }
    
    private void outputIFrameContent(String tmid, HttpServletRequest req, HttpServletResponse resp, PrintWriter pw)throws IOException 
    {
        // For the EMBED svg tag, the content is based off of the autotreemap id:
        TreeMapRepository repos= TreeMapRepository.getInstance();
        TreeMap atm = repos.retrieveTreeMap(tmid);
        if (atm == null)
        {
            outputErrorGraphic(pw, tmid);
            return;
        }
        
        //Lookup the tmw_id based off the tree map id
        String tmw_id = repos.retrieveTmwId(tmid);
        
        String contextRoot = req.getContextPath();
        if (null == contextRoot) contextRoot = "";

        // The ampersand is written as &amp; because the URL sits inside an HTML attribute.
        // String.valueOf turns a null tmid into the text "null" rather than failing.
        String getSVGCommand = contextRoot + "/TreeMapGenServlet?op=getSVG&amp;tmid="
            + URLEncoder.encode(String.valueOf(tmid), "UTF-8");
        
        pw.println("<HTML>\n<HEAD>\n");
        
        // write the javascript
        outputJavaScript(pw, atm,tmw_id,req);
        pw.println("</HEAD><BODY>");
        
        // The EMBED tag loads the SVG through the getSVG operation.
        pw.println("<EMBED id=\""+tmw_id+"_SVG\" type=\"image/svg+xml\" width=\"" + atm.getWidth() + "\" height=\""
            + atm.getHeight() + "\" src=\"" + getSVGCommand + "\" ></EMBED>");
        pw.println("</BODY></HTML>");
    }
    
    private void outputSVG(String tmid, HttpServletRequest req, HttpServletResponse resp, final PrintWriter wr)
        throws IOException
    {
        // The XML declaration must come first in the document, so it is written before any branch
        // below.
        wr.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
            + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n");
        boolean svgOpen = false;
        try
        {
        	
	        // A missing tmid, or an id with no stored tree map or tmw_id, produces the error
	        // graphic instead of a tree map.
	        if (tmid != null)
	        {
	        	TreeMapRepository repos = TreeMapRepository.getInstance();
		        TreeMap atm = repos.retrieveTreeMap(tmid);

		        // Lookup what the tmw_id string is for the given tmid
		        String tmw_id = repos.retrieveTmwId(tmid);
		        
		        PrintWriter pw = wr;
		        if (atm != null && tmw_id != null)
		        {
	        
			        pw.println("<svg id=\""+tmw_id+"\" xmlns=\"http://www.w3.org/2000/svg\">");
			        svgOpen = true;
			        
			        outputStyle();
			        outputDefs(pw);
			        atm.outputSVG(pw, 0,0, atm.getWidth(), atm.getHeight(), 0);
			        // The popup panel is written after the tree map so that SVG paint order draws
			        // it on top of every cell.
			        outputPopupPanel(pw);
			        pw.println("</svg>");
		        }
		        else
		        {
		            outputErrorGraphic(pw, tmid);
		        }
	        }
	        else
	        {
	            outputErrorGraphic(wr, tmid);
	        }
        }
        catch (TreeMapHasZeroWeightException e)
        {
            e.printStackTrace();
            outputZeroWeightGraphic(wr,e);
            if (svgOpen)
            {
                wr.println("</svg>");
            }
        }
    }
    
    /**
     * Writes out the JavaScript found in the following files:
     * treemapWidget.js
     * 
     * plus the js for each of the widgets that is a part of the tree map.
     * 
     * Then it instantiates the js tree map for this tmid.
     * 
     * @param pw
     * @param atm
     * @param tmw_id
     * @param req
     * @throws IOException
     */
    private void outputJavaScript(PrintWriter pw, TreeMap atm,String tmw_id,HttpServletRequest req)
        throws IOException
    {
        pw.println("<SCRIPT>");
        String country    = "";
        String countryKey = "";

        Locale reqLocale = req.getLocale();
        Locale comparisonLocale;
        String locale = reqLocale.getLanguage();
    
        // Only Korean, Japanese and Chinese get a popup font list. For any other language no
        // POPUP_FONT_FAMILY variable is written.
        if (locale != null) {

        	comparisonLocale = new Locale("ko","","");
        	if(locale.equals(comparisonLocale.getLanguage())){
        		// Same as :Locale.KOREA.getLanguage()
        		country = "font-family:'Batang','BatangChe','Arial Unicode','Arial Unicode MS','Code2000'";
        	}else{
        		comparisonLocale = new Locale("ja","","");
        		if(locale.equals(comparisonLocale.getLanguage())){
        			// Same as:Locale.JAPANESE
        			country = "font-family:'MS-Gothic','LucidaSansUnicode','Arial Unicode','Arial Unicode MS','Code2000'"; 
        		}else{
        			comparisonLocale = new Locale("zh","","");
	        		if (locale.equals(comparisonLocale.getLanguage())){
	        			//Same as:Locale.CHINESE
	        			country = "font-family:'MingLiU','Ming','Arial Unicode','Arial Unicode MS','Code2000'";
	        		}
	        	
        		}
        	}
        }	

        if (country.length() > 0)
            countryKey="var POPUP_FONT_FAMILY=\"" + country + "\"";

        if (countryKey.length() > 0) {
            pw.println(countryKey);  
        } 

        // Scripts are loaded as resources through this servlet's class loader, not from the web
        // content root.
        ClassLoader cl = this.getClass().getClassLoader();
        
        // Get and output the javascript file for the treemapwidget:
        InputStream is = cl.getResourceAsStream("treemapWidget.js");
        pw.println("<!-- BEGIN TREEMAPWIDGET.JS --> ");
        outputStreamToPrintWriter(is, pw);
        is.close();
        pw.println("<!-- END TREEMAPWIDGET.JS --> ");
        
        
        //This is the list of js files passed back by autotreemap and treemaproot widgets
        String[] jsfiles = atm.getJavascriptFiles();
        if (jsfiles != null)
        {
	        for (int i = 0; i < jsfiles.length;++i)
	        {
	            String file = jsfiles[i];
	            is = cl.getResourceAsStream(file);
	            // Listed script files that cannot be found on the class path are skipped silently.
	            if (is != null)
	            {
	                pw.println("<!-- BEGIN " + file + " --> ");
	                outputStreamToPrintWriter(is, pw);
	                is.close();
	                pw.println("<!-- END " + file +" --> ");
	            }
	        }
        }
        // The tree map's own script and the treemap/id variables are written only after every
        // library script above, so they run after those scripts are loaded.
        atm.outputJavaScript(pw, tmw_id);

        pw.println("var treemap = index['" + atm.getId() + "'];" + 
                  "var id='"+tmw_id+"';");

        pw.println("</SCRIPT>");
    }

    /**
     * Outputs text from an input stream to a print writer
     * @param is
     * @param pw
     * @throws IOException
     */
    private void outputStreamToPrintWriter(InputStream is, PrintWriter pw) throws IOException
    {
        // Decodes with the platform default charset. The caller owns the stream and closes it.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        
        String line = br.readLine();
        while (line != null)
        {
            pw.println(line);
            line = br.readLine();
        }
    }

    private void outputPopupPanel(PrintWriter pw) throws IOException
    {
        pw.println("<g dominant-baseline=\"hanging\" id=\"popupGroup\" style=\"visibility:visible;\" >"
        		  +"<rect  id=\"popupPanel\" fill=\"" + POPUP_FILL + "\" stroke-width=\"1\" stroke=\"black\" x=\"0\" y=\"0\"/></g>");
    }
    
    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        // POST is handled exactly like GET.
        doGet(req, resp);
    }
    
    // If there is an error generating tree map, we write out an svg tag with the given message:
    private void outputErrorGraphic(PrintWriter pw, String id)
    {
        pw.println("<svg><text x=\"0\" y=\"0\" font-size=\"16\" dominant-baseline=\"hanging\" text-anchor=\"start\" >" +
                "This SVG link is no longer valid.  If you have this link bookmarked, please remove the bookmark.</text></svg>");
        
    }
    
    /**
     * A special case graphic for treemaps w/zero weight.
     * @param pw
     */
    private void outputZeroWeightGraphic(PrintWriter pw, TreeMapHasZeroWeightException e)
    {
        pw.println("<svg><text x=\"0\" y=\"0\" font-size=\"16\" dominant-baseline=\"hanging\" text-anchor=\"start\" >" +
                "TreeMap " + e.getTreeMapTitle() + " had" +
                " zero weight." +
                "</text></svg>");
    }
    
	/**
	 * A PrintWriter that also copies every println(String) into svgoutput.svg in the working
	 * directory. Other write methods reach only the wrapped writer.
	 */
	private static class MarcWriter extends PrintWriter {
		private PrintWriter fileOutput;
		private static final String OUTPUT_FILENAME = "svgoutput.svg";
		
		public MarcWriter(PrintWriter screenOutput) {
			super(screenOutput);
			try{
				// Autoflush is on so the file copy is written out line by line.
				fileOutput = new PrintWriter(new FileOutputStream(OUTPUT_FILENAME), true);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
			
		/* (non-Javadoc)
		 * @see java.io.PrintWriter#println(java.lang.String)
		 */
		public void println(String s) {
			super.println(s);
			fileOutput.println(s);
		}
	}

    public static void logg(String content) {	
	}
    
    private void outputDefs(PrintWriter pw) {
    	
    	pw.println("<defs>");
    	
    	// Shapes inside defs are not drawn directly, only where they are referenced by id.
    	pw.println("<polygon fill=\"red\" width=\"5\" height=\"20\" stroke=\"yellow\" id=\"arrowPointer\" points=\" 0,0 5,10 0,20 \" />");
        
        pw.println("</defs>");
	}
    
    // Writes no style element.
    private void outputStyle() 
    {
    	
    }
    
    public void setupLocale(HttpServletResponse rsp, HttpServletRequest req, String contentType) {

    	String header; 
    	Locale localeRequested = null;
    	Locale locale = null;

    	HttpSession session = req.getSession();
    	//first check for the locale on the session
	    locale = (Locale)session.getAttribute(LOCALE_KEY);
	        
	    // Negotiation runs only once per session. Later requests reuse the cached locale even if
	    // the headers change.
	    if (locale == null) {
	        header = req.getHeader("Accept-Language");
	        if (header == null || header.length() == 0) {
	            header = "en-US";
	        }
	        String acceptCharset = req.getHeader("Accept-Charset");
	        locale = Locale.getDefault();
	                        
	        //revisit all the requested languages and take the first one
	        //whose response encoding is acceptable to the client
	        StringTokenizer tokens = new StringTokenizer(header, ",");
	        // Languages are tried in header order, and q-values are ignored. Setting the response
	        // locale lets the container choose an encoding, and the first language whose encoding
	        // the client accepts wins. If none is accepted, the server's default locale stays.
	        while(tokens.hasMoreTokens()) {
	            localeRequested = getLocaleFromLanguage(tokens.nextToken());
	            rsp.setLocale(localeRequested);
	                                              
	            if(acceptableCharset(acceptCharset, rsp.getCharacterEncoding())) {
	                locale = localeRequested;
	                break;
	            }
	        }
	            
	        session.setAttribute(LOCALE_KEY, locale);
	    }
	
	    // This overrides whichever locale the loop above last tried on the response.
	    rsp.setLocale(locale);
	    
	    String header2 = rsp.getCharacterEncoding();
	        
	    // Clients may set the property client.encoding.override to force
	    // the charset sent with the content type.
	    String enc = System.getProperty("client.encoding.override");
	    final String realContentType; 
	        
	    // The system property wins over everything. Otherwise SVG is sent without a charset and
	    // HTML gets the response encoding.
	    if (enc != null) { // user override
	    	realContentType = contentType + ";charset=" + enc;
	    }else if("image/svg+xml".equals(contentType)){
	    	// The charset is omitted for SVG.
	    	realContentType = contentType ;
	    } else { // response encoding
	    	realContentType = contentType + ";charset=" + header2;
	    }
	    
	    rsp.setContentType(realContentType);
	         

	}
    
	/**
	 * Returns the Locale based on the supplied language. The format will be
	 * language-country, and it should be possible to strip the country from the
	 * language to find a Local value.
	 * 
	 * @param language String, the language to get the Locale for.
	 * @return Locale, the Locale for the specified language.
	 */
	protected Locale getLocaleFromLanguage(String language) {
		Locale locale = null;
	        
		// Drops parameters such as ";q=0.9". For example, "en-US;q=0.9" gives Locale("en","US").
		// Only the first dash splits, so "zh-Hant-TW" gives language "zh" and country "Hant-TW".
		int semicolon = language.indexOf((int)';');
	    if (semicolon >= 0) {
	    	language = language.substring(0, semicolon);
	    }
	        
	    language = language.trim();
	        
	    int dash = language.indexOf((int)'-');
	    if (dash >= 0) {
	    	locale = new Locale(language.substring(0, dash), language.substring(dash + 1));
	    }
	    else {
	    	locale = new Locale(language, "");
	    }
	        
	    return locale;
	}
	
	/**
	 * Checks if the specified charset is acceptable based on the value of the
	 * Accept-Charset header. Returns true if the specified charset is acceptable
	 * based on the value of the Accept-Charset header.
	 * 
	 * @param acceptHeader String, value of the Accept-Charset header.
	 * @param charset String, charset to check if it is acceptable.
	 * @return boolean, true if the specified charset is acceptable based on the
	 *         value of the Accept-Charset header, or false if not.
	 */
	protected boolean acceptableCharset(String acceptHeader, String charset) {
		// A missing header, or one containing '*', accepts any charset. Otherwise the match is a
		// case-insensitive substring test on the raw header.
		if ((acceptHeader != null) && (acceptHeader.indexOf((int)'*') < 0)) {
			return acceptHeader.toUpperCase().indexOf(charset.toUpperCase()) >= 0;
		}
	        
	    return true;
	}
}
