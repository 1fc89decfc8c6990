/*
 * Adds nothing to androidx FileProvider; all its behavior comes from the base class.
 */
package com.valbeno.bgeraserandcutout;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
