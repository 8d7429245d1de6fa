/*
 * Writes a method as its name, optional type parameters, parameter list and return type, then a
 * line break. FunctionEmissionCase reuses it for free-standing functions by first writing "export
 * function ".
 */
package org.garletia.typings.emission.cases

import java.io.Writer

import org.garletia.typings.parsing.model.ExportableMethod

object DefaultMethodEmissionCase extends EmissionCase[ExportableMethod] {

  override def emit(method: ExportableMethod, writer: Writer, indentation: Int): Unit = {

    writeMethodName(method, writer, indentation)
    emitParameters(method.params, writer)
    emitType(method.returnType, writer)
    newLine(writer)
  }

  private def writeMethodName(method: ExportableMethod, writer: Writer, indentation: Int): Unit = {
    write(methodName(method), writer, indentation)
  }

  private def methodName(method: ExportableMethod) = {
    // Type parameters join as "name<A,B>" with no spaces; when there are none the bare displayName
    // is used.
    val typeParams = method.typeParams.map(_.name).mkString(",")

    if (typeParams.isEmpty) {
      method.displayName
    } else {
      method.displayName + s"<$typeParams>"
    }
  }
}

/**
 * A method outside any class, in a module or namespace, is a top-level export: an exported function.
 */
object FunctionEmissionCase extends EmissionCase[ExportableMethod] {
  override def emit(method: ExportableMethod, writer: Writer, indentation: Int): Unit = {
    write("export function ", writer, indentation)
    // Indentation 0 because the prefix already indented the line, so the name follows it directly.
    DefaultMethodEmissionCase.emit(method, writer, 0)
  }
}
