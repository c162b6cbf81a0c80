/*
 * Checked exception that can carry a message, a cause, both or neither; each constructor passes
 * its arguments straight to Exception.
 */
package com.ibm.ws.xd.placement.executor.impl;

public class PlacementPlanExecuterException extends Exception{
  public PlacementPlanExecuterException(){
  }
  public PlacementPlanExecuterException(String message)
  {
    super(message);
  }
  public PlacementPlanExecuterException(String message, Throwable t){
    super(message, t);
  }
  
  public PlacementPlanExecuterException(Throwable t){
    super(t);
  }
}
