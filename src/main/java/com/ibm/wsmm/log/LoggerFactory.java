package com.ibm.wsmm.log;

/** Creates Loggers for components, with messages looked up in a named resource bundle. */

public interface LoggerFactory {

  Logger register(String comp, String rbunName, String rbName);

  Logger register(Class comp, String rbunName, String rbName);
}
