package org.garletia.typings.resolution.namespace

/**
 * replaceFor follows replaceFirst replacement syntax, so "$" and "\" in it are interpreted.
 */
case class PrefixNamespaceReplacer(replace: String, replaceFor: String) extends NamespaceReplacer {
  // `replace` is used as a regular expression; only its first match is substituted
  override def replace(namespace: String): String = namespace.replaceFirst(replace, replaceFor)
}

object NothingReplacer extends NamespaceReplacer {
  override def replace(namespace: String): String = namespace
}

trait NamespaceReplacer {
  def replace(namespace: String): String
}
