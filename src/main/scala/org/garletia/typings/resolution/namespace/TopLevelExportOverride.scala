/*
 * Splits a dot-separated name into its enclosing path and that path's last segment, or returns the
 * final segment alone.
 */
package org.garletia.typings.resolution.namespace

object TopLevelExportOverride {

  def parseNamespace(fullNamespace: String): NamespaceOverride = {
    // For "a.b.C", the array becomes ["a", "b"], giving prefix "a.b" and name "b"; a name with no
    // dots gives empty strings.
    val namespaceArray = fullNamespace.split("\\.").dropRight(1)

    val namespaceName = namespaceArray.lastOption.getOrElse("")
    val namespace     = namespaceArray.mkString(".")

    NamespaceOverride(prefixNamespace = namespace, namespaceName = namespaceName)
  }

  def parseNextName(fullNamespace: String): Option[String] = fullNamespace.split("\\.").lastOption
}

case class NamespaceOverride(prefixNamespace: String, namespaceName: String)
