package sample.web;

import com.ibm.websphere.management.AdminServiceFactory;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The sample application's web module (notes.war): a request does work for the CPU milliseconds of its parameter
 * work (default 10) and answers which server did it.
 */
public class NotesServlet extends HttpServlet {
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String work = request.getParameter("work");
        long end = System.nanoTime() + (work == null ? 10 : Long.parseLong(work)) * 1_000_000L;
        long spins = 0;
        while (System.nanoTime() < end) {
            spins++;
        }
        response.setContentType("text/plain");
        response.getWriter().println("notes served by " + AdminServiceFactory.getAdminService().getProcessName()
                + " (" + spins + " spins)");
    }
}
