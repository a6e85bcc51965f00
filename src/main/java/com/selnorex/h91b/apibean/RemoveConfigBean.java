/*
 * Carries one config id, held as a String, with a getter and setter.
 */
package com.selnorex.h91b.apibean;

public class RemoveConfigBean {
    public String getConfigId() {

        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    

    }

    public String configId;
}
