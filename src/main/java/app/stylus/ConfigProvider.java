/*
 * Adds no members, so any implementor is just a DataProvider.
 */
package app.stylus;

import autoshape.DataProvider;

public interface ConfigProvider extends DataProvider {
}
