package com.ibm.websphere.wpf;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;

/**
 * The FaultSeverityEnum enumeration indicates the severity of a reported
 * partition fault.
 *
 * @ibm-spi
 */
public class FaultSeverityEnum implements Externalizable
{
  private int ivSeverity; 
  private static int K_GRACEFUL = 0;
  private static int K_PANIC = 1;
  
  private FaultSeverityEnum(int severity)
  {
    ivSeverity = severity;
  }

  /**
   * The specified partition exhibited a graceful fault.
   */
  public static FaultSeverityEnum GRACEFUL = new FaultSeverityEnum(K_GRACEFUL);
  /**
   * The specified partition exhibited a panic fault.
   */
  public static FaultSeverityEnum PANIC = new FaultSeverityEnum(K_PANIC);

  /**
   * Deserialization creates a new instance through this constructor; readResolve then
   * replaces it with GRACEFUL or PANIC.
   */
  public FaultSeverityEnum() {
  } // no-arg constructor required for Externalizable

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Only the int code is written, so readExternal must read exactly one int.
    out.writeInt(ivSeverity); 
  }

  public void readExternal(ObjectInput in) 
    throws IOException, ClassNotFoundException
  {
    ivSeverity =  in.readInt(); 
  }

  private Object readResolve() throws ObjectStreamException
  {
    if (ivSeverity == K_GRACEFUL) return GRACEFUL;
    if (ivSeverity == K_PANIC) return PANIC;
    return this;
  }

} // end- FaultSeverityEnum
