package com.ibm.ws.wpf.pmi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A statistic message is a cluster-wide message transferred between
 * WPF Statistics Coordinator.
 *
 */
public class WPFStatMessage implements Serializable {

  /**
   * This instance variable contains the ArrayList of WPFStatDescriptors that
   * need to be registered by the Statistics Coordinator that receives the message.
   */
  private ArrayList descriptorList;

  /**
   * This instance variable contains the name of the server that was/will be
   * registered by each descriptor.
   */
  private String serverName;

  /**
   * This package-visible flag is neither read nor written in this class.
   */
  boolean marked = false;


  /**
   * The common constructor for this class.
   * @param      descriptorList_  The ArrayList of WPFStatDescriptor to be registered by the
   * backend side.
   */
  public WPFStatMessage(ArrayList descriptorList_) {

    // The caller's list is stored as given, so later changes to it show through getDescriptorList.
    descriptorList = descriptorList_;
    // The server name stays null until setServerName is called.
    serverName = null;
  }

  /**
   * This method is used to get the ArrayList of WPFStatDescriptors.
   * @return The WPFStatDescriptor array to be registered similarly
   * to a PMI Client.
   */
  public ArrayList getDescriptorList() {
    return descriptorList;
  }

  /**
   * This method is used to get the server name.
   * @return The name of a server WPF Client.
   */
  public String getServerName() {
    return serverName;
  }

  /**
   * This method is used to set the server name.
   * @param value the server name.
   */
  public void setServerName(String value) {
    serverName = value;
  }

}
