package app.stylus;

import android.app.Application;

import autoshape.DataProviderBase;

/**
 * Hands the application and config source to DataProviderBase; adds no behaviour of its own.
 */
public final class AppInitializer extends DataProviderBase {
    public AppInitializer(Application application, ConfigProvider configProvider) {
        super(application, configProvider);
    }
}
