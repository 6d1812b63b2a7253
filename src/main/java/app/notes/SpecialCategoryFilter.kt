/*
 * Accepts only categories whose type is -100 or -99.
 */
package app.notes

object SpecialCategoryFilter : (Category) -> Boolean {

   override fun invoke(category: Category): Boolean {
      val type = category.type
      return type == -100L || type == -99L
   }
}
