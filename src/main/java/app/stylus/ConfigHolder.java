/*
 * Builds one Koin module at class load and lets MultiLambda.moduleInit register its definitions.
 */
package app.stylus;

import org.koin.core.module.Module;

public abstract class ConfigHolder {
    public static final Module config;

    static {
        Module configBuilder = new Module(false);
        MultiLambda.moduleInit.invoke(configBuilder);
        config = configBuilder;
    }
}
