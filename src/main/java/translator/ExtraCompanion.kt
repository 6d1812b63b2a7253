package translator

/** The audio extra's companion (its JSON keys are the extra's own constants). */
class ExtraCompanion
