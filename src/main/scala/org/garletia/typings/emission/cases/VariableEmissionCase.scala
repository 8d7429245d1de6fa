/*
 * Two ways to write an exported variable, each starting with its indented name followed by an
 * annotation; the readonly form prefers the default value over the declared type.
 */
package org.garletia.typings.emission.cases

import java.io.Writer

import org.garletia.typings.emission.EmitterVisitor
import org.garletia.typings.parsing.model.ExportableVariable

object ReadonlyVariableEmissionCase extends EmissionCase[ExportableVariable] {
  override def emit(variable: ExportableVariable, writer: Writer, indentation: Int): Unit = {
    write(s"readonly ${variable.name}", writer, indentation)
    // If a default value is present, it follows ": " and the declared type is ignored.
    variable.defaultValue match {
      case Some(value) =>
        writer.write(": ")
        value.accept(EmitterVisitor(writer))
      // This uses the Option overload of emitType, so a variable with no declared type is written
      // as "any".
      case _ => emitType(variable.declaredType, writer)
    }
  }
}

object DefaultVariableEmissionCase extends EmissionCase[ExportableVariable] {
  override def emit(subject: ExportableVariable, writer: Writer, indentation: Int): Unit = {
    write(subject.name, writer, indentation)
    emitType(subject.declaredType, writer)
  }
}
