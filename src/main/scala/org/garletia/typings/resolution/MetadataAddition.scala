/*
 * Marks every class's parent types with whether that parent is an interface, by looking the parent
 * up among the classes declared anywhere in the same model. A first walk through modules and
 * namespaces collects each ExportableClass by name. A second walk rebuilds the same tree and
 * changes only the inherits of each class.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._

case class MetadataAddition() extends Transformation {

  override def transform(model: Typing): Typing = {
    val classesInModel = getClasses(model)
    // If two classes share a name, toMap keeps the one met last in the depth-first walk, so
    // parents with that name take its interface flag.
    val nameToClassMap = classesInModel.map(x => x.clazzName -> x).toMap
    transform(model, nameToClassMap)
  }

  private def transform(model: Typing, mapping: Map[String, ExportableClass]): Typing = model match {
    case d: Module                 => d.copy(children = d.children map (x => transform(x, mapping)))
    case ns: Namespace             => ns.copy(typings = ns.typings map (x => transform(x, mapping)))
    case ec: ExportableClass       => addMetadataToInherits(ec, mapping)
    case other                     => other
  }

  private def addMetadataToInherits(clazz: ExportableClass, mapping: Map[String, ExportableClass]): ExportableClass = {
    // Parents that name a class in this model get its interface metadata; other parents, such as
    // library types, are kept without it, except those that UnknownTypeToAny turned into any.
    val nextInherits: Seq[Type] = clazz.inherits
      .map {
        case node: LiteralNodeType                          => node -> mapping.get(node.name)
        // The lookup key is the inner name of the generic's own name node; a generic with a null
        // name falls to the next case and is kept unchanged.
        case node: GenericNodeType if node.name != null     => node -> mapping.get(node.name.name)
        case other                                          => other -> None
      }
      .filterNot {
        // Case-class equality compares every field, so this drops an any parent only when its
        // metadata equals the default.
        case (node, _) => node == LiteralNodeType("any")
      }
      .map {
        case (node: LiteralNodeType, Some(clazz))           => node.copy(metadata = node.metadata.withIsInterface(clazz.isInterface))
        case (node: GenericNodeType, Some(clazz))           => node.copy(metadata = node.metadata.withIsInterface(clazz.isInterface))
        case (other, _)                                     => other
      }

    clazz.copy(inherits = nextInherits)
  }

  private def getClasses(model: Typing): Seq[ExportableClass] = model match {
    case d: Module                 => d.children flatMap getClasses
    case ns: Namespace             => ns.typings flatMap getClasses
    case ec: ExportableClass       => Seq(ec)
    case _                         => Seq.empty
  }

}
