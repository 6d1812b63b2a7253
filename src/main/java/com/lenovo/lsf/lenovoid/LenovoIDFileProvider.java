package com.lenovo.lsf.lenovoid;

import androidx.core.content.FileProvider;

/**
 * The sign-in screens' file provider (the package name and ".lenovoid.fileprovider"): a class of its own
 * so that the manifest can hold it beside the app's other FileProvider.
 */
public class LenovoIDFileProvider extends FileProvider {
}
