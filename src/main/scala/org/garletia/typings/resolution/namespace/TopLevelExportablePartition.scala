/*
 * Walks a typing tree through modules and namespaces and sorts each exportable it reaches into a
 * top-level or a non-top-level buffer. Both buffers live on the instance, so repeated partition
 * calls keep adding to them, and the returned sequences are those same buffers.
 */
package org.garletia.typings.resolution.namespace

import org.garletia.typings.parsing.model.{
  Exportable,
  ExportableClass,
  ExportableConstructor,
  ExportableMethod,
  Module,
  Namespace,
  Typing
}
import org.garletia.typings.resolution.ExportableCriteria

import scala.collection.mutable

class TopLevelExportablePartition extends ExportableCriteria {
  val topLevel: mutable.ArrayBuffer[Exportable]    = mutable.ArrayBuffer()
  val nonTopLevel: mutable.ArrayBuffer[Exportable] = mutable.ArrayBuffer()

  def partition(typing: Typing): (Seq[Exportable], Seq[Exportable]) = {
    accumulateInPartitions(typing)

    (topLevel, nonTopLevel)
  }

  private def accumulateInPartitions(typing: Typing): Unit = typing match {
    case m: Module => m.children.foreach(t => accumulateInPartitions(t))
    case n: Namespace => n.typings.foreach(t => accumulateInPartitions(t))
    // A class qualifies if it or any of its constructors is marked, and its marked methods join
    // it; otherwise it falls to nonTopLevel without its methods being examined.
    case clazz: ExportableClass if (shouldExportTopLevel(clazz) || hasConstructorMarkedAsTopLevelExport(clazz)) =>
      val exportables: Seq[Exportable] =
        Seq(clazz) ++ clazz.methods.filter(shouldExportTopLevel)
      topLevel ++= exportables
    case ctor: ExportableConstructor if shouldExportTopLevel(ctor) =>
      topLevel += ctor
    case exportable: Exportable => nonTopLevel += exportable
    case _ =>
  }

  private def hasConstructorMarkedAsTopLevelExport(clazz: ExportableClass): Boolean =
    clazz.constructors.exists(shouldExportTopLevel)
}
