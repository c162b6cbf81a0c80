// Stand-in for the application server's part of this name: gives the process's admin service.
package com.ibm.websphere.management;

public class AdminServiceFactory {
    private static AdminService adminService;
    private static final MBeanFactory MBEAN_FACTORY = new MBeanFactory();

    public static AdminService getAdminService() {
        return adminService;
    }

    public static MBeanFactory getMBeanFactory() {
        return MBEAN_FACTORY;
    }

    /** Called by the launcher when it starts a process. */
    public static void setAdminService(AdminService service) {
        adminService = service;
    }
}
