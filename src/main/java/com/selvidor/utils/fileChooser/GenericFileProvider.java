/*
 * A FileProvider subclass with no added behaviour.
 */
package com.selvidor.utils.fileChooser;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
