// Stand-in for the application server's part of this name: naming helpers.
package com.ibm.websphere.naming;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

public class JndiHelper {
    /** Rebinds name in ctx, creating the intermediate subcontexts that are missing. */
    public static void recursiveRebind(Context ctx, String name, Object obj) throws NamingException {
        int slash = name.indexOf('/');
        while (slash > 0) {
            String parent = name.substring(0, slash);
            try {
                ctx.lookup(parent);
            } catch (NameNotFoundException e) {
                ctx.createSubcontext(parent);
            }
            slash = name.indexOf('/', slash + 1);
        }
        ctx.rebind(name, obj);
    }
}
