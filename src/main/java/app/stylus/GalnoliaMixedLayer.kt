package app.stylus

/**
 * The Galnolia layer's ink as a layer of the page mixed with the others: [kind] 0 below them,
 * 1 above them. The layer makes each only when it first mixes its ink that way.
 */
class GalnoliaMixedLayer(val layer: GalnoliaDoodleLayer, val kind: Int)
