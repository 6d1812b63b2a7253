/*
 * Marker interface that adds nothing to Trigger; DdaConnector implements it.
 */
package app.touch;

import oneshot.Trigger;

public interface PenPredictionListener extends Trigger {

}
