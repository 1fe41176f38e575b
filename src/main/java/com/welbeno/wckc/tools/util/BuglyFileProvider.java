/*
 * Subclasses FileProvider with no changes, so it behaves exactly like FileProvider under its own
 * class name.
 */
package com.welbeno.wckc.tools.util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
