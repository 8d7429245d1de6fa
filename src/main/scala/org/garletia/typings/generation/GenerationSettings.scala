package org.garletia.typings.generation

import org.garletia.typings.logger.Logger
import org.garletia.typings.resolution.MappingFactory
import org.garletia.typings.resolution.namespace.{NamespaceReplacer, NothingReplacer}

/**
 * Mutable settings of one generation: every setter changes this instance and returns it for
 * chaining. Unset values keep the plugin's defaults.
 */
class GenerationSettings() {
  private[generation] var logger: Logger                             = message => Console.err.println(s"[warn] $message")
  private[generation] var customMappings: MappingFactory             = new MappingFactory()
  private[generation] var namespaceReplacer: NamespaceReplacer       = NothingReplacer
  private[generation] var scalaClassFilter: ScalaClassFilterBuilder  = new ScalaClassFilterBuilder()
  private[generation] var namespacesForNonTopLevelExports: Boolean   = true
  /**
   * Stays None unless withModuleName is called; the generator then uses the name it is given.
   */
  private[generation] var moduleName: Option[String]                 = None

  def withLogger(logger: Logger): GenerationSettings = {
    this.logger = logger
    this
  }

  def withCustomMappings(mappings: MappingFactory): GenerationSettings = {
    this.customMappings = mappings
    this
  }

  def withNamespaceReplacer(replacer: NamespaceReplacer): GenerationSettings = {
    this.namespaceReplacer = replacer
    this
  }

  def withScalaClassFilter(filter: ScalaClassFilterBuilder): GenerationSettings = {
    this.scalaClassFilter = filter
    this
  }

  def withNamespacesForNonTopLevelExports(value: Boolean): GenerationSettings = {
    this.namespacesForNonTopLevelExports = value
    this
  }

  def withModuleName(moduleName: String): GenerationSettings = {
    this.moduleName = Some(moduleName)
    this
  }
}
