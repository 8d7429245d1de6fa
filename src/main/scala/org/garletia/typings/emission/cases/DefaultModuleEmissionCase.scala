/*
 * Writes "declare module 'name' {", then each child two columns deeper, with methods emitted as
 * exported functions and everything else through a fresh EmitterVisitor, then a closing brace with
 * no trailing line break.
 */
package org.garletia.typings.emission.cases

import java.io.Writer

import org.garletia.typings.emission.EmitterVisitor
import org.garletia.typings.parsing.model._

object DefaultModuleEmissionCase extends EmissionCase[Module] {

  override def emit(module: Module, writer: Writer, indentation: Int): Unit = {
    write(s"declare module '${module.name}' {", writer)
    newLine(writer)

    module.children.foreach {
      case function: ExportableMethod => FunctionEmissionCase.emit(function, writer, indentation + 2)
      case child                      => child.accept(new EmitterVisitor(writer, indentation + 2))
    }

    write("}", writer)
  }
}
