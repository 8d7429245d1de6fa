/*
 * Reads a local file as UTF-8 text and wraps it as a scalameta virtual input named by its path.
 */
package org.garletia.typings.parsing.reader

import java.nio.file.{Files, Paths}

import scala.meta.inputs.Input

object LocalVirtualFileReader {

  /** Converts file into [[Input.VirtualFile]] */
  def read(path: String): Input.VirtualFile = {
    val javaPath = Paths.get(path)

    val bytes = Files.readAllBytes(javaPath)
    // Bytes that are not valid UTF-8 become replacement characters.
    val text  = new String(bytes, "UTF-8")

    Input.VirtualFile(javaPath.toString, text)
  }
}
