/*
 * Adds nothing to the support FileProvider; it inherits all of its behavior and serves the content
 * URIs that DownloadReceiver builds.
 */
package com.dorvolin.sdk.provider;

import android.support.v4.content.FileProvider;

public class SswlFileProvider extends FileProvider {
}
