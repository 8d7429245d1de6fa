/*
 * Writes a namespace block at the given indentation: the header line, its typings two columns
 * deeper, then the closing brace and a line break.
 */
package org.garletia.typings.emission.cases

import java.io.Writer

import org.garletia.typings.emission.EmitterVisitor
import org.garletia.typings.parsing.model._

object DefaultNamespaceEmissionCase extends EmissionCase[Namespace] {

  override def emit(namespace: Namespace, writer: Writer, indentation: Int): Unit = {
    write(s"namespace ${namespace.name} {", writer, indentation)
    newLine(writer)

    namespace.typings.foreach {
      // A method inside a namespace is a top-level export, so it goes to FunctionEmissionCase
      // rather than the visitor.
      case function: ExportableMethod => FunctionEmissionCase.emit(function, writer, indentation + 2)
      case typing                     => typing.accept(new EmitterVisitor(writer, indentation + 2))
    }

    write("}", writer, indentation)
    newLine(writer)
  }
}
