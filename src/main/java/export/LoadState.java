package export;

/**
 * The state an offline export builds; its task holds it only weakly through an AudioAdapter.
 */
public class LoadState {
}
