/*
 * Copies an input stream to the console on its own thread: run reads it line by line until end of
 * stream and prints each line to System.err when the instance is marked as stderr and either flag
 * is set, or to System.out when it is not marked as stderr and verbose mode is on; other lines are
 * read and dropped.
 */
package com.ibm.ws.wpf.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class  InputStreamIOWatchDog extends  Thread {

    /**
     * Only the stderr code is compared in run, so any other value, including the not-set and
     * stdout codes, takes the stdout branch.
     */
    public static int CHILD_PROC_NOTSET = 0;
    public static int CHILD_PROC_STDERR = 1;
    public static int CHILD_PROC_STDOUT = 2;
    
    InputStream iStream = null;
    int iStreamInstance = CHILD_PROC_NOTSET;
    boolean verbose_mode = false;     
    boolean override_mode = false; 
    
    public InputStreamIOWatchDog( InputStream iStream, int which_iStream, boolean verbose_mode ) {
	super();
        this.verbose_mode = verbose_mode;
	this.iStream = iStream;
        this.iStreamInstance = which_iStream;
    }

    public InputStreamIOWatchDog( InputStream iStream, int which_iStream, boolean verbose_mode, boolean override_mode ) {
	super();
        this.verbose_mode = verbose_mode;
	this.iStream = iStream;
        this.iStreamInstance = which_iStream;
        this.override_mode = override_mode;
    }

    public void run() {
	try {
	    InputStreamReader isr = new InputStreamReader( iStream );
	    BufferedReader br = new BufferedReader( isr );
	    String line = null;

	    while( ( line = br.readLine() ) != null ) {
		if( iStreamInstance == CHILD_PROC_STDERR ) {

		    if( verbose_mode || override_mode) {                        
			System.err.println( line );
		    }
		}
                else {
                    // every non-stderr stream is echoed to stdout in verbose mode
                    if( verbose_mode ) {
			System.out.println( line );
                    }
                }
	    }
	} catch ( IOException ioe ) {
	    // An IOException ends the read loop; the trace goes to System.err and the thread finishes
	    // without rethrowing.
	    ioe.printStackTrace();
	}
    }
    
}
