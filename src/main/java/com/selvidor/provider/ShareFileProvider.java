/*
 * Subclasses FileProvider with no added code, giving a distinctly named provider.
 */
package com.selvidor.provider;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
