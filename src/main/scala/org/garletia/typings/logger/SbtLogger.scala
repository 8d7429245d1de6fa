package org.garletia.typings.logger

/**
 * Hands each message on to sbt's own log.
 */
class SbtLogger(log: sbt.util.Logger) extends Logger {
  override def warn(message: String): Unit = log.warn(message)
}
