/*
 * Builds a Mapper from type names to factories that produce a TypeMapping once they are given that
 * Mapper. A MappingFactory is immutable: map(name).to(...) returns a new factory with the entry
 * added, ++ combines two factories, and build registers every entry on a fresh Mapper.
 */
package org.garletia.typings.resolution

object BuiltInMappings {

  /**
   * The literal and overwrite factories ignore the Mapper, while the option and dictionary
   * factories pass it into their mapping.
   */
  private def literalFactory(to: String)(mapper: Mapper): TypeMapping   = LiteralNodeMapping(to)
  private def overwriteFactory(to: String)(mapper: Mapper): TypeMapping = OverwriteNodeMapping(LiteralNodeMapping(to))
  private def optionFactory()(mapper: Mapper): TypeMapping              = OptionNodeMapping(mapper)
  private def dictionaryFactory()(mapper: Mapper): TypeMapping          = DictionaryNodeMapping(mapper)

  protected[typings] def literal(to: String): Mapper => TypeMapping = mapper => BuiltInMappings.literalFactory(to)(mapper)
  def option(): Mapper => TypeMapping                        = mapper => BuiltInMappings.optionFactory()(mapper)
  def dictionary(): Mapper => TypeMapping                    = mapper => BuiltInMappings.dictionaryFactory()(mapper)

  def overwrite(to: String): Mapper => TypeMapping = mapper => BuiltInMappings.overwriteFactory(to)(mapper)
}

case class MappingFactory(mappings: Map[String, Mapper => TypeMapping] = Map()) {
  def map(name: String): UnfinishedMapping = UnfinishedMapping(name, this)

  def ++(factory2: MappingFactory): MappingFactory = {
    // Entries from factory2 are added last, so on a shared name the mapping from factory2 replaces
    // the one from this factory.
    val nextMappings = factory2.mappings.foldLeft(this.mappings) { case (acc, curr) => acc + curr }
    this.copy(mappings = nextMappings)
  }
  def build(): Mapper = {
    val mapper = new Mapper()
    mappings.foreach {
      case (key, value) => mapper.addMapping(key, value)
    }
    mapper
  }
}
case class UnfinishedMapping(forType: String, factory: MappingFactory) {
  def to(name: String): MappingFactory                               = to(BuiltInMappings.literal(name))
  /**
   * Mapping the same type name again replaces the earlier entry, because Map + overwrites an
   * existing key.
   */
  def to(mapping: Mapper => TypeMapping): MappingFactory = factory.copy(mappings = factory.mappings + (forType -> mapping))
}
