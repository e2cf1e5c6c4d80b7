// Stands in for the platform's base core module (com.lc.ibps.base.core.util): file helpers.
package com.lc.ibps.base.core.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.lc.ibps.base.core.exception.BaseException;

public class FileUtil {

	/** The file's content as UTF-8 text. */
	public static String readFile(String absolutePath) {
		try {
			return new String(Files.readAllBytes(Paths.get(absolutePath)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}
}
