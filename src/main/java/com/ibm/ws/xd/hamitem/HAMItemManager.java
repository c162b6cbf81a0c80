package com.ibm.ws.xd.hamitem;

import com.ibm.websphere.management.exception.AdminException;
import com.ibm.ws.xd.hamitem.exception.CouldNotAddHAManagedItemException;
import com.ibm.wsspi.hamanager.GroupName;
import com.ibm.wsspi.hamanager.bboard.BulletinBoard;

import java.util.Properties;

/**
 * Interface for an HA Managed Item Manager: a manager for HA Managed Items that join an HA group,
 * set up their MBeans and send activation and group notifications.
 */
public interface HAMItemManager {

    void setupMBean(String type, String name, Object jmxHandle, Properties props) throws AdminException;

    void tearDownMBean(String mbeanName) throws AdminException;

    BulletinBoard getBulletinBoard(String bboardKey);

    /**
     * Adds a managed item: the item joins the HA group derived from its group ID and MBean interface.
     * 
     * @return the info describing the group, bulletin board, RPC and member names of the item
     * @throws CouldNotAddHAManagedItemException if the item could not be added
     */
    HAManagedItemInfo addManagedItem(HAManagedItemSupport itemSupport, Class interfaceForMBean)
            throws CouldNotAddHAManagedItemException;

    /**
     * HAMItemManagerImpl passes the methodName argument on to the component as the group name.
     */
    void sendActivatedNotification(HAManagedItemSupport support, String methodName);

    void sendDeactivatedNotification(HAManagedItemSupport support, String methodName);

    /**
     * HAMItemManagerImpl sends both group notifications through one component call, differing only
     * in the type string: websphere.hamanageditem.groupdisabled or
     * websphere.hamanageditem.groupenabled.
     */
    void sendGroupDisabledNotification(HAManagedItemSupport support, String methodName);

    void sendGroupEnabledNotification(HAManagedItemSupport support, String methodName);

    boolean enableGroup(GroupName groupName);

    boolean disableGroup(GroupName groupName);

}
