/*
 * Merges a static class and a non-static class that share a fully qualified name into one exported
 * class, provided neither is an interface. transform groups classes by name, merges only the
 * groups of exactly two that pass shouldMerge, and passes every other class through unchanged.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model.{ExportContext, ExportableClass}

object CompanionObjectMerge {

  def transform(context: ExportContext): ExportContext = {

    // Groups of one class, or of three or more same-named classes, are never merged.
    val (possibleCompanionPairs, nonCompanion) = context.clazzes.groupBy(i => i.fullyQualifiedName).values.partition(_.size == 2)
    val (companions, notCompanions) = possibleCompanionPairs.partition({
      case Seq(a, b) => shouldMerge(a, b)
      case _ => false
    })
    val merged = companions.collect({ case Seq(a, b) => (a, b)}).map(t => mergeCompanions(t._1, t._2))

    // The output order differs from the input: unpaired classes come first, then rejected pairs,
    // then merged classes.
    ExportContext(nonCompanion.flatten.toSeq ++ notCompanions.flatten.toSeq ++ merged)
  }

  private def shouldMerge(a: ExportableClass, b: ExportableClass): Boolean = areCompanions(a, b) && noneAreInterfaces(a, b)

  private def areCompanions(classA: ExportableClass, classB: ExportableClass): Boolean = (classA.isStatic && !classB.isStatic) || (!classA.isStatic && classB.isStatic) 

  private def noneAreInterfaces(classA: ExportableClass, classB: ExportableClass): Boolean = !(classA.isInterface || classB.isInterface) 

  private def mergeCompanions(a: ExportableClass, b: ExportableClass): ExportableClass = {
    // The static member becomes the companion, and every field except annotations, variables and
    // methods is kept from the non-static class.
    val (companion, clazz) = sortObjectClassPair(a, b)
    val methods = clazz.methods ++ companion.methods
    val variables = clazz.variables ++ companion.variables
    val annotations = (clazz.annotations ++ companion.annotations).distinct

    clazz.copy(annotations = annotations, variables = variables, methods = methods)
  }

  private def sortObjectClassPair(a: ExportableClass, b: ExportableClass): (ExportableClass, ExportableClass) = {
    if (a.isStatic) (a, b) else (b, a)
  }

}
