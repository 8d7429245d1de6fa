package org.garletia.typings.resolution

import org.garletia.typings.parsing.model.{ExportContext, Module, Typing}
import org.garletia.typings.resolution.namespace.{NamespaceGenerator, NamespaceReplacer}

/**
  * This is the class to do the initial resolution, mapping a class bag from parsing,
  * into an equivalent structure composed of the proper namespace and this
  * some follow-up transformation
  *
  * @param moduleName Name of the module that is being resolved
  * @param transformations Transformations to apply after the resolution
  * @param namespaceReplacer Namespace mappings to apply when defined for concrete packages
  * @param namespaceNonTopLevelExports Whether exports that aren't top-level get namespaces after their package
  */
case class DefaultModelResolver(moduleName: String,
                                transformations: Seq[Transformation] = Nil,
                                namespaceReplacer: NamespaceReplacer,
                                namespaceNonTopLevelExports: Boolean)
    extends ModelResolver {

  /**
    * Resolve an exportContext, returning a typing structure with the proper FullQualifiedName and transformations applied
    */
  override def resolve(model: ExportContext): Typing = {
    // Namespaces are assigned before any transformation runs, so every transformation receives the
    // already namespaced module.
    val baseTyping = new NamespaceGenerator(moduleName, namespaceReplacer, namespaceNonTopLevelExports).transform(Module(moduleName, model.clazzes))

    // Transformations run in sequence order, each receiving the previous result; with none, the
    // namespaced typing is returned unchanged.
    transformations.foldLeft(baseTyping)((typing, transformation) => transformation.transform(typing))
  }

}
