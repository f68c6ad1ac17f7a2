/*
 * An empty subclass of androidx FileProvider, so all of its file-sharing behaviour is inherited
 * unchanged.
 */
package com.sobot.custom.update;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
