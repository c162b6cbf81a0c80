package com.ibm.websphere.wpf;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.wpf.plugin.WPFClientRequestInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableInterceptor.Current;
import org.omg.PortableInterceptor.InvalidSlot;

/**
 * Wpf Helper class utility to set the context for 
 * the Wpf partition history based on context data
 * supplied by the caller.
 * 
 * For example, GUI front end interface will call
 * this helper function on the partition server 
 * to save the context prior to remote 
 * invocation.
 *
 * @ibm-spi
 */
public class WpfHelper extends Object{
   
    // reference to trace component.
    static TraceComponent tc = Tr.register(WpfHelper.class, "WPFWLM", "com.ibm.ws.wpf.wlm.WpfWLMMessages");    

    /**
     * Class name used for FFDC reporting.
     */
    private static final String CLASS_NAME= WpfHelper.class.getName(); 

    /**
     * This method is used to set the context for the WpfHistory.
     * This is usually set by the GUI front end before doing 
     * a remote method invocation.
     *
     * @param value String value of context data.
     * @param orb application orb.
     */
  public static void set (String value, ORB orb ) {
    if(tc.isEntryEnabled()) Tr.entry(tc, "set, value="+value+" for orb="+orb);
    try {
      Current current;
      // A null orb throws NullPointerException, which the catch clauses below do not handle.
      ORB theOrb = orb ;
      // PICurrent is the portable interceptor slot table. InvalidName is thrown if the ORB does
      // not know this name.
      org.omg.CORBA.Object obj = theOrb.resolve_initial_references("PICurrent");
      current = (Current)obj;

      // set the partition id into current's slot entry
      Any any = theOrb.create_any();

      any.insert_string (value);
      int sid = WPFClientRequestInterceptor.sid_partition;
      // PICurrent slots are thread-scoped and are copied into a request's slots when a call
      // starts. This must therefore run on the calling thread before the remote invocation.
      current.set_slot(sid, any);
      if(tc.isDebugEnabled()) Tr.debug(tc, "set, sid="+sid+" for partition="+any+" value="+value);
      if(tc.isEntryEnabled()) Tr.exit(tc,  "set, sid="+sid+" for partition="+any);
     } catch (InvalidName iname) {
       // The failure is logged and swallowed. The caller gets no exception, and later calls go out
       // without the partition value.
       FFDCFilter.processException(iname, CLASS_NAME+".set","108");
       Tr.error(tc, "FATAL_WPF_INVALID_CONTEXT_NAME");   
     } catch (InvalidSlot islot) {
       FFDCFilter.processException(islot, CLASS_NAME+".set", "111");  
       Tr.error(tc, "FATAL_WPF_INVALID_PARTITION_ID");          
     }
  }
}
