package appprefs

import androidx.preference.Preference

/** A preference's summary provider, as AiUtils implements it. */
interface AppPreference : Preference.SummaryProvider<Preference>
