package app.stylus;

import app.config.ConfigBuilder;

/**
 * Config is built once at class load; moduleInit fills it before it is published.
 */
public abstract class ConfigHolder {
    public static final ConfigBuilder config;

    static {
        ConfigBuilder configBuilder = new ConfigBuilder(false);
        MultiLambda.moduleInit.invoke(configBuilder);
        config = configBuilder;
    }
}
