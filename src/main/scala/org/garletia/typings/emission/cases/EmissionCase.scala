/*
 * Writes typing declarations to a Writer through a shared contract and helpers for indentation,
 * type annotations and parameter lists. Types and parameters are rendered by passing a new
 * EmitterVisitor to their accept method. StaticEmissionCase wraps another case: it writes "static
 * " at the given indentation, then calls the wrapped case with zero indentation so both stay on
 * one line.
 */
package org.garletia.typings.emission.cases

import java.io.Writer

import org.garletia.typings.emission.EmitterVisitor
import org.garletia.typings.parsing.model.{ExportableParameter, Static, Type, Typing}

trait EmissionCase[T <: Typing] {
  def emit(subject: T, writer: Writer, indentation: Int): Unit

  protected def write(content: String, writer: Writer, indentation: Int = 0): Unit = {
    // An indentation of n gives n spaces; zero or a negative value gives an empty range, so no
    // padding is added.
    val indentContent = (1 to indentation).map(x => " ").foldLeft("")(_ + _)
    writer.write(indentContent + content)
  }

  protected def emitType(declaredType: Type, writer: Writer): Unit = {
    write(": ", writer)
    declaredType.accept(EmitterVisitor(writer))
  }

  protected def emitType(declaredType: Option[Type], writer: Writer): Unit = {
    write(": ", writer)
    declaredType match {
      case Some(typing) => typing.accept(EmitterVisitor(writer))
      // A missing type is written as "any".
      case _            => write("any", writer)
    }
  }

  protected def newLine(writer: Writer): Unit = {
    writer.write("\n")
  }

  protected def emitParameters(params: Seq[ExportableParameter], writer: Writer): Unit = {
    write("(", writer)
    params.zipWithIndex.foreach {
      case (v, i) =>
        v.accept(EmitterVisitor(writer))
        // The separator goes only between parameters, so three parameters get two ", ".
        if (i + 1 < params.size) writer.write(", ")
    }
    writer.write(")")
  }
}

case class StaticEmissionCase[T <: Static](wrapped: EmissionCase[T]) extends EmissionCase[T] {
  override def emit(subject: T, writer: Writer, indentation: Int): Unit = {
    write("static ", writer, indentation)
    wrapped.emit(subject, writer, 0)
  }
}
