/*
 * Writes an exportable class or interface as a TypeScript-style declaration. It produces a header
 * with the name, any type parameters and the inheritance clause, then a brace block holding the
 * variables, constructors and methods. emit fixes the order: header, opening brace, body, closing
 * brace, line break. Inherited types and body members are written by EmitterVisitor instances on
 * the same writer, and the body's visitor is two columns deeper than the class.
 */
package org.garletia.typings.emission.cases

import java.io.Writer

import org.garletia.typings.emission.EmitterVisitor
import org.garletia.typings.parsing.model._

object DefaultClassEmissionCase extends EmissionCase[ExportableClass] {

  override def emit(clazz: ExportableClass, writer: Writer, indentation: Int): Unit = {

    writeClassDefinition(clazz, writer, indentation)
    startBlock(writer, indentation)
    writeBody(clazz, writer, indentation)
    closeBlock(writer, indentation)
    newLine(writer)
  }

  private def writeClassDefinition(clazz: ExportableClass, writer: Writer, indentation: Int): Unit = {
    val classOrInterface = if (clazz.isInterface) "interface" else "class"
    write(s"export $classOrInterface ${className(clazz)} ", writer, indentation)
    writeInheritanceChain(clazz, writer, indentation)
  }

  private def writeInheritanceChain(clazz: ExportableClass, writer: Writer, indentation: Int): Unit = {

    val visitor = new EmitterVisitor(writer)

    def writeInherits(prefix: String, inherits: Type): Unit = {
      write(s"$prefix ", writer)
      inherits.accept(visitor)
    }

    def writeTypeChain(elements: Seq[Type]): Unit = elements.foreach(t => {
      writer.write(", ")
      t.accept(visitor)
    })

    def writeImplements(firstImplements: Type, elements: Seq[Type]): Unit = {
      writeInherits("implements", firstImplements)
      writeTypeChain(elements)
    }

    // With no parents nothing is written here, leaving only "export class Name " before the brace.
    getFirstInheritanceMember(clazz).foreach(inherits => {
      // A non-interface whose first parent is an interface gets only an implements clause that
      // lists every parent, e.g. [IA, IB] gives "implements IA, IB ".
      if (isClassImplementingInterface(clazz, inherits)) { // A class implementing an interface
        writeImplements(inherits, clazz.inherits.drop(1))
        writer.write(" ")
      } else {
        val restOfInheritance: Seq[Type] = clazz.inherits.drop(1)
        writeInherits("extends", inherits)

        // The isInterface guard is tested first, so an interface lists all remaining parents after
        // extends ("extends A, B ") and never writes implements. A class with parents [Bar, IA,
        // IB] gives "extends Bar implements IA, IB ".
        restOfInheritance.headOption match {
          case _ if clazz.isInterface =>
            writeTypeChain(restOfInheritance)
            writer.write(" ")
          case Some(tpe) =>
            writer.write(" ")
            writeImplements(tpe, restOfInheritance.drop(1))
            writer.write(" ")
          case None =>
            writer.write(" ")
        }

      }
    })
  }

  private def isClassImplementingInterface(clazz: ExportableClass, inherits: Type): Boolean =
    isInterface(inherits) && !clazz.isInterface

  private def getFirstInheritanceMember(clazz: ExportableClass): Option[Type] = clazz.inherits.headOption

  private def className(clazz: ExportableClass) = {
    // Names are joined with commas and no spaces, so K and V give "Map<K,V>"; with no type
    // parameters the bare displayName is used.
    val typeParams = clazz.typeParams.map(_.name).mkString(",")

    if (typeParams.isEmpty) {
      clazz.displayName
    } else {
      clazz.displayName + s"<$typeParams>"
    }
  }

  /**
   * Only literal and generic node types carry the flag; an unset flag or any other type counts as
   * a class and is therefore extended.
   */
  private def isInterface(parent: Type) = parent match {
    case d: LiteralNodeType => d.metadata.isInterface.getOrElse(false)
    case g: GenericNodeType => g.metadata.isInterface.getOrElse(false)
    case _                  => false
  }

  private def writeBody(clazz: ExportableClass, writer: Writer, indentation: Int): Unit = {
    val visitor = new EmitterVisitor(writer, indentation + 2)

    writeSection(clazz.variables, writer, visitor)
    writeSection(clazz.constructors, writer, visitor)
    writeSection(clazz.methods, writer, visitor)
  }

  /**
   * Each member is followed by a line break, and a non-empty section adds one more, so sections
   * are separated by a blank line and empty sections write nothing.
   */
  private def writeSection(toWrite: Seq[Typing], writer: Writer, visitor: EmitterVisitor): Unit = {
    toWrite.foreach(v => {
      v.accept(visitor)
      newLine(writer)
    })
    if (toWrite.nonEmpty) {
      newLine(writer)
    }
  }

  private def startBlock(writer: Writer, indentation: Int): Unit = {
    write("{", writer)
    newLine(writer)
  }

  private def closeBlock(writer: Writer, indentation: Int): Unit = {
    write("}", writer, indentation)
  }
}
