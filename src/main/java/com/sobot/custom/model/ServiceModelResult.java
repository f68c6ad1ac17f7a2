/*
 * Carries a service's id and name as two public strings. Callers may access them directly or
 * through the matching getters and setters, which add no checks.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class ServiceModelResult implements Serializable {
    public String serviceId;
    public String serviceName;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
