/*
 * Writes a constructor as the keyword "constructor" at the given indentation, directly followed by
 * its parameter list, with no line break of its own.
 */
package org.garletia.typings.emission.cases

import java.io.Writer

import org.garletia.typings.parsing.model.ExportableConstructor

object DefaultConstructorEmissionCase extends EmissionCase[ExportableConstructor] {

  override def emit(constructor: ExportableConstructor, writer: Writer, indentation: Int): Unit = {

    write("constructor", writer, indentation)
    emitParameters(constructor.params, writer)
  }
}
