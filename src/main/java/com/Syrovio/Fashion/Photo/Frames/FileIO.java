/*
 * Contract for opening a file for writing, or locating it, by its name alone.
 */
package com.Syrovio.Fashion.Photo.Frames;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public interface FileIO {
	OutputStream writeFile(String fileName) throws IOException;

	File returnFile(String fileName);
}
