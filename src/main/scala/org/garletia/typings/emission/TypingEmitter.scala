/*
 * Turns a parsed typing model into declaration text by walking it with a visitor that writes each
 * element to a Writer. TypingEmitter starts the walk and either flushes a caller's writer or
 * returns the text collected in a StringWriter. EmitterVisitor hands each model element to an
 * emission case, picking static or readonly variants from the element's flags. It writes type
 * nodes itself as strings built by NodeTypeToString, prefixed by its indentation in spaces.
 * Annotations and overwrite nodes produce no output.
 */
package org.garletia.typings.emission

import java.io.{StringWriter, Writer}

import org.garletia.typings.emission.cases._
import org.garletia.typings.parsing.model._

object TypingEmitter {
  /**
   * Output goes to the caller's writer, which is flushed afterwards but left open.
   */
  def emit(typing: Typing, writer: Writer): Unit = {
    val visitor = EmitterVisitor(writer)
    typing.accept(visitor)
    writer.flush()
  }

  /**
   * Builds the text in memory and returns it; the visitor starts at zero indentation.
   */
  def emit(typing: Typing): String = {
    val writer  = new StringWriter()
    val visitor = EmitterVisitor(writer)
    typing.accept(visitor)
    writer.toString
  }
}

case class EmitterVisitor(private val writer: Writer, private val indentation: Int = 0) extends Visitor {
  override def visit(annotation: JsAnnotation): Unit = {}

  override def visit(context: ExportContext): Unit = context.clazzes.foreach(_.accept(this))

  override def visit(constructor: ExportableConstructor): Unit = {
    DefaultConstructorEmissionCase.emit(constructor, writer, indentation)
  }

  override def visit(clazz: ExportableClass): Unit = DefaultClassEmissionCase.emit(clazz, writer, indentation)

  override def visit(method: ExportableMethod): Unit = {
    // Static methods reuse the default method case wrapped in StaticEmissionCase.
    val emitter: EmissionCase[ExportableMethod] =
      if (method.isStatic) StaticEmissionCase(DefaultMethodEmissionCase)
      else DefaultMethodEmissionCase

    emitter.emit(method, writer, indentation)
  }

  override def visit(parameter: ExportableParameter): Unit = {
    DefaultParameterEmissionCase.emit(parameter, writer, indentation)
  }

  // exported elements

  override def visit(namespace: Namespace): Unit = DefaultNamespaceEmissionCase.emit(namespace, writer, indentation)

  override def visit(module: Module): Unit = DefaultModuleEmissionCase.emit(module, writer, indentation)

  override def visit(variable: ExportableVariable): Unit = {
    val baseEmitterCase =
      if (variable.readonly) ReadonlyVariableEmissionCase
      else DefaultVariableEmissionCase

    // The two flags combine: readonly picks the base case and static wraps it, so a static
    // readonly variable uses StaticEmissionCase(ReadonlyVariableEmissionCase).
    val toEmit =
      if (variable.isStatic) StaticEmissionCase(baseEmitterCase)
      else baseEmitterCase

    toEmit.emit(variable, writer, indentation)
  }

  // types

  /** Concrete values; strings are written quoted */
  override def visit(value: Value): Unit = {
    val toWrite = {
      // The type check ignores case, so valueType "String" with value abc writes 'abc', while
      // valueType "number" with value 42 writes 42 unquoted.
      if (value.valueType.compareToIgnoreCase("string") == 0) s"'${value.value}'"
      else value.value
    }
    write(toWrite)
  }

  override def visit(node: LiteralNodeType): Unit = write(NodeTypeToString.mapNodes(node))
  override def visit(node: UnionNodeType): Unit   = write(NodeTypeToString.mapNodes(node))
  override def visit(node: GenericNodeType): Unit = write(NodeTypeToString.mapNodes(node))
  override def visit(node: UndefinedType): Unit   = write(NodeTypeToString.mapNodes(node))
  override def visit(node: DictionaryNodeType): Unit = write(
    NodeTypeToString.mapNodes(node)
  )
  override def visit(node: ItselfType): Unit = write(NodeTypeToString.mapNodes(node))
  override def visit(node: OverwriteNodeType): Unit = {}

  protected def write(content: String): Unit = {
    // Builds one space per indentation level, e.g. indentation 2 gives two spaces; 0 or a negative
    // value gives an empty prefix because the range is empty.
    val indentContent = (1 to indentation).map(_ => " ").foldLeft("")((acc, curr) => acc + curr)
    writer.write(indentContent + content)
  }

  object NodeTypeToString {
    /**
     * Any type not matched below maps to an empty string.
     */
    def mapNodes(t: Type): String = t match {
      case LiteralNodeType(name, _) => name
      case UnionNodeType(nodes)     => expandNodes(nodes.toList)
      case GenericNodeType(name, generic, _) =>
        // Name and generic are mapped recursively, e.g. Array with generic string gives
        // "Array<string>".
        s"${mapNodes(name)}<${mapNodes(generic)}>"
      // Keys are always written as string, e.g. a number value type gives "Map<string, number>".
      case DictionaryNodeType(valueType) => s"Map<string, ${mapNodes(valueType)}>"
      case UndefinedType()               => "undefined"
      case ItselfType()                  => "this"
      case _                             => ""
    }

    def expandNodes(nodes: List[Type]): String = nodes match {
      // Members are joined in order, e.g. string, number and boolean give "string | number |
      // boolean"; a single member is written alone, and no member gives an empty string.
      case x :: Nil => mapNodes(x)
      case x :: xs  => s"${mapNodes(x)} | ${expandNodes(xs)}"
      case _        => ""
    }
  }
}
