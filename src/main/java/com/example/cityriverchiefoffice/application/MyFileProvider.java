/*
 * An empty FileProvider subclass that inherits all of FileProvider's behavior unchanged.
 */
package com.example.cityriverchiefoffice.application;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
