/*
 * Extends the androidx FileProvider with no changes, so it behaves exactly like FileProvider.
 */
package com.valbeno.bgeraserandcutout;

import androidx.core.content.FileProvider;

public class PhotoFileProvider extends FileProvider {
}
