/*
 * Writes a parameter as its name at the given indentation followed by its type; the value is
 * always passed to emitType wrapped in Some.
 */
package org.garletia.typings.emission.cases

import java.io.Writer

import org.garletia.typings.parsing.model.ExportableParameter

object DefaultParameterEmissionCase extends EmissionCase[ExportableParameter] {

  override def emit(parameter: ExportableParameter, writer: Writer, indentation: Int): Unit = {

    write(parameter.name, writer, indentation)
    emitType(Some(parameter.value), writer)
  }
}
