/*
 * The common supertype of the model nodes; it adds nothing beyond Visitable.
 */
package org.garletia.typings.parsing.model

trait Typing extends Visitable
