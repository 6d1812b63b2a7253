/*
 * Holds a single modules string, the type that IAuthenticateCallback.onModuleData receives.
 */
package com.galnolia.authlib.managers;

public class ModuleAuthenticate {
    public String modules;

    public String getModules() {
        return modules;
    }

    public void setModules(String modules) {
        this.modules = modules;
    }
}
