/*
 * Collects Typing values into a mutable buffer and wraps them in a Namespace under the given name.
 */
package org.garletia.typings.parsing.model

import scala.collection.mutable.ArrayBuffer

/**
 * Scala evaluates the default ArrayBuffer() on each construction, so builders share a buffer only
 * if one is passed in explicitly.
 */
class NamespaceBuilder(name: String, val typings: ArrayBuffer[Typing] = ArrayBuffer()) {

  def addTyping(typing: Typing): NamespaceBuilder = {
    typings += typing
    this
  }

  def addTypingSet(typing: Seq[Typing]): NamespaceBuilder = {
    typings ++= typing
    this
  }

  def build: Namespace = new Namespace(name, typings)

}
