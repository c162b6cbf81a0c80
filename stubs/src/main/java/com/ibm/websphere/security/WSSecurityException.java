// Stand-in for the application server's part of this name: a failure of the security service.
package com.ibm.websphere.security;

public class WSSecurityException extends Exception {
}
